/*
 * Shows the details of one shared item and lets the user like it, collect it, comment on it, or
 * open a recommended item on the same screen. The caller sets the static FLAG_GROOVY_DETAILS
 * before launch, which chooses the intent extras that supply the item id and list position, and
 * the result code and extras that doFinish returns. GetGroovyDetails is the central Volley load,
 * and its response feeds initData, initBabyData and flagZan. A successful comment post and a
 * recommendation click both reload through it. GetZan and GetCollect flip comStatusZan and
 * comStatusShouCang, which doFinish compares with the loaded values to decide whether to report a
 * change.
 */
package com.ixnonix.actvity.CheapBuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.lang.StringUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.adapter.RecommentAdapter;
import com.ixnonix.bean.BaskBabyItemBean;
import com.ixnonix.bean.BuyCommentBean;
import com.ixnonix.bean.BuyRecommendBean;
import com.ixnonix.imgutils.RoundImageView;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.BaseInfo;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.TimeDifference;
import com.ixnonix.utils.ToolImage;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.view.ViewPagerLayout;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BaskDetailsActivity extends BaseActivity implements android.view.View.OnClickListener, ViewPagerLayout.OnViewPageClickListener
{
	private static final String SHAREBIO = "ShareBio";
    /**
     * Static, so it must be assigned before this activity starts. Only 0, 1, 2 and 13 match a
     * branch in initView and doFinish; any other value reads no extras and sets no result.
     */
    public static int FLAG_GROOVY_DETAILS;
	
	private String id_details;
	private String first_id;
	/**
	 * Values passed back in the result intent. GetZan sets sendFlag, cancelFlag and recommentFlag
	 * to "Zan" or "Cancel". GetCollect sets sendSFlag and reshouFlag to "Shou" or "Cancels", and
	 * sets cancelCollect only when uncollecting. The count fields are copied in initBabyData, and
	 * the position fields come from the launch extras.
	 */
	private String cancelCollect, reshouFlag, cancelFlag, sendFlag, sendSFlag, sendPos, cancelPos, sendZan, cancelZan, sendShou, recommentZan, recommentPos, recommentShou, recommentFlag;
	private LayoutInflater inflater;
    private ViewPagerLayout details_goodsPic;
    List<ViewPagerLayout.ViewPagerItem> pagerItemList = null;
    private List<String> showPics = null;
    private TextView commentName, commentText, commentTime;
    private long uid;
    private String uname, uhead;
    private RoundImageView commentImg, sb_title_img;
    private LinearLayout ll_comment;
    private TextView send_comment, btn_moreComments;
    /**
     * Static, so it is shared by every instance and holds the last parsed details response until
     * the next one replaces it.
     */
    private static BaseInfo mDetailsInfo;
    private String CommentNum;
    /**
     * Along with mshouNum, this holds the like state loaded from the server as "0" or "1". It is
     * the baseline that doFinish compares the current state against.
     */
    private String mZanNum;
    private String mshouNum;
    private MyKidApplication m_application;
    private User m_user;
    private InputMethodManager imm;
    private static List<BuyCommentBean> mCommentList;
    private static BaskBabyItemBean mBabyDetail;
    private TextView sb_title_name;
    private EditText edit_comment;
    private TextView details_goodsPrice;
    private TextView details_num_comment;
    private TextView details_goodsText;
    private TextView details_goodsName;
    private TextView details_shou;
    private TextView details_zan;
    private TextView tv_left;
    private String urlPic;
    private static final int baskBaby = 3;
    private final int BASK_DETAILS = 0, BASK_COLLECT_DETAILS = 1, BASK_SEARCH_DETAILS = 2, RECOMMENT_DETAILS = 13, TYPEBASK = 3;
    private GridView gv_detailsRecommend;
    
    private RecommentAdapter mRemmentAdapter;
    /**
     * Also the list that the adapter displays. GetGroovyDetails clears and refills it in place,
     * and the click listener indexes it.
     */
    private List<BuyRecommendBean> mRecommendList = new ArrayList<BuyRecommendBean>();
    private final int TYPEBABY = 1;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		  	// Done before super.onCreate so the window starts with the keyboard hidden, even
		  	// though the layout contains the comment EditText.
		  	this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			super.onCreate(savedInstanceState);
			initView(); //初始化View
	}
    
    /**
     * Copies the user's id, name and logo URL into fields, turning a null name or logo into "".
     * m_user must be non-null here because getUserId is called on it directly.
     */
    private void getUser_2()
	{  
		uid = m_user.getUserId();
		uname = (m_user.getUserRealName() == null)?"":m_user.getUserRealName();
		uhead = (m_user.getUserLogoURL() == null)?"":m_user.getUserLogoURL();
	}

    /**
     * The user fields are filled first because uid is sent by GetGroovyDetails at the end.
     * SetBodyView must run before any findViewById lookup, because it installs the layout those
     * views live in.
     */
    private void initView()
    {
    	m_application = (MyKidApplication) getApplication();
        m_user = m_application.getUser_2();
        this.getUser_2();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        super.SetBodyView(R.layout.activity_buy_details,"",false);
        findViewById(R.id.videoview).setVisibility(View.GONE);
        this.SetHeadLeftText("");
        findViewById(R.id.head_layout).setVisibility(View.VISIBLE);
        
        inflater = getLayoutInflater();
    	
        details_goodsPic = (ViewPagerLayout) findViewById(R.id.details_goodsPic); 
        details_goodsPic.SetDotInfo(R.drawable.ico1, R.drawable.ico2); 
        // Turns on automatic paging for the picture pager, with 2000 passed as the interval.
        details_goodsPic.SetAutoChange(2000);
        
        tv_left = (TextView) findViewById(R.id.tv_left);
        sb_title_name = (TextView) findViewById(R.id.sb_title_name);
        sb_title_img = (RoundImageView) findViewById(R.id.sb_title_img);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        
        gv_detailsRecommend = (GridView) findViewById(R.id.gv_detailsRecommend);
        
        ((TextView) findViewById(R.id.btn_Recomments)).setOnClickListener(this);
        
        // The adapter starts with the empty mRecommendList and shows nothing until the first
        // details response fills it.
        mRemmentAdapter = new RecommentAdapter(mRecommendList, BaskDetailsActivity.this);
        gv_detailsRecommend.setAdapter(mRemmentAdapter);
        
        edit_comment = (EditText) findViewById(R.id.edit_comment);
        send_comment = (TextView) findViewById(R.id.send_comment);
        details_goodsName = (TextView) findViewById(R.id.details_goodsName);
        details_goodsPrice = (TextView) findViewById(R.id.details_goodsPrice);
        details_zan = (TextView) findViewById(R.id.details_zan);
        details_shou = (TextView) findViewById(R.id.details_shou);
        details_goodsText = (TextView) findViewById(R.id.details_goodsText);
        btn_moreComments = (TextView) findViewById(R.id.btn_moreComments);
        details_num_comment = (TextView) findViewById(R.id.details_num_comment);
        
        // The price row stays hidden, although initBabyData still writes a price into it.
        findViewById(R.id.details_goodsPrice).setVisibility(View.GONE);
        
        btn_moreComments.setOnClickListener(this);  
        send_comment.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        details_zan.setOnClickListener(this);
        details_shou.setOnClickListener(this);
    	
    	// Each caller stores the item id and list position under its own extra keys, for example
    	// "collect_oid" and "collect_pos", or "id" and "postion". These keys must match the caller
    	// exactly, and getExtras must not be null for the flags handled here.
    	if(FLAG_GROOVY_DETAILS == BASK_DETAILS)
    	{
    		Bundle buyDetailsData = getIntent().getExtras(); 
    		sendPos = buyDetailsData.getString("postion");
    		id_details = buyDetailsData.getString("id"); 
    	}
    	else if(FLAG_GROOVY_DETAILS == BASK_COLLECT_DETAILS)
    	{
    		Bundle buyDetailsData = getIntent().getExtras(); 
    		id_details = buyDetailsData.getString("collect_oid"); 
    		cancelPos = buyDetailsData.getString("collect_pos");
    	}
    	else if(FLAG_GROOVY_DETAILS == BASK_SEARCH_DETAILS)
    	{
    		Bundle buyDetailsData = getIntent().getExtras(); 
    		id_details = buyDetailsData.getString("id"); 
    		cancelPos = buyDetailsData.getString("postion");
    	}
    	else if(FLAG_GROOVY_DETAILS == RECOMMENT_DETAILS)
    	{
    		Bundle buyDetailsData = getIntent().getExtras(); 
    		id_details = buyDetailsData.getString("recomment_oid"); 
    		recommentPos = buyDetailsData.getString("recomment_pos");
    	}
    	
    	// Remembers the first item shown, so doFinish can tell whether the user has moved on to a
    	// recommended item.
    	first_id = id_details;
    	this.GetGroovyDetails(id_details,uid);
    }
    
    /**
     * Fills the header from one loaded item and snapshots its like and collect counts into the
     * send, cancel and recomment fields that doFinish returns. It also switches id_details to this
     * item's id, so later like, collect and comment requests target it. The image field is split
     * on commas; for example "a.jpg,b.jpg" becomes two pager pages with Tags 0 and 1, and an empty
     * string becomes one empty entry.
     */
    private void initBabyData(BaskBabyItemBean mBean)
	{   
	    recommentZan = mBean.getBb_zan();
	    recommentShou = mBean.getBb_shouc();
	    
	    sendZan = cancelZan = mBean.getBb_zan();
	    sendShou = mBean.getBb_shouc();
		this.SetTitle(mBean.getBb_title());
		details_goodsName.setText(mBean.getBb_title());
		details_goodsPrice.setText("￥"+mBean.getPrice());
		details_goodsText.setText(mBean.getContent());
		id_details = mBean.getId();
		urlPic = mBean.getBb_adImg();
		
		sb_title_name.setText(mBean.getUname());
		String mylogo;
    	// Uses the author's head image through the application's file URL when one is set, and
    	// otherwise the fixed drawable URI shown here.
    	if(StringUtils.NotEmpty(mBean.getUhead()))
    	{
    		mylogo = m_application.getFileURL(mBean.getUhead(), 1);
    	}
    	else
    	{
    		mylogo = "drawable://2130837756";
    	}
    	ToolImage.getInstance(this).displayImage(mylogo, (RoundImageView) findViewById(R.id.sb_title_img));
		
		showPics = new ArrayList<String>();
    	String[] pics = urlPic.split(",");
    	for(int i = 0;i<pics.length;i++)
    	{
    		showPics.add(pics[i]);
    	}
		initAd();
	}
    
    /**
     * Builds a new item list on every load, one per picture. Each item's Tag is its index and its
     * type is 5, and the whole list is handed to the pager in one call.
     */
    private void initAd()//将数据赋给ad（ViewPagerLayout）
    {
    	pagerItemList = new LinkedList<ViewPagerLayout.ViewPagerItem>();
        for (int i = 0; i<showPics.size(); i++)
        {
            // A throwaway ViewPagerLayout is created only because ViewPagerItem is an inner class
            // and needs an enclosing instance to be constructed.
            ViewPagerLayout.ViewPagerItem item = new ViewPagerLayout(this).new ViewPagerItem();
            item.Tag = i;
            item.strImgSrc = showPics.get(i);
            item.type = 5;
            pagerItemList.add(item);
        }
        details_goodsPic.AddItem(pagerItemList);
        details_goodsPic.SetOnViewPageClickListener(this);
    }
    
    /**
     * Decides based on the static mCommentList, which both callers pass in as mCList. One comment
     * shows one row, and two or more show only the first two. A null or empty list clears the
     * rows, and the count text is CommentNum followed by "条" in both cases.
     */
    private void initData(List<BuyCommentBean> mCList)
	{
	  	if(mCommentList != null && mCommentList.size() != 0)
	  	{
		  	details_num_comment.setText(CommentNum+"条");
		  	if(mCommentList.size() == 1)
		  	{
		  		ShowOneComment(mCList, 1);
		  	}
		  	else 
		  	{
				ShowOneComment(mCList, 2);
			}
	  	}
	  	else
	  	{
	  		ll_comment.removeAllViews();
	  		details_num_comment.setText(CommentNum+"条");
	  	}
	}
    
  //显示评论
  	private void ShowOneComment(List<BuyCommentBean> mCList, int num)
  	{
  		// Clears the old rows so a reload does not stack new rows under them. num must not exceed
  		// the list size, or CommentItemData's get(pos) will throw.
  		ll_comment.removeAllViews();
  		for(int i = 0;i<num;i++)
  		{
  			LinearLayout ll_comment_item = (LinearLayout) inflater.inflate(R.layout.buy_details_list_item, null);
  			ll_comment.addView(ll_comment_item);
  			
  			// These are fields, not locals, so CommentItemData must fill each row before the next
  			// pass of the loop reassigns them to the next row.
  			commentName = (TextView) ll_comment_item.findViewById(R.id.dts_comment_name);
  			commentText = (TextView) ll_comment_item.findViewById(R.id.dts_comment_text);
  			commentTime = (TextView) ll_comment_item.findViewById(R.id.dts_comment_time);
  			commentImg = (RoundImageView) ll_comment_item.findViewById(R.id.dts_comment_img);
  	  		
  	  		CommentItemData(mCList,i);
  		}
  	}
    
  //数据赋值
  	private void CommentItemData(final List<BuyCommentBean> mList, final int pos)
  	{
  		BuyCommentBean mBean = mList.get(pos);
  		commentName.setText(mBean.getCommentName());
  		commentText.setText(mBean.getCommentText());
  		// Shows the comment date as a relative time, using TimeDifference.friendly_time.
  		commentTime.setText(TimeDifference.friendly_time(mBean.getCdate()));
  		String s = null;
		if(StringUtils.NotEmpty(mBean.getCommentImg()))
    	{
			s = m_application.getFileURL(mBean.getCommentImg(), 1);
    	}
		else
		{
			s = "drawable://2130837756";
		}
  		ToolImage.getInstance(BaskDetailsActivity.this).displayImage(s, commentImg);
  	}
  	
  	/**
  	 * Current like and collect state, "" until the first load copies in the server's "0" or "1".
  	 * The toggles in GetZan and GetCollect act only on "0" or "1", so a tap before loading changes
  	 * nothing.
  	 */
  	private String comStatusZan = "", comStatusShouCang = "";
  	
	@Override
	public void onClick(View v) 
    {
		switch(v.getId())
		{
			case R.id.tv_left:
				doFinish();
				break;
			case R.id.details_shou:
				this.GetCollect();
				break;
			case R.id.details_zan:
				this.GetZan();
				break;
			case R.id.btn_moreComments:
				// The static flags are set before startActivity so the opened activity can read
				// them when it starts.
				MoreCommentActivity.FLAGCOMMENT = TYPEBASK;
				Intent pl_intent = new Intent(this,MoreCommentActivity.class);
				pl_intent.putExtra("id",id_details);
				this.startActivity(pl_intent);
				break;
			case R.id.btn_Recomments:
				MoreRecommentActivity.RECOMMENT_TYPE = SHAREBIO;
				Intent tj_intent = new Intent(BaskDetailsActivity.this,MoreRecommentActivity.class);
				startActivity(tj_intent);
				break;
			case R.id.send_comment:
				// Hides the keyboard before sending, whether or not the post goes ahead.
				imm.hideSoftInputFromWindow(edit_comment.getWindowToken(), 0);
		  		COMMENT_POST();
				break;
		}
    }
	
	/**
	 * The same endpoint is called for both like and unlike; only the item id and user id are sent.
	 * When the parsed code is 0, the local state flips. For example, comStatusZan "0" becomes "1",
	 * the flags become "Zan", and the icon switches to img_zan1. A non-numeric code makes
	 * Integer.parseInt throw. The progress dialog is closed on both success and error.
	 */
	public void GetZan()
  	{
  		BaseConfig.showDialog(this);
    	Utf8StringRequest mStringRequest = new Utf8StringRequest(StaticData.BASE_URL + 
    			BaseConfig.BASKBABY_ZAN_URL + "?oid=" + id_details + "&uid=" + uid,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.d("ZAN_URL-------------","response -> " + response.toString());
                        String mResponse = response.toString();
                        String strZan = ParseJson.setZan(mResponse);
                        if(Integer.parseInt(strZan) == 0)
                        {
                        	if("0".equals(comStatusZan))
                        	{
                        		comStatusZan = "1";
                        		cancelFlag = sendFlag = recommentFlag = "Zan";
                        		details_zan.setBackgroundResource(R.drawable.img_zan1);
                        	}
                        	else if("1".equals(comStatusZan))
                        	{
                        		comStatusZan = "0";
                        		cancelFlag = sendFlag = recommentFlag = "Cancel";
                        		details_zan.setBackgroundResource(R.drawable.img_zan);
                        	}
                        }
                        BaseConfig.cancelDialog();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.e("ZAN_URL-------------", error.getMessage(), error);
                        BaseConfig.cancelDialog();
                    }
                })
                {
            	 	@Override  
            	    public Map<String, String> getHeaders() throws AuthFailureError 
            	 	{
            	        HashMap<String, String> headers = new HashMap<String, String>();
            	        headers.put("Accept", "application/json");
            	        // The header value is the literal "Token" followed directly by
            	        // StaticData.token, with no separator.
            	        headers.put("Authorization", "Token"+StaticData.token);       
						return headers;  
            	    }  
                };
        // queue comes from BaseActivity. The request runs asynchronously, and the listeners run
        // later on the main thread.
        queue.add(mStringRequest);
        queue.start();
  	}
	
	//收藏
  	public void GetCollect()
  	{
  		BaseConfig.showDialog(this);
    	Utf8StringRequest mStringRequest = new Utf8StringRequest(StaticData.BASE_URL + 
    			BaseConfig.BASKBABY_COLLECT_URL + "?oid=" + id_details + "&uid=" + uid,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.d("COLLECT_URL-------------","response -> " + response.toString());
                        String mResponse = response.toString();
                        String strZan = ParseJson.setZan(mResponse);
                        if(Integer.parseInt(strZan) == 0)
                        {
                        	if("0".equals(comStatusShouCang))
                        	{
                        		comStatusShouCang = "1";
                        		sendSFlag = reshouFlag = "Shou";
                        		details_shou.setBackgroundResource(R.drawable.img_shou1);
                        	}
                        	else if("1".equals(comStatusShouCang))
                        	{
                        		comStatusShouCang = "0";
                        		cancelCollect = sendSFlag = reshouFlag = "Cancels";
                        		details_shou.setBackgroundResource(R.drawable.img_shou);
                        	}
                        }
                        BaseConfig.cancelDialog();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.e("COLLECT_URL-------------", error.getMessage(), error);
                        BaseConfig.cancelDialog();
                    }
                })
                {
            	 	@Override  
            	    public Map<String, String> getHeaders() throws AuthFailureError 
            	 	{
            	        HashMap<String, String> headers = new HashMap<String, String>();
            	        headers.put("Accept", "application/json");
            	        headers.put("Authorization", "Token"+StaticData.token);       
						return headers;  
            	    }  
                };
        queue.add(mStringRequest);
        queue.start();
  	}
  	
  	/**
  	 * A comment made only of whitespace is rejected by the trimmed check. The user name and
  	 * comment are URL-encoded as UTF-8 before being put into the query string. On a code of 0, the
  	 * details are reloaded to show the new comment, and the input box is cleared.
  	 */
  	public void COMMENT_POST()
    {
    	if(edit_comment.getText().equals("") || edit_comment.getText().toString().trim().equals(""))
    	{
    		Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
    	}
    	else if(m_user == null)
    	{
			Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
    	}
    	else
    	{
    		String comment = edit_comment.getText().toString().trim();
        	try 
        	{
        		// The user name is read again and overwrites the uname field with its encoded
        		// form, so later reads of uname see the encoded text.
        		uname = (m_user.getUserRealName() == null)?"":m_user.getUserRealName();
        		uname = URLEncoder.encode(uname, "UTF-8");
    			comment = URLEncoder.encode(comment, "UTF-8");
    		} catch (UnsupportedEncodingException e) 
    		{
    			// UTF-8 is always supported on the Java platform, so this branch is not expected
    			// to run. If it did, the values would stay unencoded.
    			e.printStackTrace();
    		}
        	String url = StaticData.BASE_URL + BaseConfig.BASKBABY_COMMENT_URL + "?oid=" + id_details + "&uid=" + uid + "&comment=" + comment + "&uname=" + uname + "&uhead=" + uhead;
        	BaseConfig.showDialog(this);
        	Utf8StringRequest mStringRequest = new Utf8StringRequest(url,
	                new Response.Listener<String>()
	                {
	                    @Override
	                    public void onResponse(String response)
	                    {
	                        Log.d("SUCCECT_COMMENT_POST-------------","response -> " + response.toString());
	                        String mResponse = response.toString();
	                        String strComment = ParseJson.setZan(mResponse);
	                        if(Integer.parseInt(strComment) == 0)
	                        {
	                        	GetGroovyDetails(id_details,uid);
	                        	edit_comment.setText("");
	                        	Toast.makeText(BaskDetailsActivity.this, "评论成功!", Toast.LENGTH_SHORT).show();
	                        }
	                        BaseConfig.cancelDialog();
	                    }
	                },
	                new Response.ErrorListener()
	                {
	                    @Override
	                    public void onErrorResponse(VolleyError error)
	                    {
	                        Log.e("setmListRequest-------------", error.getMessage(), error);
	                        BaseConfig.cancelDialog();// 移除MProgressDialog
	                    }
	                })
	                {
	            	 	@Override  
	            	    public Map<String, String> getHeaders() throws AuthFailureError 
	            	 	{
	            	        HashMap<String, String> headers = new HashMap<String, String>();
	            	        headers.put("Accept", "application/json");
	            	        headers.put("Authorization", "Token"+StaticData.token);   
							return headers;  
	            	    }
	                };
	        queue.add(mStringRequest);
	        queue.start();
    	}
    }

    /**
     * The central load. The progress dialog shows until the response or error arrives. A non-null
     * parse fills the comments and count, resets like and collect to the server values, fills the
     * header and pictures, refreshes the recommendations, sets the icons, and swaps the loading
     * view for the content.
     */
    public void GetGroovyDetails(String mid,long userId)
    {
    	BaseConfig.showDialog(this);
    	Utf8StringRequest mStringRequest = new Utf8StringRequest(StaticData.BASE_URL + 
    			BaseConfig.BASKBABY_DETAILS_ALL_URL + "?id=" + mid + "&uid=" + userId,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.d("SUCCECT_GetDetailsAll-------------","response -> " + response.toString());
                        mDetailsInfo = ParseJson.getBaskDetails(response.toString());
                        
                        if(mDetailsInfo != null) 
                        {
                        	mCommentList = mDetailsInfo.getmBuyCommentList();
	                        CommentNum = mDetailsInfo.getDetailsCommentNum();
                        	initData(mCommentList);
	                        mZanNum = mDetailsInfo.getDetailsZanNum();
	                        // Both the current state and the baseline take the same server value
	                        // here. Any earlier toggle is therefore absorbed, and doFinish reports
	                        // only toggles made after the last load.
	                        comStatusZan = mZanNum;
	                        mshouNum = mDetailsInfo.getDetailshouNum();
	                        comStatusShouCang = mshouNum;
	                        
	                        mBabyDetail = mDetailsInfo.getmBabyItemBean();
	    		            initBabyData(mBabyDetail);
			  				
			  				// If the response also carries this second comment list, it replaces
			  				// the first, and the rows are redrawn from it.
			  				if(mDetailsInfo.getmDetailsCommentList() != null)
			  				{
			  					mCommentList = mDetailsInfo.getmDetailsCommentList();
			  					initData(mCommentList);
			  				}
	                        
			  				if(mDetailsInfo.getmRecommendList() != null)
			  				{
			  					for (int i = 0; i < mDetailsInfo.getmRecommendList().size(); i++) 
								{
			  						// Tags every recommended item with TYPEBASK, as the string
			  						// "3".
			  						mDetailsInfo.getmRecommendList().get(i).setFlagType(""+TYPEBASK);
								}
			  					// the details are reloaded after each comment or recommendation click
			  					mRecommendList.clear();
			  					mRecommendList.addAll(mDetailsInfo.getmRecommendList());
			  	  				mRemmentAdapter.setmList(mRecommendList);
			  	  				mRemmentAdapter.notifyDataSetChanged();
			  	  				
			  	  				// The grid listener is set again on every load, and each call
			  	  				// replaces the one before.
			  	  				mRemmentDetails();
			  				}
                        	flagZan();
                        	// The content appears only on a successful parse. On a null result the
                        	// loading view stays up.
                        	findViewById(R.id.buy_loading).setVisibility(View.GONE);
                    		findViewById(R.id.buy_noLoading).setVisibility(View.VISIBLE);
                        	BaseConfig.cancelDialog();
                        }
                        else
                        {
                        	BaseConfig.cancelDialog();// 移除MProgressDialog
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.e("setmListRequest-------------", error.getMessage(), error);
                        BaseConfig.cancelDialog();// 移除MProgressDialog
                    }
                })
                {
            	 	@Override  
            	    public Map<String, String> getHeaders() throws AuthFailureError 
            	 	{
            	        HashMap<String, String> headers = new HashMap<String, String>();
            	        headers.put("Accept", "application/json");
            	        headers.put("Authorization", "Token"+StaticData.token);   
						return headers;
            	    }
                };
        queue.add(mStringRequest);
        queue.start();
    }
    
    /**
     * Sets the like and collect icons from the loaded values. Any value other than "0" or "1"
     * leaves the icon as it was.
     */
    private void flagZan()
    {
    	if("0".equals(mZanNum))
    	{
    		details_zan.setBackgroundResource(R.drawable.img_zan);
    	}
    	else if("1".equals(mZanNum))
    	{
    		details_zan.setBackgroundResource(R.drawable.img_zan1);
    	}
    	
    	if("0".equals(mshouNum))
    	{
    		details_shou.setBackgroundResource(R.drawable.img_shou);
    	}
    	else if("1".equals(mshouNum))
    	{
    		details_shou.setBackgroundResource(R.drawable.img_shou1);
    	}
    }
    
    
    @Override
    public void OnViewPageClick(Object tag)
    {
    	
    }  
    
    /**
     * Sets the result for the caller, then closes. Each flag gets its own result code and extras:
     * 1, 3, 0 and 125. A like or collect is reported only when its current state differs from the
     * loaded baseline. For example, opening with zan "0" and liking once gives "1" ≠ "0", so zan
     * and flagzan are added; liking twice returns to "0" and adds nothing.
     */
    void doFinish()
	 {
    	 // Resetting both current states to their baselines makes every comparison below equal
    	 // once the screen shows a different item than the one it opened with.
    	 if(first_id != null && !first_id.equals(id_details))
    	 {
    		 comStatusZan = mZanNum;
    		 comStatusShouCang = mshouNum;
    	 }
    	 if(FLAG_GROOVY_DETAILS == BASK_DETAILS)
		 {
			 Intent intent = new Intent();
			 // If no load has finished, comStatusZan is "" and mZanNum is null. The test is then
			 // true, and the extras carry the unset values.
			 if(!comStatusZan.equals(mZanNum))
			 {
				 intent.putExtra("zan", sendZan);
				 intent.putExtra("flagzan", sendFlag);
			 }
			 if(!comStatusShouCang.equals(mshouNum))
			 {
				 intent.putExtra("shou", sendShou);
				 intent.putExtra("flagshou", sendSFlag);
			 }
		 	intent.putExtra("postion", sendPos);
		 	this.setResult(1, intent);
		 }
		 else if(FLAG_GROOVY_DETAILS == BASK_COLLECT_DETAILS)
		 {
			Intent intent = new Intent();
			if(!comStatusZan.equals(mZanNum))
			{
				intent.putExtra("cancelZan", cancelZan);
				intent.putExtra("flagzan", cancelFlag);
			}
			if(!comStatusShouCang.equals(mshouNum))
			{
				// Only cancelCollect is returned for this caller, and it is set only by an
				// uncollect.
				intent.putExtra("cancelCollect", cancelCollect);
			}
			intent.putExtra("pos", cancelPos);
			this.setResult(3, intent);
		 }
		 else if(FLAG_GROOVY_DETAILS == RECOMMENT_DETAILS)
		 {
			Intent intent = new Intent();
			if(!comStatusZan.equals(mZanNum))
			{
				intent.putExtra("reZan", recommentZan);
				intent.putExtra("flagzan", recommentFlag);
			}
			if(!comStatusShouCang.equals(mshouNum))
			{
				intent.putExtra("relCollect", recommentShou);
				intent.putExtra("flagShou", reshouFlag);
			}
			intent.putExtra("pos", recommentPos);
			// A result code of 0 has the same value as Activity.RESULT_CANCELED.
			this.setResult(0, intent);
		 }
		 else if(FLAG_GROOVY_DETAILS == BASK_SEARCH_DETAILS)
		 {
			Intent intent = new Intent();
			if(!comStatusZan.equals(mZanNum))
			{
				intent.putExtra("zan", sendZan);
				intent.putExtra("flagzan", sendFlag);
			}
			if(!comStatusShouCang.equals(mshouNum))
			{
				intent.putExtra("shou", sendShou);
				intent.putExtra("flagshou", sendSFlag);
			}
			intent.putExtra("postion", cancelPos);
			this.setResult(125, intent);
		 }
		 // finish runs after setResult, so the caller receives the intent built above.
		 finish();
	 }
    
    /**
     * The back key goes through doFinish so the result intent is set. Returning true stops the
     * default back handling from finishing a second time.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	 {
	     boolean ret = false;
	     switch(keyCode)
	     {
	        case KeyEvent.KEYCODE_BACK:
	        	doFinish();
	        	ret = true;
	            break;
	        default:
	        	ret = super.onKeyDown(keyCode, event);
	     }
	     return ret;
	 }
    
    private void mRemmentDetails()
    {
    	// Replaces any earlier grid listener, because this method runs again on every load that
    	// has recommendations.
    	gv_detailsRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() 
  		{
  			@Override
  			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
  			{
  				// pos indexes mRecommendList, the same list the adapter shows. The chosen item
  				// loads into this same screen, and initBabyData switches id_details to it.
  				// FLAG_GROOVY_DETAILS stays the same, so the result on exit keeps the original
  				// position and reports no zan or collect change for another item.
  				BuyRecommendBean mIntentBean = mRecommendList.get(pos);
  				GetGroovyDetails(mIntentBean.getId(),uid);
  			}
  		});
    }
}
