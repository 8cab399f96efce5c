/*
 * Shows a paged list of comments for one item, fetched over HTTP with Volley and refreshed by pull
 * gestures. The static FLAGCOMMENT picks which comment endpoint is used, and the "id" intent extra
 * picks the item. initView, onHeaderRefresh and onFooterRefresh each build the URL from the
 * current page number and call GetCommentList. GetCommentList posts the response to mHandler,
 * tagged with the refresh type. The handler parses the JSON and updates the adapter, then either
 * advances the page counter or turns off load-more when a page has fewer than 15 comments.
 */
package com.ixnonix.actvity.CheapBuy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.adapter.BuyCommentsAdapter;
import com.ixnonix.bean.BuyCommentBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.BaseInfo;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreCommentActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private Context context;
	private ListView buy_moreComment;
	private TextView tv_left;
	private PullToRefreshView mRefreshView;
	/**
	 * Must hold one of the TYPE constants below before this activity is created, since every
	 * request reads it to choose the endpoint.
	 */
	public static int FLAGCOMMENT = 0;
	private final int TYPECHEAP = 1;
	private final int TYPEGROOVY = 2;
	private final int TYPEBASK = 3;
	private final int TYPEPLAY = 4;
	private final int TYPEVIDEO = 5;
	private String strCommentList;
	private BuyCommentsAdapter mCommentAdapter;

	/**
	 * These two codes tag each request so the handler and the error listener know whether to
	 * finish the header or the footer indicator.
	 */
	final int MINEALBUM_HEADREFRESH = 0;
	final int MINEALBUM_FOOTREFRESH = 6;
	/**
	 * Next page to request: reset to 1 by a header refresh and incremented only after a page
	 * arrives holding 15 or more comments.
	 */
	int miPagenum = 1;

	String striId = "";

	/**
	 * Static, so it outlives one activity instance: initView hands the adapter whatever list an
	 * earlier visit left here until the first response arrives.
	 */
	private static List<BuyCommentBean> mCommentList = new ArrayList<BuyCommentBean>();
	private static BaseInfo mCommentInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		SetBodyView(R.layout.activity_more_comment, "评论", false);
		SetHeadLeftText("");
		// The extra becomes the oid query parameter of every request.
		striId = getIntent().getStringExtra("id");
		initView();
	}

	private void initView() {
		buy_moreComment = (ListView) findViewById(R.id.buy_moreComment);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_comments);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);

		mCommentAdapter = new BuyCommentsAdapter(mCommentList, this);
		buy_moreComment.setAdapter(mCommentAdapter);
		mCommentAdapter.notifyDataSetChanged();

		if (FLAGCOMMENT == TYPECHEAP) {
			strCommentList = BaseConfig.GET_COMMENT_URL;
		} else if (FLAGCOMMENT == TYPEGROOVY) {
			strCommentList = BaseConfig.GROOVY_GET_COMMENT_URL;
		} else if (FLAGCOMMENT == TYPEBASK) {
			strCommentList = BaseConfig.BASKBABY_GET_COMMENT_URL;
		} else if (FLAGCOMMENT == TYPEPLAY) {
			strCommentList = BaseConfig.PLAY_GET_COMMENT_URL;
		} else if (FLAGCOMMENT == TYPEVIDEO) {
			strCommentList = BaseConfig.VIDEO_GET_COMMENT_URL;
		}
		// Here miPagenum is 1, so the first request always asks for page 1 and is handled as a
		// header refresh.
		String mUrls = StaticData.BASE_URL + strCommentList + "?oid=" + striId
				+ "&currPage=" + miPagenum;
		GetCommentList(MINEALBUM_HEADREFRESH, mUrls);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Parsed once before the switch, so both branches read the same mCommentInfo.
			mCommentInfo = ParseJson.getBuyComments((String) msg.obj);
			switch (msg.what) {
			// 下拉刷新----------------------------------------------------------
			case MINEALBUM_HEADREFRESH:
				mRefreshView.onHeaderRefreshComplete();
				if (msg.obj != null) {
					if (mCommentInfo.getmBuyCommentList() != null) {
						mCommentAdapter.RemoveAll();
						mCommentList = mCommentInfo.getmBuyCommentList();
						mCommentAdapter.setmList(mCommentInfo
								.getmBuyCommentList());
						mCommentAdapter.notifyDataSetChanged();
						// Fewer than 15 comments is taken as the last page. For example, 15
						// comments move miPagenum from 1 to 2 so the next pull-up asks for page 2,
						// while 9 comments disable pull-up instead.
						if (mCommentInfo.getmBuyCommentList().size() < 15) {
							PullToRefreshView view = (PullToRefreshView) findViewById(R.id.pull_refresh_comments);
							view.setEnablePullLoadMoreDataStatus(false);
						} else {
							miPagenum++;
						}
					} else {
						// A null list means the item has no comments: the adapter is emptied,
						// load-more is turned off and a "no comments" toast is shown.
						mCommentAdapter.RemoveAll();
						mCommentAdapter.notifyDataSetChanged();
						PullToRefreshView view = (PullToRefreshView) findViewById(R.id.pull_refresh_comments);
						view.setEnablePullLoadMoreDataStatus(false);
						Toast.makeText(MoreCommentActivity.this, "暂无评论！", Toast.LENGTH_SHORT)
								.show();

					}
				}
				break;

			// 上拉加载--------------------------------------------------------------------------
			case MINEALBUM_FOOTREFRESH:
				mRefreshView.onFooterRefreshComplete();
				if (msg.obj != null) {
					// A pull-up response is applied only once the counter has moved past 1, which
					// happens only after a full first page.
					if (miPagenum != 1) {
						if (mCommentInfo.getmBuyCommentList() != null) {
							// mCommentList ends up holding only the latest page's list, not the
							// pages loaded before it.
							mCommentList = mCommentInfo.getmBuyCommentList();
							mCommentAdapter.setmList(mCommentInfo
									.getmBuyCommentList());
							mCommentAdapter.notifyDataSetChanged();
							if (mCommentInfo.getmBuyCommentList().size() < 15) {
								PullToRefreshView view = (PullToRefreshView) findViewById(R.id.pull_refresh_comments);
								view.setEnablePullLoadMoreDataStatus(false);
							} else {
								miPagenum++;
							}
						} else {
							PullToRefreshView view = (PullToRefreshView) findViewById(R.id.pull_refresh_comments);
							view.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}
				break;
			}
		};
	};

	/**
	 * Shows the loading dialog and queues a GET carrying JSON Accept and token Authorization
	 * headers. Success and failure both close the dialog, and the refresh type passed in is
	 * carried through to whichever listener runs.
	 */
	public void GetCommentList(final int iRefreshType, String mUrl) {
		BaseConfig.showDialog(context);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(mUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The work is handed to mHandler, so parsing and adapter updates happen in
						// handleMessage rather than inside this listener.
						Message message = new Message();
						message.what = iRefreshType;
						message.obj = response.toString();
						mHandler.sendMessage(message);
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------",
								error.getMessage(), error);
						BaseConfig.cancelDialog();
						// Any type other than the footer code completes the header indicator, so
						// the spinner the user pulled always stops on failure.
						if (iRefreshType == MINEALBUM_FOOTREFRESH) {
							mRefreshView.onFooterRefreshComplete();
						} else {
							mRefreshView.onHeaderRefreshComplete();
						}
						Toast.makeText(MoreCommentActivity.this, "请求失败！", Toast.LENGTH_SHORT)
								.show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				// The token is appended straight after "Token" with no separator.
				headers.put("Authorization", "Token" + StaticData.token);
				return headers;
			}
		};
		// queue is not declared in this class and comes from the inherited BaseActivity.
		queue.add(mStringRequest);
		queue.start();
	}

	// 点击事件捕获
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		}
	}

	// 上拉加载
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The URL uses the current miPagenum, which the last full page has already advanced to the
		// next page.
		if (FLAGCOMMENT == TYPECHEAP) {
			strCommentList = BaseConfig.GET_COMMENT_URL;
		} else if (FLAGCOMMENT == TYPEGROOVY) {
			strCommentList = BaseConfig.GROOVY_GET_COMMENT_URL;
		} else if (FLAGCOMMENT == TYPEBASK) {
			strCommentList = BaseConfig.BASKBABY_GET_COMMENT_URL;
		} else if (FLAGCOMMENT == TYPEPLAY) {
			strCommentList = BaseConfig.PLAY_GET_COMMENT_URL;
		} else if (FLAGCOMMENT == TYPEVIDEO) {
			strCommentList = BaseConfig.VIDEO_GET_COMMENT_URL;
		}
		String mUrls = StaticData.BASE_URL + strCommentList + "?oid=" + striId
				+ "&currPage=" + miPagenum;
		GetCommentList(MINEALBUM_FOOTREFRESH, mUrls);
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Load-more is turned back on before the reset, because a short page earlier may have
		// disabled it. Restarting at page 1 lets paging begin again.
		PullToRefreshView view2 = (PullToRefreshView) findViewById(R.id.pull_refresh_comments);
		view2.setEnablePullLoadMoreDataStatus(true);
		miPagenum = 1;
		if (FLAGCOMMENT == TYPECHEAP) {
			strCommentList = BaseConfig.GET_COMMENT_URL;
		} else if (FLAGCOMMENT == TYPEGROOVY) {
			strCommentList = BaseConfig.GROOVY_GET_COMMENT_URL;
		} else if (FLAGCOMMENT == TYPEBASK) {
			strCommentList = BaseConfig.BASKBABY_GET_COMMENT_URL;
		} else if (FLAGCOMMENT == TYPEPLAY) {
			strCommentList = BaseConfig.PLAY_GET_COMMENT_URL;
		} else if (FLAGCOMMENT == TYPEVIDEO) {
			strCommentList = BaseConfig.VIDEO_GET_COMMENT_URL;
		}
		String mUrls = StaticData.BASE_URL + strCommentList + "?oid=" + striId
				+ "&currPage=" + miPagenum;
		GetCommentList(MINEALBUM_HEADREFRESH, mUrls);
	}

}
