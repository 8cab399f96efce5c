/*
 * Lists the chapters of one textbook, chosen on the previous screen, together with each chapter's
 * courseware count, and opens the courseware results for the tapped chapter. prev reads the book
 * id and name from the intent extras before loading data, because both the request and the title
 * use them. In debug mode seven sample chapters go straight into lists. Otherwise a GET for the
 * book's chapters replaces the adapter's contents on success. Item clicks forward the book and the
 * chapter to InformCourseSearchResultActivity.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.zuv.android.ui.ViewStack;

import com.ixnonix.R;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.common.ui.adapter.ZuvAdapter;
import com.lanratra.android.common.ui.adapter.ZuvViewHolder;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.persist.Chapter;
import com.lanratra.android.teacher.response.NsmSchoolBookchapters;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InformCourseSearch2Activity extends UBaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(InformCourseSearch2Activity.class);

    /* 业务控件 */
    private ListView container;
    /**
     * Built in rend over lists; the network callback updates it only through replaceAll.
     */
    private ZuvAdapter<Chapter> listadapter;

    /* 内部变量 */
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
     * Adapter backing list; the debug branch adds to it and the click handler indexes into it by
     * position.
     */
    private List<Chapter> lists = new ArrayList<>();
    /**
     * Taken from the CATALOGID extra, 0 when absent; sent as the bookid query parameter and passed
     * on to the results screen.
     */
    private long bookid;
    /**
     * Taken from the CATALOGNAME extra, null when absent; used as the screen title and forwarded
     * unchanged.
     */
    private String bookname;

    @Override
    public void prev(Bundle savedInstanceState) {
        super.prev(savedInstanceState);
        logger.info("prev");

        // Reuses the textbook screen's layout, so find locates the same list view id.
        init(R.layout.activity_inform_coursesearch1);

        m_application = (MyKidApplication) getApplication();
        m_smartclient = new SmartClient(m_application);
        m_user = m_application.getUser_2();

        // Read before initData, which puts bookid into the request.
        bookid = getIntent().getLongExtra("CATALOGID", 0);
        bookname = getIntent().getStringExtra("CATALOGNAME");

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
    }

    @Override
    public void bind() {
        logger.info("bind");
    }

    @Override
    public void rend() {
        logger.info("rend");

        listadapter = new ZuvAdapter<Chapter>(ViewStack.instance().currentActivity(), lists,
                R.layout.item_inform_common) {
            @Override
            public void convert(ZuvViewHolder vh, Chapter item, int position) {
                vh.setText(R.id.id_tv_title, item.getChaptername());
                // The courseware count is converted to a string before it is set as the second
                // text of the row.
                vh.setText(R.id.id_tv_more, String.valueOf(item.getCoursewarescnt()));
            }
        };
        container.setAdapter(listadapter);
        container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                logger.info("pos : " + position);
                // The chapter is looked up in lists by the clicked position; the null check skips
                // a null entry.
                Chapter item = lists.get(position);
                if (item != null) {
                    Intent intent = new Intent(ViewStack.instance().currentActivity(),
                            InformCourseSearchResultActivity.class);
                    // The book id and name come from this screen's own extras, not from the
                    // chapter. The results screen reads CATALOGID, ITEMID and ITEMNAME.
                    intent.putExtra("CATALOGID", bookid);
                    intent.putExtra("CATALOGNAME", bookname);
                    intent.putExtra("ITEMID", item.getChapterid());
                    intent.putExtra("ITEMNAME", item.getChaptername());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void post() {
        logger.info("post");

        // bookname is null if the caller supplied no CATALOGNAME extra.
        setCenterTitle(bookname);
        setLeftTitle("返回", listener);
        setLeftImage(R.drawable.ic_main_title_back, listener);
    }

    /**
     * In debug mode the loop adds seven chapters with ids 1 to 7, each with a courseware count
     * equal to its id; for example, chapter 3 shows 3.
     */
    private void initData() {
        if (m_application.isDebugMode()) {
            for (int i = 1; i < 8; i++) {
                Chapter list = new Chapter();
                list.setChapterid(i);
                list.setChaptername("第" + i + "章");
                list.setCoursewarescnt(i);
                lists.add(list);
            }
        } else {
            // The class id is checked even though only bookid is sent. If any of these values is
            // missing, no request is made and the list stays empty.
            if (m_user == null || m_user.getLastSchoolId() == 0 || m_user.getLastClassId() == 0) {
                return;
            }
            SmartParams params = new SmartParams();
            params.put("bookid", bookid);

            // Only the school id goes into the path; the book is selected by the bookid parameter.
            String url = m_application.getApisServerURL() + "/nsm/schools/" + m_user.getLastSchoolId()
                    + "/bookchapters";
            m_smartclient.get(url, params, new SmartCallback<NsmSchoolBookchapters>() {
                @Override
                public void onFailure(int statusCode, String message) {
                    logger.error("NsmSchoolTextbooks failure : " + statusCode + "," + message);
                }

                @Override
                public void onSuccess(int statusCode, NsmSchoolBookchapters result) {
                    // A response missing data or chapters keeps the current list; a failure is
                    // only logged.
                    if (result.getData() != null && result.getData().getChapters() != null) {
                        listadapter.replaceAll(result.getData().getChapters());
                    }
                }
            }, NsmSchoolBookchapters.class);
        }
    }

}
