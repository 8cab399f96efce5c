/*
 * Shows the lesson plans of one chapter of a book and opens a plan's detail screen when a row is
 * tapped. prev reads the book id, chapter id and chapter name from the starting intent. rend
 * builds an adapter over the lists field, and post sets the title and calls initData, which asks
 * the server for the plans of the user's last school and hands them to that adapter. rend must
 * have set listadapter before a response arrives, because the success callback writes through it.
 * A result of 1 for request code 17 runs the fetch again.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cc.zuv.android.ui.ViewStack;

import com.ixnonix.R;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.common.ui.adapter.ZuvAdapter;
import com.lanratra.android.common.ui.adapter.ZuvViewHolder;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.persist.LessonPlan;
import com.lanratra.android.teacher.response.NsmSchoolLeasonplans;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InformLessonPlanByChapterActivity extends UBaseActivity {

    private static final Logger    logger        = LoggerFactory.getLogger(InformLessonPlanByChapterActivity.class);

    /**
     * 上下文 界面控件 数据项
     */
    private ZuvAdapter<LessonPlan> listadapter;

    /**
     * 内容列表
     */
    private List<LessonPlan>       lists         = new ArrayList<LessonPlan>();

    /**
     * 当前应用框架
     */
    private MyKidApplication       m_application;

    /**
     * 当前用户
     */
    private User                   m_user;

    /**
     * 网络请求提交
     */
    private SmartClient            m_smartclient;

    private ListView               container;

    /**
     * Book id from the CATALOGID extra; it is 0 when the extra is absent, and initData then treats
     * it as nothing selected and sends no request.
     */
    private long                   bookid;

    /**
     * Chapter id from the ITEMID extra. It is sent even when it is 0, because initData checks only
     * bookid.
     */
    private long                   chapterid;

    /**
     * Chapter name from the ITEMNAME extra, shown as the centre title in post; null if the extra
     * is absent.
     */
    private String                 chaptername;

    @Override
    public void prev(Bundle savedInstanceState) {
        super.prev(savedInstanceState);

        logger.info("prev");

        init(R.layout.activity_inform_lessonplanbyteachplan);

        m_application = (MyKidApplication) getApplication();

        m_smartclient = new SmartClient(m_application);

        // Read once here; initData checks it for null before it builds the request URL.
        m_user = m_application.getUser_2();

        bookid = this.getIntent().getLongExtra("CATALOGID", 0);
        chapterid = this.getIntent().getLongExtra("ITEMID", 0);
        chaptername = this.getIntent().getStringExtra("ITEMNAME");
    }

    @Override
    public void destroy() {

        logger.info("destroy");
    }

    @Override
    public void find() {

        logger.info("find");

        // This must run before rend, which attaches the adapter and the click listener to this
        // view.
        container = (ListView) findViewById(R.id.layout_lv_container);
    }

    @Override
    public void bind() {
        logger.info("bind");
    }

    @Override
    public void rend() {
        logger.info("rend");

        // 程序Adapter
        listadapter = new ZuvAdapter<LessonPlan>(ViewStack.instance().currentActivity(), lists,
                R.layout.item_inform_lessonplanlist) {
            @Override
            public void convert(ZuvViewHolder viewholder, LessonPlan item, int position) {
                viewholder.setText(R.id.id_tv_top, item.getChapter());
                viewholder.setText(R.id.id_tv_bottom, "作者: " + item.getAuthorname());
                // Concatenating with an empty string turns the numeric counts into text for the
                // row.
                viewholder.setText(R.id.id_tv_flower, "" + item.getFlowerscnt());
                viewholder.setText(R.id.id_tv_comment, "" + item.getCommentscnt());
                // A recycled row is reset, so only plans the current user has flowered show the
                // checked flower.
                if (item.isHasmyflower()) {
                    viewholder.setImageResource(R.id.id_iv_flower, R.drawable.icon_group_flower_checked);
                } else {
                    viewholder.setImageResource(R.id.id_iv_flower, R.drawable.icon_group_flower_normal);
                }
            }
        };
        container.setAdapter(listadapter);

        // 单击处理
        container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                logger.info("pos : " + position);

                // The position indexes lists, so this relies on the adapter showing lists in the
                // same order.
                LessonPlan item = lists.get(position);
                if (item != null) {
                    Intent intent = new Intent(ViewStack.instance().currentActivity(), InformLessonPlanDetailActivity.class);
                    // Only the plan id and plan type go to the detail screen; the book and chapter
                    // ids are not passed on.
                    intent.putExtra("ITEMID", item.getLessonplanid()); // 教案编号ID
                    intent.putExtra("ITEMTYPE", item.getLessonplantype());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void post() {
        logger.info("post");

        // listener is an instance field set at construction, so it is already assigned when post
        // gives it to the title bar.
        setCenterTitle(chaptername);
        setLeftTitle("返回", listener);
        setLeftImage(R.drawable.ic_main_title_back, listener);

        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 17 with result 1 reloads the list. The comment screen in this document
            // sets result 1 when its back text is tapped. Other codes and results are ignored.
            case 17:
                if (resultCode == 1) {
                    // 刷新列表
                    initData();
                }
                break;
            default:
                ;
                break;
        }
    }

    /**
     * Only the left title text id finishes the screen; any other clicked id falls through and does
     * nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_title_bar_left_txt:
                    // 返回
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 初始化页面数据
     */
    private void initData() {
        // 调调通讯接口, 刷新数据
        if (m_application.isDebugMode()) {
            // Debug mode skips the server and appends three placeholder plans, ids 1 to 3 named
            // 章节1 to 章节3. lists is not cleared first, so each call adds three more.
            for (int i = 1; i < 4; i++) {
                LessonPlan list = new LessonPlan();
                list.setTeachplanid(i);
                list.setChapter("章节" + i);
                list.setSubject("美术");
                lists.add(list);
            }
        } else {
            // A missing user, a school id of 0 or a book id of 0 each skip the request and leave
            // the list as it is.
            if (m_user == null || m_user.getLastSchoolId() == 0 || bookid == 0) {
                // 没有选择
            } else {
                SmartParams params = new SmartParams();
                // The query carries viewtype=book together with the book and chapter ids.
                params.put("viewtype", "book");
                params.put("bookid", bookid);
                params.put("chapterid", chapterid);

                // For school 12 and API base B the URL becomes B/nsm/schools/12/rclessonplans.
                String url = m_application.getApisServerURL() + "/nsm/schools/" + m_user.getLastSchoolId()
                        + "/rclessonplans";

                m_smartclient.get(url, params, new SmartCallback<NsmSchoolLeasonplans>() {
                    @Override
                    public void onSuccess(int statusCode, NsmSchoolLeasonplans result) {
                        // If the response has no data or no lesson plan list, the current rows
                        // stay. Otherwise replaceAll swaps them for the server's list.
                        if (result.getData() != null && result.getData().getLessonplans() != null) {
                            listadapter.replaceAll(result.getData().getLessonplans());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {

                        logger.error("NsmSchoolLeasonplans failure : " + statusCode + "," + message);
                        // The server's failure message is shown as a short toast on the current
                        // activity, after it is logged.
                        Toast.makeText(ViewStack.instance().currentActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                }, NsmSchoolLeasonplans.class);
            }
        }
    }
}
