/*
 * Shows the signed-in user's collected courseware videos as a paged list with pull-to-refresh, an
 * edit mode for picking and deleting entries, and taps that open the detail screen. Every fetch
 * goes through GetCollect, which hands the raw response to mHandler. The handler's branch 0 (also
 * the value of COLLECT) replaces the list, and branch 1 appends the next page. miPagenum is the
 * shared page cursor: a reload sets it to 1, the replace branch moves it to 2, and each appended
 * page raises it by one. videoBeans is the list the adapter was built on, and each change to it is
 * followed by notifyDataSetChanged.
 */
package com.ixnonix.actvity.Courseare;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.adapter.KeJIanVideoCollectAdapter;
import com.ixnonix.bean.VideoBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.BaseInfo;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.utils.Utils;
import com.ixnonix.view.PullToRefreshView;
import com.ixnonix.view.PullToRefreshView.OnFooterRefreshListener;
import com.ixnonix.view.PullToRefreshView.OnHeaderRefreshListener;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeJianVideoCollectActivity extends BaseActivity implements
		OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {
	private MyKidApplication m_application;
	private User m_user;
	private long uid;
	private String uname, uhead;
	PullToRefreshView mRefreshView;
	/**
	 * Message codes for mHandler: 0 takes the replace branch and 1 takes the append branch.
	 */
	final int MINEALBUM_HEADREFRESH = 0;
	final int MINEALBUM_FOOTREFRESH = 1;
	/**
	 * Next page to request; it starts at 1, is set back to 1 before a full reload, and is raised
	 * by the handler after a page arrives.
	 */
	int miPagenum = 1;
	private final int REQUEST_ZAN_SHOU = 1;
	/**
	 * Equal to MINEALBUM_HEADREFRESH, so fetches made with COLLECT are handled as full reloads.
	 */
	private final int COLLECT = 0;
	private final int COLLECT_DETAILS = 11;
	private TextView tv_right;
	private ListView collect_list;
	private KeJIanVideoCollectAdapter videoAdapter;
	private List<VideoBean> videoBeans = new ArrayList<VideoBean>();
	private LinearLayout collect_ll_btn;
	private ImageView collect_shear, collect_del;
	private static final String COLLECT_URL = "mkzxapi/collect/getCoursewareCollects";
	/**
	 * Public static flag read in onResume; when it is 1 the list is cleared and reloaded from page
	 * 1.
	 */
	public static int flagZan = 0;
	public static final int COLLECT_ZAN = 2;
	public static final int CANCEL_Col = 3;
	/**
	 * Comma-separated oids picked for deletion, built by delCollectss and read by DelCollect.
	 */
	private StringBuffer strIds;
	private static BaseInfo mInfo;
	/**
	 * Page-1 URL built in initView; onResume reuses it to refetch.
	 */
	private String mUrl = "";

	@Override
	protected void onResume() {
		// Clearing first and sending COLLECT (what 0) makes the handler replace the list; the page
		// number here comes from MINEALBUM_FOOTREFRESH, which is 1.
		if (flagZan == 1) {
			videoBeans.clear();
			miPagenum = 1;
			String mUrl = StaticData.BASE_URL
					+ COLLECT_URL
					+ "?uid="
					+ uid
					+ "&currPage="
					+ MINEALBUM_FOOTREFRESH;
			GetCollect(COLLECT, mUrl);
		}

		// initView has already set mUrl by the time onResume runs, so this refetch depends only on
		// the detail screen's static string being non-empty; this and the flag check above can
		// both fire on one resume.
		if (!"".equals(KeJIanVideoDetailActivity.ISSHUAXINJIEAINKEJIAN)
				&& !"".equals(mUrl)) {
			GetCollect(COLLECT, mUrl);
		}
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// get the application instance
		m_application = (MyKidApplication) this.getApplication();
		// get user
		m_user = m_application.getUser_2();
		// uid must be read here, before the page URL below is built, because the URL embeds it.
		getUser_2();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
		// The adapter is handed this same list, so later edits to videoBeans reach the list view
		// after notifyDataSetChanged.
		videoBeans.clear();
		videoAdapter = new KeJIanVideoCollectAdapter(videoBeans, this);
		collect_list.setAdapter(videoAdapter);
		mUrl = StaticData.BASE_URL
				+ COLLECT_URL
				+ "?uid="
				+ uid
				+ "&currPage="
				+ miPagenum;
		GetCollect(COLLECT, mUrl);
		collect_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Copies only oid (as id), sid and title into a new bean, hands it over through
				// the detail screen's static fields, then starts that screen.
				VideoBean videoBeanDetail = new VideoBean();
				videoBeanDetail.setId(videoBeans.get(pos).getOid());
				videoBeanDetail.setSid(videoBeans.get(pos).getSid());
				videoBeanDetail.setTitle(videoBeans.get(pos).getTitle());
				KeJIanVideoDetailActivity.videoBean = videoBeanDetail;
				KeJIanVideoDetailActivity.isShowWifi = true;
				Utils.startActivity(KeJianVideoCollectActivity.this,
						KeJIanVideoDetailActivity.class);
			}
		});

	}

	/**
	 * A null name or avatar URL becomes an empty string.
	 */
	private void getUser_2() {
		// 用户的UID
		uid = m_user.getUserId();

		// 用户的name和头像，默认值为空字符串
		uname = m_user.getUserRealName() == null ? "" : m_user
				.getUserRealName();
		uhead = m_user.getUserLogoURL() == null ? "" : m_user
				.getUserLogoURL();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back first leaves edit mode: while the delete bar is shown it resets every item's
		// flagEdit to 0 and hides the bar; the screen closes only when the bar is already hidden.
		case R.id.tv_left:
			if (collect_ll_btn.getVisibility() == View.GONE) {
				finish();
			} else {
				for (int i = 0; i < videoBeans.size(); i++) {
					videoBeans.get(i).setFlagEdit(0);
					videoAdapter.notifyDataSetChanged();
				}
				collect_ll_btn.setVisibility(View.GONE);
			}
			break;
		// 删除
		case R.id.collect_del:
			delCollectss();
			break;

		// Edit sets every item's flagEdit to 1 and shows the delete bar; with an empty list it
		// only shows a toast.
		case R.id.tv_right:
			if (videoBeans == null || videoBeans.size() == 0) {
				Toast.makeText(this, "暂无收藏内容！", Toast.LENGTH_SHORT).show();
				return;
			}
			for (int i = 0; i < videoBeans.size(); i++) {
				videoBeans.get(i).setFlagEdit(1);
				videoAdapter.notifyDataSetChanged();
			}
			collect_ll_btn.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	// 删除收藏
	void delCollectss() {
		// Collects the oids of items whose flagEdit is 2, each followed by a comma; for example,
		// picked oids 7 and 9 give "7,9," and then "7,9" once the trailing comma is cut. With
		// nothing picked it shows a toast and stops.
		strIds = new StringBuffer();
		for (int i = 0; i < videoBeans.size(); i++) {
			if (videoBeans.get(i).getFlagEdit() == 2) {
				strIds.append(videoBeans.get(i).getOid() + ",");
			}

		}
		if (strIds.length() == 0) {
			Toast.makeText(this, "请至少选择一个", Toast.LENGTH_SHORT).show();
			return;
		}
		// 去掉末尾的逗号
		if (String.valueOf(strIds.charAt(strIds.length() - 1)).equals(",")) {
			strIds.deleteCharAt(strIds.length() - 1);
		}
		// Deletion runs only after the user confirms; the cancel button just closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle("确定删除选中收藏？")
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								DelCollect();
							}
						}).show();

	}

	/**
	 * The response is posted to mHandler with what set to iRefreshType, which picks the header or
	 * footer branch; errors are logged, end the matching refresh and post no message.
	 */
	public void GetCollect(final int iRefreshType, String strUrl) {
		// Get UTF-8编码
		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("COLLECT_setmListRequest-------------",
								"response -> " + response.toString());
						String strResult = response.toString();
						Message message = new Message();
						message.what = iRefreshType;
						message.obj = strResult;
						mHandler.sendMessage(message);
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(),
								error);
						if (iRefreshType == MINEALBUM_FOOTREFRESH) {
							mRefreshView.onFooterRefreshComplete();
						} else {
							mRefreshView.onHeaderRefreshComplete();
						}
					}
				}) {

			// Each request sends an Accept JSON header and an Authorization value built as "Token"
			// followed directly by StaticData.token.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Authorization", "Token" + StaticData.token);
				return headers;
			}

		};
		// The request runs asynchronously, and its result arrives later through the listeners
		// above.
		queue.add(mStringRequest);
		queue.start();
	}

	/**
	 * Sends strIds as the oid list together with StaticData.userid and the courseware object type.
	 * A parsed result of 0 clears the list, reloads page 1 through the replace branch and hides
	 * the delete bar. Any other result leaves the screen unchanged, and errors are only logged.
	 */
	public void DelCollect() {
		// Get UTF-8编码
		Utf8StringRequest mStringRequest = new Utf8StringRequest(
				StaticData.BASE_URL+BaseConfig.BUY_CANCEL_COLLECTS
				+ "?oid="
				+ strIds
				+ "&uid="
				+ StaticData.userid
				+ "&otype="
				+ BaseConfig.OTYPE_KEJIAN, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("BUY_CANCEL_COLLECTS-------------", "response -> "
						+ response.toString());
				String mResponse = response.toString();
				String strZan = ParseJson.setZan(mResponse);
				if (Integer.parseInt(strZan) == 0) {
					videoBeans.clear();
					miPagenum = 1;
					String mUrl = StaticData.BASE_URL + COLLECT_URL
							+ "?uid=" + uid
							+ "&currPage=" + miPagenum;
					GetCollect(COLLECT, mUrl);
					collect_ll_btn.setVisibility(View.GONE);
					Toast.makeText(KeJianVideoCollectActivity.this, "删除收藏 成功",
							Toast.LENGTH_SHORT).show();
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("COLLECT_URL-------------", error.getMessage(),
						error);
			}
		}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Authorization", "Token" + StaticData.token);
				return headers;
			}

		};
		queue.add(mStringRequest);
		queue.start();
	}

	/**
	 * Requests the page miPagenum currently points at; the handler raises miPagenum only after
	 * that page arrives.
	 */
	public void onFooterRefresh(PullToRefreshView view) {
		String mUrl = StaticData.BASE_URL
				+ COLLECT_URL
				+ "?uid="
				+ uid
				+ "&currPage="
				+ miPagenum;
		GetCollect(MINEALBUM_FOOTREFRESH, mUrl);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Evaluates to 1, so the handler's replace branch clears the list and moves the cursor to
		// 2.
		miPagenum = MINEALBUM_HEADREFRESH + 1;
		String mUrl = StaticData.BASE_URL
				+ COLLECT_URL
				+ "?uid="
				+ uid
				+ "&currPage="
				+ miPagenum;
		GetCollect(MINEALBUM_HEADREFRESH, mUrl);
	}

	/**
	 * Created on the activity's thread, so list and view updates run there. Both branches end the
	 * matching refresh animation first, and a null body or a null parse result stops handling at
	 * that point.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 上拉加载
			case MINEALBUM_FOOTREFRESH:
				mRefreshView.onFooterRefreshComplete();
				if (msg.obj == null
						|| ParseJson.getCollectVideos(msg.obj.toString()) == null)
					return;
				// Appends the page and then advances the cursor; a page of fewer than 15 items,
				// for example 9, is taken as the last and turns load-more off.
				videoBeans.addAll(ParseJson.getCollectVideos(msg.obj
						.toString()));
				videoAdapter.setVideoBeans(videoBeans);
				videoAdapter.notifyDataSetChanged();
				miPagenum++;
				if (ParseJson.getCollectVideos(msg.obj.toString())
						.size() < 15) {
					PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_coll);
					mRefreshView.setEnablePullLoadMoreDataStatus(false);
				}
				break;
			case MINEALBUM_HEADREFRESH:
				mRefreshView.onHeaderRefreshComplete();
				if (msg.obj == null
						|| ParseJson.getCollectVideos(msg.obj.toString()) == null)
					return;
				// Only a cursor of 1 clears videoBeans and moves the cursor to 2; at any other
				// value the parsed items are added on top of what the list already holds.
				if (miPagenum == 1) {
					videoBeans.clear();
					miPagenum++;
				}
				videoAdapter.RemoveAll();
				videoBeans.addAll(ParseJson.getCollectVideos(msg.obj.toString()));
				// Resets flagEdit to 0 on every item, so after a reload no item stays marked for
				// deletion.
				for (int i = 0; i < videoBeans.size(); i++) {
					videoBeans.get(i).setFlagEdit(0);
				}
				videoAdapter.setVideoBeans(videoBeans);
				videoAdapter.notifyDataSetChanged();

				// An empty result shows the rl_moren view and hides rl_buju; a non-empty result
				// does the reverse.
				if (ParseJson.getCollectVideos(msg.obj.toString()).size() == 0) {
					findViewById(R.id.rl_moren).setVisibility(View.VISIBLE);
					findViewById(R.id.rl_buju).setVisibility(View.GONE);
				} else {
					findViewById(R.id.rl_moren).setVisibility(View.GONE);
					findViewById(R.id.rl_buju).setVisibility(View.VISIBLE);
				}
				// Fewer than 15 items disables load-more; a full page of 15 enables it again.
				if (ParseJson.getCollectVideos(msg.obj.toString()).size() < 15) {
					PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_coll);
					mRefreshView.setEnablePullLoadMoreDataStatus(false);
				} else {
					mRefreshView.setEnablePullLoadMoreDataStatus(true);
				}
				break;
			default:
				break;
			}
		}
	};
}
