/*
 * Shows the textbooks of the user's last class as a list and opens the chapter screen for the
 * tapped book. prev gets the application, the HTTP client and the user, then calls initData. In
 * debug mode initData fills the shared lists field with sample books. Otherwise it sends a GET
 * whose success callback replaces the adapter's contents. That callback uses listadapter, which
 * rend creates, so displaying a server response relies on rend having already run.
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
import com.lanratra.android.teacher.persist.Textbook;
import com.lanratra.android.teacher.response.NsmSchoolTextbooks;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InformCourseSearch1Activity extends UBaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(InformCourseSearch1Activity.class);

    /* 业务控件 */
    private ListView container;
    /**
     * Built in rend over lists; the network path fills it through replaceAll rather than by adding
     * to lists.
     */
    private ZuvAdapter<Textbook> listadapter;

    /* 内部变量 */
    private SmartClient m_smartclient;
    private MyKidApplication m_application;
    private User m_user;

    /**
     * Only the left title text id finishes the activity; clicks from any other view id fall
     * through the switch and do nothing.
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
     * Backing list handed to the adapter; the debug branch of initData adds to it directly, and
     * onItemClick reads the tapped book from it by position.
     */
    private List<Textbook> lists = new ArrayList<>();

    @Override
    public void prev(Bundle savedInstanceState) {
        super.prev(savedInstanceState);
        logger.info("prev");

        init(R.layout.activity_inform_coursesearch1);

        m_application = (MyKidApplication) getApplication();
        m_smartclient = new SmartClient(m_application);
        // May be null; initData then skips the request and the list stays empty.
        m_user = m_application.getUser_2();

        // The debug branch touches only lists, while the network branch's callback needs
        // listadapter from rend.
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

        // Each row shows only the book name, using the item_inform_common row layout.
        listadapter = new ZuvAdapter<Textbook>(ViewStack.instance().currentActivity(), lists,
                R.layout.item_inform_common) {
            @Override
            public void convert(ZuvViewHolder vh, Textbook item, int position) {
                vh.setText(R.id.id_tv_title, item.getBookname());
            }
        };
        container.setAdapter(listadapter);
        container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                logger.info("pos : " + position);
                // The book is looked up in lists by the clicked position; the null check skips a
                // null entry.
                Textbook item = lists.get(position);
                if (item != null) {
                    Intent intent = new Intent(ViewStack.instance().currentActivity(),
                            InformCourseSearch2Activity.class);
                    // InformCourseSearch2Activity reads these two extras as its book id,
                    // defaulting to 0, and as its screen title.
                    intent.putExtra("CATALOGID", item.getBookid());
                    intent.putExtra("CATALOGNAME", item.getBookname());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void post() {
        logger.info("post");

        setCenterTitle("选择教材");
        setLeftTitle("返回", listener);
        setLeftImage(R.drawable.ic_main_title_back, listener);
    }

    /**
     * Loads the textbook list. In debug mode the loop runs for i = 1, 2, 3, adding three sample
     * books with those ids, all with the same name.
     */
    private void initData() {
        if (m_application.isDebugMode()) {
            for (int i = 1; i < 4; i++) {
                Textbook list = new Textbook();
                list.setBookid(i);
                list.setBookname("课本");
                lists.add(list);
            }
        } else {
            // Without a user, or with a zero school or class id, no request is made and the list
            // stays empty, with nothing logged or shown.
            if (m_user == null || m_user.getLastSchoolId() == 0 || m_user.getLastClassId() == 0) {
                return;
            }
            SmartParams params = new SmartParams();
            // Asks for the books of the user's last class; the term is always sent as first.
            params.put("viewtype", "classbook");
            params.put("classid", m_user.getLastClassId());
            params.put("term", "first");

            // For example, a last school id of 12 gives the API server URL followed by
            // /nsm/schools/12/textbooks.
            String url = m_application.getApisServerURL() + "/nsm/schools/" + m_user.getLastSchoolId()
                    + "/textbooks";
            m_smartclient.get(url, params, new SmartCallback<NsmSchoolTextbooks>() {
                @Override
                public void onFailure(int statusCode, String message) {
                    logger.error("failure : " + statusCode + "," + message);
                }

                @Override
                public void onSuccess(int statusCode, NsmSchoolTextbooks result) {
                    // A response without data or books leaves the current list unchanged; failures
                    // are only logged.
                    if (result.getData() != null && result.getData().getBooks() != null) {
                        listadapter.replaceAll(result.getData().getBooks());
                    }
                }
            }, NsmSchoolTextbooks.class);
        }
    }

}
