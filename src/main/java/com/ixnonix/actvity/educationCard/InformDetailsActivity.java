/*
 * Shows one notice, taken from the static mBean field, and then tells the server that the notice
 * was read. onCreate calls initView, which builds the page with the notice title as its header and
 * fills the title, date and message views from the bean. It then sends the read-status request,
 * with the notice id as the nid query parameter. The request opens a progress dialog, and both the
 * success and error callbacks close it.
 */
package com.ixnonix.actvity.educationCard;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.bean.InformsJykBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;

import java.util.HashMap;
import java.util.Map;

public class InformDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The launching screen must set this before the activity starts, because initView reads it at
	 * once and calling its getters on null would throw.
	 */
	public static InformsJykBean mBean;
	private TextView jyk_det_title;
	private TextView jyk_det_date;
	private TextView jyk_det_meg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		SetBodyView(R.layout.acivity_informdetails, mBean.getTitle(), false);
		SetHeadLeftText("");
		SetOnClickHeadLeft(this);

		jyk_det_title = (TextView) findViewById(R.id.jyk_det_title);
		jyk_det_date = (TextView) findViewById(R.id.jyk_det_date);
		jyk_det_meg = (TextView) findViewById(R.id.jyk_det_meg);
		// 赋值
		jyk_det_title.setText(mBean.getTitle());
		jyk_det_date.setText(mBean.getDate());
		jyk_det_meg.setText(mBean.getMeg());

		//通知更新状态
		String url = StaticData.BASE_URL+BaseConfig.NOTICE_UPDATE_IP+"?nid="+mBean.getId();
		updateNoticeRequest(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		}
	}
	
	/**
	 * 通知更新
	 * @param strUrl
	 */
	public void updateNoticeRequest(String strUrl) {
		// Opens the shared progress dialog; the success and error callbacks below each cancel it,
		// so it closes whichever way the request ends.
		BaseConfig.showDialog(this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String mResponse = response.toString();
						// A status of "0" counts as success and only prints a read message; any
						// other status is ignored apart from closing the dialog.
						if (ParseJson.Successfully(mResponse).equals("0")) {
							System.out.println("************通知updateNoticeRequest*****************已读");
						}
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------",
								error.getMessage(), error);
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
		// queue comes from BaseActivity; the request runs once it is added and the queue is
		// started.
		queue.add(mStringRequest);
		queue.start();
	}
}
