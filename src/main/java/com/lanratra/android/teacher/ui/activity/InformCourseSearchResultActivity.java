/*
 * Shows the coursewares of one book chapter in a grid, each with a title, a thumbnail and a play
 * button, and opens a detail screen for a tapped cell. prev reads the book and chapter from the
 * intent, builds the image options, and loads data: sample coursewares in debug mode, or a GET
 * whose success replaces the grid adapter's contents. The play button first probes the video URL
 * with a header request. It then launches a media intent for either a URL returned in the
 * response's description or the original URL. ItemListener passes the courseware's own fields to
 * InformCourseDetailActivity.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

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
import com.lanratra.android.teacher.persist.Courseware;
import com.lanratra.android.teacher.response.NsmSchoolCoursewares;
import com.lanratra.android.teacher.util.FileIntent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InformCourseSearchResultActivity extends UBaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(InformCourseSearchResultActivity.class);

    /* 业务控件 */
    private GridView container;
    /**
     * Built in rend over items; the network path fills it through replaceAll.
     */
    private ZuvAdapter<Courseware> itemadapter;

    /* 内部变量 */
    private DisplayImageOptions options;
    private SmartClient m_smartclient;
    private MyKidApplication m_application;
    private User m_user;

    /**
     * Finishes only for the left title text id; other view ids are ignored.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.main_title_bar_left_txt:
                    finish();
                    break;
            }
        }
    };
    /**
     * Grid backing list; debug sample data goes in here, and ItemListener looks up cells in it by
     * position.
     */
    private List<Courseware> items = new ArrayList<>();
    /**
     * Taken from the CATALOGID extra, 0 if absent; used only as a request parameter.
     */
    private long bookid;
    private long chapterid;
    /**
     * Taken from the ITEMNAME extra and used as the screen title; null if the extra is absent.
     */
    private String chaptername;

    @Override
    public void prev(Bundle savedInstanceState) {
        super.prev(savedInstanceState);
        logger.info("prev");

        init(R.layout.activity_inform_coursesearchresult);

        m_application = (MyKidApplication) getApplication();
        m_smartclient = new SmartClient(m_application);
        m_user = m_application.getUser_2();

        bookid = getIntent().getLongExtra("CATALOGID", 0);
        chapterid = getIntent().getLongExtra("ITEMID", 0);
        chaptername = getIntent().getStringExtra("ITEMNAME");
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_inform_course_default)
                .showImageForEmptyUri(R.drawable.bg_inform_course_default)
                .showImageOnFail(R.drawable.bg_inform_course_default).cacheInMemory(true).cacheOnDisk(true)
                .build();

        initData();
    }

    @Override
    public void destroy() {
        logger.info("destroy");
    }

    @Override
    public void find() {
        logger.info("find");

        container = (GridView) findViewById(R.id.layout_gv_container);
    }

    @Override
    public void bind() {
        logger.info("bind");
    }

    @Override
    public void rend() {
        logger.info("rend");

        itemadapter = new ZuvAdapter<Courseware>(ViewStack.instance().currentActivity(), items,
                R.layout.item_inform_courseitem) {
            @Override
            public void convert(ZuvViewHolder vh, Courseware item, int position) {
                vh.setText(R.id.player_preview_title, item.getWarename());
                // The stored thumbnail file name is turned into a full URL by the application
                // before the image is loaded.
                String imageurl = m_application.getFileURL(item.getThumbfile());
                vh.setImageResource(R.id.player_preview_content, imageurl, options);
                // Resolved once per row through getVideoURL and declared final because the click
                // listener below captures it.
                final String videourl = m_application.getVideoURL(item.getWarefile());
                // The play button has its own click listener, separate from the grid's item click,
                // which opens the detail screen instead.
                vh.setOnClickListener(R.id.player_preview_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Header request on the video URL. The video starts on both success and
                        // failure, so a failed probe only means the original URL is played.
                        m_smartclient.getheader(videourl, null, new SmartCallback<Result>() {
                            @Override
                            public void onSuccess(int statusCode, Result result) {
                                String vu = videourl;
                                // A non-empty description replaces the URL; for example, a null
                                // result or an empty description keeps videourl.
                                if (result != null && StringUtils.NotEmpty(result.getDescription())) {
                                    vu = result.getDescription();
                                }
                                Intent intent = FileIntent.getMediaIntent(vu);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(int statusCode, String message) {
                                Intent intent = FileIntent.getMediaIntent(videourl);
                                startActivity(intent);
                            }
                        });
                    }
                });
            }
        };
        container.setAdapter(itemadapter);
        container.setOnItemClickListener(new ItemListener());
    }

    @Override
    public void post() {
        logger.info("post");

        setCenterTitle(chaptername);
        setLeftTitle("返回", listener);
        setLeftImage(R.drawable.ic_main_title_back, listener);
    }

    /**
     * In debug mode the loop adds seven coursewares with ids 1 to 7, fixed thumbnail and video
     * values, and names numbered by the loop.
     */
    private void initData() {
        if (m_application.isDebugMode()) {
            for (int i = 1; i < 8; i++) {
                Courseware list = new Courseware();
                list.setCoursewareid(i);
                list.setChaptername("第" + i + "章");
                list.setWarename("课件" + i);
                list.setThumbfile("drawable://2130837583");
                list.setWarefile("http://courseware.example/test.m3u8");
                items.add(list);
            }
        } else {
            // Unlike the list screens, only the school id is checked here. Without a user, or with
            // school id 0, the grid stays empty.
            if (m_user == null || m_user.getLastSchoolId() == 0) {
                return;
            }
            SmartParams params = new SmartParams();
            // Selects the coursewares of one book and chapter; a missing extra sends 0 for that
            // id.
            params.put("viewtype", "book");
            params.put("bookid", bookid);
            params.put("chapterid", chapterid);

            String url = m_application.getApisServerURL() + "/nsm/schools/" + m_user.getLastSchoolId()
                    + "/rccoursewares";
            m_smartclient.get(url, params, new SmartCallback<NsmSchoolCoursewares>() {
                @Override
                public void onFailure(int statusCode, String message) {
                    logger.error("failure : " + statusCode + "," + message);
                }

                @Override
                public void onSuccess(int statusCode, NsmSchoolCoursewares result) {
                    // Keeps the current grid when data or coursewares are missing; failures are
                    // only logged.
                    if (result.getData() != null && result.getData().getCoursewares() != null) {
                        itemadapter.replaceAll(result.getData().getCoursewares());
                    }
                }
            }, NsmSchoolCoursewares.class);
        }
    }

    /**
     * Opens the detail screen for the courseware at the clicked grid position, skipping a null
     * entry.
     */
    private class ItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            logger.info("pos : " + position);
            Courseware item = items.get(position);
            if (item != null) {
                Intent intent = new Intent(ViewStack.instance().currentActivity(), InformCourseDetailActivity.class);
                // The book id and name come from the courseware itself, not from this screen's
                // fields. ITEMIMAGE and ITEMFILE carry the raw stored names, not resolved URLs.
                // InformCourseShareActivity reads ITEMID, ITEMNAME and ITEMIMAGE under these same
                // keys.
                intent.putExtra("CATALOGID", item.getBookid());
                intent.putExtra("CATALOGNAME", item.getBookname());
                intent.putExtra("ITEMID", item.getCoursewareid());
                intent.putExtra("ITEMNAME", item.getWarename());
                intent.putExtra("ITEMIMAGE", item.getThumbfile());
                intent.putExtra("ITEMFILE", item.getWarefile());
                startActivity(intent);
            }
        }
    }

}
