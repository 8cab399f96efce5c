/*
 * Shows one notice passed in by the caller: its title, sender, date, text and any attached
 * pictures. prev takes the InfoNoticeItem from the "notice" entry of the "data" bundle extra. find
 * adds one image view per photo, and rend fills the text fields, so the notice must be loaded
 * before either of them runs. The title bar's left image and left text both close the screen
 * through BtnListener.
 */
package com.lanratra.android.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.persist.InfoNoticeItem;
import com.lanratra.android.family.response.NsmUsersLastNotice;
import com.lanratra.android.teacher.util.DateUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息子选项:通知
 */
public class InfoNoticeDetailActivity extends UBaseActivity {

	private static final Logger logger = LoggerFactory.getLogger(InfoNoticeDetailActivity.class);

    private InfoNoticeItem notice;

    private MyKidApplication m_application;

    private TextView tv_title;

    private TextView tv_info_from;

    private TextView tv_info_time;

    private TextView tv_content;

    private LinearLayout ll_imgs;

    @Override
    public void prev(Bundle savedInstanceState) {
        super.prev(savedInstanceState);
        init(R.layout.activity_info_detail);

        // The caller must put the notice under the key "notice" inside a Bundle stored as the
        // "data" extra.
        notice = (InfoNoticeItem) getIntent().getBundleExtra("data").get("notice");

        m_application = (MyKidApplication) getApplication();
    }

    @Override
    public void bind() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void find() {
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_info_from = (TextView) findViewById(R.id.tv_info_from);

        tv_info_time = (TextView) findViewById(R.id.tv_info_time);

        tv_content = (TextView) findViewById(R.id.tv_content);


        ll_imgs = (LinearLayout) findViewById(R.id.ll_imgs);
        // With no notice or no photos the method stops here, and ll_imgs keeps the visibility set
        // in the layout.
        if (notice == null || notice.getImgs() == null || notice.getImgs().size() == 0) {
            return;
        }

        //动态添加图片
        for (NsmUsersLastNotice.PhotoItem photo : notice.getImgs()) {
            // The application turns each photo's file name into a full URL.
            String imgUrl = m_application.getFileURL(photo.getFilename());
            logger.info("imgUrl=" + imgUrl);
            ImageView iv = new ImageView(this);

            // Full width with the height wrapping the picture and zero margins, so the pictures
            // stack edge to edge down the container.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(0, 0, 0, 0);
            ll_imgs.addView(iv, params);

            // ToolImage is given the URL and the view already added to the container.
            ToolImage.getInstance(this).displayImage(imgUrl, iv);
        }

        // Reached only when at least one image view has been added.
        ll_imgs.setVisibility(View.VISIBLE);
    }

    @Override
    public void post() {

    }

    @Override
    public void rend() {
        // 显示标题栏
        showTitleBar(true);

        // 标题栏左按钮
        setLeftTitle(getString(R.string.label_action_mainbar_back) , new BtnListener());
        setLeftImage(R.drawable.ic_main_title_back, new BtnListener());

        // 标题
        setCenterTitle(getString(R.string.info_title_notice_detail));

        tv_title.setText(notice.getTitle());

        tv_info_from.setText(notice.getFrom());

        // DateUtil.formatDateDM formats the creation time before it is shown.
        tv_info_time.setText(DateUtil.formatDateDM(notice.getCreateTime()));

        tv_content.setText(notice.getContent());

    }

    /**
     * Handles the title bar's left image and left text, and both close the screen; other ids are
     * ignored.
     */
    class BtnListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_title_bar_left_btn:
                case R.id.main_title_bar_left_txt:
                    logger.info("back");
                    InfoNoticeDetailActivity.this.finish();
                    break;
                default:
                    break;
            }
        }

    }

}
