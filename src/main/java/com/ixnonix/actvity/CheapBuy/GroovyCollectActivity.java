/*
 * Shows the user's collected items in a paged pull-to-refresh list and lets them open,
 * multi-select and delete entries. Volley callbacks hand each fetched page to mHandler as a
 * Message whose what value chooses the path: 0 for a head refresh, which replaces the list, and 1
 * for a footer load, which appends to it. The handler, the refresh callbacks and the delete flow
 * all share miPagenum, mList and the adapter. Edit mode works through each item's edit flag: 0
 * normally, 1 while editing, and 2 for items counted as selected. Results from the detail screen
 * are applied back to the adapter by list position.
 */
package com.ixnonix.actvity.CheapBuy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.adapter.CollectBuyAdapter;
import com.ixnonix.bean.CheapBuyBean;
import com.ixnonix.bean.CollectBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.BaseInfo;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.view.PullToRefreshView;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroovyCollectActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private static final String COLLECT_URL = "mkzxapi/collect/getGroovyCollects";
    public static final int COLLECT_ZAN = 2;
    /**
     * These double as Message.what values and must stay 0 and 1 to match the handler's cases;
     * COLLECT is also 0, so the first load takes the head-refresh path.
     */
    final int MINEALBUM_HEADREFRESH = 0;
    final int MINEALBUM_FOOTREFRESH = 1;
    /**
     * Next page number to request. Example: the first load asks for page 1 and the handler bumps
     * it to 2, a footer load asks for 2 and leaves 3, and a head refresh resets it to 1.
     */
    int miPagenum = 1;
    private MyKidApplication m_application;
    private User m_user;
    private long uid;
    private String uname;
    private String uhead;
    PullToRefreshView mRefreshView;
    private final int REQUEST_ZAN_SHOU = 1;
    private final int COLLECT = 0;
    private final int GROOVY_COLLECT_DETAILS = 1;
    private ListView collect_list;
    private List<CollectBean> mList = new ArrayList<CollectBean>();
    private CheapBuyBean mBuyBean;
    private static BaseInfo mInfo;
    private CollectBuyAdapter mAdapter;
    private LinearLayout collect_ll_btn;
    private ImageView collect_shear;
    private ImageView collect_del;
    private StringBuffer strIds;

    /**
     * Runs on the main thread, so list and adapter changes made here are safe to show. Each case
     * first ends the matching refresh animation and only then parses the result.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                // This runs even when msg.obj is null, which is how the empty message from a
                // failed request still stops the header spinner.
                mRefreshView.onHeaderRefreshComplete();
                if (msg.obj != null) {
                    mInfo = ParseJson.getCollectBuy((String) msg.obj);
                    if (mInfo == null) {
                        return;
                    }
                    // Only a first page clears the old items. Clearing here, after the response
                    // arrives, keeps old rows on screen until new ones are ready; the counter then
                    // moves to 2 so the next footer load asks for page 2.
                    if (miPagenum == 1) {
                        mList.clear();
                        miPagenum++;
                    }
                    mList.addAll(mInfo.getmBuyCollectList());
                    mAdapter.setmList(mList);
                    mAdapter.notifyDataSetChanged();
                    // Pages hold 15 items. A shorter page is taken as the last one, so pulling for
                    // more is turned off; a full page of 15 turns it back on.
                    if (mInfo.getmBuyCollectList().size() < 15) {
                        PullToRefreshView mToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_coll);
                        mToRefreshView.setEnablePullLoadMoreDataStatus(false);
                    } else {
                        mRefreshView.setEnablePullLoadMoreDataStatus(true);
                    }
                }
                break;
            case 1:
                mRefreshView.onFooterRefreshComplete();
                if (msg.obj != null) {
                    mInfo = ParseJson.getCollectBuy((String) msg.obj);
                    if (mInfo == null) {
                        return;
                    }
                    // Footer pages are appended and the counter advances only after a parsed
                    // result. A failed or unparsable load leaves it alone, so the same page is
                    // asked for again. A short page disables further loading, and this path never
                    // turns it back on.
                    mList.addAll(mInfo.getmBuyCollectList());
                    mAdapter.setmList(mList);
                    mAdapter.notifyDataSetChanged();
                    miPagenum++;
                    if (mInfo.getmBuyCollectList().size() < 15) {
                        PullToRefreshView mToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_coll);
                        mToRefreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Request code for the detail screen; onActivityResult matches on it.
     */
    public static final int CANCEL_Col = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from mList, which may have changed while another screen was in front.
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        m_application = (MyKidApplication) this.getApplication();
        // m_user must be set before getUser_2 reads from it.
        m_user = m_application.getUser_2();

        getUser_2();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The layout has to be in place before any findViewById call below, or the lookups return
        // null.
        SetBodyView(R.layout.activity_buy_collecting, "收藏", false);
        SetHeadLeftText("");
        SetHeadRightText("编辑");
        ((TextView) findViewById(R.id.tv_right)).setTextColor(Color.WHITE);
        ((TextView) findViewById(R.id.tv_right)).setPadding(0, 0, 5, 0);
        SetOnClickHeadLeft(this);
        SetOnClickHeadRight(this);
        mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_coll);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setOnFooterRefreshListener(this);
        collect_shear = (ImageView) findViewById(R.id.collect_shear);
        collect_del = (ImageView) findViewById(R.id.collect_del);
        collect_shear.setOnClickListener(this);
        collect_del.setOnClickListener(this);
        collect_list = (ListView) findViewById(R.id.collect_list);
        collect_ll_btn = (LinearLayout) findViewById(R.id.collect_ll_btn);
        // The adapter must exist before GetCollect, because the handler calls mAdapter when the
        // response arrives.
        mAdapter = new CollectBuyAdapter(mList, this);
        collect_list.setAdapter(mAdapter);
        String mUrl = (StaticData.BASE_URL + COLLECT_URL + "?uid=" + uid + "&currPage=" + miPagenum);
        GetCollect(COLLECT, mUrl);
        collect_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // This static flag is set before the detail screen starts, so that screen can tell
                // it was opened from this list.
                GroovyDetailsActivity.FLAG_GROOVY_DETAILS = 1;
                Intent buy_del = new Intent(GroovyCollectActivity.this, GroovyDetailsActivity.class);
                buy_del.putExtra("collect_oid", mList.get(pos).getOid());
                buy_del.putExtra("collect_pos", pos + "");
                startActivityForResult(buy_del, CANCEL_Col);
            }
        });

    }

    /**
     * Caches the user id used in every page URL. A null name or logo becomes an empty string.
     */
    private void getUser_2() {
        uid = m_user.getUserId();
        uname = m_user.getUserRealName() == null ? "" : m_user.getUserRealName();
        uhead = m_user.getUserLogoURL() == null ? "" : m_user.getUserLogoURL();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case CANCEL_Col:
            // A null result Intent, such as from pressing back with no result set, leaves the list
            // unchanged. The position travels as a string and is handed to the adapter unchanged.
            if (data != null) {
                Bundle bundle = data.getExtras();
                String cancelCollect = bundle.getString("cancelCollect");
                String cancelPos = bundle.getString("pos");
                mAdapter.cencel(cancelPos, cancelCollect);

                String cancelZan = bundle.getString("cancelZan");
                String flagzan = bundle.getString("flagzan");

                // The same position is used for both updates, so the list must not be reordered
                // while the detail screen is open.
                mAdapter.alterZanBask(cancelPos, cancelZan, flagzan);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_left:
            // The left button has two roles. With the edit bar hidden it closes the screen; with
            // the bar shown it only leaves edit mode and resets every flag to 0.
            if (collect_ll_btn.getVisibility() == View.GONE) {
                finish();
            } else {
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setFlagEdit(0);
                    mAdapter.notifyDataSetChanged();
                }
                collect_ll_btn.setVisibility(View.GONE);
            }
            break;
        case R.id.collect_del:
            delCollectss();
            break;
        case R.id.tv_right:
            // Edit mode needs at least one item. Otherwise a toast is shown and the edit bar stays
            // hidden.
            if (mList == null || mList.size() == 0) {
                Toast.makeText(this, "暂无收藏内容！", Toast.LENGTH_SHORT).show();
            } else {
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setFlagEdit(1);
                    mAdapter.notifyDataSetChanged();
                }
                collect_ll_btn.setVisibility(View.VISIBLE);
            }
            break;

        default:
            break;
        }
    }

    // 3:获取选择框选中状态
    void delCollectss() {
        // Only items whose edit flag is 2 are taken as selected; their oids are joined with commas
        // into strIds, which DelCollect later puts into its URL.
        strIds = new StringBuffer();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getFlagEdit() == 2) {
                strIds.append(mList.get(i).getOid() + ",");
            }
        }
        if (strIds.length() != 0) {
            // Each appended oid ends in a comma, so the last one is trimmed. Example: oids 7 and 9
            // build "7,9," and become "7,9".
            if (String.valueOf(strIds.charAt(strIds.length() - 1)).equals(","))
                strIds.deleteCharAt(strIds.length() - 1);
            new AlertDialog.Builder(GroovyCollectActivity.this).setTitle("确定删除多条收藏？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The delete request is sent only after the user confirms; cancelling
                            // leaves the selection as it is.
                            DelCollect();
                        }
                    }).show();

        } else {
            Toast.makeText(this, "请至少选择一个", Toast.LENGTH_SHORT).show();
        }
    }

    /** 收藏货品信息数据 */
    public void GetCollect(final int iRefreshType, String strUrl) {
        // Shows a progress dialog and queues a GET whose result goes to mHandler tagged with
        // iRefreshType. Both the success and error callbacks close the dialog.
        BaseConfig.showDialog(this);
        Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String strResult = response.toString();

                Message message = new Message();
                message.what = iRefreshType;
                message.obj = strResult;
                // The raw text is posted instead of parsed here, so parsing and list updates
                // happen in the handler.
                mHandler.sendMessage(message);
                BaseConfig.cancelDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("setmListRequest-------------", volleyError.getMessage(), volleyError);
                // An empty message with the same what value still lets the handler finish the
                // refresh animation; with no obj it skips parsing.
                mHandler.sendEmptyMessage(iRefreshType);
                BaseConfig.cancelDialog();
                Toast.makeText(GroovyCollectActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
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

        // The request runs only once it is added; start() is called on every request.
        queue.add(mStringRequest);
        queue.start();
    }

    // ///////删除收藏 开始
    public void DelCollect() {
        // Sends the joined oids from strIds in one cancel request. A reply code of 0 counts as
        // success, which triggers a full reload from page 1.
        BaseConfig.showDialog(this);
        Utf8StringRequest mStringRequest = new Utf8StringRequest(StaticData.BASE_URL + BaseConfig.BUY_CANCEL_COLLECTS + "?oid=" + strIds + "&uid=" + StaticData.userid
                + "&otype=" + BaseConfig.OTYPE_MIAOQU, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("BUY_CANCEL_COLLECTS-------------", "response -> " + response.toString());
                String mResponse = response.toString();

                String strZan = ParseJson.setZan(mResponse);
                // On success the list is emptied and page 1 is reloaded through the head path,
                // which rebuilds the list from scratch and leaves edit mode.
                if (Integer.parseInt(strZan) == 0) {
                    mList.clear();
                    miPagenum = 1;
                    String mUrls = (StaticData.BASE_URL + COLLECT_URL + "?uid=" + uid + "&currPage=" + miPagenum);
                    // Hiding the bar here leaves the item flags to be rebuilt from the fresh page
                    // data.
                    GetCollect(MINEALBUM_HEADREFRESH, mUrls);
                    collect_ll_btn.setVisibility(View.GONE);
                    Toast.makeText(GroovyCollectActivity.this, "删除收藏 成功", Toast.LENGTH_SHORT).show();
                }
                BaseConfig.cancelDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("COLLECT_URL-------------", volleyError.getMessage(), volleyError);
                BaseConfig.cancelDialog();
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

        queue.add(mStringRequest);
        queue.start();
    }

    // //////刷新收藏数据
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Asks for the page number the last successful load left in miPagenum.
        String mUrl = (StaticData.BASE_URL + COLLECT_URL + "?uid=" + uid + "&currPage=" + miPagenum);
        GetCollect(MINEALBUM_FOOTREFRESH, mUrl);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to 1 first makes the handler clear the list and move the counter to 2 when the
        // response arrives.
        miPagenum = 1;
        String mUrl = (StaticData.BASE_URL + COLLECT_URL + "?uid=" + uid + "&currPage=" + miPagenum);
        GetCollect(MINEALBUM_HEADREFRESH, mUrl);
    }

}
