/*
 * Lists the coursewares scheduled for the next day in the user's last class. Each row shows the
 * title, the lesson date, the subject, a thumbnail and a play button. initData fills the shared
 * items list, either with seven local samples or from the school's "nextday" endpoint, and rend
 * wraps that list in the ListView adapter. Tapping a row opens InformCourseDetailActivity with the
 * row's courseware passed as six extras. The right title image opens InformCourseSearch1Activity.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.lanratra.android.teacher.persist.Courseware;
import com.lanratra.android.teacher.persist.TeachPlan;
import com.lanratra.android.teacher.response.NsmSchoolCoursewaresNextday;
import com.lanratra.android.teacher.util.FileIntent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each list entry pairs a courseware with the teach plan that schedules it; the teach plan
 * supplies the date and subject columns.
 */
public class InformCourseListActivity extends UBaseActivity {
    private static final Logger logger      = LoggerFactory.getLogger(InformCourseListActivity.class);
    private MyKidApplication    m_application;
    private SmartClient         m_smartclient;
    private User                m_user;

    private DisplayImageOptions options;
    private ZuvAdapter<NsmSchoolCoursewaresNextday.Item> itemadapter;

    private ListView            container;
    /**
     * Debug data is added to this list directly, and the adapter created in rend is built over it;
     * ItemListener reads rows from it by position.
     */
    private List<NsmSchoolCoursewaresNextday.Item>       items      = new ArrayList<NsmSchoolCoursewaresNextday.Item>();

    public void prev(Bundle savedInstanceState) {
        super.prev(savedInstanceState);
        logger.info("prev");
        init(R.layout.activity_inform_courselist);
        m_application = (MyKidApplication) getApplication();
        m_smartclient = new SmartClient(m_application);
        m_user = m_application.getUser_2();

        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.bg_inform_course_default)
        .showImageForEmptyUri(R.drawable.bg_inform_course_default)
        .showImageOnFail(R.drawable.bg_inform_course_default)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .build();
        // In debug mode this fills items before rend creates the adapter over them.
        initData();
    }

    public void destroy() {
        logger.info("destroy");

    }

    public void find() {
        logger.info("find");
        container = (ListView) findViewById(R.id.layout_lv_container);
    }

    public void bind() {
        logger.info("bind");

    }

    public void rend() {
        logger.info("rend");
        // The row layout item_inform_courselist supplies the title, date, subject, thumbnail and
        // play-button views that convert fills.
        itemadapter = new ZuvAdapter<NsmSchoolCoursewaresNextday.Item>(ViewStack.instance().currentActivity(), items,
                R.layout.item_inform_courselist) {
            @Override
            public void convert(ZuvViewHolder viewholder, NsmSchoolCoursewaresNextday.Item item, int position) {

                Courseware courseware = item.getCourseware();
                TeachPlan teachplan = item.getTeachplan();
                // If an entry lacks either part, convert returns without setting any of the row's
                // views.
                if (courseware == null || teachplan == null) {
                    return;
                }

                String subject = teachplan.getSubjectname();
                String date = "";
                long starttime = teachplan.getStarttime();
                // A start time of 0 or less is treated as unscheduled and leaves the date column
                // empty.
                if (starttime > 0) {
                    date = getDateFormat(starttime);
                }

                viewholder.setText(R.id.id_tv_title, courseware.getWarename());
                viewholder.setText(R.id.id_tv_date, date);
                viewholder.setText(R.id.id_tv_subject, subject);

                String imageurl = m_application.getFileURL(courseware.getThumbfile());
                viewholder.setImageResource(R.id.player_preview_content, imageurl, options);
                // Declared final so the anonymous click listener below can capture it.
                final String videourl = m_application.getVideoURL(courseware.getWarefile());
                viewholder.setOnClickListener(R.id.player_preview_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This resolves the URL in the same way as VideoListener in
                        // InformCourseDetailActivity: a non-empty description in the header
                        // response replaces the URL, and a failed request plays the original.
                        m_smartclient.getheader(videourl, null, new SmartCallback<Result>() {
                            @Override
                            public void onFailure(int statusCode, String message) {
                                Intent intent = FileIntent.getMediaIntent(videourl);
                                startActivity(intent);
                            }

                            @Override
                            public void onSuccess(int statusCode, Result result) {
                                String vu = videourl;
                                if (result != null && StringUtils.NotEmpty(result.getDescription())) {
                                    vu = result.getDescription();
                                }
                                Intent intent = FileIntent.getMediaIntent(vu);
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

    public void post() {
        logger.info("post");
        setCenterTitle("课件");
        setLeftTitle("返回", listener);
        setLeftImage(R.drawable.ic_main_title_back, listener);
        setRightImage(R.drawable.ic_inform_course_more, listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
            // Both the left text and the left button close this screen.
            case R.id.main_title_bar_left_txt:
            case R.id.main_title_bar_left_btn:
                finish();
                break;
            // Opens the search screen without passing any extras.
            case R.id.main_title_bar_right_txt:
                Intent intent = new Intent(ViewStack.instance().currentActivity(), InformCourseSearch1Activity.class);
                startActivity(intent);
                break;
            default:
                break;
            }
        }
    };

    private void initData() {
        // Builds seven sample pairs (i = 1 to 7) and returns without making a request.
        if (m_application.isDebugMode()) {
            for (int i = 1; i < 8; i++) {
                Courseware courseware = new Courseware();
                courseware.setCoursewareid(i);
                courseware.setChaptername("第" + i + "章");
                courseware.setWarename("课件" + i);
                courseware.setThumbfile("drawable://2130837583");
                courseware.setWarefile("http://media.example/test.m3u8");
                TeachPlan teachplan = new TeachPlan();
                teachplan.setSubjectname("科目");
                teachplan.setStarttime(System.currentTimeMillis() + 3 * 60 * 60);
                NsmSchoolCoursewaresNextday.Item item = new NsmSchoolCoursewaresNextday.Item();
                item.setCourseware(courseware);
                item.setTeachplan(teachplan);
                items.add(item);
            }
            return;
        }

        // The request needs both a last school id and a last class id; if either is 0 or there is
        // no user, the list stays empty.
        if (m_user != null && m_user.getLastSchoolId() != 0 && m_user.getLastClassId() != 0) {
            SmartParams params = new SmartParams();
            params.put("classid", m_user.getLastClassId());
            String url = m_application.getApisServerURL() + "/nsm/schools/" + m_user.getLastSchoolId()
                    + "/rccoursewares/nextday";
            m_smartclient.get(url, params, new SmartCallback<NsmSchoolCoursewaresNextday>() {
                @Override
                public void onSuccess(int statusCode, NsmSchoolCoursewaresNextday result) {
                    if (result.getData() != null && result.getData().getCoursewares() != null) {
                        List<NsmSchoolCoursewaresNextday.Item> items = result.getData().getCoursewares();
                        // An empty response leaves the current rows in place; a non-empty one
                        // replaces all of them through replaceAll.
                        if (items.size() > 0) {
                            itemadapter.replaceAll(items);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, String message) {
                    logger.error("NsmSchoolTextbooks failure : " + statusCode + "," + message);
                    // The server's failure message is shown to the user as a short toast as well
                    // as being logged.
                    Toast.makeText(ViewStack.instance().currentActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }, NsmSchoolCoursewaresNextday.class);
        }
    }

    /**
     * Treats the value as epoch milliseconds in the default time zone. It formats the month and
     * day, each padded to two digits with the Chinese month and day characters, followed by the
     * Chinese weekday name. A new formatter is built on each call.
     */
    private String getDateFormat(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 E", Locale.CHINESE);
        return sdf.format(new Date(date));
    }

    private class ItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            logger.info("pos : " + position);
            NsmSchoolCoursewaresNextday.Item itemcombin = items.get(position);
            // Rows without a courseware are ignored, because the detail screen needs the
            // courseware's id, names and files.
            if (itemcombin == null || itemcombin.getCourseware() == null) {
                return;
            }
            Courseware item = itemcombin.getCourseware();
            Intent intent = new Intent(ViewStack.instance().currentActivity(), InformCourseDetailActivity.class);
            // These keys match what InformCourseDetailActivity.prev reads. The book id and name
            // decide which grid of sibling coursewares the detail screen loads.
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
