/*
 * Shows a paged, pull-to-refresh list of videos for the current sid and opens a detail screen when
 * an item is tapped. Pull gestures, onResume and start-up each build a list URL and call
 * GetAudioVisual, which sends a Volley request. The response is posted as a Message whose what is
 * the refresh type, and mHandler then replaces or appends items in videoBeans and the adapter.
 * miPagenum is shared state: it is set to 1 before a head refresh, becomes 2 after the first page
 * is shown, and rises by one after each footer load.
 */
package com.ixnonix.actvity.audiovisual;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.actvity.CheapBuy.BuySearchActivity;
import com.ixnonix.actvity.CheapBuy.Search2Activity;
import com.ixnonix.adapter.VideoAdapter;
import com.ixnonix.bean.VideoBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.HorizontalSlideDeleteListView;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.utils.Utils;
import com.ixnonix.view.PullToRefreshView;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 视听列表  点击进入视听详情

public class VideoListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Written into the static type fields of both search screens before search opens, so they
     * receive this list's entry type.
     */
    private static final int video = 7;

    private PullToRefreshView mRefreshView;
    private HorizontalSlideDeleteListView listView;
    private VideoAdapter videoAdapter;
    /**
     * Both are static and read during onCreate (the title in initView, sid in the URL), so a
     * caller must set them before starting this activity.
     */
    public static String strTitle = "",sid = "";
    final int MINEALBUM_HEADREFRESH = 0;//下拉
    final int MINEALBUM_FOOTREFRESH = 1;//上拉
    int miPagenum = 1;//第一页
    private List<VideoBean> videoBeans = new ArrayList<>();
    private User m_user;
    private MyKidApplication m_application;
    private long uid;
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 only when the detail screen's flag is non-empty and initData has already
        // built mUrl. mUrl holds currPage=1 because it is built once while miPagenum is still 1.
        if(!"".equals(VideoDetailActivity.ISSHUAXINJIEAIN) && !"".equals(mUrl)){
            miPagenum = 1;
            GetAudioVisual(MINEALBUM_HEADREFRESH, mUrl);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        m_application = (MyKidApplication) getApplication();
        // When no user is stored, uid stays 0 and "0" is what the adapter receives.
        m_user = m_application.getUser_2();
        if(m_user!=null){
            uid = m_user.getUserId();
        }
        SetBodyView(R.layout.activity_videolist, strTitle, false);//标题
        SetHeadLeftText("");
        SetHeadRight(R.drawable.btn_search0);
        SetOnClickHeadLeft(this);
        SetOnClickHeadRight(this);

        mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_video);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setOnFooterRefreshListener(this);

        listView = (HorizontalSlideDeleteListView) findViewById(R.id.buy_list);
        listView.setOnItemClickListener(this);
        // The adapter is given the same list instance that the handler later fills.
        videoAdapter = new VideoAdapter(videoBeans, String.valueOf(uid), this);
        listView.setAdapter(videoAdapter);
    }

    private void initData() {
        mUrl = StaticData.BASE_URL + BaseConfig.VideosByVspecial_Url + "?" +
                "currPage=" + miPagenum + "&sid=" + sid +
                "&uid=" + StaticData.userid +
                "&usertype=" + StaticData.usertype;

        GetAudioVisual(MINEALBUM_HEADREFRESH, mUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                BuySearchActivity.sType = video;
                Search2Activity.IntoType = video;
                Utils.startActivity(this, BuySearchActivity.class);
                break;
        }
    }

  /**
   * Assigned only in initData and reused by onResume; the refresh callbacks build their own local
   * URLs instead.
   */
  private String  mUrl = "";
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MINEALBUM_HEADREFRESH://下拉
                    mRefreshView.onHeaderRefreshComplete();
                    // A null obj leaves the list untouched, although the header spinner has
                    // already been stopped above.
                    if (msg.obj != null) {
                        // Only the first page clears the list and moves the counter to 2, so the
                        // next footer pull asks for page 2.
                        if (miPagenum == 1) {
                            videoBeans.clear();
                            miPagenum++;
                        }
                        // The adapter's contents are dropped and refilled from videoBeans, so the
                        // view shows exactly the list kept here.
                        videoAdapter.RemoveAll();
                        videoBeans.addAll(ParseJson.parseVideoBeans(String.valueOf(msg.obj)));
                        videoAdapter.setVideoBeans(videoBeans);
                        videoAdapter.notifyDataSetChanged();
                        // Fifteen items count as a full page. For example, a reply with 15 items
                        // keeps load-more on, while a reply with 8 items turns it off.
                        if (ParseJson.parseVideoBeans(String.valueOf(msg.obj)).size() < 15) {
                            ((PullToRefreshView) findViewById(R.id.pull_refresh_video)).setEnablePullLoadMoreDataStatus(false);
                        } else {
                            ((PullToRefreshView) findViewById(R.id.pull_refresh_video)).setEnablePullLoadMoreDataStatus(true);
                        }
                    }
                    break;
                case MINEALBUM_FOOTREFRESH://上拉
                    mRefreshView.onFooterRefreshComplete();
                    // Footer pages are appended to the existing list rather than replacing it.
                    videoBeans.addAll(ParseJson.parseVideoBeans(String.valueOf(msg.obj)));
                    videoAdapter.setVideoBeans(videoBeans);
                    videoAdapter.notifyDataSetChanged();
                    // The counter advances only when a response arrives. On an error no message is
                    // sent, so the next pull requests the same page again.
                    miPagenum++;

                    if (ParseJson.parseVideoBeans(String.valueOf(msg.obj)).size() < 15) {
                        ((PullToRefreshView) findViewById(R.id.pull_refresh_video)).setEnablePullLoadMoreDataStatus(false);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 视听
     *
     * @param iRefreshType 刷新类型
     * @param strUrl 请求地址
     */
    public void GetAudioVisual(final int iRefreshType, String strUrl) {

        // The dialog is closed in both callbacks: after the message is posted, or after the
        // refresh view is reset.
        BaseConfig.showDialog(this);

        Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("setmListRequest-------------", "response -> " + response.toString());
                final String mResponse = response.toString();//返回的

                Message message = new Message();
                message.what = iRefreshType;
                message.obj = mResponse;
                mHandler.sendMessage(message);
                BaseConfig.cancelDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("setmListRequest-------------", error.getMessage(), error);
                // An error produces no Message, so the pull animation is stopped here instead,
                // matching the refresh type that started the request.
                if (iRefreshType == MINEALBUM_HEADREFRESH) {
                    mRefreshView.onHeaderRefreshComplete();
                } else {
                    mRefreshView.onFooterRefreshComplete();
                }
                BaseConfig.cancelDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                // Each request carries the token currently held in StaticData.
                headers.put("Authorization", "Token" + StaticData.token);
                return headers;
            }
        };
        queue.add(mStringRequest);//发送请求
        queue.start();

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // Uses the current miPagenum, which the handler has already moved past the pages shown, so
        // this fetches the next page.
        String mUrl = StaticData.BASE_URL + BaseConfig.VideosByVspecial_Url + "?" +
                "currPage=" + miPagenum + "&sid=" + sid +
                "&uid=" + StaticData.userid +
                "&usertype=" + StaticData.usertype;

        GetAudioVisual(MINEALBUM_FOOTREFRESH, mUrl);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reset to 1 so the response handler clears the list before it adds the fresh first page.
        miPagenum = 1;
        String mUrl = StaticData.BASE_URL + BaseConfig.VideosByVspecial_Url + "?" +
                "currPage=" + miPagenum + "&sid=" + sid +
                "&uid=" + StaticData.userid +
                "&usertype=" + StaticData.usertype;

        GetAudioVisual(MINEALBUM_HEADREFRESH, mUrl);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosen bean reaches the detail screen through its static field, which is assigned
        // before that screen starts.
        VideoDetailActivity.videoBean = videoAdapter.getItem(position);
        VideoDetailActivity.isShowWifi = true;
        Utils.startActivity(this, VideoDetailActivity.class);
    }
}
