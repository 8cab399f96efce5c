/*
 * Lists the students of the current user's last school and class in a grid, lets a search box
 * narrow the list by name, and opens a detail screen or an add-student screen. loadDatas empties
 * the adapter and, outside debug mode, calls getStudents. The HTTP callback from getStudents
 * refills the adapter and switches between the grid and the empty-state text. isLoadFinish is
 * cleared when a load starts and is set again by every branch of getStudents, and proc_search
 * checks it so a second search is refused while one is pending. onResume starts a load with the
 * current search text, so the list is fetched again each time the screen returns to the front.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnonix.R;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.teacher.adapter.DiscoverStuListAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.response.NsmStudents;
import com.lanratra.android.teacher.util.StringUtil;
import com.lanratra.android.teacher.util.UIProgressUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 我的.学生管理
 */
public class DiscoverStuManagerActivity extends UBaseActivity implements IConfig {

    private static final Logger logger = LoggerFactory.getLogger(DiscoverStuManagerActivity.class);

    private MyKidApplication  m_application;
    private SmartClient       m_smartclient;
    private User              m_user;

    private ImageView         iv_search;
    private EditText          et_search;

    private GridView          gv_stus;
    private TextView          tv_nocontent;

    /**
     * Passed to the adapter when it is built in prev; later changes go through the adapter's
     * clearItems and addItem.
     */
    private List<NsmStudents.Item> items;

    private DiscoverStuListAdapter adapter;

    /**
     * True when no student request is outstanding; it starts true so the first search is allowed.
     */
    private boolean isLoadFinish = true;   

    @Override
    public void prev(Bundle savedInstanceState) {
        super.prev(savedInstanceState);
        init(R.layout.activity_discover_stu_manager);

        m_application = (MyKidApplication) getApplication();
        m_smartclient = new SmartClient(m_application);
        // May be null; getStudents checks it and shows a toast instead of sending a request.
        m_user = m_application.getUser_2();

        items = new ArrayList<NsmStudents.Item>();
        // find() attaches this adapter to gv_stus, so it has to be created before find runs.
        adapter = new DiscoverStuListAdapter(DiscoverStuManagerActivity.this, m_application, items);
    }

    @Override
    public void bind() {
        iv_search.setOnClickListener(new Listener());

        // The keyboard's send action or an Enter key starts a search through proc_search.
        et_search.setOnEditorActionListener(onEditorActionListener);

        //监听搜索框
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        gv_stus.setOnItemClickListener(new Listener());
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // event is null for plain IME actions, hence the null check before reading the key
            // code.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // 处理事件
                proc_search();
                // Hides the soft keyboard once the search has started so the results are not
                // covered.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
            }

            // Returning false reports the action as not consumed, so the EditText's default
            // handling still runs.
            return false;
        }
    };

    @Override
    public void destroy() {
        logger.info("destroy");
    }

    @Override
    public void find() {

        iv_search = (ImageView) findViewById(R.id.iv_search);
        et_search = (EditText) findViewById(R.id.et_search);

        gv_stus = (GridView) findViewById(R.id.gv_stus);

        // 给griview设置适配器
        gv_stus.setAdapter(adapter);

        tv_nocontent = (TextView) findViewById(R.id.tv_nocontent);
    }

    /**
     * 加载数据
     */
    private void loadDatas(String searchKey) {
        logger.info("loadDatas");
        // Marked busy before the request so proc_search rejects overlapping searches until a
        // callback resets the flag.
        isLoadFinish = false;
        // Clears the grid at once so results of the previous query are not shown while the new
        // request is pending.
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        // In debug mode no request is sent and the grid stays empty.
        if(!m_application.isDebugMode()){
            getStudents(searchKey);
        }
    }

    @Override
    public void post() {

    }

    @Override
    public void rend() {
        // 显示标题栏
        showTitleBar(true);
        // 标题栏左按钮
        setLeftImage(R.drawable.ic_main_title_back, new Listener());
        setLeftTitle(getString(R.string.label_action_mainbar_back) , new Listener());
        // 标题栏右按钮
        setRightImage(R.drawable.ic_main_title_add, new Listener());
        // 标题
        setCenterTitle(R.string.discover_stu_manager_title);
    }

    /**
     * Reloads on every resume, including the return from the detail or add screens, and uses
     * whatever is in the search box as the filter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 加载数据
        loadDatas(et_search.getText().toString().trim());
    }

    /**
     * One listener type serves both the title-bar controls and grid item taps; it holds no state,
     * so the separate instances behave the same.
     */
    class Listener implements View.OnClickListener, AdapterView.OnItemClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_title_bar_left_btn:
                case R.id.main_title_bar_left_txt:
                    DiscoverStuManagerActivity.this.finish();
                    break;
                case R.id.main_title_bar_right_txt:
                    proc_addStu();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped item's fields are copied into intent extras under string keys, so the
            // receiving screen must read the same key names.
            NsmStudents.Item stu = (NsmStudents.Item) parent.getAdapter().getItem(position);
            logger.info(stu.getStudentid()+","+stu.getRealname());
            if (stu != null) {
                Intent intent = new Intent(DiscoverStuManagerActivity.this, DiscoverStuInfoActivity.class);
                intent.putExtra("gender",stu.getGender());
                intent.putExtra("phone", stu.getParentphone());
                intent.putExtra("realName",stu.getRealname());
                intent.putExtra("paraentName",stu.getParentname());
                intent.putExtra("relation",stu.getRelation());
                intent.putExtra("icon",stu.getHeadfile());
                intent.putExtra("stuId",stu.getStudentid());
                intent.putExtra("parentId",stu.getParentuserid());
                DiscoverStuManagerActivity.this.startActivity(intent);
            }
        }
    }

    /**
     * Used as the request code for startActivityForResult in proc_addStu.
     */
    public static final int RESULT_CODE_ADD_STU = 0x00000102;

    /**
     *	获取学生列表
     * @param searhKey 搜索关键字
     */
    public void getStudents(String searhKey) {
        // The progress indicator is shown before the parameter check, so every branch below,
        // including the invalid-parameter one, cancels it.
        UIProgressUtil.showProgress(this, true);
        // A missing user, or a school or class id that is not positive, skips the request, resets
        // isLoadFinish and shows a short toast.
        if (m_user != null && m_user.getLastSchoolId() >0 && m_user.getLastClassId() > 0) {
            long schoolId = m_user.getLastSchoolId();
            long classId = m_user.getLastClassId();
            // For example, with school id 12 and class id 34 this is a GET to the API base URL
            // plus /nsm/schools/12/students with classid=34, and with name added only when the
            // search key is non-empty.
            String url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/nsm/schools/").append(schoolId).append("/students").toString();
            SmartParams params = new SmartParams();
            params.put("classid", classId);
            if (!StringUtil.isNullOrEmpty(searhKey)) {
                params.put("name", searhKey);
            }
            m_smartclient.get(url, params, new SmartCallback<NsmStudents> () {
                @Override
                public void onFailure(int statusCode, String message) {
                    UIProgressUtil.cancelProgress();
                    isLoadFinish = true;
                    tv_nocontent.setVisibility(View.VISIBLE);
                    gv_stus.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(int statusCode, NsmStudents result) {
                    UIProgressUtil.cancelProgress();
                    isLoadFinish = true;
                    // A null result, missing data, a null list and an empty list are all shown as
                    // the empty-state text.
                    if(result == null || result.getData() == null || result.getData().getStudents() == null || result.getData().getStudents().isEmpty()){
                        tv_nocontent.setVisibility(View.VISIBLE);
                        gv_stus.setVisibility(View.GONE);
                    }else {
                        tv_nocontent.setVisibility(View.GONE);
                        gv_stus.setVisibility(View.VISIBLE);
                        List<NsmStudents.Item> stus = result.getData().getStudents();
                        // Items are appended to the adapter that loadDatas emptied, so successive
                        // loads do not pile up; a single notifyDataSetChanged after the loop
                        // redraws the grid once.
                        for (NsmStudents.Item stu : stus) {
                            adapter.addItem(stu);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }, NsmStudents.class);
        } else {
            UIProgressUtil.cancelProgress();
            isLoadFinish = true;
            Toast.makeText(this,"参数不合法", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     *	添加学生
     */
    private void proc_addStu() {
        logger.info("添加学生");
        // After this screen returns, onResume reloads the list.
        Intent intent_addStu = new Intent(this, DiscoverStuInfoAddActivity.class);
        // 启动
        startActivityForResult(intent_addStu, RESULT_CODE_ADD_STU);
    }

    /**
     *	搜索学生
     */
    private void proc_search() {
        logger.info("搜索学生");
        // A search starts only when the previous load has finished; otherwise a short toast says
        // the last data is still loading.
        if (isLoadFinish) {
            loadDatas(et_search.getText().toString().trim());
        } else {
            Toast.makeText(this,"上次数据还未加载完毕", Toast.LENGTH_SHORT).show();
        }
    }


}
