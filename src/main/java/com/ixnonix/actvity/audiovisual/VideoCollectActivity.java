/*
 * Lists the current user's collected videos page by page, with pull-to-refresh at the top and
 * load-more at the bottom, and lets the user select and delete entries. Every list request goes
 * through GetCollect, which posts the raw response to mHandler with the refresh type as
 * message.what. The handler then replaces or appends videoBeans and turns load-more off when a
 * page has fewer than 15 entries. miPagenum holds the next page to fetch and is reset to 1 by each
 * full reload. Edit mode is shown by the collect_ll_btn bar and by each bean's flagEdit;
 * delCollectss gathers entries flagged 2 into strIds, which DelCollect sends before reloading page
 * 1.
 */
package com.ixnonix.actvity.audiovisual;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.actvity.GroupActivity2;
import com.ixnonix.adapter.VideoCollectAdapter;
import com.ixnonix.bean.VideoBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.BaseInfo;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.ToolImage;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.utils.Utils;
import com.ixnonix.view.PullToRefreshView;
import com.lanratra.android.common.EventIdRender;
import com.lanratra.android.common.event.EventCacheTopicChangeRes;
import com.lanratra.android.common.event.EventCacheTopicGroupReq;
import com.lanratra.android.common.persist.CacheTopic;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCollectActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private ImageView collect_shear, collect_del;
	private ListView collect_list;
	private LinearLayout collect_ll_btn;
	private static final String COLLECT_URL = "mkzxapi/collect/getVideoCollects";
	private static BaseInfo mInfo;
	private long uid;
	private String uname, uhead;

	private MyKidApplication m_application;
	public static List<String> m_imageList;
	private User m_user;
	public static String mstrcontent = "", mstrimagepicurl = "";
	private CustomDialog dialog;
	private StringBuffer strIds;
	PullToRefreshView mRefreshView;

	/**
	 * Message codes for mHandler and GetCollect, telling a first-page replace apart from an
	 * appended page.
	 */
	final int MINEALBUM_HEADREFRESH = 0;
	final int MINEALBUM_FOOTREFRESH = 1;
	/**
	 * Next page number to request; the handler advances it after each page it applies.
	 */
	int miPagenum = 1;
	
	private final int REQUEST_ZAN_SHOU = 1;
	/**
	 * COLLECT has the same value as MINEALBUM_HEADREFRESH, so GetCollect(COLLECT, ...) is handled
	 * by the header-refresh branch of mHandler.
	 */
	private final int COLLECT = 0;
	private final int COLLECT_DETAILS = 11;
	public static final int COLLECT_ZAN = 2;
	public static final int CANCEL_Col = 3;

	/**
	 * When another screen sets this to 1, onResume reloads the list from page 1; this class only
	 * reads it.
	 */
	public static int flagZan = 0;
	private VideoCollectAdapter videoAdapter;
	private List<VideoBean> videoBeans = new ArrayList<VideoBean>();
	private TextView tv_right;
	private String mUrl = "";
	
	/**
	 * Activity界面展示触发事件，获取后台数据集合
	 */
	@Override
	protected void onResume() {
		// A reload clears the beans and resets the page counter before requesting page 1, so the
		// handler replaces the list rather than appending to it.
		if (flagZan == 1) {
			videoBeans.clear();
			miPagenum = 1;
			String mUrl = StaticData.BASE_URL + COLLECT_URL + "?uid=" + uid
					+ "&currPage=" + 1;
			GetCollect(COLLECT, mUrl);
		}
		 
		// This reload runs only when VideoDetailActivity.ISSHUAXINJIEAIN and the mUrl field are
		// both non-empty.
		if(!"".equals(VideoDetailActivity.ISSHUAXINJIEAIN) && !"".equals(mUrl)){
			GetCollect(COLLECT, mUrl);
		}
		
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		EventBus.getDefault().register(this);
	}

	private void initView() {
		m_application = (MyKidApplication) this.getApplication();
		m_user = m_application.getUser_2();
		// getUser_2 fills uid, so it must run before the first-page URL below is built.
		getUser_2();
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 第一次打开软件键盘不显示
		SetBodyView(R.layout.activity_buy_collecting, "收藏", false);
		SetHeadLeftText("");
		SetHeadRightText("编辑");
		((TextView) findViewById(R.id.tv_right)).setTextColor(Color.WHITE);
		((TextView) findViewById(R.id.tv_right)).setPadding(0, 0, 5, 0);
		SetOnClickHeadLeft(this);
		SetOnClickHeadRight(this);
		mRefreshView = ((PullToRefreshView) findViewById(R.id.pull_refresh_coll));
		mRefreshView.setOnHeaderRefreshListener(this); // 设置下拉刷新 HeaderView监听
		mRefreshView.setOnFooterRefreshListener(this); // 设置加载更多 FootView监听

		collect_shear = (ImageView) findViewById(R.id.collect_shear);
		collect_del = (ImageView) findViewById(R.id.collect_del);
		collect_shear.setOnClickListener(this);
		collect_del.setOnClickListener(this);

		collect_list = (ListView) findViewById(R.id.collect_list);
		collect_ll_btn = (LinearLayout) findViewById(R.id.collect_ll_btn);

		videoBeans.clear();
		videoAdapter = new VideoCollectAdapter(videoBeans,this);
		collect_list.setAdapter(videoAdapter);
		videoAdapter.notifyDataSetChanged();
		// miPagenum is still 1 here, and the request uses COLLECT, so the handler clears the list
		// and advances the page to 2.
		String mUrl = StaticData.BASE_URL + COLLECT_URL + "?uid=" + uid
				+ "&currPage=" + miPagenum;
		GetCollect(COLLECT, mUrl);
		collect_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The detail screen receives a new VideoBean whose id is the collected entry's oid
				// rather than its own id, with its sid and title, passed through
				// VideoDetailActivity's static fields.
				VideoBean videoBeanDetail = new VideoBean();
				videoBeanDetail.setId(videoBeans.get(position).getOid());
				videoBeanDetail.setSid(videoBeans.get(position).getSid());
				videoBeanDetail.setTitle(videoBeans.get(position).getTitle());
				VideoDetailActivity.videoBean=videoBeanDetail;
				VideoDetailActivity.isShowWifi = true;
				Utils.startActivity(VideoCollectActivity.this, VideoDetailActivity.class);
			}
		});
	}

	private void getUser_2() {
		uid =  m_user.getUserId();
		uname = (m_user.getUserRealName() == null ? "" : m_user
				.getUserRealName());
		uhead = (m_user.getUserLogoURL() == null ? "" : m_user.getUserLogoURL());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			// Outside edit mode the back button closes the screen. In edit mode it resets every
			// flagEdit to 0 and hides the action bar instead.
			if (collect_ll_btn.getVisibility() == View.GONE) {
				finish();
			} else {
				for (int i = 0; i < videoBeans.size(); i++) { // 循环列表数据
					videoBeans.get(i).setFlagEdit(0);
					videoAdapter.notifyDataSetChanged();// 数据适配器
				}
				collect_ll_btn.setVisibility(View.GONE);
			}
			break;
		case R.id.collect_del:
			delCollectss();
			break;

		case R.id.tv_right:
			// Edit mode starts only when the list has entries. It sets every flagEdit to 1 and
			// shows the bar that holds the share and delete buttons.
			if(null==videoBeans || videoBeans.size()==0){
				Toast.makeText(this, "暂无收藏内容！", Toast.LENGTH_SHORT).show();
				break;
			}
			for (int i = 0; i < videoBeans.size(); i++) {
				videoBeans.get(i).setFlagEdit(1); // 单选添加参数

				videoAdapter.notifyDataSetChanged();

			}
			collect_ll_btn.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Builds a confirm dialog showing content. Confirm calls postData and then dismisses it, while
	 * cancel only dismisses it.
	 */
	private void dialog(String content) {
		dialog = new CustomDialog(context, R.style.cDialog);
		dialog.setContentView(R.layout.dialog_exit);
		Button bt_exit_determine = (Button) dialog
				.findViewById(R.id.bt_exit_determine);
		Button bt_exit_cancel = (Button) dialog
				.findViewById(R.id.bt_exit_cancel);
		bt_exit_cancel.setText("取消");
		bt_exit_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		TextView tv_exit_dialogcontent = (TextView) dialog
				.findViewById(R.id.tv_exit_dialogcontent);
		tv_exit_dialogcontent.setText(content);
		bt_exit_determine.setText("确认");
		bt_exit_determine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				postData();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/***
	 * 构建话题请求
	 */
	private void postData() {
		ToolImage.getInstance(this).getFilePath(mstrimagepicurl);

		// Builds a CacheTopic for the user's last group from the static mstrcontent and
		// m_imageList, stamped with the current time and a new event id, and wraps it in an
		// EventCacheTopicGroupReq.
		User user = m_application.getUser_2();
		long groupId = user.getLastGroupId();
		long userId = user.getUserId();
		BaseConfig.showDialog(context);
		CacheTopic topic = new CacheTopic();
		topic.setCreateDate(System.currentTimeMillis());
		topic.setGroupId(groupId);
		topic.setEventId(EventIdRender.render());
		topic.setHolderId(userId);
		topic.setSubmitNum(0);
		topic.setTopicContent(mstrcontent);
		topic.setTopicPhotos(m_imageList);

		EventCacheTopicGroupReq req = new EventCacheTopicGroupReq();
		req.setTopic(topic);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread when an EventCacheTopicChangeRes is posted. A message
	 * containing 成功 shows a toast and opens GroupActivity2 with position 1 and send 1; any other
	 * message only shows a toast.
	 */
	public void onEventMainThread(EventCacheTopicChangeRes res) {
		if (res.getResultMsg().contains("成功")) {
			Toast.makeText(this, res.getResultMsg(), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra("position", 1);
			intent.putExtra("send", 1);
			intent.setClass(context, GroupActivity2.class);
			intent.setFlags(67108864);
			startActivity(intent);
		} else {
			Toast.makeText(this, res.getResultMsg(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 删除收藏
	 */
	void delCollectss() {
		// Joins the oid of every entry whose flagEdit is 2. For example, entries with oids 5 and 9
		// give "5,9,", and the trailing comma is then removed to give "5,9".
		strIds = new StringBuffer();
		for (int i = 0; i < videoBeans.size(); i++) {
			if (videoBeans.get(i).getFlagEdit() == 2) {
				strIds.append(videoBeans.get(i).getOid() + ",");
			}
		}
		// With nothing selected, no request is made and only a toast is shown.
		if (strIds.length() != 0) {
			if (String.valueOf(strIds.charAt(strIds.length() - 1)).equals(",")) {
				strIds.deleteCharAt(strIds.length() - 1);
			}
			// Only the positive button starts the delete request; the negative button just closes
			// the dialog.
			new AlertDialog.Builder(VideoCollectActivity.this)
					.setTitle("确定删除选中收藏？")
					.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
					}).setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								DelCollect();
							}
					}).show();

		} else {
			Toast.makeText(this, "请至少选择一个", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 获取收藏视频列表
	 */
	public void GetCollect(int iRefreshType, String strUrl) {
		// The progress dialog is closed on both success and error. On error, the spinner that
		// matches iRefreshType is stopped; on success, the handler stops it.
		BaseConfig.showDialog(this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("COLLECT_setmListRequest-------------",
								"response -> " + response.toString());
						String strResult = response.toString();
					
						// Parsing and list updates happen in mHandler, keyed by message.what, so
						// replace and append logic stays in one place.
						Message message = new Message();
						message.what = iRefreshType;
						message.obj = strResult;
						mHandler.sendMessage(message);
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------",
								error.getMessage(), error);
						if (iRefreshType == MINEALBUM_FOOTREFRESH) {
							mRefreshView.onFooterRefreshComplete();
						} else {
							mRefreshView.onHeaderRefreshComplete();
						}
						BaseConfig.cancelDialog();
					}
				}) {
			/**
			 * Passing some request headers *
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Authorization", "Token" + StaticData.token);
				return headers;
			}

		};
		// Adding request to request queue
		queue.add(mStringRequest);
		queue.start();
	}

	public void DelCollect() {
		BaseConfig.showDialog(this);
		// The delete request sends strIds as oid and StaticData.userid, not the uid field, with
		// the fixed otype from BaseConfig.
		Utf8StringRequest mStringRequest = new Utf8StringRequest(
				StaticData.BASE_URL + BaseConfig.BUY_CANCEL_COLLECTS
						+ "?oid=" + strIds + "&uid=" + StaticData.userid
						+ "&otype=" +BaseConfig.OTYPE_SHITINGHUI, 
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.d("BUY_CANCEL_COLLECTS-------------",
										"response -> " + response.toString());

								String mResponse = response.toString();
								String strZan = ParseJson.setZan(mResponse);
								// The setZan result must be a decimal integer string. A value of 0
								// clears the list, resets to page 1, reloads it, leaves edit mode
								// and shows a toast. Any other value only closes the progress
								// dialog.
								if (Integer.parseInt(strZan) == 0) {
									videoBeans.clear(); // 清空
									miPagenum = 1;
									String mUrl = StaticData.BASE_URL
											+ COLLECT_URL + "?uid=" + uid
											+ "&currPage=" + miPagenum;
									GetCollect(COLLECT, mUrl);

									collect_ll_btn.setVisibility(View.GONE);
									Toast.makeText(VideoCollectActivity.this,
											"删除收藏 成功", Toast.LENGTH_SHORT)
											.show();

								}
								BaseConfig.cancelDialog();
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e("COLLECT_URL-------------",
										error.getMessage(), error);
								BaseConfig.cancelDialog();
							}
						}) {

					/**
					 * Passing some request headers *
					 */
					@Override
					public Map<String, String> getHeaders()
							throws AuthFailureError {
						HashMap<String, String> headers = new HashMap<String, String>();
						headers.put("Accept", "application/json");
						headers.put("Authorization", "Token" + StaticData.token);
						return headers;
					}
				};
		// Adding request to request queue
		queue.add(mStringRequest);
		queue.start();
	}

	/**
	 * 底部刷新数据
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests page miPagenum, which the handler has already advanced past the last page it
		// loaded.
		String mUrl = StaticData.BASE_URL + COLLECT_URL + "?uid=" + uid
				+ "&currPage=" + miPagenum;
		GetCollect(MINEALBUM_FOOTREFRESH, mUrl);

	}

	/**
	 * 顶部刷新数据
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header refresh always restarts at page 1, so the handler replaces the list instead of
		// appending.
		miPagenum = 1;
		String mUrl = StaticData.BASE_URL + COLLECT_URL + "?uid=" + uid
				+ "&currPage=" + miPagenum;
		GetCollect(MINEALBUM_HEADREFRESH, mUrl);
	}

	/**
	 * Applies the responses that GetCollect posts. ParseJson.getCollectVideos is called again for
	 * each check and use, so each message parses the response several times.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case MINEALBUM_HEADREFRESH: //  [解析  - 下拉刷新]
				mRefreshView.onHeaderRefreshComplete(); // 顶部刷新
				// A null response or a null parse result skips every list and view change; the
				// spinner has already been stopped above.
				if (null != msg.obj
						&& null != ParseJson.getCollectVideos(String.valueOf(msg.obj))) {
					
					// For example, on the first load miPagenum goes from 1 to 2, so the next
					// footer refresh asks for page 2.
					if (miPagenum == 1) { // 初始化
						videoBeans.clear();
						miPagenum++;
					}
					// The adapter and the list are both emptied before the new page is added.
					// Every flagEdit is reset to 0, so a reload always leaves selection state
					// cleared.
					videoAdapter.RemoveAll();
					videoBeans.addAll(ParseJson.getCollectVideos(String
							.valueOf(msg.obj)));
					for(int i=0;i<videoBeans.size();i++){
						videoBeans.get(i).setFlagEdit(0);
					}
					videoAdapter.setVideoBeans(videoBeans);
					videoAdapter.notifyDataSetChanged();

					// An empty first page shows the rl_moren placeholder and hides the rl_buju
					// list layout.
					if (ParseJson.getCollectVideos(String.valueOf(msg.obj)).size() == 0) {
						findViewById(R.id.rl_moren).setVisibility(View.VISIBLE);
						findViewById(R.id.rl_buju).setVisibility(View.GONE);
					} else {
						findViewById(R.id.rl_moren).setVisibility(View.GONE);
						findViewById(R.id.rl_buju).setVisibility(View.VISIBLE);
					}
				// A page holds 15 entries, so a shorter page is taken as the last one and
				// load-more is switched off. For example, 15 results keep it on and 14 turn it
				// off. A full page from a header refresh switches it back on.
				if (ParseJson.getCollectVideos(String.valueOf(msg.obj)).size() < 15) {
					((PullToRefreshView)findViewById(R.id.pull_refresh_coll)).setEnablePullLoadMoreDataStatus(false); // 不满一页时禁止继续加载更多
						} else {
					((PullToRefreshView)findViewById(R.id.pull_refresh_coll)).setEnablePullLoadMoreDataStatus(true);
						}
				}
				break;
			case MINEALBUM_FOOTREFRESH: //  [解析  - 上拉加载更多]
				mRefreshView.onFooterRefreshComplete(); // 更多刷新
				if (null != msg.obj
						&& null != ParseJson.getCollectVideos(String.valueOf(msg.obj))) {
					
					// The page is appended and the counter advanced. For example, after page 2
					// comes back, miPagenum is 3. A short page switches load-more off, and this
					// branch never switches it back on.
					videoBeans.addAll(ParseJson.getCollectVideos(String.valueOf(msg.obj))); 
					
					videoAdapter.setVideoBeans(videoBeans);
					videoAdapter.notifyDataSetChanged();
					miPagenum = miPagenum+1;
					if (ParseJson.getCollectVideos(String.valueOf(msg.obj)).size() < 15) {
						((PullToRefreshView)findViewById(R.id.pull_refresh_coll)).setEnablePullLoadMoreDataStatus(false); // 不满一页时禁止继续加载更多
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
