/*
 * Shows, for one class and month, the post and comment counts of each user, with rows split
 * between a teacher area and a parent area. The class bean and the "yyyy-MM" date come in from the
 * month summary page. getIntentDate reads them and starts the request, which stores the URL in
 * BaseConfig and reads it back in RequsetList. The response is parsed by initJsonDate into
 * base_list and laid out by addView.
 */
package com.ixnonix.actvity.statistic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ixnonix.R;
import com.ixnonix.bean.GroupFlowerBean;
import com.ixnonix.bean.GroupSecondItemBean;
import com.ixnonix.bean.GroupStatisticsItemBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班级圈统计二级页面
 */
public class GroupStatisicsSecondActivity extends BaseActivity implements View.OnClickListener {

    private MyKidApplication m_application;
    private User m_user;
    private LinearLayout parent_lv;
    private LinearLayout teacher_lv;
    private LinearLayout parent_list;
    private ArrayList<GroupSecondItemBean> base_list;
    /**
     * Taken from the bean passed in; goes into the request URL with date.
     */
    private long classid;
    /**
     * "yyyy-MM" month chosen on the previous page.
     */
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SetBodyView(R.layout.group_statisics_second_view, "班级圈统计", false);
        SetHeadLeftText("");
        SetHeadRightText("");
        SetBackGroundColor(Color.parseColor("#ffffff"));

        m_application = (MyKidApplication) getApplication();
        m_user = m_application.getUser_2();

        // getIntentDate starts the request before initView finds the two containers; Volley hands
        // the response to the main thread, which can run it only after onCreate ends, so both
        // containers are set by the time it arrives.
        getIntentDate();
        initView();
    }


    //获取上一个页面的数据
    private void getIntentDate() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Reading the string straight from the intent works because the previous page put the
        // whole bundle into the intent's extras.
        date = intent.getStringExtra("date");
        GroupStatisticsItemBean bean = (GroupStatisticsItemBean) extras.get("bean");
        classid = bean.getClassid();
        String classname = bean.getClassname();
        long topicnum = bean.getTopicnum();
        long topicomcnum = bean.getTopicomcnum();
        httpRequst();
    }

    private void httpRequst() {
        // The URL is kept in BaseConfig and read back by RequsetList, so it must be set before the
        // call.
        BaseConfig.setGroupTongJi2URL(classid, date);
        RequsetList(context, queue);

    }

    private void initView() {
        findViewById(R.id.tv_left).setOnClickListener(this);
        teacher_lv = (LinearLayout) findViewById(R.id.teacher_lv);
        parent_lv = (LinearLayout) findViewById(R.id.parent_lv);
    }

    /**
     * Adds a row for each user, 140 pixels high; the user named "家长" goes to the parent area with
     * its label changed to "所有家长", and every other user goes to the teacher area.
     */
    private void addView(LinearLayout teacher_view, LinearLayout parent_view, List<GroupSecondItemBean> list) {
        for (int i = 0; i < list.size(); i++) {
            GroupSecondItemBean bean = list.get(i);
            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.group_second_view, null);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, 140);

            contentView.setLayoutParams(layoutParams);

            TextView username_tv = (TextView) contentView.findViewById(R.id.username);
            TextView fatie_tv = (TextView) contentView.findViewById(R.id.fatie);
            TextView pinlun_tv = (TextView) contentView.findViewById(R.id.pinlun);
            username_tv.setText(bean.getUsername());
            fatie_tv.setText(bean.getTopicnum() + "");
            pinlun_tv.setText(bean.getTopicomcnum() + "");

            // Rows are sorted by comparing the username text exactly, so a name that differs by
            // any character lands in the teacher area.
            if (!bean.getUsername().equals("家长")) {
                teacher_view.addView(contentView);
            } else {

                username_tv.setText("所有" + bean.getUsername());
                parent_view.addView(contentView);
            }
        }
    }

    // 请求班级统计
    public void RequsetList(Context context, RequestQueue queue) {
        // The progress dialog is closed in both listeners.
        BaseConfig.showDialog(context);
        // This Volley constructor with only a URL and two listeners sends a GET.
        StringRequest mStringRequest = new StringRequest(BaseConfig.getGroupTongJi2URL(), new Response.Listener<String>() {

            private GroupFlowerBean fromJson;

            @Override
            public void onResponse(String response) {
                Log.d("Volley", "response -> " + response.toString());
                Gson gson = new Gson();
                fromJson = gson.fromJson(response.toString(), GroupFlowerBean.class);
                GroupStatisicsSecondActivity.this.initJsonDate(fromJson);
                BaseConfig.cancelDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.getMessage(), error);
                BaseConfig.cancelDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                // Same JSON headers and stored token as the class list request.
                headers.put("Authorization", "Token" + StaticData.token);
                return headers;
            }
        };

        queue.add(mStringRequest);
        queue.start();
    }

    private void initJsonDate(GroupFlowerBean json) {

        // With no data object no rows are added.
        if (json.getData() != null) {

            base_list = new ArrayList<GroupSecondItemBean>();

            // Each entry in "users" is a map with username, topicnum and topicomcnum.
            List<Map<String, Object>> list = (List<Map<String, Object>>) json.getData().get("users");

            for (int i = 0; i < list.size(); i++) {
                Map<String, Object> map = list.get(i);
                GroupSecondItemBean bean = new GroupSecondItemBean();

                String username = map.get("username").toString();
                // Gson reads untyped JSON numbers as Double, so 7 comes through as 7.0, is parsed
                // from "7.0" and stored as 7L.
                Double topicnum = Double.parseDouble(map.get("topicnum").toString());
                Double topicomcnum = Double.parseDouble(map.get("topicomcnum").toString());

                bean.setUsername(username);
                bean.setTopicnum(topicnum.longValue());
                bean.setTopicomcnum(topicomcnum.longValue());

                base_list.add(bean);
            }

            // Rows are appended to the containers without clearing them first.
            addView(teacher_lv, parent_lv, base_list);
        }
    }

    // 点击事件在这里实现
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_left:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Shows a user's name, post count and comment count, inflating a new row each call with 120
     * pixels of height and a 10-pixel left margin.
     */
    class MyAdpter extends BaseAdapter {

        private List<GroupSecondItemBean> list;

        public MyAdpter(List<GroupSecondItemBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 120);
            linearLayoutParams.setMargins(10, 0, 0, 0);

            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.group_second_view, null);

            contentView.setLayoutParams(linearLayoutParams);

            TextView username_tv = (TextView) contentView.findViewById(R.id.username);
            TextView fatie_tv = (TextView) contentView.findViewById(R.id.fatie);
            TextView pinlun_tv = (TextView) contentView.findViewById(R.id.pinlun);

            GroupSecondItemBean bean = list.get(position);
            
            username_tv.setText(bean.getUsername());
            fatie_tv.setText(bean.getTopicnum() + "");
            pinlun_tv.setText(bean.getTopicomcnum() + "");

            return contentView;
        }

    }
}
