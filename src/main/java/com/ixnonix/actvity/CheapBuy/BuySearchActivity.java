/*
 * Shows a list of search keywords for one content section and opens Search2Activity with the
 * keyword the user chooses. The section comes from the static sType, which initView maps to a
 * searchtype code for the request and to a mode stored in Search2Activity.IntoType. GetSearch
 * posts the response to mHandler as message 0, where it is parsed into mList and shown through a
 * new adapter. Tapping a row passes its keyword as the "EditText" extra, while the search button
 * opens Search2Activity without one.
 */
package com.ixnonix.actvity.CheapBuy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.adapter.SearchBuyTextAdapter;
import com.ixnonix.bean.SearchTextBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuySearchActivity extends BaseActivity implements View.OnClickListener {
	private ListView search_buy_list;
	private TextView search_title_back,btn_search;
	private SearchBuyTextAdapter mAdapter;
	private SearchTextBean mSearchTextBean;
	private List<SearchTextBean> mList = new ArrayList<SearchTextBean>();
	
	/**
	 * Must be set by the caller before this activity is created, since initView reads it only
	 * once. The values 1 to 5 and 7 load keywords; 6 or any other value loads nothing.
	 */
	public static int sType;
	private static final int cheapBuy = 1;
	private static final int groovy = 2;
	private static final int baskBaby = 3;
	private static final int lovePlay = 4;
	private static final int courseware = 5;
	private static final int keyword = 6;
	private static final int video = 7;
	/**
	 * 搜索   type类型
	 * 1：慧买
	 * 2：秒趣
	 * 3：晒宝
	 * 4;慧玩
	 * 5:课件
	 * */
	private static final int SEARCHTYPE_HUIMAI = 1;//慧买
	private static final int SEARCHTYPE_MIAOQU = 2;//秒趣
	private static final int SEARCHTYPE_SHAIBAO = 3;//晒宝
	private static final int SEARCHTYPE_HUIWAN = 4;//慧玩
	private static final int SEARCHTYPE_KEJIAN = 5;//课件
	private static final int SEARCHTYPE_SHITINGHUI = 6;//视听慧
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_search);
		initView();
	}
	private void initView() {
		search_buy_list = (ListView) findViewById(R.id.search_buy_list);
		search_title_back = (TextView) findViewById(R.id.search_title_back);
		btn_search = (TextView) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		search_title_back.setOnClickListener(this);
		// cheapBuy and groovy form an if/else-if pair and the later checks are separate ifs.
		// Because the constants differ, at most one branch runs.
		if(sType == cheapBuy){
			initData(SEARCHTYPE_HUIMAI);
			Search2Activity.IntoType = SEARCHTYPE_HUIMAI;
		}else if (sType == groovy){
			initData(SEARCHTYPE_MIAOQU);
			Search2Activity.IntoType = SEARCHTYPE_MIAOQU;
		}
		
		if (sType == baskBaby){
			initData(SEARCHTYPE_SHAIBAO);
			Search2Activity.IntoType = SEARCHTYPE_SHAIBAO;
		}
		
		if (sType == lovePlay){	
			initData(SEARCHTYPE_HUIWAN);
			Search2Activity.IntoType = SEARCHTYPE_HUIWAN;
		}
		if (sType == courseware){
			initData(SEARCHTYPE_KEJIAN);
			Search2Activity.IntoType = SEARCHTYPE_KEJIAN;
		}
		if (sType == video){
			initData(SEARCHTYPE_SHITINGHUI);
			// For video (7), the request uses searchtype 6 while IntoType is set to 7.
			Search2Activity.IntoType = video;
		}
		
		
		search_buy_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				SearchTextBean mSearchTextBean = mList.get(pos);
				/**传值：**/
				Intent search = new Intent(BuySearchActivity.this,Search2Activity.class);
				search.putExtra("EditText", mSearchTextBean.getKeyword());
				// Sets the static keywordType to 6 (keyword) before starting the search screen,
				// alongside the keyword extra.
				Search2Activity.keywordType = keyword;
				startActivity(search);
				
			}
		});
	}
	
	private void initData(int type) {
		// For type 3, the URL becomes BASE_URL + Search_URL + "?searchtype=3".
		String url = StaticData.BASE_URL + BaseConfig.Search_URL + "?searchtype=" + type;
		GetSearch(url);
	}
	
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					// Replaces mList with the parsed list and builds a new adapter over it, so
					// item clicks read the same list that the rows display.
					mList = ParseJson.getKeyWorld((String) msg.obj);
					if (mList != null) {
						mAdapter = new SearchBuyTextAdapter(mList);
				        search_buy_list.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	
	/**
	 * Shows the progress dialog and queues a GET request. The response body goes to mHandler as
	 * message 0; on error, the dialog is closed and a toast is shown.
	 */
	public void GetSearch( String strUrl) {
		BaseConfig.showDialog(this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("COLLECT_setmListRequest-------------", "response -> "+ response.toString());
						String strResult = response.toString();
						Message message = new Message();
						message.what = 0;
						message.obj = strResult;
						mHandler.sendMessage(message);
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(),error);
						BaseConfig.cancelDialog();
						Toast.makeText(BuySearchActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_title_back:
			finish();
			break;
		// Opens the search screen without a keyword extra and without changing keywordType.
		case R.id.btn_search:
			Intent search = new Intent(BuySearchActivity.this,Search2Activity.class);
			startActivity(search);
			break;

		default:
			break;
		}
	}
}
