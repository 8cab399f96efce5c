/*
 * Lists the comments on one lesson plan and lets the user post a new one. prev reads the plan id
 * from the intent, sets up avatar image options and starts initData straight away. find, bind and
 * rend wire the editor, the post button and an adapter over the lists field. procPost sends the
 * editor text to the plan's comments endpoint, and on success inserts a local copy at the top of
 * the list instead of reloading. Leaving through the title bar's back text sets result 1, which
 * the lesson plan lists in this document use to refresh.
 */
package com.lanratra.android.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cc.zuv.android.ui.ViewStack;
import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.common.ui.adapter.ZuvAdapter;
import com.lanratra.android.common.ui.adapter.ZuvViewHolder;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.persist.CommentItem;
import com.lanratra.android.teacher.response.NsmSchoolLessonPlanComments;
import com.lanratra.android.teacher.util.DateUtil;
import com.lanratra.android.teacher.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 互动平台 教案评论
 * 
 */
public class InformLessonPlanCommentActivity extends UBaseActivity {

    private static final Logger      logger        = LoggerFactory.getLogger(InformLessonPlanCommentActivity.class);

    /**
     * 上下文 界面控件 数据项
     */
    private ZuvAdapter<CommentItem>  listadapter;

    /**
     * 内容列表
     */
    private List<CommentItem>        lists         = new ArrayList<CommentItem>(); // 回复内容列表

    /**
     * 当前应用框架
     */
    private MyKidApplication         m_application;

    /**
     * 当前用户
     */
    private User                     m_user;

    /**
     * 网络请求提交
     */
    private SmartClient              m_smartclient;

    /**
     * Plan id from the ITEMID extra; it is 0 when the extra is absent, and both the load and the
     * post are then skipped.
     */
    private long                     lessonplanid;

    private ListView                 container;

    /**
     * 内容编辑框
     */
    private EditText                 postcontent;

    /**
     * 发表按钮
     */
    private ImageView                actionpost;

    /**
     * 位图装载器 初始化
     */
    private DisplayImageOptions      options;

    @Override
    public void prev(Bundle savedInstanceState) {
        super.prev(savedInstanceState);

        logger.info("prev");

        init(R.layout.activity_inform_lessonplancomment);

        m_application = (MyKidApplication) getApplication();

        m_smartclient = new SmartClient(m_application);

        m_user = m_application.getUser_2();

        // The same default avatar is shown while loading, for an empty URI and when loading fails.
        // Images are cached both in memory and on disk.
        options = (new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_hp).showImageForEmptyUri(R.drawable.icon_default_hp)
                .showImageOnFail(R.drawable.icon_default_hp).cacheInMemory(true).cacheOnDisk(true)).build();

        lessonplanid = this.getIntent().getLongExtra("ITEMID", 0);



        // initData starts here in prev, so its success callback depends on rend having set
        // listadapter before the response arrives. Debug items go straight into lists, which the
        // adapter wraps.
        initData();
    }

    @Override
    public void destroy() {

        logger.info("destroy");
    }

    @Override
    public void find() {

        logger.info("find");

        container = (ListView) findViewById(R.id.layout_lv_container);

        // 内容编辑区
        postcontent = (EditText) findViewById(R.id.id_et_post_content);

        // 发表
        actionpost = (ImageView) findViewById(R.id.id_iv_action_post);
    }

    @Override
    public void bind() {
        logger.info("bind");

        // 发表
        actionpost.setOnClickListener(listener);
    }

    @Override
    public void rend() {

        logger.info("rend");

        // 程序Adapter
        listadapter = new ZuvAdapter<CommentItem>(ViewStack.instance().currentActivity(), lists,
                R.layout.item_inform_lessonplan_comment) {
            @Override
            public void convert(ZuvViewHolder viewholder, CommentItem item, int position) {

                // 显示用户头像
                String headfile = item.getHeadfile();
                viewholder.setImageResource(R.id.id_tv_userlogo,
                        (!StringUtil.isNullOrEmpty(headfile) ? m_application.getFileURL(headfile) : "drawable://" + R.drawable.icon_default_userlogo), options);

                viewholder.setText(R.id.id_tv_who, item.getDisplayname());
                // createtime is passed to DateUtil with the current activity, so locally inserted
                // comments that hold System.currentTimeMillis go through the same path as server
                // ones.
                viewholder.setText(R.id.id_tv_when, DateUtil.getDate(ViewStack.instance().currentActivity(), item.getCreatetime()));
                viewholder.setText(R.id.id_tv_what, item.getContents());

            }
        };
        container.setAdapter(listadapter);
    }

    @Override
    public void post() {
        logger.info("post");

        setCenterTitle("评论");
        setLeftTitle("返回", listener);
        setLeftImage(R.drawable.ic_main_title_back, listener);

    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_title_bar_left_txt:
                    // 返回
                    setResult(1);
                    finish();
                    break;
                case R.id.id_iv_action_post:
                    // 发表
                    procPost();
                    break;
                default:
                    break;
            }
        }
    };

    private void procPost() {
        // Declared final so the anonymous success callback can put the same text into the local
        // comment.
        final String mcomment = postcontent.getText().toString();
        // Empty input stops here with a toast; nothing is sent and the editor is left as it is.
        if (StringUtils.IsEmpty(mcomment)) {
            Toast.makeText(getApplicationContext(), "输入内容为空, 请检查后再发送. ", Toast.LENGTH_SHORT).show();
        } else {
            // 提交服务器
            if (m_application.isDebugMode()) {
                // 如果是调试模式
            } else {
                // Without a user, a school id or a plan id nothing is sent, and no message tells
                // the user so.
                if (m_user == null || m_user.getLastSchoolId() == 0 || lessonplanid == 0) {
                    // 参数不全, 不发送
                } else {
                    SmartParams params = new SmartParams();
                    params.put("contents", mcomment);

                    // For school 12 and plan 34 with API base B the URL is
                    // B/nsm/schools/12/lessonplans/34/comments, the same path initData reads from.
                    String url = m_application.getApisServerURL() + "/nsm/schools/" + m_user.getLastSchoolId() + "/lessonplans/" + lessonplanid + "/comments";
                    m_smartclient.post(url, params, new SmartCallback<Result>() {
                        @Override
                        public void onSuccess(int statusCode, Result result) {
                            Toast.makeText(getApplicationContext(), "发送成功 ", Toast.LENGTH_SHORT).show();

                            // The new comment is built from the local user and the current time
                            // instead of being read back from the server, so it has no comment id.
                            CommentItem comment = new CommentItem();
                            comment.setContents(mcomment);
                            comment.setCreatetime(System.currentTimeMillis());
                            comment.setDisplayname(m_user.getUserRealName());
                            comment.setUserid(m_user.getUserId());
                            comment.setHeadfile(m_user.getUserLogoURL());
                            // Index 0 puts the new comment at the top of the list;
                            // notifyDataSetChanged redraws the rows.
                            listadapter.add(0, comment);
                            listadapter.notifyDataSetChanged();

                            // The editor is cleared only after success, so a failed post keeps the
                            // typed text for another try.
                            postcontent.setText("");
                        }

                        @Override
                        public void onFailure(int statusCode, String message) {
                            // A failed post is only logged; the user gets no toast.
                            logger.error("failure : " + statusCode + "," + message);
                        }

                    }, Result.class);
                }
            }
        }
    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        // 调调通讯接口, 刷新数据
        if (m_application.isDebugMode()) {
            // Debug mode adds three placeholder comments with ids 1 to 3 straight to lists. lists
            // is not cleared, so each call adds three more.
            for (int i = 1; i < 4; i++) {
                CommentItem list = new CommentItem();
                list.setCommentid(i);
                list.setContents("课本");
                lists.add(list);
            }
        } else {
            // A missing user, a school id of 0 or a plan id of 0 leave the list empty and send no
            // request.
            if (m_user == null || m_user.getLastSchoolId() == 0 || lessonplanid == 0) {
                // 没有选择
            } else {
                String url = m_application.getApisServerURL() + "/nsm/schools/" + m_user.getLastSchoolId() + "/lessonplans/" + lessonplanid + "/comments";
                // This GET sends no query parameters; the school and plan ids are carried only in
                // the path.
                m_smartclient.get(url, new SmartCallback<NsmSchoolLessonPlanComments>() {

                    @Override
                    public void onSuccess(int statusCode, NsmSchoolLessonPlanComments result) {
                        // replaceAll runs whenever data is present, and the server's comment list
                        // replaces any rows already shown. When data is null the rows stay as they
                        // are.
                        if (result.getData() != null) {
                            listadapter.replaceAll(result.getData().getComments());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                        logger.error("failure : " + statusCode + "," + message);
                    }

                }, NsmSchoolLessonPlanComments.class);
            }
        }
    }
}
