/*
 * Shows a school-wide attendance statistics list for one month and lets the user pick another
 * month, open a class's details, open a day setting screen or open a chart. The month is kept in
 * two forms: the header text in the yyyy年MM月 form and kaoqDate in the yyyy-MM form, which is sent
 * in the request. Each request goes through httpRequst and RequsetList to a Volley queue. The
 * response comes back as a Message to mHandler, which decodes it, refills the adapter and keeps
 * the decoded list for the chart screen. A non-empty static KAOQINGRESH makes onResume reload the
 * current month once.
 */
package com.ixnonix.actvity.statistic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.ixnonix.R;
import com.ixnonix.adapter.KaoQingStatisticsAdapter;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.KaoQingStatisticsNode;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class KaoQingStatisticsActivity extends BaseActivity {

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is consumed here, so the reload happens on a single resume and not on later
		// ones, until something sets the flag again.
		if(!"".equals(KAOQINGRESH)){
			httpRequst(kaoqDate);
			KAOQINGRESH = "";
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_kaoqingstatistic , "", false);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	
		// getDate also sets kaoqDate as a side effect, so it must run before initView, which sends
		// the first request with kaoqDate.
		ShowHeadCenterLl(getDate());
		SetHeadLeftText("");
		ShowHeadRight();
		SetBackGroundColor(Color.parseColor("#ffffff"));
		initView();
	}

	private ListView mListView;
	private KaoQingStatisticsAdapter adapter;
	private void initView() {
		findViewById(R.id.tv_left).setOnClickListener(clickListener);
		findViewById(R.id.ll_kaoqingtitle).setOnClickListener(clickListener);
		findViewById(R.id.iv_timekaoq).setOnClickListener(clickListener);
		findViewById(R.id.iv_tukaoq).setOnClickListener(clickListener);
		// The request is sent before the adapter is created. This works because the result reaches
		// mHandler as a queued main-thread message, and that message can only run after onCreate
		// has returned.
		httpRequst(kaoqDate);
		mListView=(ListView) findViewById(R.id.listview);
		adapter=new KaoQingStatisticsAdapter(this);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	// 0--考勤统计List
	private final int KAOQINGTJLIST=0;
	/**
	 * Static, so it is shared by every instance and survives while this screen is in the
	 * background. Any non-empty value triggers a reload in onResume.
	 */
	public static String KAOQINGRESH = ""; //非空时在onResume中重新请求
	
	void httpRequst( String date) {
		// The URL is stored in BaseConfig and then read back on the next line, so the set call
		// must come first.
		BaseConfig.setKaoQingTongJiURL(StaticData.school_id, date);
		RequsetList(context, queue, KAOQINGTJLIST, BaseConfig.getKaoQingTongJiURL());
	}
	
	/**
	 * Request Data
	 * @param iRefreshType
	 * 				message type passed to mHandler
	 * @param strUrl
	 */
	public void RequsetList(Context context,RequestQueue queue, final int iRefreshType, String strUrl) {
		// The progress dialog opened here is closed on both the success and the error path.
		BaseConfig.showDialog(this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(
				strUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("Volley", "response -> " + response.toString());
						String strResult = response.toString();
						Message message = new Message();
						// The caller's iRefreshType becomes message.what, and that value selects
						// the branch in mHandler's switch.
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
						// On failure only a toast is shown. The list and zhutulist keep their
						// previous contents.
						Toast.makeText(KaoQingStatisticsActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				// The header value is the literal "Token" followed directly by StaticData.token.
				headers.put("Authorization", "Token"+StaticData.token);
				return headers;
			}
		};
		queue.add(mStringRequest);
		queue.start();
	}
	
	/**
	 * This holds the last successfully decoded list. It is handed to the chart screen through that
	 * screen's static field.
	 */
	public ArrayList<KaoQingStatisticsNode.KaoQingStatisticsInfo> zhutulist= new ArrayList<KaoQingStatisticsNode.KaoQingStatisticsInfo>();
	/**
	 *Handler
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case KAOQINGTJLIST:
				final KaoQingStatisticsNode node=new KaoQingStatisticsNode();
				if (msg.obj != null) {
					// If the body is null or DecodeJson returns false, nothing is changed and the
					// old rows stay on screen.
					if (node.DecodeJson((String) msg.obj)) {
						ConfigControl.setConfigControl(KaoQingStatisticsActivity.this, KaoQingStatisticsNode.iRet);
						adapter.RemoveAll();
						adapter.AddListInfos(node.lists);
						adapter.notifyDataSetChanged();
						zhutulist = node.lists;
						// An empty result shows the rl_moren view and hides the ll_buju list
						// layout. A non-empty result does the opposite.
						if(node.lists.size()==0){
							findViewById(R.id.rl_moren).setVisibility(View.VISIBLE);
							findViewById(R.id.ll_buju).setVisibility(View.GONE);
						}else {
							findViewById(R.id.rl_moren).setVisibility(View.GONE);
							findViewById(R.id.ll_buju).setVisibility(View.VISIBLE);
						}
						// The listener is replaced on every successful response. It captures this
						// node, so each position indexes into the list that was just loaded.
						// kaoqDate is read at click time and passed on with the class id and name.
						mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View arg1,
									int position, long arg3) {
								final KaoQingStatisticsNode.KaoQingStatisticsInfo item=node.lists.get(position);
								Intent intent=new Intent();
								intent.setClass(KaoQingStatisticsActivity.this, KaoQingStatisticsItemActivity.class);
								intent.putExtra("classid", item.mstrclassid);
								intent.putExtra("classname", item.mstrclassname);
								intent.putExtra("date", kaoqDate);
								startActivity(intent);
							}
						});
					}
				}

				break;
			default:
				break;
			}
		}
	};
	private String kaoqDate="";
	@SuppressLint("SimpleDateFormat")
	private String getDate() {
		// Formatting the current date and parsing it back gives a Date at the start of the current
		// month. The returned header text is that month in the yyyy年MM月 form.
		Date nowdate=null;
        Date nowDate = new Date();
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy年MM月");
        try {
			nowdate = df2.parse(df2.format(nowDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}  
        kaoqDate = getChuanDate(df2.format(nowdate));
        return df2.format(nowdate);
    }
	//将source中所有的from替换为to
	public  String replace(String from, String to, String source)
	{
		if(source == null || from == null || to == null)
			return null;
		StringBuffer bf = new StringBuffer("");
		while(true)
		{
			int index = source.indexOf(from);
			if(index == -1)
			{
				bf.append(source);
				break;
			}
			bf.append(source.substring(0, index)).append(to);
			source = source.substring(index + from.length());
		}
		return bf.toString();
	}
	/**
	 * Turns yyyy年MM月 into yyyy-MM by first removing 月 and then replacing 年 with a dash.
	 */
	private String getChuanDate(String time){
		String placetime = replace("月", "", time);
		placetime = replace("年", "-", placetime);
		return placetime;
	}
	/**
	 * Year/month picker dialog
	 */
	private void birDialog(int mowyear, int monthnow){
		View view = LayoutInflater.from(context).inflate(R.layout.kid_dialog_view, null);
		ll = (LinearLayout) view.findViewById(R.id.ll);
		view.findViewById(R.id.title).setVisibility(View.GONE);
		ll.addView(getDataPick(mowyear, monthnow));
		builder = new AlertDialog.Builder(context, R.style.CustomDialog1);
		builder.setView(view);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Wheel positions are offsets: the year index is added to 1950 and the
						// month index plus one is zero-padded. For example, month index 8 becomes
						// 9, which is written as 09.
						String date = (year.getCurrentItem() + 1950) + "年"
								+ ((month.getCurrentItem() + 1) < 10 ? "0"
										+ (month.getCurrentItem() + 1)
										: (month.getCurrentItem() + 1)) + "月";
						ShowHeadCenterLl(date);
						kaoqDate = getChuanDate(date);
						httpRequst( kaoqDate);
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.create().show();
	}
	
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private LinearLayout ll;
	
	/**
	 * Builds a year wheel from 1950 to the current year and a month wheel from 1 to 12, and hides
	 * the day wheel. It positions each wheel by subtracting its lower bound from the given value.
	 * The year and month fields are set here and read later by the dialog's confirm handler.
	 */
	private View getDataPick(int mowyear, int monthnow) {
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		View view = LayoutInflater.from(context).inflate(
				R.layout.wheel_date_picker, null);

		year = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this,
				1950, norYear);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);
		year.setCyclic(false);
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this,
				1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(false);
		month.addScrollingListener(scrollListener);
		
		day = (WheelView) view.findViewById(R.id.day);
		day.setVisibility(View.GONE);
		
		year.setVisibleItems(7);// 设置显示行数
		month.setVisibleItems(7);
		
		year.setCurrentItem(mowyear - 1950);
		month.setCurrentItem(monthnow - 1);
		return view;
	}

	int birthmonth;
	//滑动监听
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
			
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			
		}
	};
	private AlertDialog.Builder builder;
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_left:
				finish();
				break;
			case R.id.ll_kaoqingtitle:
				// This expects the header text in the yyyy年MM月 form, with the year in characters 0
				// to 3 and the month in characters 5 and 6. A shorter or differently shaped text
				// makes substring or parseInt throw.
				String nowDate = ((TextView) findViewById(R.id.tv_kaoqtitle)).getText().toString().trim();
				String year =  nowDate.substring(0, 4);
				String month= nowDate.substring(5, 7);
				birDialog(Integer.parseInt(year), Integer.parseInt(month));
				break;
			case R.id.iv_timekaoq:
				Intent intent = new Intent();
				intent.setClass(KaoQingStatisticsActivity.this, KaoQingStatisticsSetDayActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_tukaoq:
				Intent intent2 = new Intent();
				intent2.setClass(KaoQingStatisticsActivity.this, KaoQingStatisticsZhuTuActivity.class);
				// The list is passed through a static field rather than the intent, so it must be
				// set before startActivity.
				KaoQingStatisticsZhuTuActivity.list = zhutulist;
				startActivity(intent2);
				break;
			default:
				break;
			}
		}
	};
}
