/*
 * Shows a paged list of recommendations of one kind, picked by which of four suffixes the static
 * RECOMMENT_TYPE ends with, and opens a matching detail screen when a row is tapped. Each page is
 * fetched with a Volley string request whose reply is posted to mHandler; mHandler parses it into
 * mInfo and, by message code, either restarts the list or appends to it. miPagenum is shared by
 * the URL builders and the handler, which advances it after each reply. Results from detail
 * screens update like and collect state in the adapter.
 */
package com.ixnonix.actvity.CheapBuy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.adapter.MoreRecommentAdapter;
import com.ixnonix.bean.BuyRecommendBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.BaseInfo;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.view.PullToRefreshView;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @title 更多推荐
 */
public class MoreRecommentActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener
{

	/**
	 * Request code for every detail screen started here; onActivityResult only handles this value.
	 */
	public static final int RequestCode = 0;

	/**
	 * Value written into the detail activity's static flag before it is started.
	 */
	private final int RECOMMENT_DETAILS = 13;
	
	/**
	 * Last parsed reply; set by mHandler before it branches on the message code.
	 */
	private static BaseInfo mInfo;

	/**
	 * Backing list shared with mAdapter; replies are appended to it, and a page-1 reply clears it
	 * first.
	 */
	private List<BuyRecommendBean> mBeanList = new ArrayList<BuyRecommendBean>();

	private MoreRecommentAdapter mAdapter;

	PullToRefreshView mRefreshView;

	private ListView buy_moreComment;

	/**
	 * These match the iRefreshType passed to RequestRecomment, which becomes Message.what: 0
	 * replaces the list from page 1, 1 appends a further page.
	 */
	final int MINEALBUM_HEADREFRESH = 0;
	final int MINEALBUM_FOOTREFRESH = 1;

	private static final String DISCOUNT = "Discount";
	private static final String GROOVY = "Groovy";
	private static final String SHAREBIO = "ShareBio";
	private static final String PLAY = "Play";
	/**
	 * RECOMMENT_TYPE must be set before this activity is created, since initView calls endsWith on
	 * it. play_category is used only for the Play kind.
	 */
	public static String RECOMMENT_TYPE;
	public static String play_category;
	private BuyRecommendBean mBean;
	
	private MyKidApplication m_application;
	private User m_user;
	private long uid;
    
	private String typeUrl;
	/**
	 * Next page to request; starts at 1 and is reset to 1 by onHeaderRefresh.
	 */
	int miPagenum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView()
	{
		
	  	m_application = (MyKidApplication)getApplication();
		// The user id is read once here and used only in ShareBio URLs.
		m_user = m_application.getUser_2();
		uid = m_user.getUserId();
		
		SetBodyView(R.layout.activity_more_comment, "为你推荐", false);
		SetHeadLeftText("");
		findViewById(R.id.tv_left).setOnClickListener(this);

		mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_comments);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
		buy_moreComment = (ListView) findViewById(R.id.buy_moreComment);
		mAdapter = new MoreRecommentAdapter(mBeanList, MoreRecommentActivity.this);
		buy_moreComment.setAdapter(mAdapter);
		buy_moreComment.setDivider(null);

		// The kind is matched by suffix. For example, with page 1 and a type ending in "Discount",
		// the URL is BASE_URL + MORE_RECOMMENTS + "1&type=Discount". If no suffix matches, nothing
		// is requested.
		if(RECOMMENT_TYPE.endsWith(DISCOUNT)){
			typeUrl = StaticData.BASE_URL + BaseConfig.MORE_RECOMMENTS + miPagenum + "&type=" +DISCOUNT;
			RequestRecomment(0, typeUrl);
		}else if(RECOMMENT_TYPE.endsWith(GROOVY)){
			typeUrl = StaticData.BASE_URL + BaseConfig.MORE_RECOMMENTS + miPagenum + "&type=" +GROOVY;
			RequestRecomment(0, typeUrl);
		}else if(RECOMMENT_TYPE.endsWith(SHAREBIO)){
			typeUrl = StaticData.BASE_URL + BaseConfig.MORE_RECOMMENTS + miPagenum + "&type=" +SHAREBIO + "&uid=" + uid;
			RequestRecomment(0, typeUrl);
		}else if(RECOMMENT_TYPE.endsWith(PLAY)){
			typeUrl = StaticData.BASE_URL + BaseConfig.MORE_RECOMMENTS + miPagenum + "&type=" +PLAY + "&category=" + play_category;
			RequestRecomment(0, typeUrl);
		}

		buy_moreComment.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id)
			{
				// Each branch first sets the target activity's static flag to RECOMMENT_DETAILS,
				// then passes the row's id and its position as a string. onActivityResult later
				// returns that position to the adapter.
				if(RECOMMENT_TYPE.endsWith(DISCOUNT)){
					
					BuyDetailsActivity.FLAG_DETAILS = RECOMMENT_DETAILS;
					Intent buy_del = new Intent(MoreRecommentActivity.this, BuyDetailsActivity.class);
					buy_del.putExtra("recomment_oid", mBeanList.get(pos).getId());
					buy_del.putExtra("recomment_pos", String.valueOf(pos));
					startActivityForResult(buy_del, RequestCode);
					
				}else if(RECOMMENT_TYPE.endsWith(GROOVY)){
					
					GroovyDetailsActivity.FLAG_GROOVY_DETAILS = RECOMMENT_DETAILS;
					Intent buy_del = new Intent(MoreRecommentActivity.this, GroovyDetailsActivity.class);
					buy_del.putExtra("recomment_oid", mBeanList.get(pos).getId());
					buy_del.putExtra("recomment_pos", String.valueOf(pos));
					startActivityForResult(buy_del, RequestCode);
					
				}else if(RECOMMENT_TYPE.endsWith(SHAREBIO)){
					
					BaskDetailsActivity.FLAG_GROOVY_DETAILS = RECOMMENT_DETAILS;
					Intent buy_del = new Intent(MoreRecommentActivity.this, BaskDetailsActivity.class);
					buy_del.putExtra("recomment_oid", mBeanList.get(pos).getId());
					buy_del.putExtra("recomment_pos", String.valueOf(pos));
					startActivityForResult(buy_del, RequestCode);
					
				}else if(RECOMMENT_TYPE.endsWith(PLAY)){
					
					PlayDetailsActivity.FLAG_PLAY_DETAILS = RECOMMENT_DETAILS;
					Intent buy_del = new Intent(MoreRecommentActivity.this, PlayDetailsActivity.class);
					buy_del.putExtra("recomment_oid", mBeanList.get(pos).getId());
					buy_del.putExtra("recomment_pos", String.valueOf(pos));
					startActivityForResult(buy_del, RequestCode);
					
				}

			}
		});

	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case RequestCode:

			// A null result Intent leaves the rows unchanged.
			if (data != null)
			{
				Bundle bundle = data.getExtras();
				// The position string comes back under "pos". The like count and flag, then the
				// collect count and flag, are handed to the adapter for that row.
				String pos = bundle.getString("pos");
				String reZan = bundle.getString("reZan");
				String flagzan = bundle.getString("flagzan");
				mAdapter.alterZan(pos, reZan, flagzan);
				String relCollect = bundle.getString("relCollect");
				String flagShou = bundle.getString("flagShou");
				mAdapter.altershouc(pos, relCollect, flagShou);
			}
			break;
		}
	}

	/**
	 * Shows the progress dialog, sends a GET-style string request and, on success, posts the body
	 * to mHandler with what = iRefreshType. On error it closes the dialog, ends both pull
	 * indicators so neither stays spinning, and shows a toast.
	 */
	public void RequestRecomment(final int iRefreshType, String strUrl)
	{

		BaseConfig.showDialog(MoreRecommentActivity.this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						Log.d("setmListRequest-------------",
								"response -> " + response.toString());
						String mResponse = response.toString();
						// The reply is passed through mHandler instead of being processed here, so
						// parsing and list updates happen in handleMessage.
						Message message = new Message();
						message.what = iRefreshType;
						message.obj = mResponse;
						mHandler.sendMessage(message);
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						Log.e("setmListRequest-------------", error.getMessage(),
								error);
						BaseConfig.cancelDialog();
						mRefreshView.onHeaderRefreshComplete();
						mRefreshView.onFooterRefreshComplete();
						Toast.makeText(MoreRecommentActivity.this, "请求失败！",
								Toast.LENGTH_SHORT).show();
					}

				})
		{
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError
			{

				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				// The token is appended directly after "Token", with no separator.
				headers.put("Authorization", "Token" + StaticData.token);
				return headers;
			}
		};
		queue.add(mStringRequest);
		queue.start();
	}

	@SuppressLint("HandlerLeak")
    Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Parsing happens before the switch, so both branches read the same mInfo.
			mInfo = ParseJson
					.getMoreRecomments((String) msg.obj);

			switch (msg.what)
			{
			case MINEALBUM_HEADREFRESH:

				mRefreshView.onHeaderRefreshComplete();
				
				if (msg.obj != null)
				{
					
					if (mInfo != null)
					{
						
						// A page-1 reply clears the old rows and moves the counter to 2. If
						// parsing gave null, the list is neither cleared nor advanced.
						if (miPagenum == 1)
						{
							mBeanList.clear();
							miPagenum++;
						}

						if (mInfo.getmRecommendList() != null)
						{
							
							// Each bean is tagged "1" to "4" by kind (Discount, Groovy, ShareBio,
							// Play) before being added, so rows record which kind they came from.
							if(RECOMMENT_TYPE.endsWith(DISCOUNT))
							{
								for (int i = 0; i < mInfo.getmRecommendList().size(); i++)
								{
									mInfo.getmRecommendList().get(i).setFlagType("1");
								}
								
							}else if(RECOMMENT_TYPE.endsWith(GROOVY)){
								
								for (int i = 0; i < mInfo.getmRecommendList().size(); i++)
								{
									mInfo.getmRecommendList().get(i).setFlagType("2");
								}
								
							}else if(RECOMMENT_TYPE.endsWith(SHAREBIO)){
								
								for (int i = 0; i < mInfo.getmRecommendList().size(); i++)
								{
									mInfo.getmRecommendList().get(i).setFlagType("3");
								}
								
							}else if(RECOMMENT_TYPE.endsWith(PLAY)){
								
								for (int i = 0; i < mInfo.getmRecommendList().size(); i++)
								{
									mInfo.getmRecommendList().get(i).setFlagType("4");
								}
							}
							
							mBeanList.addAll(mInfo.getmRecommendList());

							mAdapter.setmList(mBeanList);
							mAdapter.notifyDataSetChanged();

							// A reply with fewer than 15 entries is treated as the last page, and
							// pulling up to load more is turned off. onHeaderRefresh turns it back
							// on.
							if (mInfo.getmRecommendList().size() < 15)
							{
								PullToRefreshView pull_refresh_comments = (PullToRefreshView) findViewById(R.id.pull_refresh_comments);
								pull_refresh_comments
										.setEnablePullLoadMoreDataStatus(false);
							}
						}
					}

				}
				break;

			// Appends a further page. The counter is advanced after every non-null reply, even
			// when parsing gave no list. For example, after page 2 is appended, the next footer
			// pull requests page 3.
			case MINEALBUM_FOOTREFRESH:
				
				mRefreshView.onFooterRefreshComplete();
				if (msg.obj != null)
				{
					
					if (mInfo != null && mInfo.getmRecommendList() != null)
					{

						// Same kind tagging as on a header refresh, so appended rows carry the
						// same codes.
						if(RECOMMENT_TYPE.endsWith(DISCOUNT))
						{
							for (int i = 0; i < mInfo.getmRecommendList().size(); i++)
							{
								mInfo.getmRecommendList().get(i).setFlagType("1");
							}
							
						}else if(RECOMMENT_TYPE.endsWith(GROOVY)){
							
							for (int i = 0; i < mInfo.getmRecommendList().size(); i++)
							{
								mInfo.getmRecommendList().get(i).setFlagType("2");
							}
							
						}else if(RECOMMENT_TYPE.endsWith(SHAREBIO)){
							
							for (int i = 0; i < mInfo.getmRecommendList().size(); i++)
							{
								mInfo.getmRecommendList().get(i).setFlagType("3");
							}
							
						}else if(RECOMMENT_TYPE.endsWith(PLAY)){
							
							for (int i = 0; i < mInfo.getmRecommendList().size(); i++)
							{
								mInfo.getmRecommendList().get(i).setFlagType("4");
							}
						}
						
						mBeanList.addAll(mInfo.getmRecommendList());

						mAdapter.setmList(mBeanList);
						mAdapter.notifyDataSetChanged();
						
					}

					if (mInfo != null && mInfo.getmRecommendList() != null && mInfo.getmRecommendList().size() < 15)
					{
						PullToRefreshView pull_refresh_comments = (PullToRefreshView) findViewById(R.id.pull_refresh_comments);
						pull_refresh_comments
								.setEnablePullLoadMoreDataStatus(false);
					}
					miPagenum++;
				}
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Builds the same URL as initView for the current miPagenum and requests it with code 1, so
	 * the reply is appended.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		
		if(RECOMMENT_TYPE.endsWith(DISCOUNT)){
			typeUrl = StaticData.BASE_URL + BaseConfig.MORE_RECOMMENTS + miPagenum + "&type=" +DISCOUNT;
			RequestRecomment(1, typeUrl);
		}else if(RECOMMENT_TYPE.endsWith(GROOVY)){
			typeUrl = StaticData.BASE_URL + BaseConfig.MORE_RECOMMENTS + miPagenum + "&type=" +GROOVY;
			RequestRecomment(1, typeUrl);
		}else if(RECOMMENT_TYPE.endsWith(SHAREBIO)){
			typeUrl = StaticData.BASE_URL + BaseConfig.MORE_RECOMMENTS + miPagenum + "&type=" +SHAREBIO + "&uid=" + uid;
			RequestRecomment(1, typeUrl);
		}else if(RECOMMENT_TYPE.endsWith(PLAY)){
			typeUrl = StaticData.BASE_URL + BaseConfig.MORE_RECOMMENTS + miPagenum + "&type=" +PLAY + "&category=" + play_category;
			RequestRecomment(1, typeUrl);
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		
		// Resetting to page 1 before the request lets mHandler's page-1 branch clear the list when
		// the reply arrives. Load-more is re-enabled in case an earlier short page turned it off.
		miPagenum = 1;
		mRefreshView.setEnablePullLoadMoreDataStatus(true);

		if(RECOMMENT_TYPE.endsWith(DISCOUNT)){
			typeUrl = StaticData.BASE_URL + BaseConfig.MORE_RECOMMENTS + miPagenum + "&type=" +DISCOUNT;
			RequestRecomment(0, typeUrl);
		}else if(RECOMMENT_TYPE.endsWith(GROOVY)){
			typeUrl = StaticData.BASE_URL + BaseConfig.MORE_RECOMMENTS + miPagenum + "&type=" +GROOVY;
			RequestRecomment(0, typeUrl);
		}else if(RECOMMENT_TYPE.endsWith(SHAREBIO)){
			typeUrl = StaticData.BASE_URL + BaseConfig.MORE_RECOMMENTS + miPagenum + "&type=" +SHAREBIO + "&uid=" + uid;
			RequestRecomment(0, typeUrl);
		}else if(RECOMMENT_TYPE.endsWith(PLAY)){
			typeUrl = StaticData.BASE_URL + BaseConfig.MORE_RECOMMENTS + miPagenum + "&type=" +PLAY + "&category=" + play_category;
			RequestRecomment(0, typeUrl);
		}
		

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		// The left header text acts as a back button.
		case R.id.tv_left:
			finish();
			break;

		}
	}
}
