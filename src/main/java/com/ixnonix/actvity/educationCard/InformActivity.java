/*
 * Paged notice list for the card ID last queried. onCreate and pull-down request page 1 as a
 * header refresh, and pull-up requests the page in miPagenum as a footer refresh. Every reply, or
 * an empty message on error, goes through mHandler, tagged with the refresh type. A header reply
 * replaces the list and a footer reply appends to it, and a page of fewer than 15 items turns off
 * load-more. Tapping an item hands its bean to InformDetailsActivity through a static field.
 */
package com.ixnonix.actvity.educationCard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.adapter.InformsAdapter;
import com.ixnonix.bean.InformsJykBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.view.PullToRefreshView;
import com.ixnonix.view.PullToRefreshView.OnFooterRefreshListener;
import com.ixnonix.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformActivity extends BaseActivity implements OnClickListener,
		OnHeaderRefreshListener,OnFooterRefreshListener {

	private ListView infirms_jyk;
	/**
	 * Used both as the request type and as msg.what, so the handler knows whether to replace or
	 * append.
	 */
	final int MINEALBUM_HEADREFRESH = 0, MINEALBUM_FOOTREFRESH = 1;
	/**
	 * The next page to request. Example: onCreate asks for page 1, the header reply clears the
	 * list and sets it to 2, a pull-up asks for page 2, and that reply moves it to 3.
	 */
	int miPagenum = 1;
	private PullToRefreshView mRefreshView;
	private InformsAdapter mAdapter;
	private List<InformsJykBean> mList = new ArrayList<InformsJykBean>();
	InformsJykBean mBean;
	// the card last queried: the query screen that queried it set its pub_idNumber and cleared the other's
	private String mIdNumber = EducationCardActivity.pub_idNumber != null ? EducationCardActivity.pub_idNumber : EduCardAddActivity.pub_idNumber;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MINEALBUM_HEADREFRESH:
				mRefreshView.onHeaderRefreshComplete();
				// The error path sends a message with no obj, so only the refresh animation stops.
				if (msg.obj != null) {
					if(ParseJson.getNotices((String)msg.obj)!=null){
						// The list is cleared only when miPagenum is 1, which onCreate and
						// onHeaderRefresh guarantee. The reply then replaces the old items and the
						// counter moves on to 2.
						if (miPagenum == 1) {
							mList.clear();
							miPagenum++;
						}
						mList.addAll(ParseJson.getNotices((String)msg.obj));
						mAdapter.setmList(mList);
						mAdapter.notifyDataSetChanged();
						
						// An empty page shows the rl_moren placeholder instead of an empty list.
						if(ParseJson.getNotices((String)msg.obj).size()==0){
							findViewById(R.id.rl_moren).setVisibility(View.VISIBLE);
							}else{
								findViewById(R.id.rl_moren).setVisibility(View.GONE);
							}
					}
					
					// A page with fewer than 15 items is taken as the last one, and pulling up to
					// load more is switched off.
					if ( ParseJson.getNotices((String)msg.obj) != null && ParseJson.getNotices((String)msg.obj).size() < 15) {
						((PullToRefreshView) findViewById(R.id.pull_refresh_notis))
								.setEnablePullLoadMoreDataStatus(false);
					}
				}
				
				break;
			case MINEALBUM_FOOTREFRESH:
				mRefreshView.onFooterRefreshComplete();
				if (msg.obj != null) {
					if(ParseJson.getNotices((String)msg.obj)!=null){
						mList.addAll(ParseJson.getNotices((String)msg.obj));
						mAdapter.setmList(mList);
						mAdapter.notifyDataSetChanged();
					}
					
					// The counter advances on any non-null reply, whether or not it parsed into
					// notices.
					miPagenum++;
					if (ParseJson.getNotices((String)msg.obj) != null && ParseJson.getNotices((String)msg.obj).size() < 15) {
						((PullToRefreshView) findViewById(R.id.pull_refresh_notis))
								.setEnablePullLoadMoreDataStatus(false);
					}
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// The first load goes through the header path so the reply lands in the clearing branch.
		String str = StaticData.BASE_URL + BaseConfig.NOYICE_IP
				+ "?idNumber=" + mIdNumber + "&currPage=" + miPagenum;
		getNoticeRequest(MINEALBUM_HEADREFRESH, str);
	}

	private void initView() {
		SetBodyView(R.layout.activity_jyk_informs, "通知", false);
		SetHeadLeftText("");
		SetOnClickHeadLeft(this);
		
		mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_notis);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
		
		infirms_jyk = (ListView) findViewById(R.id.infirms_jyk);
		mAdapter = new InformsAdapter(mList);
		infirms_jyk.setAdapter(mAdapter);
		infirms_jyk.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
			
				// pos indexes mList directly, since the adapter shows the same list. The chosen
				// bean is handed over through InformDetailsActivity's static field.
				InformDetailsActivity.mBean = mList.get(pos);
				
				startActivity(new Intent(InformActivity.this,
						InformDetailsActivity.class));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;

		}
	}

	public void getNoticeRequest(final int iRefreshType, String strUrl) {
		BaseConfig.showDialog(context);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String mResponse = response.toString();
						// The raw reply goes to mHandler tagged with the refresh type. The list
						// itself is changed only in handleMessage.
						Message message = new Message();
						message.what = iRefreshType;
						message.obj = mResponse;
						mHandler.sendMessage(message);
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(),
								error);
						// No obj is attached, so the handler just ends the pull animation and
						// leaves the list and page counter as they were.
						mHandler.sendEmptyMessage(iRefreshType);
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

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// miPagenum already points at the next unread page, so it is sent unchanged.
		String str = StaticData.BASE_URL + BaseConfig.NOYICE_IP + "?idNumber="
				+ mIdNumber + "&currPage=" + miPagenum ;
		getNoticeRequest(MINEALBUM_FOOTREFRESH, str);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to 1 makes the handler clear the list before adding the new first page.
		miPagenum = 1;
		String str = StaticData.BASE_URL + BaseConfig.NOYICE_IP + "?idNumber="
				+ mIdNumber + "&currPage=" + miPagenum ;
		getNoticeRequest(MINEALBUM_HEADREFRESH, str);
	}
}
