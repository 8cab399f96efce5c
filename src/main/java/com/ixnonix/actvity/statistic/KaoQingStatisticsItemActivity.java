/*
 * Shows attendance statistics for a single class on a given date. The class id, class name and
 * date arrive as intent extras and default to empty strings when absent. The class name becomes
 * the screen title, and the id and date are passed to BaseConfig to build the request URL. The
 * request goes through a Volley queue, and the result comes back as a Message to mHandler, which
 * decodes it and refills the list. When the list is empty, mHandler shows the rl_moren view in
 * place of the ll_buju layout.
 */
package com.ixnonix.actvity.statistic;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.adapter.KaoQingStatisticsItemAdapter;
import com.ixnonix.bean.KaoQingStatisticsItemNode;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;

import java.util.HashMap;
import java.util.Map;

public class KaoQingStatisticsItemActivity extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each extra is read separately and only replaces its field's empty default when present,
		// so a missing extra leaves an empty string in the title or request.
		if(getIntent().getStringExtra("classname")!=null){
			itemClassName = getIntent().getStringExtra("classname");
		}
		if(getIntent().getStringExtra("classid")!=null){
			itemClassId = getIntent().getStringExtra("classid");
		}
		if(getIntent().getStringExtra("date")!=null){
			itemDate = getIntent().getStringExtra("date");
		}
		SetBodyView(R.layout.activity_kaoqingstatisticitem, itemClassName, false);
		SetHeadLeftText("");
		SetBackGroundColor(Color.parseColor("#ffffff"));
		initView();
	}

	private ListView mListView;
	KaoQingStatisticsItemAdapter adapter;
	private String itemClassId="";
	private String itemClassName="";
	private String itemDate="";
	private View.OnClickListener clickListener= new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_left:
				finish();
				break;
			default:
				break;
			}
		}
	};
	private void initView() {
		findViewById(R.id.tv_left).setOnClickListener(clickListener);
		// The request is sent before the adapter exists. This works because mHandler only runs the
		// reply as a later main-thread message, after onCreate has finished.
		httpRequst( itemClassId, itemDate);
		mListView=(ListView) findViewById(R.id.listview);
		adapter=new KaoQingStatisticsItemAdapter(this);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	// 0-- kaoqingtongjiGItem
	private final int KAOQINGTITEMJLIST=0;
	void httpRequst(  String classid, String date) {
		// The URL is stored in BaseConfig and read back on the next line, so this call has to come
		// first.
		BaseConfig.setKaoQingTongJiGItemURL(StaticData.school_id, classid, date);
		RequsetList(context, queue, KAOQINGTITEMJLIST, BaseConfig.getKaoQingTongJiGItemURL());
	}
	//Request Data
	public void RequsetList(Context context,RequestQueue queue, final int iRefreshType, String strUrl) {
		// The progress dialog is closed on both the success path and the error path below.
		BaseConfig.showDialog(this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(
				strUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("Volley", "response -> " + response.toString());
						String strResult = response.toString();
						Message message = new Message();
						message.what = iRefreshType;
						message.obj = strResult;
						// The response text is handed over as a Message whose what value comes
						// from iRefreshType, so mHandler's switch chooses how to decode it.
						mHandler.sendMessage(message);
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(), error);
						BaseConfig.cancelDialog();
						// On failure only a toast is shown, and the list keeps what it already
						// had.
						Toast.makeText(KaoQingStatisticsItemActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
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
	 *Handler
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case KAOQINGTITEMJLIST:
				final KaoQingStatisticsItemNode node=new KaoQingStatisticsItemNode();
				if (msg.obj != null) {
					// Only a non-null body that DecodeJson accepts replaces the rows. Otherwise
					// the earlier list stays as it is.
					if (node.DecodeJson((String) msg.obj)) {
						ConfigControl.setConfigControl(KaoQingStatisticsItemActivity.this, KaoQingStatisticsItemNode.iRet);
						adapter.RemoveAll();
						adapter.AddListInfos(node.lists);
						adapter.notifyDataSetChanged();
						// An empty result shows the rl_moren view and hides ll_buju. A non-empty
						// result shows the list layout instead.
						if(node.lists.size()==0){
							findViewById(R.id.rl_moren).setVisibility(View.VISIBLE);
							findViewById(R.id.ll_buju).setVisibility(View.GONE);
						}else {
							findViewById(R.id.rl_moren).setVisibility(View.GONE);
							findViewById(R.id.ll_buju).setVisibility(View.VISIBLE);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
