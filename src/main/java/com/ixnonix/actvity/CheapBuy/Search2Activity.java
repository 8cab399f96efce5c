/*
 * Searches one of six content kinds, chosen by the static IntoType, and lists the results in a
 * pull-to-refresh list. initView uses initUrl to pick the endpoint and adapter, runs the keyword
 * passed in the intent when keywordType asks for it, and wires the keyboard search key. Every
 * request goes through RequestSearch, whose Volley response is posted to mHandler and routed by
 * refresh type: getHandData replaces the list from page 1, and getFootData appends the next page.
 * miPagenum is the page cursor these paths share, and the result lists, mInfo and mUrl are static,
 * so they outlive any one instance of the screen. Item clicks open a detail screen for each kind;
 * four kinds send like and collect values back through onActivityResult, and the two video kinds
 * are reloaded in onResume.
 */
package com.ixnonix.actvity.CheapBuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.actvity.Courseare.KeJIanVideoDetailActivity;
import com.ixnonix.actvity.audiovisual.VideoDetailActivity;
import com.ixnonix.adapter.BaskSearchAdapter;
import com.ixnonix.adapter.CheapBuyAdapter;
import com.ixnonix.adapter.GroovySearchAdapter;
import com.ixnonix.adapter.KeJianVideoSearchAdapter;
import com.ixnonix.adapter.PlaySearchAdapter;
import com.ixnonix.adapter.VideoSearchAdapter;
import com.ixnonix.bean.BaskBabyItemBean;
import com.ixnonix.bean.CheapBuyBean;
import com.ixnonix.bean.GroovyItemBean;
import com.ixnonix.bean.LovePlayBean;
import com.ixnonix.bean.VideoBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.BaseInfo;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.view.PullToRefreshView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the two PullToRefreshView listeners so that pulling down reloads page 1 and pulling
 * up loads the page held in miPagenum.
 */
public class Search2Activity extends BaseActivity implements
        View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * A single ListView serves every content kind; initUrl decides which adapter it gets.
     */
    private ListView buy_list;
    private EditText editSearch;
    private TextView search2_title_back;

    /**
     * Only the adapter that matches IntoType is created, so the other five stay null for the life
     * of the screen.
     */
    private CheapBuyAdapter mBuyAdapter;
    private GroovySearchAdapter mGroovyAdapter;
    private BaskSearchAdapter mBaskAdapter;
    private PlaySearchAdapter mPlayAdapter;
    private VideoSearchAdapter mVideoAdapter;
    private KeJianVideoSearchAdapter mKeJianVideoAdapter;

    private TextView btn_del;

    /**
     * These lists are static, so they are shared by every instance of this screen and keep old
     * results after finish. A new instance shows them until a page-1 response clears the matching
     * list.
     */
    private static List<CheapBuyBean> mBuyList = new ArrayList<CheapBuyBean>();
    private static List<GroovyItemBean> mGroovyList = new ArrayList<GroovyItemBean>();
    private static List<BaskBabyItemBean> mBabyList = new ArrayList<BaskBabyItemBean>();
    private static List<LovePlayBean> mPlayList = new ArrayList<LovePlayBean>();
    /**
     * Holds the video results. The courseware results use the same bean type but are kept in their
     * own list below.
     */
    private static List<VideoBean> mPideoList = new ArrayList<VideoBean>();
    private static List<VideoBean> mCoursewareList = new ArrayList<VideoBean>();
    /**
     * Keeps the last parsed result of the four non-video kinds; each parse overwrites it.
     */
    private static BaseInfo mInfo;
    /**
     * Stores the last keyword URL, built either from the intent keyword or from the keyboard
     * search. onResume replays it, and the empty string means no search has run yet.
     */
    private static String mUrl = "";

    /**
     * The same view is also looked up again by id in the parse methods, into local variables that
     * shadow this field.
     */
    PullToRefreshView mRefreshView;

    /**
     * Written into BuyDetailsActivity.FLAG_DETAILS before a cheapBuy detail screen starts.
     */
    private final int SEARCH_DETAILS = 12;
    /**
     * The groovy, baskBaby and lovePlay detail flags all receive the value 2.
     */
    private final int GROOVY_SEARCH_DETAILS = 2;
    private final int BASK_SEARCH_DETAILS = 2;
    private final int PLAY_SEARCH_DETAILS = 2;

    /**
     * Request codes passed to startActivityForResult, one per kind that returns data.
     * onActivityResult uses them to pick the adapter to update.
     */
    public static final int RequestCode_Zan_Shou_sousuo = 123;
    public static final int RequestCode_Zan_Shou_miaoqu = 124;
    public static final int RequestCode_Zan_Shou_shaibao = 125;
    public static final int RequestCode_Zan_Shou_huiwan = 126;

    /**
     * These values are compared with IntoType; keyword (6) and video (7) are declared further
     * down.
     */
    private static final int cheapBuy = 1;
    private static final int groovy = 2;
    private static final int baskBaby = 3;
    private static final int lovePlay = 4;
    private static final int courseware = 5;
    //标识 判断从哪里进入的 关键词 搜索页面（1=> 便宜买；2=>趣味秒；3=> 晒宝宝；4=>爱普乐;5=>课件;7=>视频）
    public static int IntoType;
    //标识 是否是关键词 搜索页面
    public static int keywordType;

    /**
     * These double as the Message.what values in mHandler and as the iRefreshType argument of
     * RequestSearch.
     */
    final int MINEALBUM_HEADREFRESH = 0;
    final int MINEALBUM_FOOTREFRESH = 1;

    /**
     * Compared with keywordType, not IntoType. Only when they match does initView run the keyword
     * passed in the intent.
     */
    private static final int keyword = 6;
    private static final int video = 7;

    /**
     * Holds the URL-encoded keyword of the last search, which both pull refreshes reuse. It stays
     * null until a search has encoded text.
     */
    private String txt;

    /**
     * Holds the next page to request. It is set to 1 before every head request and raised by one
     * after each page that parses to a non-null list.
     */
    int miPagenum = 1;
    /**
     * Holds the endpoint path chosen by initUrl. It stays empty if IntoType matches none of the
     * six kinds.
     */
    private String mUrlSearch = "";
    /**
     * Holds the raw keyword from the "EditText" intent extra; it may be null when the extra is
     * absent.
     */
    private String mSearchInfo = "";

    /**
     * Replays the stored search as a head refresh when a video or courseware detail screen has set
     * its static flag. miPagenum is reset to 1 before each replay.
     */
    @Override
    protected void onResume() {
        // Both checks below compare against the empty string, so a null flag or a null mUrl also
        // counts as set.
        super.onResume();
        //如果从视频详情从新获取列表数据
        if (!"".equals(VideoDetailActivity.ISSHUAXINJIEAIN) && !"".equals(mUrl)) {
            //重新刷新数据
            miPagenum = 1;
            // Passing 0 (MINEALBUM_HEADREFRESH) sends the response through getHandData, which
            // clears the list because miPagenum is 1.
            RequestSearch(0, mUrl);
        }
        //如果从课件视频详情从新获取列表数据
        if (!"".equals(KeJIanVideoDetailActivity.ISSHUAXINJIEAINKEJIAN) && !"".equals(mUrl)) {
            //重新刷新数据
            miPagenum = 1;
            // If both flags are set, two identical head requests are sent one after the other.
            RequestSearch(0, mUrl);
        }
    }

    /**
     * The intent extra is read before initView, because initView puts it into the search box when
     * keywordType equals keyword.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_search2);
        mSearchInfo = getIntent().getStringExtra("EditText");
        // All view lookups, listener wiring and the first request happen here.
        initView();
    }

    //初始化网络链接
    private void initUrl() {
        // Each branch pairs an endpoint path with an adapter over the matching static list.
        // getHandData, getFootData and onActivityResult call that adapter without a null check, so
        // IntoType must not change while the screen is open.
        if (IntoType == cheapBuy) {
            mUrlSearch = BaseConfig.DISCOUNS_URL;
            mBuyAdapter = new CheapBuyAdapter(mBuyList, this);
            buy_list.setAdapter(mBuyAdapter);
        } else if (IntoType == groovy) {
            mUrlSearch = BaseConfig.GROOVY_URL;
            mGroovyAdapter = new GroovySearchAdapter(mGroovyList, this);
            buy_list.setAdapter(mGroovyAdapter);
        } else if (IntoType == baskBaby) {
            mUrlSearch = BaseConfig.BASKBABY_URL;
            mBaskAdapter = new BaskSearchAdapter(mBabyList, this);
            buy_list.setAdapter(mBaskAdapter);
        } else if (IntoType == lovePlay) {
            mUrlSearch = BaseConfig.PLAY_IP;
            mPlayAdapter = new PlaySearchAdapter(mPlayList, this);
            buy_list.setAdapter(mPlayAdapter);
        } else if (IntoType == courseware) {
            mUrlSearch = BaseConfig.CLASS_List_IP;
            mKeJianVideoAdapter = new KeJianVideoSearchAdapter(mCoursewareList, this);
            buy_list.setAdapter(mKeJianVideoAdapter);
        } else if (IntoType == video) {
            mUrlSearch = BaseConfig.VIDEO_SEARVH_URL;
            mVideoAdapter = new VideoSearchAdapter(mPideoList, this);
            buy_list.setAdapter(mVideoAdapter);
        }
    }

    private void initView() {

        // Asks for the soft keyboard to be visible whenever this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_cheap_search);

        // The PullToRefreshView calls back into onHeaderRefresh and onFooterRefresh.
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setOnFooterRefreshListener(this);

        buy_list = (ListView) findViewById(R.id.search_buy_list2);
        editSearch = (EditText) findViewById(R.id.editSearch);
        search2_title_back = (TextView) findViewById(R.id.search2_title_back);
        btn_del = (TextView) findViewById(R.id.btn_del);

        // Both views go to onClick, which tells them apart by id.
        search2_title_back.setOnClickListener(this);
        btn_del.setOnClickListener(this);

        //EditText添加内容改变监听器
        editSearch.addTextChangedListener(delEdit);

        //初始化网络链接
        initUrl();

        //如果是关键字搜索
        if (keywordType == keyword) {
            //显示用户输入内容
            editSearch.setText(mSearchInfo);
            //获取用户输入内容
            String s1 = editSearch.getText().toString().trim();
            // URLEncoder turns spaces into plus signs, so the keyword "red car" becomes "red+car"
            // in the query. Java always supports UTF-8, so the catch does not run for this
            // charset.
            try {
                //URL编码
                txt = URLEncoder.encode(s1, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            //如果URL编码数据不为null 并且不等于”“
            if (txt != null && txt.length() != 0) {
                //默认页数为1
                miPagenum = 1;
                //如果是爱普乐，URl地址有所变化
                if (IntoType == lovePlay) {
                    // For lovePlay the query string starts with "?keyword=". This URL, unlike the
                    // ones built later, also carries uid and usertype from StaticData.
                    mUrl = StaticData.BASE_URL + mUrlSearch + "?keyword=" + txt + "&currPage=" + miPagenum
                            + "&uid=" + StaticData.userid + "&usertype=" + StaticData.usertype;
                } else {
                    // Every kind other than lovePlay puts BaseConfig.DISCOUNS_Search_URL between
                    // the endpoint and "&keyword=".
                    mUrl = StaticData.BASE_URL + mUrlSearch + BaseConfig.DISCOUNS_Search_URL + "&keyword=" + txt + "&currPage=" + miPagenum
                            + "&uid=" + StaticData.userid + "&usertype=" + StaticData.usertype;
                }
                //网络数据请求
                RequestSearch(MINEALBUM_HEADREFRESH, mUrl);
            }
        }

        // Runs a fresh search when the keyboard's search key is pressed. Returning true consumes
        // that action; any other action returns false and keeps its default handling.
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The manager is fetched from the EditText's context to hide the keyboard
                    // before the results load.
                    InputMethodManager imm = (InputMethodManager) editSearch
                            .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    //获取用户输入数据
                    String strTxt = editSearch.getText().toString().trim();
                    // An empty box encodes to an empty string, which the length check below
                    // rejects, so no request is sent.
                    try {
                        //对用户输入数据进行URL编码
                        txt = URLEncoder.encode(strTxt, "UTF-8");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    //如果URL编码成功，进行网络连接
                    if (txt != null && txt.length() != 0) {
                        //重新设置页数为1
                        miPagenum = 1;
                        //如果是爱普乐，网络链接有变化
                        if (IntoType == lovePlay) {
                            // This URL has only keyword and currPage, the same form that the
                            // pull-refresh handlers build.
                            mUrl = StaticData.BASE_URL + mUrlSearch + "?keyword=" + txt + "&currPage=" + miPagenum;
                        } else {
                            // Assigning the static mUrl here makes onResume replay this typed
                            // search rather than the intent keyword.
                            mUrl = StaticData.BASE_URL + mUrlSearch + BaseConfig.DISCOUNS_Search_URL + "&keyword=" + txt + "&currPage=" + miPagenum;
                        }
                        //网络连接
                        RequestSearch(MINEALBUM_HEADREFRESH, mUrl);
                    }

                    // Returns true even when nothing was sent because the box was empty.
                    return true;
                }
                return false;
            }
        });
        // The click listener is chosen from IntoType as it stands now.
        initDetails();//调用点击条目明细 的方法
    }

    /**
     * 点击条目事件
     */
    private void initDetails() {
        // The four kinds that use startActivityForResult pass the row position as a String, and
        // onActivityResult later gets a position back under the key "postion". The two video kinds
        // hand over the bean through a static field and expect no result.
        if (IntoType == cheapBuy) {
            buy_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                    // The static flag is set before the detail screen starts, so that screen sees
                    // 12 when it reads FLAG_DETAILS.
                    BuyDetailsActivity.FLAG_DETAILS = SEARCH_DETAILS;
                    Intent buy_det = new Intent(Search2Activity.this, BuyDetailsActivity.class);
                    // The id is taken from the static list at the clicked index, so this relies on
                    // the list and the adapter holding the same rows in the same order.
                    buy_det.putExtra("search_oid", mBuyList.get(pos).getId());
                    buy_det.putExtra("search_pos", pos + "");
                    startActivityForResult(buy_det, RequestCode_Zan_Shou_sousuo);
                }
            });
        } else if (IntoType == groovy) {
            buy_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                    // The key spelling "postion" must match what the detail screen reads; it is
                    // kept as written.
                    GroovyDetailsActivity.FLAG_GROOVY_DETAILS = GROOVY_SEARCH_DETAILS;
                    Intent groovy_del = new Intent(Search2Activity.this, GroovyDetailsActivity.class);
                    groovy_del.putExtra("id", mGroovyList.get(pos).getId());
                    groovy_del.putExtra("postion", pos + "");
                    startActivityForResult(groovy_del, RequestCode_Zan_Shou_miaoqu);
                }
            });
        } else if (IntoType == baskBaby) {
            buy_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                    BaskDetailsActivity.FLAG_GROOVY_DETAILS = BASK_SEARCH_DETAILS;
                    Intent baby_det = new Intent(Search2Activity.this, BaskDetailsActivity.class);
                    baby_det.putExtra("id", mBabyList.get(pos).getId());
                    baby_det.putExtra("postion", pos + "");
                    startActivityForResult(baby_det, RequestCode_Zan_Shou_shaibao);
                }
            });
        } else if (IntoType == lovePlay) {
            buy_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                    PlayDetailsActivity.FLAG_PLAY_DETAILS = PLAY_SEARCH_DETAILS;
                    Intent play_det = new Intent(Search2Activity.this, PlayDetailsActivity.class);
                    play_det.putExtra("id", mPlayList.get(pos).getId());
                    play_det.putExtra("postion", pos + "");
                    startActivityForResult(play_det, RequestCode_Zan_Shou_huiwan);
                }
            });
        } else if (IntoType == courseware) {
            buy_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                    // The bean comes from the adapter rather than the static list and is stored in
                    // a static field for the detail screen to read when it opens.
                    KeJIanVideoDetailActivity.videoBean = (VideoBean) mKeJianVideoAdapter.getItem(pos);
                    // isShowWifi is set to true before each launch.
                    KeJIanVideoDetailActivity.isShowWifi = true;
                    startActivity(new Intent(Search2Activity.this, KeJIanVideoDetailActivity.class));

                }
            });
        } else if (IntoType == video) {
            buy_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                    // The video branch works like the courseware branch but uses
                    // VideoDetailActivity and its own adapter.
                    VideoDetailActivity.videoBean = (VideoBean) mVideoAdapter.getItem(pos);
                    VideoDetailActivity.isShowWifi = true;
                    startActivity(new Intent(Search2Activity.this, VideoDetailActivity.class));

                }
            });
        }
    }

    /**
     * 处理网络请求得到的数据
     * @param strObj 网络请求得到的是数据
     */
    @SuppressWarnings("static-access")
    protected void getHandData(String strObj) {
        // Handles a page-1 result. For the four kinds parsed into mInfo, a null parse leaves
        // miPagenum at 1 and the old rows in place, and only shows the no-data tip.
        if (IntoType == cheapBuy) {
            mInfo = ParseJson.getCheapBuy(strObj);
            if (mInfo != null) {
                // This check sees 1 only on the first response after a head request. Clearing the
                // list and raising the page to 2 means the next pull-up asks for page 2.
                if (miPagenum == 1) {
                    mBuyList.clear();
                    miPagenum++;
                }
                //如果解析数据不为null
                if (mInfo.getmCheapBuyList() != null) {
                    //没有找到搜索相关内容
                    if (mInfo.getmCheapBuyList().isEmpty()) {
                        // An empty result shows the no-data tip, but the code still runs the
                        // adapter reset and the size check below.
                        findViewById(R.id.nodatatip).setVisibility(View.VISIBLE);//显示无消息提示框
                    } else {
                        findViewById(R.id.nodatatip).setVisibility(View.GONE);//隐藏无消息提示框
                    }
                    // The adapter is reset and then handed the refilled static list, so it shows
                    // exactly this page's rows.
                    mBuyAdapter.RemoveAll();
                    mBuyList.addAll(mInfo.getmCheapBuyList());
                    mBuyAdapter.setmList(mBuyList);
                    mBuyAdapter.notifyDataSetChanged();

                    //设置页面可加载与否
                    if (mInfo.getmCheapBuyList().size() < 15) {
                        // This local lookup returns the same view as the mRefreshView field.
                        PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_cheap_search);
                        mRefreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                } else {
                    findViewById(R.id.nodatatip).setVisibility(View.VISIBLE);//显示无消息提示框
                }
            } else {
                // The tip is also shown when the whole response fails to parse.
                findViewById(R.id.nodatatip).setVisibility(View.VISIBLE);//显示无消息提示框
            }
        } else if (IntoType == groovy) {
            // The groovy, baskBaby and lovePlay branches repeat the cheapBuy steps, each with its
            // own parser, list and adapter.
            mInfo = ParseJson.getGroovy(strObj);
            if (mInfo != null) {
                if (miPagenum == 1) {
                    mGroovyList.clear();
                    miPagenum++;
                }
                //如果解析数据不为null
                if (mInfo.getmGroovyList() != null) {
                    //没有找到搜索相关内容
                    if (mInfo.getmGroovyList().isEmpty()) {
                        findViewById(R.id.nodatatip).setVisibility(View.VISIBLE);//显示无消息提示框
                    } else {
                        findViewById(R.id.nodatatip).setVisibility(View.GONE);//隐藏无消息提示框
                    }
                    mGroovyAdapter.RemoveAll();
                    mGroovyList.addAll(mInfo.getmGroovyList());
                    mGroovyAdapter.setmList(mGroovyList);
                    mGroovyAdapter.notifyDataSetChanged();
                    //设置页面可加载与否
                    if (mInfo.getmGroovyList().size() < 15) {
                        PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_cheap_search);
                        mRefreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                } else {
                    findViewById(R.id.nodatatip).setVisibility(View.VISIBLE);//显示无消息提示框
                }
            } else {
                findViewById(R.id.nodatatip).setVisibility(View.VISIBLE);//显示无消息提示框
            }
        } else if (IntoType == baskBaby) {
            mInfo = ParseJson.getBaskBaby(strObj);
            if (mInfo != null) {
                if (miPagenum == 1) {
                    mBabyList.clear();
                    miPagenum++;
                }
                //如果解析数据不为null
                if (mInfo.getmBaskBabyList() != null) {
                    //没有找到搜索相关内容
                    if (mInfo.getmBaskBabyList().isEmpty()) {
                        findViewById(R.id.nodatatip).setVisibility(View.VISIBLE);//显示无消息提示框
                    } else {
                        findViewById(R.id.nodatatip).setVisibility(View.GONE);//隐藏无消息提示框
                    }
                    mBaskAdapter.RemoveAll();
                    mBabyList.addAll(mInfo.getmBaskBabyList());
                    mBaskAdapter.setmList(mBabyList);
                    mBaskAdapter.notifyDataSetChanged();
                    //设置页面可加载与否
                    if (mInfo.getmBaskBabyList().size() < 15) {
                        PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_cheap_search);
                        mRefreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                } else {
                    findViewById(R.id.nodatatip).setVisibility(View.VISIBLE);//显示无消息提示框
                }
            } else {
                findViewById(R.id.nodatatip).setVisibility(View.VISIBLE);//显示无消息提示框
            }
        } else if (IntoType == lovePlay) {
            mInfo = ParseJson.getLovePlay(strObj);
            if (mInfo != null) {
                if (miPagenum == 1) {
                    mPlayList.clear();
                    miPagenum++;
                }
                //如果解析数据不为null
                if (mInfo.getmPlayList() != null) {
                    //没有找到搜索相关内容
                    if (mInfo.getmPlayList().isEmpty()) {
                        findViewById(R.id.nodatatip).setVisibility(View.VISIBLE);//显示无消息提示框
                    } else {
                        findViewById(R.id.nodatatip).setVisibility(View.GONE);//隐藏无消息提示框
                    }
                    mPlayAdapter.RemoveAll();
                    mPlayList.addAll(mInfo.getmPlayList());
                    mPlayAdapter.setmList(mPlayList);
                    mPlayAdapter.notifyDataSetChanged();
                    //设置页面可加载与否
                    if (mInfo.getmPlayList().size() < 15) {
                        PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_cheap_search);
                        mRefreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                } else {
                    findViewById(R.id.nodatatip).setVisibility(View.VISIBLE);//显示无消息提示框
                }
            } else {
                findViewById(R.id.nodatatip).setVisibility(View.VISIBLE);//显示无消息提示框
            }
        } else if (IntoType == courseware) {
            // Unlike the four branches above, the courseware and video branches clear the list
            // before parsing. A null parse therefore leaves the list empty instead of keeping the
            // previous results.
            if (miPagenum == 1) {

                mCoursewareList.clear();
                mKeJianVideoAdapter.notifyDataSetChanged();
                miPagenum++;
            }
            // parseVideoBeans returns the list directly, with no BaseInfo wrapper.
            List<VideoBean> beans = ParseJson.parseVideoBeans(strObj);
            //如果解析数据不为null
            if (beans != null) {
                //没有找到搜索相关内容
                if (beans.isEmpty()) {
                    findViewById(R.id.nodatatip).setVisibility(View.VISIBLE);//显示无消息提示框
                } else {
                    findViewById(R.id.nodatatip).setVisibility(View.GONE);//隐藏无消息提示框
                }
                mKeJianVideoAdapter.RemoveAll();
                mCoursewareList.addAll(beans);
                mKeJianVideoAdapter.setmList(mCoursewareList);
                mKeJianVideoAdapter.notifyDataSetChanged();
                //设置页面可加载与否
                if (beans.size() < 15) {
                    PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_cheap_search);
                    mRefreshView.setEnablePullLoadMoreDataStatus(false);
                }
            } else {
                findViewById(R.id.nodatatip).setVisibility(View.VISIBLE);//显示无消息提示框
            }
        } else if (IntoType == video) {
            // Tied to the same miPagenum as every other kind, so this clear happens once per head
            // request.
            if (miPagenum == 1) {
                //视频列表数据清空
                mPideoList.clear();
                mVideoAdapter.notifyDataSetChanged();
                miPagenum++;
            }
            List<VideoBean> beans = ParseJson.parseVideoBeans(strObj);
            //如果解析数据不为null
            if (beans != null) {
                //没有找到搜索相关内容
                if (beans.isEmpty()) {
                    findViewById(R.id.nodatatip).setVisibility(View.VISIBLE);//显示无消息提示框
                } else {
                    findViewById(R.id.nodatatip).setVisibility(View.GONE);//隐藏无消息提示框
                }
                mVideoAdapter.RemoveAll();
                mPideoList.addAll(beans);
                mVideoAdapter.setmList(mPideoList);
                mVideoAdapter.notifyDataSetChanged();
                //设置页面可加载与否
                if (beans.size() < 15) {
                    PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_cheap_search);
                    mRefreshView.setEnablePullLoadMoreDataStatus(false);
                }
            } else {
                findViewById(R.id.nodatatip).setVisibility(View.VISIBLE);//显示无消息提示框
            }
        }
    }

    // 处理上拉加载得到的数据
    protected void getFootData(String strObj) {
        // Appends one page after a pull-up. miPagenum rises only when a non-null list arrives, so
        // after a failed parse the next pull-up asks for the same page again.
        if (IntoType == cheapBuy) {
            mInfo = ParseJson.getCheapBuy(strObj);
            if (mInfo != null) {
                if (mInfo.getmCheapBuyList() != null) {
                    // No clear and no RemoveAll here: the new rows are added to the end of the
                    // static list. For example, after pages 1 and 2 with 15 rows each, the list
                    // holds 30 rows and miPagenum is 3.
                    mBuyList.addAll(mInfo.getmCheapBuyList());
                    mBuyAdapter.setmList(mBuyList);
                    mBuyAdapter.notifyDataSetChanged();
                    //设置页面可加载与否
                    if (mInfo.getmCheapBuyList().size() < 15) {
                        PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_cheap_search);
                        mRefreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    miPagenum++;
                }
            } else {
                // The toast appears only when the whole response fails to parse. A parsed result
                // with a null list changes nothing and shows no message.
                Toast.makeText(this, "未找到搜索相关内容！", Toast.LENGTH_SHORT).show();
            }
        } else if (IntoType == groovy) {
            mInfo = ParseJson.getGroovy(strObj);
            if (mInfo != null) {
                if (mInfo.getmGroovyList() != null) {
                    mGroovyList.addAll(mInfo.getmGroovyList());
                    mGroovyAdapter.setmList(mGroovyList);
                    mGroovyAdapter.notifyDataSetChanged();
                    //设置页面可加载与否
                    if (mInfo.getmGroovyList().size() < 15) {
                        PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_cheap_search);
                        mRefreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    miPagenum++;
                }
            } else {
                Toast.makeText(this, "未找到搜索相关内容！", Toast.LENGTH_SHORT).show();
            }
        } else if (IntoType == baskBaby) {
            mInfo = ParseJson.getBaskBaby(strObj);
            if (mInfo != null) {
                if (mInfo.getmBaskBabyList() != null) {
                    mBabyList.addAll(mInfo.getmBaskBabyList());
                    mBaskAdapter.setmList(mBabyList);
                    mBaskAdapter.notifyDataSetChanged();
                    //设置页面可加载与否
                    if (mInfo.getmBaskBabyList().size() < 15) {
                        PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_cheap_search);
                        mRefreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    miPagenum++;
                }
            } else {
                Toast.makeText(this, "未找到搜索相关内容！", Toast.LENGTH_SHORT).show();
            }
        } else if (IntoType == lovePlay) {
            mInfo = ParseJson.getLovePlay(strObj);
            if (mInfo != null) {
                if (mInfo.getmPlayList() != null) {
                    mPlayList.addAll(mInfo.getmPlayList());
                    mPlayAdapter.setmList(mPlayList);
                    mPlayAdapter.notifyDataSetChanged();
                    // 设置页面可加载与否
                    if (mInfo.getmPlayList().size() < 15) {
                        PullToRefreshView mRefreshView =
                                (PullToRefreshView) findViewById(R.id.refresh_cheap_search);
                        mRefreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    miPagenum++;
                }
            } else {
                Toast.makeText(this, "未找到搜索相关内容！", Toast.LENGTH_SHORT).show();
            }
        } else if (IntoType == courseware) {
            // A null parse shows the toast and leaves both the list and the page unchanged.
            List<VideoBean> beans = ParseJson.parseVideoBeans(strObj);
            if (beans != null) {
                mCoursewareList.addAll(beans);
                mKeJianVideoAdapter.setmList(mCoursewareList);
                mKeJianVideoAdapter.notifyDataSetChanged();
                //设置页面可加载与否
                if (beans.size() < 15) {
                    PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_cheap_search);
                    mRefreshView.setEnablePullLoadMoreDataStatus(false);
                }

                miPagenum++;
            } else {
                Toast.makeText(this, "未找到搜索相关内容！", Toast.LENGTH_SHORT).show();
            }
        } else if (IntoType == video) {
            // The same response string is parsed three separate times: for the null check, the
            // append and the size check.
            if (ParseJson.parseVideoBeans(strObj) != null) {
                mPideoList.addAll(ParseJson.parseVideoBeans(strObj));
                mVideoAdapter.setmList(mPideoList);
                mVideoAdapter.notifyDataSetChanged();
                //设置页面可加载与否
                if (ParseJson.parseVideoBeans(strObj).size() < 15) {
                    PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_cheap_search);
                    mRefreshView.setEnablePullLoadMoreDataStatus(false);
                }

                miPagenum++;
            } else {
                Toast.makeText(this, "未找到搜索相关内容！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //定义一个handler 用来处理网络请求结果
    Handler mHandler = new Handler() {
        // Runs on the main thread, so the parse methods can touch views and adapters directly.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MINEALBUM_HEADREFRESH:
                    // Closes the header spinner before parsing, whether or not a body came back.
                    mRefreshView.onHeaderRefreshComplete();//下拉刷新数据完成后，下拉加载提示框消失
                    // Load-more is switched back on first, so that getHandData can switch it off
                    // again when the new page 1 is short.
                    mRefreshView.setEnablePullLoadMoreDataStatus(true);
                    if (msg.obj != null) {
                        getHandData((String) msg.obj);//下拉刷新获取的数据进行解析并显示
                    }
                    break;

                case MINEALBUM_FOOTREFRESH:
                    // Load-more is not re-enabled here, so once a short page has disabled it, only
                    // a head refresh can turn it back on.
                    mRefreshView.onFooterRefreshComplete();//上拉加载数据完成后，上拉加载提示框消失
                    if (msg.obj != null) {
                        getFootData((String) msg.obj);//上拉加载获取的数据进行解析并显示
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 联网请求方法 获取网络数据
     * @param iRefreshType 网络请求类型
     * @param strUrl       网络连接
     */
    public void RequestSearch(final int iRefreshType, String strUrl) {
        //产对话加载框
        BaseConfig.showDialog(Search2Activity.this);
        // Each call shows the loading dialog and queues one GET. On success the body is posted to
        // mHandler with what set to iRefreshType. On failure the dialog is cancelled, the matching
        // pull-to-refresh spinner is closed, and a toast is shown.
        Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Volley delivers this callback on the main thread; the message defers the
                        // parse to mHandler's next turn.
                        String mResponse = response.toString();
                        android.os.Message message = new android.os.Message();//通过handler发送消息
                        // iRefreshType is final so that the anonymous listeners can capture it; it
                        // decides which parse path handles the response.
                        message.what = iRefreshType;
                        message.obj = mResponse;
                        mHandler.sendMessage(message);
                        //数据加载成功，取消加载弹出框
                        BaseConfig.cancelDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("setmListRequest-------------", error.getMessage(), error);
                //数据加载失败，取消加载弹出框并作出提示
                BaseConfig.cancelDialog();
                // Any refresh type other than MINEALBUM_FOOTREFRESH closes the header spinner,
                // which includes the head requests started from onResume.
                if (iRefreshType == MINEALBUM_FOOTREFRESH) {
                    mRefreshView.onFooterRefreshComplete();
                } else {
                    mRefreshView.onHeaderRefreshComplete();
                }
                Toast.makeText(Search2Activity.this, "请求失败！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Authorization", "Token" + StaticData.token);
                return headers;
            }
        };

        // queue is not declared in this class. Each search adds one request to it and calls start
        // on it.
        queue.add(mStringRequest);
        queue.start();

    }

    /**
     * Builds the URL from miPagenum as the last successful parse left it, with the encoded keyword
     * kept in txt.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        //初始化加载数据网络连接（页数 每次递增）
        String mUrl = StaticData.BASE_URL + mUrlSearch + (IntoType == lovePlay ? "?keyword=" : BaseConfig.DISCOUNS_Search_URL + "&keyword=") + txt + "&currPage=" + miPagenum;
        //网络连接
        RequestSearch(MINEALBUM_FOOTREFRESH, mUrl);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The page is reset before the URL is built, so currPage is always 1 here, and getHandData
        // then clears the list and moves the cursor to 2.
        miPagenum = 1;//重新刷新数据，页数为1，网络连接相应发生变化
        String mUrl = StaticData.BASE_URL + mUrlSearch + (IntoType == lovePlay ? "?keyword=" : BaseConfig.DISCOUNS_Search_URL + "&keyword=") + txt + "&currPage=" + miPagenum;
        //网络连接
        RequestSearch(MINEALBUM_HEADREFRESH, mUrl);
    }

    /**
     * Handles the back view and the clear button registered in initView.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search2_title_back:
                finish();
                break;
            case R.id.btn_del:
                // Clearing the text fires delEdit, which hides the clear button again.
                editSearch.setText("");
                break;
            default:
                break;
        }
    }

    //EditText添加内容改变监听器 （根据是否为空 对btn_del（按钮）进行相应的Visibility 设置）
    public TextWatcher delEdit = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Uses the length of the whole new text, so a single character is enough to show the
            // button.
            if (s.length() > 0) {
                btn_del.setVisibility(View.VISIBLE);
            } else {
                btn_del.setVisibility(View.GONE);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
    };

    /**
     * Applies the like and collect values that a detail screen sends back to the row it was opened
     * from. Each request code updates only its own adapter, and a null data Intent leaves the list
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RequestCode_Zan_Shou_sousuo:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // All values arrive as Strings, including the position, which goes straight to
                    // the adapter in the same form it was sent out.
                    String mZanNum = bundle.getString("zan");
                    String postion = bundle.getString("postion");
                    String flagzan = bundle.getString("flagzan");

                    // The like values are applied before the collect values. Each call gets the
                    // position string together with a count and a flag string.
                    mBuyAdapter.alterZan(postion, mZanNum, flagzan);
                    String mShouNum = bundle.getString("shou");
                    String flagShou = bundle.getString("flagshou");

                    mBuyAdapter.altershouc(postion, mShouNum, flagShou);
                }
                break;
            // The groovy, baskBaby and lovePlay cases repeat the same five keys and differ only in
            // the adapter they update.
            case RequestCode_Zan_Shou_miaoqu:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String mZanNum = bundle.getString("zan");
                    String postion = bundle.getString("postion");
                    String flagzan = bundle.getString("flagzan");

                    mGroovyAdapter.alterZan(postion, mZanNum, flagzan);
                    String mShouNum = bundle.getString("shou");
                    String flagShou = bundle.getString("flagshou");

                    mGroovyAdapter.altershouc(postion, mShouNum, flagShou);
                }
                break;
            case RequestCode_Zan_Shou_shaibao:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String mZanNum = bundle.getString("zan");
                    String postion = bundle.getString("postion");
                    String flagzan = bundle.getString("flagzan");

                    mBaskAdapter.alterZan(postion, mZanNum, flagzan);
                    String mShouNum = bundle.getString("shou");
                    String flagShou = bundle.getString("flagshou");

                    mBaskAdapter.altershouc(postion, mShouNum, flagShou);
                }
                break;
            // Courseware and video screens are started with startActivity, so no request code
            // reaches this switch for them.
            case RequestCode_Zan_Shou_huiwan:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String mZanNum = bundle.getString("zan");
                    String postion = bundle.getString("postion");
                    String flagzan = bundle.getString("flagzan");

                    mPlayAdapter.alterZan(postion, mZanNum, flagzan);
                    String mShouNum = bundle.getString("shou");
                    String flagShou = bundle.getString("flagshou");

                    mPlayAdapter.altershouc(postion, mShouNum, flagShou);
                }
                break;
        }
    }
}
