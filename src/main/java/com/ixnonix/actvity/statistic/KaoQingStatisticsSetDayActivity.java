/*
 * Shows a school's attendance-day settings for one year as a grid of months and lets the user
 * change a month's day count. initView writes the current year into the header and requests that
 * year's settings. Each network response is posted to mHandler, whose what code picks the branch:
 * a fetch refills the adapter and installs the grid click listener, and a set updates one cell.
 * Tapping a cell opens a wheel dialog, and confirming it sends the set request for that month. The
 * arrow buttons move the header year by one and fetch that year's settings again.
 */
package com.ixnonix.actvity.statistic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.ixnonix.adapter.KaoQingStatisticsSetDayAdapter;
import com.ixnonix.bean.KaoQingStatisticsSetNode;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.KaoQingStatisticsSetDayNode;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class KaoQingStatisticsSetDayActivity extends BaseActivity {
	private KaoQingStatisticsSetDayAdapter adapter;
	private GridView mGrideView;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private LinearLayout ll;
	private AlertDialog.Builder builder;
	/**
	 * Message codes passed as iRefreshType and copied into Message.what, so mHandler can tell a
	 * fetch response from a set response.
	 */
	private final int KAOQINGTJGETSET = 0x01;
	private final int KAOQINGTJSET = 0x02;
	/**
	 * Year string used for fetch requests; getYearDate and the arrow clicks update it before each
	 * fetch.
	 */
	private String kaoqDate = "";
	/**
	 * Created as a field initializer during activity construction on the main thread, so
	 * handleMessage runs on the main thread after onCreate has returned and can touch views and
	 * the adapter.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case KAOQINGTJGETSET:
				// Final because the click listener below captures it; grid positions index
				// straight into this response's node.lists, so the adapter must hold the same list
				// in the same order.
				final KaoQingStatisticsSetNode node = new KaoQingStatisticsSetNode();
				if (null != msg.obj) {
					boolean bRet = node.DecodeJson((String) msg.obj);
					if (bRet) {
						ConfigControl.setConfigControl(
								KaoQingStatisticsSetDayActivity.this,
								node.iRet);
						adapter.RemoveAll();
						adapter.AddListInfos(node.lists);
						// getMonthDate returns 1–12 and the grid is zero-based, so March gives 3
						// and highlights position 2; this uses the current month even when another
						// year is shown.
						adapter.setSelection(getMonthDate() -1);
						adapter.notifyDataSetChanged();
						// The listener is replaced on every successful fetch so that clicks always
						// read the latest node.
						mGrideView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
										KaoQingStatisticsSetNode.KaoQingStatisticsSetInfo item = node.lists
												.get(position);
										adapter.setSelection(position);
										adapter.notifyDataSetChanged();
									
										// Passes the month's total days (wheel upper bound), its
										// current setting (initial wheel value), the month key
										// sent to the server, and the cell position to update on
										// success.
										initPopupMenuSet(item.mstrsumdays, item.mstrdays, item.mstrmonth, position);
									}
								});
					}
				}
				break;
			case KAOQINGTJSET:
				final KaoQingStatisticsSetDayNode node2 = new KaoQingStatisticsSetDayNode();
				if (null != msg.obj) {
					boolean bRet = node2.DecodeJson((String) msg.obj);
					if (bRet) {
						Toast.makeText(KaoQingStatisticsSetDayActivity.this, "设置成功!", Toast.LENGTH_SHORT).show();
						// Set only when the set response decodes successfully; a failed decode
						// leaves both the flag and the grid unchanged.
						KaoQingStatisticsActivity.KAOQINGRESH = "KAOQINGRESH";
						// arg1 is the tapped cell position and arg2 the new day count, both filled
						// in by RequsetListSetSet; for example days "05" arrives here as 5.
						adapter.AddDaysCount(msg.arg1,msg.arg2);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_kaoqingstatisticsetday, "天数设置", false);
		SetBackGroundColor(Color.parseColor("#ffffff"));
		SetHeadLeftText("");
		initView();
	}

	@SuppressLint("SimpleDateFormat")
	private String getYearDate() {
		Date nowDate = new Date();
		SimpleDateFormat df2 = new SimpleDateFormat("yyyy");
		Date nowdate = null;
		try {
			nowdate = df2.parse(df2.format(nowDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		kaoqDate = df2.format(nowdate);
		return df2.format(nowdate);
	}
	
	@SuppressLint("SimpleDateFormat")
	private int getMonthDate() {
		Date nowDate = new Date();
		SimpleDateFormat df2 = new SimpleDateFormat("MM");
		Date nowdate = null;
		try {
			nowdate = df2.parse(df2.format(nowDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return Integer.parseInt(df2.format(nowdate));
	}

	private void initView() {
		findViewById(R.id.tv_left).setOnClickListener(clickListener);
		findViewById(R.id.iv_nextleft).setOnClickListener(clickListener);
		findViewById(R.id.iv_nextright).setOnClickListener(clickListener);
		((TextView) findViewById(R.id.tv_curreryue)).setText(getYearDate());
		// The request is queued before adapter exists, but its result reaches the adapter only
		// through mHandler after onCreate returns, so adapter is assigned by then.
		httpRequstKaoQGetSet(kaoqDate);
		mGrideView = (GridView) findViewById(R.id.gv_time);
		adapter = new KaoQingStatisticsSetDayAdapter(this);
		mGrideView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The year arrows read the header text back as the current year, so the header must
			// always hold a plain integer; for example "2024" with the left arrow becomes "2023"
			// and fetches 2023.
			switch (v.getId()) {
			case R.id.tv_left:
				KaoQingStatisticsSetDayActivity.this.finish();
				break;
			case R.id.iv_nextleft:
				String yearnow_left = ((TextView) findViewById(R.id.tv_curreryue))
						.getText().toString().trim();
				((TextView) findViewById(R.id.tv_curreryue)).setText(""
						+ (Integer.parseInt(yearnow_left) - 1));
				kaoqDate = (Integer.parseInt(yearnow_left) - 1) + "";
				httpRequstKaoQGetSet(kaoqDate);
				break;
			case R.id.iv_nextright:
				String yearnow_right = ((TextView) findViewById(R.id.tv_curreryue))
						.getText().toString().trim();
				((TextView) findViewById(R.id.tv_curreryue)).setText(""
						+ (Integer.parseInt(yearnow_right) + 1));
				kaoqDate = (Integer.parseInt(yearnow_right) + 1) + "";
				httpRequstKaoQGetSet(kaoqDate);
				break;
			}
		}
	};

	/** 网络请求天数 */
	void httpRequstKaoQGetSet(String date) {
		// BaseConfig keeps the built URL in static state that the getter reads back, so the setter
		// must run first.
		BaseConfig.setKaoQingTongJiGetSetURL(StaticData.school_id, date);
		RequsetListGetSet(context, queue, KAOQINGTJGETSET,
				BaseConfig.getKaoQingTongJiGetSetURL());
	};
	
	/** 网络请求设置天数 */
	void httpRequstKaoQSetSet(String date, String days,int pos) {
		// date is the month key taken from the tapped item and days is the zero-padded string
		// built by the dialog.
		BaseConfig.setKaoQingTongJiURLSetSet(StaticData.school_id, date, days);
		RequsetListSetSet(context, queue, KAOQINGTJSET,
				BaseConfig.getKaoQingTongJiURLSetSet(),pos, days );
	};
	
	
	public void RequsetListGetSet(Context context, RequestQueue queue,
			final int iRefreshType, String strUrl) {
		// The loading dialog is cancelled in both the success and the error callback.
		BaseConfig.showDialog(KaoQingStatisticsSetDayActivity.this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// response 是服务器端返回的字符串
						Log.d("Volley", "response -> " + response.toString());
						String strResult = response.toString();
						// Forwards the raw response string to mHandler; what selects the fetch
						// branch.
						Message message = new Message();
						message.what = iRefreshType;
						message.obj = strResult;
						mHandler.sendMessage(message);
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(),
								error);
						BaseConfig.cancelDialog();
						Toast.makeText(KaoQingStatisticsSetDayActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				 // The token is appended directly after the word "Token", with no separator.
				 headers.put("Authorization", "Token" + StaticData.token);
				return headers;
			}
		};
		// start is called after every add; both request methods follow this pattern.
		queue.add(mStringRequest);
		queue.start();
	}
	public void RequsetListSetSet(Context context, RequestQueue queue,
			final int iRefreshType, String strUrl, final int postion ,final String days) {
		BaseConfig.showDialog(KaoQingStatisticsSetDayActivity.this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// response 是服务器端返回的字符串
						Log.d("Volley", "response -> " + response.toString());
						String strResult = response.toString();
						Message message = new Message();
						message.what = iRefreshType;
						message.obj = strResult;
						message.arg1 = postion;
						// days is always produced by the confirm button as a digit string, so
						// parsing "07" gives 7.
						message.arg2 = Integer.parseInt(days);
						mHandler.sendMessage(message);
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(),
								error);
						BaseConfig.cancelDialog();
						Toast.makeText(KaoQingStatisticsSetDayActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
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

	private void initPopupMenuSet(final String days ,final String noways ,final String yearmonth, final int postion) {
		// A fresh view and builder are made on every tap, so each dialog gets its own wheel.
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_ppkaoqsetday, null);
		ll = (LinearLayout) view.findViewById(R.id.ll);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText("请设置考勤天数");
		// getDataPick also assigns the day field that the confirm button reads.
		ll.addView(getDataPick(days,noways));
		builder = new AlertDialog.Builder(context, R.style.CustomDialog1);

		builder.setView(view);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Wheel items are zero-based, so one is added and values below 10 get a leading
				// zero: index 4 gives "05", index 11 gives "12".
				String daysnum = ((day.getCurrentItem() + 1 < 10)?("0"+(day.getCurrentItem() + 1)):(day.getCurrentItem() + 1))+"";
				// Nothing changes locally until the server answers; mHandler updates the cell only
				// on a decoded success.
				httpRequstKaoQSetSet(yearmonth, daysnum,postion);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});

		builder.create().show();
	}

	private View getDataPick(String days, String nowdays) {
		// nowdays is the month's current setting, for example "22", and it becomes wheel index 21
		// below.
		int curDate = Integer.parseInt(nowdays);
		View view = LayoutInflater.from(context).inflate(
				R.layout.wheel_date_picker, null);
		year = (WheelView) view.findViewById(R.id.year);
		// The shared date-picker layout is reused, and only its day wheel is shown.
		year.setVisibility(View.GONE);
		month = (WheelView) view.findViewById(R.id.month);
		month.setVisibility(View.GONE);
		day = (WheelView) view.findViewById(R.id.day);
		// The wheel offers 1 up to the month's total days, with two-digit labels.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1,
				Integer.parseInt(days), "%02d");
		numericWheelAdapter.setLabel("天");
		day.setViewAdapter(numericWheelAdapter);
		day.setCyclic(false);// 不可循环滚动
		day.setVisibleItems(7);// 显示7项
		day.setCurrentItem(curDate - 1);

		return view;
	}

	/**
	 * Wheel scrolled listener
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
		}
	};

}
