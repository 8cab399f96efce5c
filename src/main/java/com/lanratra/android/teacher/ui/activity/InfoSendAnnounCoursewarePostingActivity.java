/*
 * Lets a teacher pick coursewares from a paged list of today's coursewares for the current school
 * and class, add more returned from a separate search screen, and post them all as one courseware
 * notice. loadData fetches pages through SmartClient, and pagenum moves forward on pull-to-load
 * and back when a request fails. Tap selection lives in the list adapter's isSelected map, keyed
 * by courseware id. After each tap or search result, the horizontal strip is rebuilt from the
 * selected items followed by searchList. The title bar's send action merges both sources into a
 * set of ids and posts it to the school's notices endpoint.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cc.zuv.android.wspace.widget.xlistview.XListView;

import com.ixnonix.R;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.teacher.adapter.InfoSendAnnounCPSelectedAdapter;
import com.lanratra.android.teacher.adapter.InfoSendAnnounCoursewareAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.persist.Courseware;
import com.lanratra.android.teacher.response.NsmSchoolCoursewares;
import com.lanratra.android.teacher.util.DateUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InfoSendAnnounCoursewarePostingActivity extends UBaseActivity implements XListView.IXListViewListener {

    private static final Logger logger = LoggerFactory.getLogger(InfoSendAnnouncementActivity.class);

    private Context context = this;

    /**
     * Request code for the search screen; onActivityResult handles a result only when it carries
     * this code and RESULT_OK.
     */
    private static final int ANNOUN_COURSEWARE_SEARCH = 1333;

    private User m_user;
    private MyKidApplication m_application;
    private SmartClient m_smartclient;

    private InputMethodManager imm;

    // ref
    private RecyclerView rcv_coursewarepost_selected;
    private EditText et_coursewarepost_search;
    private LinearLayout ll_coursewarepost_selected;
    private XListView xlv_coursewarepost_announ;

    // data
    private long schoolid = 0, classid = 0;
    /**
     * loadData reassigns this to each fetched page; the list adapter keeps its own list, which
     * setList or addList updates.
     */
    private List<Courseware> cslist;// 课件数据
    /**
     * Holds what the search screen returned. Each result replaces it whole rather than merging. It
     * is shown after the tap-selected items and is always sent with them.
     */
    private List<Courseware> searchList;// 搜索的课件
    /**
     * Backing list handed to the strip adapter at creation; later changes go through
     * cadapter.setList and addList.
     */
    private List<Courseware> c_cslist;// 选中的课件

    /**
     * Total number of coursewares reported by the server; it decides when pull-to-load is switched
     * off.
     */
    private long totalcount = 0;
    /**
     * Zero-based page index. onLoadMore raises it before a fetch, and the failure callback lowers
     * it again.
     */
    private int pagenum = 0;
    private int pagesize = 6;

    // adapter
    private InfoSendAnnounCoursewareAdapter adapter;

    private InfoSendAnnounCPSelectedAdapter cadapter;

    @Override
    public void prev(Bundle savedInstanceState) {
        super.prev(savedInstanceState);

        init(R.layout.activity_infosendannouncoursewareposting);

        m_application = (MyKidApplication) getApplication();
        m_smartclient = new SmartClient(m_application);

        setCenterTitle(getString(R.string.info_sendannoun_courseware));
        setLeftImage(R.drawable.ic_main_title_back);
        setLeftTitle(getString(R.string.label_action_mainbar_back), listener);

        setRightTitle("发送", listener);
    }

    @Override
    public void find() {
        // seek view
        rcv_coursewarepost_selected = (RecyclerView) findViewById(R.id.rcv_coursewarepost_selected);
        et_coursewarepost_search = (EditText) findViewById(R.id.et_coursewarepost_search);
        xlv_coursewarepost_announ = (XListView) findViewById(R.id.xlv_coursewarepost_announ);
        ll_coursewarepost_selected = (LinearLayout) findViewById(R.id.ll_coursewarepost_selected);
        // Pull-to-load starts enabled; the success callback in loadData turns it off once the last
        // page has been reached.
        xlv_coursewarepost_announ.setPullLoadEnable(true);
        xlv_coursewarepost_announ.setXListViewListener(this);
    }

    @Override
    public void bind() {
        xlv_coursewarepost_announ.setOnItemClickListener(OnItemClickListener);
        // The search field never takes typing here: gaining focus opens the search screen, which
        // is handled in onFocusChangeListener.
        et_coursewarepost_search.setOnFocusChangeListener(onFocusChangeListener);
    }

    @Override
    public void post() {

    }

    @Override
    public void rend() {
        // set view
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The selected-courseware strip scrolls sideways.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcv_coursewarepost_selected.setLayoutManager(manager);

        // 搜索的课件数据
        searchList = new ArrayList<Courseware>();

        cslist = new ArrayList<Courseware>();
        adapter = new InfoSendAnnounCoursewareAdapter(context, cslist, m_application);
        xlv_coursewarepost_announ.setAdapter(adapter);

        c_cslist = new ArrayList<Courseware>();
        cadapter = new InfoSendAnnounCPSelectedAdapter(context, c_cslist, m_application);
        rcv_coursewarepost_selected.setAdapter(cadapter);

        // 加载数据
        loadData();
    }

    @Override
    public void destroy() {

    }

    /**
     * Title bar handler: the left text closes the screen, and the right text starts a send.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_title_bar_left_txt:
                    finish();
                    break;

                case R.id.main_title_bar_right_txt:
                    Toast.makeText(context, "发送", Toast.LENGTH_SHORT).show();
                    // Hides the soft keyboard before submitting. The "send" toast above appears
                    // even when procSubmitCoursePost then rejects an empty selection.
                    imm.hideSoftInputFromWindow(et_coursewarepost_search.getWindowToken(), 0);

                    procSubmitCoursePost();
                    break;
            }
        }
    };

    /**
     * Does nothing when there is no current user, so the list stays empty and no callback stops
     * the refresh or load indicators.
     */
    private void loadData() {
        m_user = m_application.getUser_2();

        if (m_user != null) {
            schoolid = m_user.getLastSchoolId();
            classid = m_user.getLastClassId();
            // Fetches today's coursewares for the user's last school, filtered by class and paged
            // by pagenum and pagesize.
            String URL = m_application.getApisServerURL() + "/nsm/schools/" + schoolid + "/rccoursewares/today";
            SmartParams params = new SmartParams();
            params.put("classid", classid);
            params.put("pagenum", String.valueOf(pagenum));
            params.put("pagesize", String.valueOf(pagesize));
            cslist = new ArrayList<Courseware>();

            m_smartclient.get(URL, params, new SmartCallback<NsmSchoolCoursewares>() {

                @Override
                public void onFailure(int statusCode, String errorMessage) {
                    logger.error("InfoSendAnnounCoursewarePosting failure : " + statusCode + "," + errorMessage);
                    // Undoes the increment made in onLoadMore so the same page is asked for again
                    // on the next pull; page 0 is never lowered below zero.
                    if (pagenum > 0) {
                        pagenum--;
                    }
                    xlv_coursewarepost_announ.stopRefresh();
                    xlv_coursewarepost_announ.stopLoadMore();
                    xlv_coursewarepost_announ.setRefreshTime(DateUtil.formatDateDT(System.currentTimeMillis()));
                }

                @Override
                public void onSuccess(int statusCode, NsmSchoolCoursewares response) {
                    if (response.getData() != null && response.getData().getCoursewares() != null) {
                        cslist = response.getData().getCoursewares();
                        totalcount = response.getData().getTotalcnt();
                        // Later pages are appended and page 0 replaces the list. A reply without
                        // data leaves the list untouched, though the indicators below are still
                        // stopped.
                        if (pagenum > 0) {
                            // 滚动加载
                            adapter.addList(cslist);
                        } else {
                            adapter.setList(cslist);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    xlv_coursewarepost_announ.stopRefresh();
                    xlv_coursewarepost_announ.stopLoadMore();
                    xlv_coursewarepost_announ.setRefreshTime(DateUtil.formatDateDT(System.currentTimeMillis()));
                    // Stops further loading once the pages fetched cover the total. With pagesize
                    // 6 and totalcount 14: page 0 gives 6 < 14, page 1 gives 12 < 14, and page 2
                    // gives 18 >= 14, so pull-to-load is disabled.
                    if ((pagenum + 1) * pagesize >= totalcount) {
                        xlv_coursewarepost_announ.setPullLoadEnable(false);
                    }
                }
            }, NsmSchoolCoursewares.class);
        }
    }

    /**
     * 获取选中课件列表
     * 
     * @param cslist 课件列表
     * @param isSelected 选中情况
     */
    private List<Courseware> getSelsectedList(List<Courseware> cslist, Map<Long,Boolean> isSelected) {
        // Result order follows cslist, not the map. A courseware appears once for each true entry
        // whose key equals its id, and entries mapped to false never match.
        List<Courseware> selectedList = new ArrayList<Courseware>();
        for (Courseware ing : cslist) {
            for (Map.Entry<Long,Boolean> entry : isSelected.entrySet()) {
                if (entry.getValue() == true && ing.getCoursewareid() == entry.getKey()) {
                    selectedList.add(ing);
                }
            }
        }
        return selectedList;
    }

    private AdapterView.OnItemClickListener OnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Courseware profile = (Courseware) parent.getItemAtPosition(position);
            if (profile != null) {
                // An id missing from the map counts as unselected, so the first tap on an item
                // selects it.
                boolean checkState = false;
                if (adapter.isSelected.containsKey(profile.getCoursewareid())) {
                    checkState = adapter.isSelected.get(profile.getCoursewareid());
                }
                adapter.isSelected.put(profile.getCoursewareid(), !checkState);
                adapter.notifyDataSetChanged();

                List<Courseware> selectedList = getSelsectedList(adapter.cslist, adapter.isSelected);
                // The strip is shown while anything is tap-selected or any search result exists.
                // It lists tap-selected items first, then the search results.
                if (selectedList != null && selectedList.size() != 0 || searchList.size() != 0) {
                    ll_coursewarepost_selected.setVisibility(View.VISIBLE);
                    cadapter.setList(selectedList);
                    cadapter.addList(searchList);
                    cadapter.notifyDataSetChanged();
                } else {
                    // Nothing remains selected, so the strip is hidden and emptied.
                    ll_coursewarepost_selected.setVisibility(View.GONE);

                    cadapter.setList(selectedList);
                    cadapter.notifyDataSetChanged();
                }
            }
        }
    };

    private void procSubmitCoursePost() {

        // This check only guards against an empty choice. The ids actually sent are built below
        // from the whole isSelected map.
        List<Courseware> selectedList = getSelsectedList(adapter.cslist, adapter.isSelected);

        if ((selectedList != null && selectedList.size() != 0) || (searchList != null && searchList.size() != 0)) {
            // In debug mode nothing is posted and no message is shown.
            if (!m_application.isDebugMode()) {
                m_user = m_application.getUser_2();

                // A request goes out only when the user has a nonzero last school id and a nonzero
                // last grade id. Otherwise the method returns silently.
                if ((m_user != null) && (m_user.getLastSchoolId() != 0) && (m_user.getLastGradeId() != 0)) {
                    List<InformCourseShareActivity.Item> data = new ArrayList<>();
                    // A set, so an id that was both tapped and returned by search is sent only
                    // once; the order of the ids in the request follows the set's iteration.
                    HashSet<Long> coursewares = new HashSet<>();
                    
                    Map<Long,Boolean> map = adapter.isSelected;

                    // Every id marked true counts, whether or not its courseware is still in the
                    // adapter's current list.
                    for (Map.Entry<Long,Boolean> entry : map.entrySet()) {
                        if (entry.getValue() == true) {
                            coursewares.add(entry.getKey());
                        }
                    }

                    if ((searchList != null) && (searchList.size() > 0)) {
                        for (Courseware courseware : searchList) {
                            coursewares.add(courseware.getCoursewareid());
                        }
                    }

                    for (Long mlong : coursewares) {
                        data.add(new InformCourseShareActivity.Item(mlong));
                    }

                    // params
                    SmartParams params = new SmartParams();
                    // The notice goes to the user's last group. The title uses the teacher's real
                    // name, the body is empty, and the type is marked as courseware.
                    params.put("recvgroupid", m_user.getLastGroupId());
                    String title = m_user.getUserRealName() + "老师  发送的课件";
                    params.put("title", title);
                    params.put("contents", "");
                    params.put("noticetype", "courseware");
                    params.put("coursewares", data);

                    // url
                    String url = m_application.getApisServerURL() + "/nsm/schools/" + m_user.getLastSchoolId()
                            + "/notices";

                    m_smartclient.post(url, params, new SmartCallback<Result>() {

                        @Override
                        public void onSuccess(int statusCode, Result result) {
                            // Only a toast is shown. The selection and the screen stay as they are
                            // after a successful send.
                            Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(int statusCode, String errorMessage) {
                            logger.error("SubmitCourseShare failure : " + statusCode + "," + errorMessage);
                            Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
                        }

                    }, Result.class);
                }
            }
        } else {
            Toast.makeText(context, "请先选择课件！", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ANNOUN_COURSEWARE_SEARCH && resultCode == RESULT_OK) {
            // Replaces any earlier search results entirely. The strip is then rebuilt as
            // tap-selected items followed by these results.
            searchList = (List<Courseware>) data.getSerializableExtra("searchList");
            if (ll_coursewarepost_selected.getVisibility() == View.GONE) {
                ll_coursewarepost_selected.setVisibility(View.VISIBLE);
            }

            cadapter.setList(getSelsectedList(adapter.cslist, adapter.isSelected));
            cadapter.addList(searchList);
            cadapter.notifyDataSetChanged();
        }

    }

    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Dropping focus right away lets the next tap regain it and open the search screen
                // again.
                et_coursewarepost_search.clearFocus();

                Intent intent = new Intent(context, InfoSendAnnounCoursewareSearchActivity.class);
                startActivityForResult(intent, ANNOUN_COURSEWARE_SEARCH);
            }
        }
    };

    @Override
    public void onRefresh() {
        // Pull-down refresh only closes the indicator. No data is reloaded and pagenum is
        // unchanged.
        xlv_coursewarepost_announ.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before fetching. loadData's failure callback steps back, so a
        // failed page is requested again.
        pagenum++;
        loadData();
    }
}
