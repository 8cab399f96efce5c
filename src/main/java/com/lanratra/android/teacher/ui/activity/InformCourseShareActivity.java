/*
 * Lets the user send one courseware, identified by intent extras, as a notice to their last group,
 * together with a message they type. prev reads the courseware id, name and thumbnail file name.
 * rend shows the name and loads the thumbnail through the shared ImageLoader. The right title text
 * triggers procSubmitCourseShare, which checks the message and the user, posts the notice, and on
 * success shows a toast and closes the screen; the left text cancels by finishing.
 */
package com.lanratra.android.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.application.MyKidApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InformCourseShareActivity extends UBaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(InformCourseShareActivity.class);

    /* 业务控件 */
    private TextView tvprevtitle;
    private ImageView ivprevcontent;
    private EditText etcontent;

    /* 内部变量 */
    private DisplayImageOptions options;
    private SmartClient m_smartclient;
    private MyKidApplication m_application;
    private User m_user;

    /**
     * Taken from the ITEMID extra, 0 if absent; this is the only courseware sent in the notice.
     */
    private long courseid;
    private String coursename;
    /**
     * Stored thumbnail file name from the ITEMIMAGE extra; rend resolves it to a URL.
     */
    private String coursethum;

    /**
     * The left text cancels and the right text sends; other view ids do nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.main_title_bar_left_txt:
                    finish();
                    break;
                case R.id.main_title_bar_right_txt:
                    procSubmitCourseShare();
                    break;
            }
        }
    };

    @Override
    public void prev(Bundle savedInstanceState) {
        super.prev(savedInstanceState);
        logger.info("prev");

        init(R.layout.activity_inform_courseshare);

        m_application = (MyKidApplication) getApplication();
        m_smartclient = new SmartClient(m_application);
        m_user = m_application.getUser_2();

        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_inform_course_default)
                .showImageForEmptyUri(R.drawable.bg_inform_course_default)
                .showImageOnFail(R.drawable.bg_inform_course_default).cacheInMemory(true).cacheOnDisk(true)
                .build();

        // No data is loaded at start; these extras only feed the preview and the later post.
        courseid = getIntent().getLongExtra("ITEMID", 0);
        coursename = getIntent().getStringExtra("ITEMNAME");
        coursethum = getIntent().getStringExtra("ITEMIMAGE");
    }

    @Override
    public void destroy() {
        logger.info("destroy");
    }

    @Override
    public void find() {
        logger.info("find");
        etcontent = (EditText) findViewById(R.id.et_content);
        tvprevtitle = (TextView) findViewById(R.id.player_preview_title);
        ivprevcontent = (ImageView) findViewById(R.id.player_preview_content);
    }

    @Override
    public void bind() {
        logger.info("bind");
    }

    @Override
    public void rend() {
        logger.info("rend");
        tvprevtitle.setText(coursename);
        String imageurl = m_application.getFileURL(coursethum);
        ImageLoader.getInstance().displayImage(imageurl, ivprevcontent, options);
    }

    @Override
    public void post() {
        logger.info("post");

        setCenterTitle("发送课件");
        setLeftTitle("取消", listener);
        setRightTitle("发送", listener);
    }

    /**
     * Validates the typed message, then posts a courseware notice to the user's last group.
     */
    private void procSubmitCourseShare() {
        String content = etcontent.getText().toString();
        logger.info("content=" + content);

        // An empty message, as judged by StringUtils.IsEmpty, only shows a toast and nothing is
        // sent.
        if (StringUtils.IsEmpty(content)) {
            Toast.makeText(getApplicationContext(), "分享内容不能为空哦", Toast.LENGTH_SHORT).show();
        } else {
            // Nothing is sent in debug mode
            if (m_application.isDebugMode() || m_user == null || m_user.getLastSchoolId() == 0
                    || m_user.getLastGradeId() == 0) {
                // A missing user, school id or grade id also returns here, without a toast, so the
                // screen gives no sign that nothing was sent.
                return;
            }
            // A one-element list holding courseid, with each element naming one courseware by id.
            List<Item> data = new ArrayList<>();
            data.add(new Item(courseid));

            SmartParams params = new SmartParams();
            // The receiving group is the user's last group id, while the guard above checks the
            // grade id instead.
            params.put("recvgroupid", m_user.getLastGroupId());
            // The title is the fixed prefix plus the course name; for example, a name of Unit 2
            // gives 分享课件: Unit 2.
            params.put("title", "分享课件: " + coursename);
            params.put("contents", content);
            params.put("noticetype", "courseware");
            params.put("coursewares", data);

            String url = m_application.getApisServerURL() + "/nsm/schools/" + m_user.getLastSchoolId() + "/notices";
            m_smartclient.post(url, params, new SmartCallback<Result>() {
                @Override
                public void onFailure(int statusCode, String message) {
                    logger.error("SubmitCourseShare failure : " + statusCode + "," + message);
                }

                @Override
                public void onSuccess(int statusCode, Result result) {
                    // Any success response shows the toast and closes the screen; the result body
                    // is not inspected.
                    Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }, Result.class);
        }
    }

    /**
     * Element type of the coursewares parameter, holding a single courseware id.
     */
    public static class Item {
        private long coursewareid;

        public Item(long id) {
            coursewareid = id;
        }

        public long getCoursewareid() {
            return coursewareid;
        }

        public void setCoursewareid(long coursewareid) {
            this.coursewareid = coursewareid;
        }
    }
}
