/*
 * Shows one photo post fetched from the server by id, and lets the user add or remove their own
 * flower on it. onCreateView binds the views, reads the "photoid" argument and calls loadData.
 * loadData's GET callback stores the result in spinfo and calls showUI, which fills the layout and
 * wires the flower-count click. That click sends a POST or DELETE, guarded by greatState. On
 * success the request updates spinfo and the count locally and posts an EnventGroupCommentFlower
 * event. While registered on EventBus, the fragment also takes comment-count updates tagged 1092.
 */
package com.lanratra.android.family.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.wspace.widget.imagemask.PorterShapeImageView;
import cc.zuv.android.wspace.widget.multiplelinesgridview.MultipleLinesGridView;
import cc.zuv.android.wspace.widget.ui.extextview.ExpandableTextView;
import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.event.EnventGroupCommentFlower;
import com.lanratra.android.family.event.EnventSendCommentCount;
import com.lanratra.android.family.persist.GroupFlowers;
import com.lanratra.android.family.persist.GroupSinglePhoto;
import com.lanratra.android.family.persist.GroupSinglePhotoInformation;
import com.lanratra.android.teacher.util.DateUtil;
import com.lanratra.android.teacher.util.UIProgressUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FragmentCommentPhoto_Single extends UBaseFragment {
	private final static Logger logger = LoggerFactory.getLogger(FragmentGroupPublic.class);
	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	
	private LinearLayout ll_grouppublic;
	private PorterShapeImageView img_commentphoto_headportrait;
	private TextView tv_commentphoto_sharesname;
	private TextView tv_commentphoto_sendtime;
	private ExpandableTextView tv_commentphoto_groupInfo;
	private TextView tv_commentphoto_greatcout,tv_commentphoto_commentscount;
	private MultipleLinesGridView gv_commentphoto_photos;
	private ImageView img_commentphoto_photo;

	private DisplayImageOptions options_head;
	/**
	 * True while a flower add or remove request is in flight; the click handler ignores taps while
	 * it is set, and the request callbacks clear it.
	 */
	private boolean greatState=false;
	/**
	 * Holds the photo record; the click handler and the flower callbacks read and change it so it
	 * keeps matching the server after each change.
	 */
	private GroupSinglePhotoInformation spinfo;
	/**
	 * Taken from the fragment arguments and used in every request URL built here.
	 */
	private long photoid;
	
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
        // Registration lets onEventMainThread receive EnventSendCommentCount events; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
    }    
	@Override
	public void onDestroy() {
		super.onDestroy();
        EventBus.getDefault().unregister(this);
	}    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.item_grouplayout_grouppublic, container, false);
		m_application = (MyKidApplication) getActivity().getApplication();
		m_smartclient = new SmartClient(m_application);
		
		// The order is required: views must be bound and photoid read before loadData builds its
		// URL and its callback touches the views.
		initView(rootview);
		getParentDatats();
		loadData();
		return rootview;
	}
	
	private void getParentDatats(){
		// Bundle.getLong returns 0 when the key is absent, so a missing argument requests photo 0.
		photoid = getArguments().getLong("photoid");
	}
	
	private void loadData(){
    	// In debug mode no request is made, so the layout stays hidden as initView left it.
    	if(m_application.isDebugMode())
    		return;
    	
    	UIProgressUtil.showProgress(getActivity());
		// For example, photoid 42 appends "/coc/photos/42" to the API base URL.
		String url = new StringBuilder()
		.append(m_application.getApisServerURL())
		.append("/coc/photos/").append(photoid)
		.toString();
		// Gives spinfo an empty instance before the request, so it is non-null even if the
		// response brings no data.
		spinfo = new GroupSinglePhotoInformation();
        m_smartclient.get(url, new SmartCallback<GroupSinglePhoto>() {
			@Override
			public void onFailure(int statusCode, String message) {
				logger.error("GroupShare failure : "+ statusCode +"," +message);
				UIProgressUtil.cancelProgress();
				if (FragmentCommentPhoto_Single.this.getActivity() != null)
					Toast.makeText(FragmentCommentPhoto_Single.this.getActivity(), "照片获取失败", Toast.LENGTH_SHORT).show(); 

			}
			@Override
			public void onSuccess(int statusCode, GroupSinglePhoto response) {
				// The UI is filled only when data arrived and the fragment is still attached; in
				// either case the progress dialog is dismissed below.
				if (response.getData() != null && FragmentCommentPhoto_Single.this.getActivity() != null) {
					spinfo = response.getData();
					showUI();
				}
				UIProgressUtil.cancelProgress();
			}
		},GroupSinglePhoto.class);
	}
	
	private void initView(View rootview) {
		ll_grouppublic = (LinearLayout) rootview.findViewById(R.id.ll_grouppublic);
		// Kept hidden until showUI has data to put in it.
		ll_grouppublic.setVisibility(View.GONE);
		
		img_commentphoto_headportrait = (PorterShapeImageView) rootview.findViewById(R.id.img_headportrait_public);
		tv_commentphoto_sharesname = (TextView) rootview.findViewById(R.id.tv_sharersNmae_public);
		tv_commentphoto_sendtime = (TextView) rootview.findViewById(R.id.tv_sendtime_public);
		tv_commentphoto_groupInfo = (ExpandableTextView) rootview.findViewById(R.id.expand_text_view);
		tv_commentphoto_greatcout = (TextView) rootview.findViewById(R.id.tv_greatcout_public);
		tv_commentphoto_commentscount = (TextView) rootview.findViewById(R.id.tv_commentscount_public);
		gv_commentphoto_photos = (MultipleLinesGridView) rootview.findViewById(R.id.gv_images_public);
		img_commentphoto_photo = (ImageView) rootview.findViewById(R.id.img_commentphoto_photo);
		
		// The layout is shared with multi-image posts; here the grid and the expandable text are
		// hidden and the single image view is shown.
		gv_commentphoto_photos.setVisibility(View.GONE);
		img_commentphoto_photo.setVisibility(View.VISIBLE);
		tv_commentphoto_groupInfo.setVisibility(View.GONE);
	}
	
	private void showUI(){
		ll_grouppublic.setVisibility(View.VISIBLE);
		String headfile;
		options_head = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_logon_userlogo)
		.showImageForEmptyUri(R.drawable.ic_logon_userlogo)
		.showImageOnFail(R.drawable.ic_logon_userlogo)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		// A non-empty headfile is resolved through getFileURL with a second argument of 1;
		// otherwise a bundled drawable URI is passed to the image loader.
		if(StringUtils.NotEmpty(spinfo.getHeadfile())){
			headfile = m_application.getFileURL(spinfo.getHeadfile(),1);
		}else{
			headfile = "drawable://2130837756";
		}
		ToolImage.getInstance(getActivity()).displayImage(headfile, img_commentphoto_headportrait);
		tv_commentphoto_sharesname.setText(spinfo.getDisplayname());
		tv_commentphoto_sendtime.setText(DateUtil.getDate(getActivity(), spinfo.getCreatetime()));
		String photourl;
		if(StringUtils.NotEmpty(spinfo.getFilename())){
			photourl = m_application.getFileURL(spinfo.getFilename());
		}else{
			photourl = "drawable://2130837839";
		}
		ToolImage.getInstance(getActivity()).displayImage(photourl, img_commentphoto_photo);
		tv_commentphoto_commentscount.setText(String.valueOf(spinfo.getCommentscnt()));
		// The icon starts out showing whether the current user has already given a flower.
		changeFlowerStyle(spinfo.isHasmyflower());
		tv_commentphoto_greatcout.setText(String.valueOf(spinfo.getFlowerscnt()));
		tv_commentphoto_greatcout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An existing flower is removed only when its id is known (non-zero); a new one is
				// added only when no id is stored. greatState blocks repeat taps until the request
				// ends.
				if(spinfo.isHasmyflower()){
					if(spinfo.getMyflowerid()!=0 && !greatState){
						greatState=true;
						cancelFlower(photoid);
						
					}
				}else{
					if(spinfo.getMyflowerid()==0 && !greatState){
						greatState =true;
						setFlower(photoid);
						
					}
				}
				
			}
		});
		
	}
	
	/**
	 * POSTs to /coc/photos/{photoid}/flowers. On success it keeps the returned flower id, which
	 * cancelFlower needs for its DELETE URL, and raises the count by one, e.g. 5 becomes 6.
	 */
	private void setFlower(long photoid){
		String url = new StringBuilder()
		.append(m_application.getApisServerURL())
		.append("/coc/photos/").append(photoid).append("/flowers")
		.toString();
		m_smartclient.post(url, new SmartCallback<GroupFlowers>() {
			@Override
			public void onFailure(int statusCode, String message) {
				logger.error("GroupShare failure : "+ statusCode +"," +message);
				if (FragmentCommentPhoto_Single.this.getActivity() != null)
					Toast.makeText(FragmentCommentPhoto_Single.this.getActivity(), "点赞失败：" + message, Toast.LENGTH_SHORT).show();
				// Clearing the guard on failure lets the user tap again to retry.
				greatState=false;
			}
			@Override
			public void onSuccess(int statusCode, GroupFlowers response) {
				if (spinfo != null && response.getData() !=null) {
					spinfo.setHasmyflower(true);
					spinfo.setMyflowerid(response.getData().getFlowerid());
					long floweCount = spinfo.getFlowerscnt();
					tv_commentphoto_greatcout.setText(String.valueOf(floweCount+1L));
					spinfo.setFlowerscnt(floweCount+1L);
					changeFlowerStyle(true);
					// Tells other screens that this photo now has the user's flower; 1092 is the
					// same tag onEventMainThread checks.
					EventBus.getDefault().post(new EnventGroupCommentFlower(1092, true));
				} 
				greatState=false;
			}
		},GroupFlowers.class);
	}
	
	/**
	 * DELETEs /coc/photos/{photoid}/flowers/{flowerid}, using the photoid field and the stored
	 * flower id. On success the count drops by one, e.g. 6 becomes 5, and the flower id is reset
	 * to 0 so the next tap takes the add branch.
	 */
	private void cancelFlower(long topicid){
		long flowerid = spinfo.getMyflowerid();
		String url = new StringBuilder()
		.append(m_application.getApisServerURL())
		.append("/coc/photos/").append(photoid)
		.append("/flowers/").append(flowerid)
		.toString();
		m_smartclient.delete(url, new SmartCallback<Result>() {
			@Override
			public void onFailure(int statusCode, String message) {
				logger.error("GroupShare failure : "+ statusCode +"," +message);
				if (FragmentCommentPhoto_Single.this.getActivity() != null)
					Toast.makeText(FragmentCommentPhoto_Single.this.getActivity(), "取消点赞失败：" + message, Toast.LENGTH_SHORT).show();
				greatState=false;
			}
			@Override
			public void onSuccess(int statusCode, Result response) {
				if (spinfo != null ) {
					spinfo.setHasmyflower(false);
					changeFlowerStyle(false);
					long floweCount = spinfo.getFlowerscnt();
					tv_commentphoto_greatcout.setText(String.valueOf(floweCount-1L));
					spinfo.setFlowerscnt(floweCount-1L);
					spinfo.setMyflowerid(0L);
					greatState=false;
					EventBus.getDefault().post(new EnventGroupCommentFlower(1092, false));
				} 
			}
		},Result.class);
	}
	private void changeFlowerStyle(boolean flowerState){
		// True selects the dianzanxin icon, false the dianzan2xin icon.
		Drawable drawable= tv_commentphoto_greatcout.getResources().getDrawable(flowerState ? R.drawable.dianzanxin : R.drawable.dianzan2xin);
		// setCompoundDrawables draws the drawable using its current bounds, so they are set to its
		// intrinsic minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_commentphoto_greatcout.setCompoundDrawables(drawable, null, null, null);
	}
	 /**
	  * EventBus calls this on the main thread, so it can touch the view directly; only events
	  * whose obj is 1092 update the shown comment count.
	  */
	 public void onEventMainThread(EnventSendCommentCount commentCount){
			if(commentCount.getObj() == 1092){
				tv_commentphoto_commentscount.setText(String.valueOf(commentCount.getCommentCount()));
			}
		}

}
