/*
 * Shows a paged, filterable list of discount posts with five tabs (recommended, newest, hottest,
 * favourites, comments). Each tab, pull refresh and load more builds a URL from FlagRequest and
 * miPagenum and passes it to GetGroovy. GetGroovy sends a Volley request and posts the raw
 * response to mHandler, tagged as a header or footer refresh. mHandler parses the response, fills
 * the shared mList and decides whether load more stays enabled. Tapping a row opens
 * GroovyDetailsActivity for a result, and the like and favourite changes it returns are written
 * back into the adapter by position.
 */
package com.ixnonix.actvity.CheapBuy;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.adapter.GroovyAdapter;
import com.ixnonix.bean.GroovyItemBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.BaseInfo;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.utils.Utils;
import com.ixnonix.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠淘
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class GroovyActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

    /**
     * Tab labels for the five feeds; the tapped one gets the centerine background and the
     * highlight colour, and the other four are cleared. imgShouc opens GroovyCollectActivity
     * instead of switching the feed.
     */
    private TextView tuij,zuix,zuir,shouc,pingl;
    private TextView imgShouc;

    private Context context;

    private ListView lv_groovy;
    private GroovyAdapter mAdapter;
    /**
     * Backing list handed to GroovyAdapter at construction and passed again through setmList after
     * each change; it is cleared only when page 1 arrives on a header refresh.
     */
    private List<GroovyItemBean> mList=new ArrayList<>();
    /**
     * Static and overwritten by every message mHandler handles, so it always holds the most
     * recently parsed page.
     */
    private static BaseInfo mInfo;//model

    /**
     * Copied into the static GroovyDetailsActivity.FLAG_GROOVY_DETAILS before each row launch.
     */
    private int GROOVY_DETAILS_AD=0;    //跳转到GroovyDetailsActivity的来源标识
    PullToRefreshView mRefreshView;
    /**
     * These two values travel as Message.what from GetGroovy to mHandler and choose between
     * replace-then-append and plain append.
     */
    final int MINEALBUM_HEADREFRESH=0;//下刷新
    final int MINEALBUM_FOOTREFRESH=1;//下加载
    /**
     * Next page to request. Tab clicks and header refresh reset it to 1. The first page's response
     * moves it to 2, and each later response on load more adds 1. Example: onCreate asks for page
     * 1, the reply sets 2, load more asks for page 2, and its reply sets 3.
     */
    int miPagenum=1;//当前页码
    /**
     * 0 = recommended, 1 = newest, 2 = hottest, 3 = favourites, 4 = comments; pull refresh and
     * load more build their URL from
     * this value.
     */
    private int FlagRequest=0;//分类筛选Flag
    //请求码
    public static final int CODE_Zan_Shou=1;
    /**
     * Created on the thread that builds the activity, so handleMessage runs on the main thread,
     * where touching the ListView and adapter is allowed.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Parsed before the switch so both branches share the same mInfo; when parsing gives
            // null, only the refresh indicator is stopped and the list stays as it was.
            mInfo= ParseJson.getGroovy((String) msg.obj);
            switch (msg.what) {
                case MINEALBUM_HEADREFRESH:
                    // Stopped first so the header animation ends even when no usable data came
                    // back.
                    mRefreshView.onHeaderRefreshComplete();
                    if(msg.obj!=null){
                        if (mInfo!=null) {
                            // A header refresh always sets miPagenum to 1 before requesting, so
                            // this drops the old rows and points the next load more at page 2.
                            if (miPagenum==1){
                                mList.clear();
                                miPagenum++;
                            }
                            mList.addAll(mInfo.getmGroovyList());
                            // The adapter gets the same list reference again and is then told to
                            // redraw.
                            mAdapter.setmList(mList);
                            mAdapter.notifyDataSetChanged();
                        }
                        // A page with fewer than 15 items is taken as the last one, so load more
                        // is switched off; a full first page switches it back on.
                        if (mInfo!=null){
                            ((PullToRefreshView) findViewById(R.id.pull_refresh_groovy)).setEnablePullLoadMoreDataStatus(mInfo.getmGroovyList().size()>=15);
                       }
                    }
                    break;
                case MINEALBUM_FOOTREFRESH:
                    // The footer indicator is closed before the body is checked, for the same
                    // reason as the header case.
                    mRefreshView.onFooterRefreshComplete();
                    if(msg.obj!=null){
                        if (mInfo!=null) {
                            mList.addAll(mInfo.getmGroovyList());
                            mAdapter.setmList(mList);
                            mAdapter.notifyDataSetChanged();
                        }
                        // Load more is only ever switched off here; the header branch above is
                        // what switches it back on.
                        if (mInfo!=null && mInfo.getmGroovyList().size()<15){
                            ((PullToRefreshView) findViewById(R.id.pull_refresh_groovy)).setEnablePullLoadMoreDataStatus(false);
                        }
                        // Sits outside the mInfo check, so the page number advances whenever a
                        // body arrived, even if parsing returned null.
                        miPagenum++;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for BaseConfig.showDialog in GetGroovy.
        context=this;
        setContentView(R.layout.activity_groovy);
        initView();
        // The first load matches FlagRequest's default of 0, the recommended feed, at page 1.
        String mUrl= StaticData.BASE_URL+ BaseConfig.GROOVY_URL+ BaseConfig.DISCOUNS_Recommend_URL+"&currPage="+miPagenum;
        GetGroovy(MINEALBUM_HEADREFRESH,mUrl);
    }
    private void initView() {
        // One view raises both header and footer events, and both go to this activity.
        mRefreshView=(PullToRefreshView)findViewById(R.id.pull_refresh_groovy);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setOnFooterRefreshListener(this);

        tuij=(TextView)findViewById(R.id.tuij);
        tuij.setOnClickListener(this);
        zuix=(TextView)findViewById(R.id.zuix);
        zuix.setOnClickListener(this);
        zuir=(TextView)findViewById(R.id.zuir);
        zuir.setOnClickListener(this);
        shouc=(TextView)findViewById(R.id.shouc);
        shouc.setOnClickListener(this);
        pingl=(TextView)findViewById(R.id.pingl);
        pingl.setOnClickListener(this);
        imgShouc=(TextView)findViewById(R.id.imgShouc);
        imgShouc.setOnClickListener(this);
        lv_groovy=(ListView)findViewById(R.id.lv_groovy);
        // The adapter is built around mList itself, so rows added in mHandler are the rows it
        // shows.
        mAdapter=new GroovyAdapter(mList,this);
        lv_groovy.setAdapter(mAdapter);
        lv_groovy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Set through a static field rather than an extra, so it must be written before
                // the Intent is started.
                GroovyDetailsActivity.FLAG_GROOVY_DETAILS = GROOVY_DETAILS_AD;
                //跳转到GroovyDetailsActivity
                Intent buy_del=new Intent(GroovyActivity.this,GroovyDetailsActivity.class);
                buy_del.putExtra("id",mList.get(pos).getId());//list ID
                // The row index goes out as a String under the key "postion" and comes back under
                // the same key in onActivityResult to identify the row to patch.
                buy_del.putExtra("postion",String.valueOf(pos));//当前点击Item position
                // CODE_Zan_Shou tags the result so onActivityResult can pick it out from other
                // requests.
                startActivityForResult(buy_del, CODE_Zan_Shou);
            }
        });
    }

    /**
     * 跳转接收返回的Flag
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CODE_Zan_Shou:
                // With no result Intent, no row is changed.
                if(data!=null){
                    //赞
                    Bundle bundle=data.getExtras();
                    // Like count and like state are read from the result and applied to the row
                    // given by "postion".
                    String mZanNum=bundle.getString("zan");
                    String postion=bundle.getString("postion");
                    String flagzan=bundle.getString("flagzan");
                    mAdapter.alterZanGroovy(postion,mZanNum,flagzan);
                    //收藏
                    String mShouNum=bundle.getString("shou");
                    String flagShou=bundle.getString("flagshou");
                    mAdapter.altershoucGroovy(postion,mShouNum,flagShou);
                }
                break;
            default:
                break;
        }

    }



    /**
     * Shows the progress dialog and queues a GET for strUrl. On success, it posts the response
     * text to mHandler with what set to iRefreshType. On failure, it closes the matching refresh
     * indicator, hides the dialog and shows a toast.
     */
    public void GetGroovy(final int iRefreshType, String strUrl) {
        BaseConfig.showDialog(context);
        Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("setmListRequest-------------","response -> " + response.toString());
                String mResponse = response.toString();
                // Parsing and list updates are not done here; they happen in mHandler's
                // handleMessage when this message is delivered.
                Message message = new Message();
                message.what = iRefreshType;
                message.obj = mResponse;
                mHandler.sendMessage(message);
                // The dialog is dismissed once the message is queued, which can be before mHandler
                // has handled it.
                BaseConfig.cancelDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("setmListRequest-------------",error.getMessage(), error);
                // iRefreshType decides which indicator to close, because no message reaches
                // mHandler on failure.
                if (iRefreshType==MINEALBUM_HEADREFRESH) {
                    mRefreshView.onHeaderRefreshComplete();
                } else {
                    mRefreshView.onFooterRefreshComplete();
                }
                BaseConfig.cancelDialog();
                Toast.makeText(GroovyActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request sends Accept set to JSON and an Authorization value made of
                // "Token" directly followed by StaticData.token; a token "abc" gives "Tokenabc".
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept","application/json");
                headers.put("Authorization","Token"+StaticData.token);
                return headers;
            }
        };
        // Uses the queue field declared outside this class, and start is called after each add.
        queue.add(mStringRequest);
        queue.start();
    }

    @Override
    public void onClick(View view) {
        // Each feed tab sets FlagRequest, resets miPagenum to 1, loads page 1 as a header refresh
        // and restyles the tab row. Only imgShouc leaves the current feed alone.
        switch (view.getId()) {
            case R.id.tuij:
                FlagRequest=0;
                miPagenum=1;
                String mUrl= StaticData.BASE_URL+ BaseConfig.GROOVY_URL+ BaseConfig.DISCOUNS_Recommend_URL+"&currPage="+miPagenum;
                GetGroovy(MINEALBUM_HEADREFRESH,mUrl);
                tuij.setBackgroundResource(R.drawable.centerine);
                tuij.setTextColor(getResources().getColor(R.color.cheap_buy_txt_color));
                zuix.setBackground(null);
                zuix.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
                zuir.setBackground(null);
                zuir.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
                shouc.setBackground(null);
                shouc.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
                pingl.setBackground(null);
                pingl.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));

                break;
            case R.id.zuix:
                FlagRequest=1;
                miPagenum=1;
                String mNewestUrl= StaticData.BASE_URL+ BaseConfig.GROOVY_URL+ BaseConfig.DISCOUNS_Newest_URL+"&currPage="+miPagenum;
                GetGroovy(MINEALBUM_HEADREFRESH, mNewestUrl);
                zuix.setBackgroundResource(R.drawable.centerine);
                zuix.setTextColor(getResources().getColor(R.color.cheap_buy_txt_color));
                tuij.setBackground(null);
                tuij.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
                zuir.setBackground(null);
                zuir.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
                shouc.setBackground(null);
                shouc.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
                pingl.setBackground(null);
                pingl.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
                break;
            case R.id.zuir:
                FlagRequest=2;
                miPagenum=1;
                String mHottestUrl= StaticData.BASE_URL+ BaseConfig.GROOVY_URL+ BaseConfig.DISCOUNS_Hottest_URL+"&currPage="+miPagenum;
                GetGroovy(MINEALBUM_HEADREFRESH, mHottestUrl);
                zuir.setBackgroundResource(R.drawable.centerine);
                zuir.setTextColor(getResources().getColor(R.color.cheap_buy_txt_color));
                tuij.setBackground(null);
                tuij.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
                zuix.setBackground(null);
                zuix.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
                shouc.setBackground(null);
                shouc.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
                pingl.setBackground(null);
                pingl.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
                break;
            case R.id.shouc:
                // Later pull refreshes and load-mores use this tab's URL.
                FlagRequest=3;
                miPagenum=1;
                String mCollectUrl= StaticData.BASE_URL+ BaseConfig.GROOVY_URL+ BaseConfig.DISCOUNS_Collect_URL+"&currPage="+miPagenum;
                GetGroovy(MINEALBUM_HEADREFRESH, mCollectUrl);
                shouc.setBackgroundResource(R.drawable.centerine);
                shouc.setTextColor(getResources().getColor(R.color.cheap_buy_txt_color));
                tuij.setBackground(null);
                tuij.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
                zuir.setBackground(null);
                zuir.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
                zuix.setBackground(null);
                zuix.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
                pingl.setBackground(null);
                pingl.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
                break;
            case R.id.pingl:
                FlagRequest=4;
                miPagenum=1;
                String mDiscussUrl= StaticData.BASE_URL+ BaseConfig.GROOVY_URL+ BaseConfig.DISCOUNS_Discuss_URL+"&currPage="+miPagenum;
                GetGroovy(MINEALBUM_HEADREFRESH,mDiscussUrl);
                pingl.setBackgroundResource(R.drawable.centerine);
                pingl.setTextColor(getResources().getColor(R.color.cheap_buy_txt_color));
                tuij.setBackground(null);
                tuij.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
                zuir.setBackground(null);
                zuir.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
                shouc.setBackground(null);
                shouc.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
                zuix.setBackground(null);
                zuix.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
                break;
            case R.id.imgShouc:
                // Opens the separate favourites screen; FlagRequest and the list stay unchanged.
                Utils.startActivity(this, GroovyCollectActivity.class);
                break;
        }

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Any FlagRequest outside 0–4 issues no request.
        if (FlagRequest==0) {
            // miPagenum already points past the last page loaded, so this asks for the next one.
            // After page 1 has loaded, it is 2.
            String mUrl= StaticData.BASE_URL+ BaseConfig.GROOVY_URL+ BaseConfig.DISCOUNS_Recommend_URL+"&currPage="+miPagenum;
            GetGroovy(MINEALBUM_FOOTREFRESH,mUrl);
        }else if (FlagRequest==1) {
            String mNewestUrl= StaticData.BASE_URL+ BaseConfig.GROOVY_URL+ BaseConfig.DISCOUNS_Newest_URL+"&currPage="+miPagenum;
            GetGroovy(MINEALBUM_FOOTREFRESH, mNewestUrl);
        }else if (FlagRequest==2) {
            String mHottestUrl= StaticData.BASE_URL+ BaseConfig.GROOVY_URL+ BaseConfig.DISCOUNS_Hottest_URL+"&currPage="+miPagenum;
            GetGroovy(MINEALBUM_FOOTREFRESH, mHottestUrl);
        }else if (FlagRequest==3) {
            String mCollectUrl= StaticData.BASE_URL+ BaseConfig.GROOVY_URL+ BaseConfig.DISCOUNS_Collect_URL+"&currPage="+miPagenum;
            GetGroovy(MINEALBUM_FOOTREFRESH, mCollectUrl);
        }else if (FlagRequest==4) {
            String mDiscussUrl= StaticData.BASE_URL+ BaseConfig.GROOVY_URL+ BaseConfig.DISCOUNS_Discuss_URL+"&currPage="+miPagenum;
            GetGroovy(MINEALBUM_FOOTREFRESH, mDiscussUrl);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to 1 before the request makes mHandler clear the list when the reply arrives
        // rather than append to it.
        miPagenum=1;
        if (FlagRequest==0) {
            String mUrl= StaticData.BASE_URL+ BaseConfig.GROOVY_URL+ BaseConfig.DISCOUNS_Recommend_URL+"&currPage="+miPagenum;
            GetGroovy(MINEALBUM_HEADREFRESH,mUrl);
        }else if (FlagRequest==1) {
            String mNewestUrl= StaticData.BASE_URL+ BaseConfig.GROOVY_URL+ BaseConfig.DISCOUNS_Newest_URL+"&currPage="+miPagenum;
            GetGroovy(MINEALBUM_HEADREFRESH, mNewestUrl);
        }else if (FlagRequest==2) {
            String mHottestUrl= StaticData.BASE_URL+ BaseConfig.GROOVY_URL+ BaseConfig.DISCOUNS_Hottest_URL+"&currPage="+miPagenum;
            GetGroovy(MINEALBUM_HEADREFRESH, mHottestUrl);
        }else if (FlagRequest==3) {
            String mCollectUrl= StaticData.BASE_URL+ BaseConfig.GROOVY_URL+ BaseConfig.DISCOUNS_Collect_URL+"&currPage="+miPagenum;
            GetGroovy(MINEALBUM_HEADREFRESH, mCollectUrl);
        }else if (FlagRequest==4) {
            String mDiscussUrl= StaticData.BASE_URL+ BaseConfig.GROOVY_URL+ BaseConfig.DISCOUNS_Discuss_URL+"&currPage="+miPagenum;
            GetGroovy(MINEALBUM_HEADREFRESH, mDiscussUrl);
        }
    }
}
