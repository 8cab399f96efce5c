/*
 * Shows a school's per-class teacher statistics in an expandable list, filtered by a search name
 * and by a class picked from a popup. Every filter change goes through httpRequst, which stores
 * the URL in BaseConfig and sends it through RequsetList with Volley. The reply is forwarded as a
 * Message to mHandler, which decodes it on the main thread and refills the adapter. The fields
 * mlClassId and mstrTeacherName hold the current filters between calls, so a search keeps the
 * chosen class and a class pick keeps the last search. The popup's class choices come from
 * StatisticsTeacherList, which the handler never replaces with a shorter list.
 */
package com.ixnonix.actvity.statistic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.wspace.widget.expandlist.PullToRefreshExpandableListView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.adapter.ShaiClassAdapter;
import com.ixnonix.adapter.TeacherStatisticsAdapter;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.StatisticsTeacherNode;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 老师统计搜索页面
 */
public class TeacherStatisticsActivity extends BaseActivity {
	private MyKidApplication m_application;
	private User m_user;
	/**
	 * Class list offered in the filter popup. It starts empty and non-null, and the handler swaps
	 * in a decoded list only when that list is at least as long as this one.
	 */
	private List<StatisticsTeacherNode.StatisticsTeacher> StatisticsTeacherList = new ArrayList<StatisticsTeacherNode.StatisticsTeacher>();
	private PullToRefreshExpandableListView mListView;
	private TeacherStatisticsAdapter adapter;
	private ShaiClassAdapter classAdapter;
	/**
	 * URL-encoded search text sent as the teacher name filter, where empty means no name filter.
	 * It is cleared by the delete button, not by picking a class.
	 */
	private String mstrTeacherName="";
	/**
	 * Class filter sent with every request. "0" is the value the page starts with and the one the
	 * "all" entry restores.
	 */
	private String mlClassId="0";
	/**
	 * Message code shared by RequsetList and mHandler, so the handler's case 0 must keep matching
	 * this value.
	 */
	private final int TEACHERTJLIST = 0x00;	//老师统计
	private PopupWindow popupMenu;
	private ListView mListViewshai;
	private EditText editSearch;
	private TextView btn_del;// 清空文本内容，一个按钮
	/**
	 * Ties the clear button to the box's content, so the button is hidden whenever the box is
	 * empty, including right after the clear button itself empties it.
	 */
	public TextWatcher delEdit = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.length() > 0) {// 如果输入框大于0，那么就显示删除控件
				btn_del.setVisibility(View.VISIBLE);
			} else {// 否则，隐藏删除控件
				btn_del.setVisibility(View.GONE);
			}
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, which looks up views inside it.
		this.SetBodyView(R.layout.activity_searchstudentclass, "老师统计",false);
		this.SetHeadLeftText("");
		this.SetHeadRightText("筛选");
		this.SetBackGroundColor(Color.parseColor("#ffffff"));

		m_application = (MyKidApplication) this.getApplication();
		m_user = m_application.getUser_2();

		initView();
	}
	
	/**
	 * Writes the filtered URL into BaseConfig's shared slot and reads it back through
	 * getTeacherTongJiURLL, so these two calls must stay together. The TEACHERTJLIST code routes
	 * the reply to the list update in mHandler.
	 */
	void httpRequst(String classid,String name) {
		BaseConfig.setTeacherTongJiURL(StaticData.school_id,classid,name);
		RequsetList(context, queue, TEACHERTJLIST, BaseConfig.getTeacherTongJiURLL());
	}
	private void initView() {
		// The first load is sent before the adapter exists. The reply still finds the adapter
		// because it reaches mHandler as a queued main-thread message, which runs only after
		// onCreate has returned.
		httpRequst(mlClassId,mstrTeacherName);
		
		findViewById(R.id.tv_left).setOnClickListener(clickListener);
		findViewById(R.id.tv_right).setOnClickListener(clickListener);
		editSearch = (EditText) findViewById(R.id.edt_search);
		btn_del = (TextView) findViewById(R.id.btn_del);
		btn_del.setOnClickListener(clickListener);
		editSearch.addTextChangedListener(delEdit);
		// 设置搜索监听
		editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a query. Other actions return false so
				// the editor handles them as usual.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String strTxt = editSearch.getText().toString().trim();
					try {
						// The text is encoded before sending, so "Li Ming" becomes "Li+Ming". An
						// all-space entry trims to empty and gets the toast instead of a request.
						mstrTeacherName = URLEncoder.encode(strTxt, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if ("".equals(mstrTeacherName)) {
						Toast.makeText(TeacherStatisticsActivity.this,
								"请输入搜索内容！", Toast.LENGTH_SHORT).show();
					} else {
						httpRequst(mlClassId,mstrTeacherName);
						// Returning true consumes the action once the request has been sent.
						return true;
					}
				}
				return false;
			}
		});
		
		mListView = (PullToRefreshExpandableListView) findViewById(R.id.tongjilist);
		adapter = new TeacherStatisticsAdapter(this, m_application);
		mListView.getAdapterView().setGroupIndicator(null);
		mListView.getAdapterView().setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	

	/**
	 * Shows a progress dialog, queues one request and, on success, hands the raw reply to mHandler
	 * tagged with iRefreshType. Both outcomes close the dialog. A failure only logs and shows a
	 * toast, so the teacher list on screen stays as it was.
	 */
	public void RequsetList(final Context context, RequestQueue queue, final int iRefreshType,
			String strUrl) {
		BaseConfig.showDialog(this);
		// 创建一个请求对象
		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("Volley", "response -> " + response.toString());
						String strResult = response.toString();
						Message message = new Message();
						message.what = iRefreshType;
						message.obj = strResult;
						mHandler.sendMessage(message);
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(), error);
						BaseConfig.cancelDialog();
						Toast.makeText(TeacherStatisticsActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				// Every request carries the stored token in the Authorization header and asks for
				// JSON.
				headers.put("Authorization", "Token" + StaticData.token);
				return headers;
			}
		};
		// 加入到请求队列中
		queue.add(mStringRequest);
		queue.start();
	}
	/**
	 * Created on the main thread, so it is bound to the main looper and every list update runs
	 * there, whichever thread the reply arrived on.
	 */
	Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				StatisticsTeacherNode node = new StatisticsTeacherNode();
				if (msg.obj != null) {
					// A reply that fails to decode leaves the list and the placeholder untouched.
					if (node.DecodeJson((String) msg.obj)) {
						// iRet is a static on the node class, read here only after DecodeJson has
						// run.
						ConfigControl.setConfigControl(	TeacherStatisticsActivity.this, StatisticsTeacherNode.iRet);
						// Both adapter collections are emptied before adding, so each reply
						// replaces the list instead of appending to it.
						adapter.RemoveTeacherAll();
						adapter.RemoveTeacherItemAll();
						adapter.AddTeacherListInfos(node.StatisticsTeacherList);
						adapter.notifyDataSetChanged();
						// rl_moren is shown only when the decoded list is empty, and hidden
						// otherwise.
						if(node.StatisticsTeacherList.size()==0){
							findViewById(R.id.rl_moren).setVisibility(View.VISIBLE);
						}else{
							findViewById(R.id.rl_moren).setVisibility(View.GONE);
						}
						// Keeps the longest list seen for the popup. After an unfiltered load of 5
						// classes, a filtered reply with 1 leaves the 5 in place, so the popup
						// still offers all 5. A reply with 5 or more replaces it.
						if(StatisticsTeacherList.size()<=node.StatisticsTeacherList.size()){
							StatisticsTeacherList=node.StatisticsTeacherList;
						}
					}
				}
				break;
			default:
				break;
			}
			
		};
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_left:
				finish();
				break;
			case R.id.btn_del:// 一键清除搜索内容
				// Clearing the text also hides this button through delEdit. The class filter in
				// mlClassId is kept.
				editSearch.setText("");
				mstrTeacherName = "";
				break;
			case R.id.tv_right:
				if (StatisticsTeacherList!=null) {
					initPopupMenu();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Builds a fresh popup view and adapter on each open, so the popup shows StatisticsTeacherList
	 * as it stands at that moment.
	 */
	private void initPopupMenu() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.activity_shaixuanlist, null);
		LinearLayout bottomLayout = (LinearLayout) v.findViewById(R.id.rl_buju);
		// Alpha 170 out of 255 leaves the background about two-thirds opaque.
		bottomLayout.getBackground().setAlpha(170);
		mListViewshai = (ListView) v.findViewById(R.id.classlistview);
		classAdapter = new ShaiClassAdapter(this,StatisticsTeacherList);
		mListViewshai.setAdapter(classAdapter);
		classAdapter.notifyDataSetChanged();
		mListViewshai.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position,
					long arg3) {
				// The position indexes the same list the popup adapter was given. The name last
				// searched is kept until the box is cleared, so the filters combine.
				StatisticsTeacherNode.StatisticsTeacher item=StatisticsTeacherList.get(position);
				mlClassId=item.mstrclassId;
				httpRequst(mlClassId,mstrTeacherName);
				popupMenu.dismiss();
			}
		});
		LinearLayout allxuanlayout = (LinearLayout) v.findViewById(R.id.ll_allxuan);
		allxuanlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// "0" is the class id the page first loads with. Both filters are sent empty here,
				// and the stored class id is reset to "0".
				mlClassId="0";
				httpRequst("0","");
				popupMenu.dismiss();
			}
		});

		// The popup is as wide and as tall as the screen and takes focus, so while open it covers
		// the page below the title bar and receives touches and the back key.
		popupMenu = new PopupWindow(v, getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels, getApplicationContext()
				.getResources().getDisplayMetrics().heightPixels, true);
		// A background must be set for the outside-touch and back-key dismissal set below to take
		// effect.
		popupMenu.setBackgroundDrawable(new BitmapDrawable());// 响应点击事件
		popupMenu.setFocusable(true);// 获取焦点（setFocusable(false)点击返回事件不响应）
		popupMenu.setOutsideTouchable(true);// 点击外部时关闭窗口
		popupMenu.update();
		popupMenu.showAsDropDown(findViewById(R.id.HeadMain));// 在标题栏下方弹出窗口
	}
}
