/*
 * Shows a grid of videos for one category, loaded from the server once when the screen is created.
 * Callers set the static mCategory and mTitle before starting the activity: mTitle becomes the
 * header text and mCategory is sent as the category query parameter. RequestVideos parses the
 * response into a list that replaces mVideosList and is handed to the adapter. Tapping a cell
 * copies that item's id and name into VideoListActivity's static fields and opens it. The header's
 * left button closes the screen, and the right one opens the search screen with type 7.
 */
package com.ixnonix.actvity.audiovisual;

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
import com.ixnonix.adapter.MoreVideosAdapter;
import com.ixnonix.bean.VideoBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.BaseInfo;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreVideosActivity extends BaseActivity implements View.OnClickListener{

	private GridView AllClassView;
	private List<VideoBean> mVideosList = new ArrayList<VideoBean>();
	private MoreVideosAdapter mAdapter;
	private static BaseInfo mInfo;
	/**
	 * Read by initView and RequestVideos, so it must be set before the activity starts; a null
	 * value is concatenated into the query as the text "null".
	 */
	public static String mCategory;
	public static String mTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView(){
		SetBodyView(R.layout.all_courseware,mTitle,false);
		SetHeadLeftText("");
		SetHeadRight(R.drawable.btn_search0);
		SetOnClickHeadLeft(this);
		SetOnClickHeadRight(this);
		AllClassView = (GridView) findViewById(R.id.AllClassView);
		mAdapter = new MoreVideosAdapter(mVideosList,this);
		AllClassView.setAdapter(mAdapter);
		// The adapter is attached before the request is sent, so the grid stays empty until
		// onResponse supplies the parsed list.
		RequestVideos();
		AllClassView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mVideosList, which onResponse replaces with the same list it
				// gives the adapter, so grid positions and list indexes match.
				VideoListActivity.sid = mVideosList.get(position).getId();
				VideoListActivity.strTitle = mVideosList.get(position).getSname();
				Utils.startActivity(MoreVideosActivity.this, VideoListActivity.class);				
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
       	      // Both search screens read their type from static fields, so both are set before the
       	      // search screen starts.
       	      BuySearchActivity.sType=7;
       		Search2Activity.IntoType=7;
       	    Utils.startActivity(this,BuySearchActivity.class);
			break;
		default:
			break;
		}
	}
	
	public void RequestVideos(){
        String mUrl = StaticData.BASE_URL + BaseConfig.VIDEO_MORE_IP
        		+ "?category="+mCategory;
		// The progress dialog opened here is closed in both the success and the error callback.
		BaseConfig.showDialog(MoreVideosActivity.this);
        Utf8StringRequest mStringRequest = new Utf8StringRequest(mUrl,
			new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.d("GROOVY_DATA-------------", "response -> "
							+ response.toString());
					String mResponse = response.toString();
					mInfo = ParseJson.getMoreVideos(mResponse);
					mVideosList = mInfo.getmVideoList();
					mAdapter.setmList(mVideosList);
					mAdapter.notifyDataSetChanged();				
					BaseConfig.cancelDialog();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("setmListRequest-------------", error.getMessage(), error);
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
				// The header value is the word Token joined directly to StaticData.token.
				headers.put("Authorization", "Token" + StaticData.token);
				return headers;
			}		
		};
		// Adding request to request queue
		queue.add(mStringRequest);
		queue.start();
	}	
}
