/*
 * Shows a grid of courseware specials for one class level, fetched once when the screen is
 * created. Callers set mCategory and mTitle beforehand. A tapped special hands its id and name to
 * KeJianVideoListActivity through that class's static fields before starting it. The title bar's
 * right button opens the shared search screens with type 5.
 */
package com.ixnonix.actvity.Courseare;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.actvity.CheapBuy.BuySearchActivity;
import com.ixnonix.actvity.CheapBuy.Search2Activity;
import com.ixnonix.adapter.KeJianMoreVideosAdapter;
import com.ixnonix.bean.VideoBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The courseware specials of one class level (小班, 中班, 大班) in a grid. Callers set the static
 * mCategory and mTitle before starting this screen; a special opens its courseware list.
 */
public class KeJianMoreVideosActivity extends BaseActivity implements View.OnClickListener {

	private GridView AllClassView;
	private List<VideoBean> mVideosList = new ArrayList<VideoBean>();
	private KeJianMoreVideosAdapter mAdapter;
	/**
	 * Sent unchanged as the squad query parameter of the specials request.
	 */
	public static String mCategory;
	public static String mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mTitle is read only here, so it has to be set before the screen is started.
		SetBodyView(R.layout.all_courseware, mTitle, false);
		SetHeadLeftText("");
		SetHeadRight(R.drawable.btn_search0);
		SetOnClickHeadLeft(this);
		SetOnClickHeadRight(this);
		AllClassView = (GridView) findViewById(R.id.AllClassView);
		mAdapter = new KeJianMoreVideosAdapter(mVideosList, this);
		AllClassView.setAdapter(mAdapter);
		RequestSpecials();
		AllClassView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads mVideosList at click time. The response replaces that field and hands the
				// same list to the adapter, so positions match what the grid shows.
				KeJianVideoListActivity.sid = mVideosList.get(position).getId();
				KeJianVideoListActivity.strTitle = mVideosList.get(position).getSname();
				Utils.startActivity(KeJianMoreVideosActivity.this, KeJianVideoListActivity.class);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_right:
			// Both search screens get type 5, so they search the same kind of content.
			BuySearchActivity.sType = 5;
			Search2Activity.IntoType = 5;
			Utils.startActivity(this, BuySearchActivity.class);
			break;
		default:
			break;
		}
	}

	public void RequestSpecials() {
		String mUrl = StaticData.BASE_URL + BaseConfig.CLASS_MORE_IP + "?squad=" + mCategory;
		BaseConfig.showDialog(KeJianMoreVideosActivity.this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(mUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Replaces the list reference rather than filling the old list, which is
						// why the adapter is given the new list before notify.
						mVideosList = ParseJson.getMoreVideos(response).getmVideoList();
						mAdapter.setmList(mVideosList);
						mAdapter.notifyDataSetChanged();
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(), error);
						// On failure the grid keeps its earlier contents, which are empty on the
						// first load.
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
}
