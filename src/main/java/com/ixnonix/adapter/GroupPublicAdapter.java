/*
 * Binds a list of GroupShareItem posts to list rows, showing the poster's avatar, name, time,
 * text, photo grid, like count and comment count. Rows for items flagged iscache are drawn
 * read-only with their controls disabled. Other rows get listeners that open the comment screen,
 * the image viewer or the poster's album, toggle likes, and open a share/delete popup. Like counts
 * and like states live in two static LongSparseArray maps keyed by topic id. initGreatMap rebuilds
 * them whenever the list changes, and the like and unlike callbacks update them before
 * notifyDataSetChanged redraws the rows.
 */
package com.ixnonix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.wspace.widget.multiplelinesgridview.MultipleLinesGridView;
import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.actvity.SharedActivity;
import com.ixnonix.imgutils.RoundedImageView;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.ToolImage;
import com.ixnonix.utils.Utils;
import com.ixnonix.view.TitlePopup;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.family.adapter.FragmentGroupPublicImagesAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.persist.GroupFlowers;
import com.ixnonix.bean.GroupImageItem;
import com.lanratra.android.family.persist.GroupShareItem;
import com.lanratra.android.family.ui.activity.ClassRingCommentActivity;
import com.lanratra.android.family.ui.activity.ClassRingImagesViewerActivity;
import com.lanratra.android.family.ui.activity.ProfileMyPhotoAlbumActivity;
import com.lanratra.android.teacher.util.CustomDialog;
import com.lanratra.android.teacher.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every list mutator below (setList, addList, addTopList, updataList, setListItem) ends by running
 * initGreatMap, so the like maps stay keyed to the items currently shown; getView reads counts and
 * states from those maps rather than from the items.
 */
public class GroupPublicAdapter extends BaseAdapter{
	
	private final static Logger logger = LoggerFactory.getLogger(GroupPublicAdapter.class);
	private LayoutInflater mInflater;
	private Context context;
	private View view;
	private PopupWindow popuWindow;
	private SmartClient m_smartclient;
	
	private MyKidApplication m_application;
	private List<GroupShareItem> groupShareList;
	/**
	 * Static, so each new adapter replaces both maps for every instance; entries are only added or
	 * overwritten, never removed, so topics that leave the list keep their entries.
	 */
	public static LongSparseArray<Long> greatMap;//保存对应topicid的赞的个数
	public static LongSparseArray<Boolean> greatStateMap;//保存对应topicid的赞状态
	/**
	 * One flag for the whole adapter, not per topic: while any like or unlike request is in
	 * flight, taps on every row's like count are ignored until that request's success or failure
	 * callback clears it.
	 */
	private boolean greatestate = false;//防止网络接口无返回值时重复点赞问题（第一个赞点赞时）
	
	private DisplayImageOptions options;
	private TextView tv_deletepost_hint;
	private Button bt_deletepost_delete;
	private Button bt_deletepost_cancel;
	
	/**
	 * Only written by deletePost; nothing in this class reads it afterwards.
	 */
	int index;
	
	/**
	 * Holds the row's views after one findViewById pass, stored as the row's tag so recycled rows
	 * skip the lookups.
	 */
	class ViewHolder{
		private LinearLayout ll_grouppublic;
		private RoundedImageView img_headportrait_public;
		private TextView tv_sharersNmae_public;
		private TextView tv_sendtime_public;
		private RelativeLayout img_button;
		private ImageButton img_button2;
		private TextView tv_groupInfo_public;
		private TextView tv_greatcout_public;
		private TextView tv_commentscount_public;
		
		MultipleLinesGridView gv_images_public;
		
	}
	
	@SuppressWarnings("deprecation")
	public GroupPublicAdapter(Context context, List<GroupShareItem> groupShareList,MyKidApplication m_application) {
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		this.context = context;
		this.groupShareList = groupShareList;
		this.m_application = m_application;
		this.m_smartclient = new SmartClient(m_application);
		
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.admin_pic) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.admin_pic) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.admin_pic) // 设置图片加载或解码过程中发生错误显示的图片	
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.build(); // 构建完成
		
		greatMap = new LongSparseArray<Long>();//保存对应topicid的赞的个数
		greatStateMap = new LongSparseArray<Boolean>();//保存对应topicid的赞状态
		initGreatMap(groupShareList);
	}
	
	/**
	 * Writes each item's flower count and hasmyflower flag under its topic id; an item that
	 * repeats a topic id overwrites the earlier entry. The null check is on the field, not the
	 * argument, so callers must pass a non-null list.
	 */
	public void initGreatMap(List<GroupShareItem> list){
		if(groupShareList != null){
			for(int i = 0 ; i < list.size(); i++){
				greatMap.put(list.get(i).getTopicid(),list.get(i).getFlowers());
			}
			for(int i = 0 ; i < list.size(); i++){
				greatStateMap.put(list.get(i).getTopicid(),list.get(i).isHasmyflower());
			}
		}
	}
	
	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing.
		return groupShareList != null ? groupShareList.size() : 0;
	}

	@Override
	public GroupShareItem getItem(int position) {
		return groupShareList.get(position);
	}
	
	/**
	 * Expects item to carry its own list index in getPosition, which the comment-screen click
	 * listeners set before handing the item over through StaticData.item; only the like and
	 * comment fields are copied onto the stored item.
	 */
	public void setListItem(GroupShareItem item){
		GroupShareItem mgSharItem = groupShareList.get(item.getPosition());
		mgSharItem.setFlowers(item.getFlowers());
		mgSharItem.setHasmyflower(item.isHasmyflower());
		mgSharItem.setMyflowerid(item.getMyflowerid());
		mgSharItem.setComments(item.getComments());
		setList(groupShareList);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable across inserts at the top or deletions.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder viewHolder; 
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.group_item_view, parent,false);//根据布局文件实例化view;  
			viewHolder.ll_grouppublic = (LinearLayout)convertView.findViewById(R.id.ll_grouppublic);
			viewHolder.img_headportrait_public = (RoundedImageView)convertView.findViewById(R.id.img_headportrait_public);
			viewHolder.tv_sharersNmae_public = (TextView)convertView.findViewById(R.id.tv_sharersNmae_public);
			viewHolder.tv_sendtime_public = (TextView)convertView.findViewById(R.id.tv_sendtime_public);
			viewHolder.img_button = (RelativeLayout)convertView.findViewById(R.id.img_button);
			viewHolder.img_button2 = (ImageButton)convertView.findViewById(R.id.img_button2);
			viewHolder.tv_groupInfo_public = (TextView)convertView.findViewById(R.id.expandable_text);
			viewHolder.tv_greatcout_public = (TextView)convertView.findViewById(R.id.tv_greatcout_public);
			viewHolder.tv_commentscount_public = (TextView)convertView.findViewById(R.id.tv_commentscount_public);
			viewHolder.gv_images_public = (MultipleLinesGridView) convertView.findViewById(R.id.gv_images_public);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
			// Clears text left over from the previous item bound to this recycled row before the
			// new contents are set.
			viewHolder.tv_groupInfo_public.setText("");
		}
		
		final GroupShareItem groupShareItem = getItem(position);
		
		String url = "";
		// Cached items get a read-only row: text and counts are shown, but the like toggle, popup
		// menu, grid taps and row tap are not wired.
		if(groupShareItem.isIscache()){
			if(StringUtils.NotEmpty(groupShareItem.getHeadfile())){
				url = m_application.getFileURL(groupShareItem.getHeadfile(),1);
			}else{
				// Fixed fallback image for cached items without a head file; non-cached items
				// without one pass an empty url instead.
				url = "drawable://2130837756";
			}
			ToolImage.getInstance(context).displayImageForGroup(url, viewHolder.img_headportrait_public);
			viewHolder.tv_sharersNmae_public.setText(groupShareItem.getDisplayname());
			viewHolder.tv_sendtime_public.setText(" " + DateUtil.getDate(context, groupShareItem.getCreatetime()));
			viewHolder.tv_groupInfo_public.setText(groupShareItem.getContents());
			
			// Recycled rows may still hold popup listeners from a live item, so they are cleared
			// here to keep the menu from opening on a cached post.
			viewHolder.img_button.setOnClickListener(null);
			viewHolder.img_button2.setOnClickListener(null);
			long topicid = groupShareItem.getTopicid();
			long greateNum = 0;
			if(greatMap != null){
				if(greatMap.indexOfKey(topicid)>=0){
					greateNum = greatMap.get(topicid);
				}
			}
			viewHolder.tv_greatcout_public.setText(String.valueOf(greateNum));
			viewHolder.tv_commentscount_public.setText(String.valueOf(groupShareItem.getComments()));
			// The final true argument is the only difference from the live branch's grid adapter,
			// which passes false.
			FragmentGroupPublicImagesAdapter adapter = new FragmentGroupPublicImagesAdapter(context, groupShareItem.getPhotos(), m_application,true);	
			viewHolder.gv_images_public.setAdapter(adapter);
			
			// In this read-only branch the avatar opens the signed-in user's own album using the
			// user's data, not the poster's; nothing happens if getUser_2 returns null.
			viewHolder.img_headportrait_public.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//个人头像进入个人相册
					User m_user = m_application.getUser_2();
					if(m_user != null){
						Intent intent = new Intent();				
						intent.putExtra("userid",m_user.getUserId());
						intent.putExtra("groupid", m_user.getLastGroupId());
						intent.putExtra("userlogo", m_user.getUserLogoURL());
						intent.putExtra("displayname", m_user.getUserRealName());
						intent.setClass(context, ProfileMyPhotoAlbumActivity.class);
						context.startActivity(intent);
					}
				}
			});

			// Disabled views don't handle clicks, so the grid, row, like count and comment count
			// stay inert even if a recycled row still holds listeners from a live item.
			viewHolder.gv_images_public.setClickable(false);      
			viewHolder.gv_images_public.setPressed(false);      
			viewHolder.gv_images_public.setEnabled(false); 
			viewHolder.ll_grouppublic.setClickable(false);      
			viewHolder.ll_grouppublic.setEnabled(false); 
			viewHolder.tv_greatcout_public.setClickable(false);      
			viewHolder.tv_greatcout_public.setEnabled(false); 
			viewHolder.tv_commentscount_public.setClickable(false);      
			viewHolder.tv_commentscount_public.setEnabled(false); 
		}else{
			if(StringUtils.NotEmpty(groupShareItem.getHeadfile())){
				url = m_application.getFileURL(groupShareItem.getHeadfile(),1);
			}
			
			ToolImage.getInstance(context).displayImageForGroup(url, viewHolder.img_headportrait_public);
			viewHolder.tv_sharersNmae_public.setText(groupShareItem.getDisplayname());
			viewHolder.tv_sendtime_public.setText(" " + DateUtil.getDate(context, groupShareItem.getCreatetime()));
			viewHolder.tv_groupInfo_public.setText(groupShareItem.getContents());
			
			final long topicid = groupShareItem.getTopicid();
			
			// Both the layout area and the image button open the same popup, given the row's item,
			// topic id and position.
			viewHolder.img_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setImgButton(view,parent,groupShareItem,topicid,position);
				}
			});
			
			viewHolder.img_button2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setImgButton(view,parent,groupShareItem,topicid,position);
				}
			});
			
			//点赞图标状态变换
			Drawable drawable;
			int drawableID = 0;
			if(greatStateMap.indexOfKey(topicid)>=0){
				if(greatStateMap.get(topicid)){
					drawableID = R.drawable.dianzanxin;
				}else{
					drawableID = R.drawable.dianzan2xin;
				}
			}else{
				drawableID = R.drawable.dianzanxin;
			}
			
			drawable=context.getResources().getDrawable(drawableID);    
			// setCompoundDrawables draws nothing without bounds, so they are set from the
			// drawable's own minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());    
			viewHolder.tv_greatcout_public.setCompoundDrawables(drawable ,null, null, null); 
			
			long greateNum = 0;
			if(greatMap != null){
				if(greatMap.indexOfKey(topicid)>=0){
					greateNum = greatMap.get(topicid);
				}
			}
			viewHolder.tv_greatcout_public.setClickable(true);      
			viewHolder.tv_greatcout_public.setEnabled(true); 
			viewHolder.tv_greatcout_public.setText(String.valueOf(greateNum));
			viewHolder.tv_greatcout_public.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap does nothing when the topic has no stored state. With state true and a
					// non-zero myflowerid it sends an unlike; with state false and myflowerid 0 it
					// sends a like. Either way only while no other request is pending.
					if(greatStateMap.indexOfKey(topicid)>=0){
						if(greatStateMap.get(topicid)){
							if(groupShareItem.getMyflowerid() != 0 && !greatestate){//我喜欢，可取消赞,赞请求网络回调之前不能执行取消赞请求
								greatestate = true;
								cancelFlower(topicid,groupShareItem.getMyflowerid(),groupShareItem);
							}
						}else{
							if(groupShareItem.getMyflowerid() == 0 && !greatestate){//我不喜欢，可点赞，赞请求网络回调之前不能执行赞请求
								greatestate = true;
								setFlower(topicid,groupShareItem);
							}
						}
					}
				}
			});
			viewHolder.tv_commentscount_public.setClickable(true);      
			viewHolder.tv_commentscount_public.setEnabled(true); 
			viewHolder.tv_commentscount_public.setText(String.valueOf(groupShareItem.getComments()));
			viewHolder.tv_commentscount_public.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.putExtra("topicid", groupShareItem.getTopicid());
					intent.putExtra("commentphotostype",819);
					intent.setClass(context, ClassRingCommentActivity.class);
					// The row position and StaticData.item let the comment screen hand the changed
					// item back for setListItem to write into the same slot.
					groupShareItem.setPosition(position);
					StaticData.item = null;
					StaticData.item = groupShareItem;
					context.startActivity(intent);
				}
			});
			
			FragmentGroupPublicImagesAdapter adapter = new FragmentGroupPublicImagesAdapter(context, groupShareItem.getPhotos(), m_application,false);	
			viewHolder.gv_images_public.setAdapter(adapter);
			
			viewHolder.gv_images_public.setClickable(true);      
			viewHolder.gv_images_public.setPressed(true);      
			viewHolder.gv_images_public.setEnabled(true);    
	        viewHolder.gv_images_public.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
	            	// With more than eight photos, the eighth cell (index 7) opens the comment
	            	// screen with isopen true; for example, with 10 photos a tap on index 7 goes
	            	// there, while taps on indexes 0–6 open the image viewer at that index.
	            	if(position == 7 && groupShareItem.getPhotos()!= null && groupShareItem.getPhotos().size() > 8){
	            		Intent intent = new Intent();
	            		intent.putExtra("topicid", groupShareItem.getTopicid());
	            		intent.putExtra("isopen", true);
	            		intent.putExtra("commentphotostype",819);
	            		intent.setClass(context, ClassRingCommentActivity.class);
						context.startActivity(intent);
	            	}else{
	            		Intent intent = new Intent();
		            	intent.putExtra("groupShareItem", groupShareItem);
		            	intent.putExtra("position", position);
		            	intent.setClass(context, ClassRingImagesViewerActivity.class);
		            	context.startActivity(intent);
	            	}
	            }
	        });
	        
	        viewHolder.ll_grouppublic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//列表项进入微圈内容详情界面
					Intent intent = new Intent();
					intent.putExtra("topicid", groupShareItem.getTopicid());
					intent.putExtra("commentphotostype",819);
					intent.setClass(context, ClassRingCommentActivity.class);
					groupShareItem.setPosition(position);
					StaticData.item = null;
					StaticData.item = groupShareItem;
					context.startActivity(intent);
				}
			});
	        
	        // Replaces any avatar listener on this row, so in live rows the avatar opens the
	        // poster's album with the poster's id, head file and name, plus the viewer's last
	        // group id.
	        viewHolder.img_headportrait_public.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//列表发帖人头像进入个人相册
					User m_user = m_application.getUser_2();		
					if(m_user != null && groupShareItem != null ){
						Intent intent = new Intent();				
						intent.putExtra("userid",groupShareItem.getUserid());
						intent.putExtra("groupid", m_user.getLastGroupId());
						intent.putExtra("userlogo", groupShareItem.getHeadfile());
						intent.putExtra("displayname", groupShareItem.getDisplayname());
						intent.setClass(context, ProfileMyPhotoAlbumActivity.class);
						context.startActivity(intent);
					}
				}
			});
	        
	    	return convertView;
		}
	    return convertView;
	}
	
	/**
	 * Swaps in the new list and adds its entries to the maps; old topics' entries are kept. It
	 * doesn't call notifyDataSetChanged, so the caller must.
	 */
	public void setList(List<GroupShareItem> groupShareList){
		this.groupShareList = groupShareList;
		initGreatMap(groupShareList);
	}
	
	/**
	 * Only the appended items are written into the maps, since existing ones are already present.
	 * The field must be non-null, and no redraw is triggered here.
	 */
	public void addList(List<GroupShareItem> groupShareList){
		this.groupShareList.addAll(groupShareList);
		initGreatMap(groupShareList);
	}
	
	/**
	 * 更新列表，适用于新增的新帖子，需置顶
	 * @param addlist
	 */
	public void addTopList(List<GroupShareItem> addlist){
		// Removes incoming posts whose topic id is already shown, editing the caller's addlist
		// through its iterator; the rest go in at index 0 in their given order. For example,
		// adding topics [9, 7] to a list holding [7, 5] leaves [9, 7, 5]. No redraw is triggered.
		Iterator<GroupShareItem> iterator = addlist.iterator();
		while(iterator.hasNext()){
			GroupShareItem groupShareItem = iterator.next();
			for(GroupShareItem mgroupShareItem : groupShareList){
				if(groupShareItem.getTopicid() == mgroupShareItem.getTopicid()){
					iterator.remove();//去除已存列表帖子
					break;
				}
			}
		}
		groupShareList.addAll(0,addlist);//置顶
		initGreatMap(groupShareList);
	}
	
	
	/**
	 * 更新列表，适用于更新已存在的帖子，如某条帖子评论状态变化
	 * @param ugroupShareItem
	 * @param topicid
	 */
	public void updataList(GroupShareItem ugroupShareItem,long topicid){
		// Copies the like and comment fields onto every stored item with that topic id, then
		// rebuilds the maps so getView picks up the new count and state.
		for(GroupShareItem groupShareItem : groupShareList){
			if(groupShareItem.getTopicid() == topicid){
				groupShareItem.setFlowers(ugroupShareItem.getFlowers());
				groupShareItem.setComments(ugroupShareItem.getComments());
				groupShareItem.setMyflowerid(ugroupShareItem.getMyflowerid());
				groupShareItem.setHasmyflower(ugroupShareItem.isHasmyflower());
			}
		}
		initGreatMap(groupShareList);
		notifyDataSetChanged();
	}
	
	//弹出操作按钮布局
	private void setImgButton(View view,ViewGroup parent,final GroupShareItem groupShareItem,final long topicid,final int position){
		// Popup size comes from the screen: on a 1080×1920 screen it is 864 px wide (1080 × 0.8)
		// and 134 px tall (1920 × 0.07 = 134.4, cut to an int).
		int popupWidth = (int) (Utils.getScreenWidthPX(context) * 0.8);
		int popupHeight = (int) (Utils.getScreenHighPX(context) * 0.07);	
		TitlePopup titlePopup = new TitlePopup(context, popupWidth,popupHeight,false);
		titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
		
		//家长不能删除他人的动态
		if(m_application.isParent() && groupShareItem.getUserid() != m_application.getUserId_2()){
			titlePopup.setDeleteNofouces();
		}
		titlePopup.show(view);
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(Button item, int pos) {
				switch (pos) {
				case 0:	
					//获取图片地址
						String picUrl = "";
						// Shares the first photo's file name, or an empty string when the post has
						// no photos.
						if(groupShareItem.getPhotos() == null || groupShareItem.getPhotos().size() == 0){
							picUrl = "";
						}else{
							GroupImageItem groupImageItem = (GroupImageItem) groupShareItem.getPhotos().get(0);
							picUrl = groupImageItem.getFilename();
						}

						String redirecturl = StaticData.BASE_URL + "syswebadmin/share.html?topicid=" + groupShareItem.getTopicid();
						Intent intent = new Intent(context, SharedActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putString("type", "group");
						mBundle.putString("title", "");
						mBundle.putString("picurl", picUrl);
						mBundle.putString("content", groupShareItem.getContents());
						mBundle.putString("redirecturl", redirecturl);
						intent.putExtras(mBundle);
						// The static flag is set before the activity starts so SharedActivity can
						// read it as soon as it starts.
						SharedActivity.isgroup = true;
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.activity_open,0);//activity重叠时动画实现 
					break;
				case 1: 
					//删除动态
					deleteDialog(groupShareItem,StaticData.groupid,topicid,position);
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * 点赞
	 * @param topicid
	 * @param groupShareItem
	 */
	private void setFlower(final Long topicid,final GroupShareItem groupShareItem){
		// Posts to the topic's flowers endpoint; greatestate must already be true, and both
		// callbacks reset it.
		String url = m_application.getApisServerURL() + "/coc/topics/" + topicid + "/flowers";
		m_smartclient.post(url, new SmartCallback<GroupFlowers>(){
			@Override
			public void onFailure(int arg0, String arg1) {
				logger.error("GroupFlowers failure : "+arg0+","+arg1);
				Toast.makeText(context, "点赞失败：" + arg1, Toast.LENGTH_SHORT).show();
				greatestate = false;
			}
			@Override
			public void onSuccess(int arg0, GroupFlowers arg1) {
				// A success without data changes nothing but still clears the pending flag. With
				// data, the state becomes liked, and if the count is known it goes up by one (say
				// 4 to 5). The new flower id is then stored so the next tap can unlike.
				if(arg1.getData()!= null){
					greatStateMap.put(topicid, true);
					if(greatMap.indexOfKey(topicid)>=0){
						long greatConut = greatMap.get(topicid);
						greatMap.put(topicid, greatConut + 1);
						groupShareItem.setMyflowerid(arg1.getData().getFlowerid());
						groupShareItem.setFlowers(greatConut + 1);
						groupShareItem.setHasmyflower(true);
					}
					notifyDataSetChanged();
				}
				greatestate = false;
			}
		},GroupFlowers.class);
	}
	
	/**
	 * 取消赞
	 * @param topicid
	 * @param flowerid
	 * @param groupShareItem
	 */
	private void cancelFlower(final long topicid,long flowerid,final GroupShareItem groupShareItem){
		// Deletes the user's own flower by id under the topic; the id comes from the item, which
		// is why the click handler needs a non-zero myflowerid.
		String url = m_application.getApisServerURL() + "/coc/topics/" + topicid + "/flowers/" + flowerid;
		m_smartclient.delete(url,new SmartCallback<Result>(){
			@Override
			public void onFailure(int arg0, String arg1) {
				logger.error("GroupShare failure : "+arg0+","+arg1);
				Toast.makeText(context, "取消点赞失败：" + arg1, Toast.LENGTH_SHORT).show();
				greatestate = false;
			}
			@Override
			public void onSuccess(int arg0, Result arg1) {
				// On success the state becomes not liked and a known count drops by one (say 5 to
				// 4); myflowerid goes back to 0, which the click handler needs before it sends
				// another like.
				greatStateMap.put(topicid, false);
				if(greatMap.indexOfKey(topicid)>=0){
					long greatConut = greatMap.get(topicid);
					greatMap.put(topicid, greatConut - 1);
					groupShareItem.setMyflowerid(0);
					groupShareItem.setFlowers(greatConut - 1);
					groupShareItem.setHasmyflower(false);
				}
				notifyDataSetChanged();
				greatestate = false;
			}
		},Result.class);
	}	
	
	/**
	 * 删除动态
	 * @param groupShareItem 要删除的动态
	 * @param groupid 班级ID
	 * @param topicid 该动态的topicid
	 * @param position 该动态在列表中位置,便于刷新UI
	 */
	private void deleteDialog(final GroupShareItem groupShareItem,final long groupid,final long topicid,final int position){
		// Shows a two-button confirm dialog reusing the exit dialog layout with the delete-post
		// text; only the confirm button sends a request.
		final CustomDialog dialog = new CustomDialog(context,R.style.cDialog);
		dialog.setContentView(R.layout.dialog_exit);
		
		final Button bt_exit_determine = (Button) dialog.findViewById(R.id.bt_exit_determine);
		final Button bt_exit_cancel = (Button) dialog.findViewById(R.id.bt_exit_cancel);
		
	
		TextView tv_exit_dialogcontent = (TextView) dialog.findViewById(R.id.tv_exit_dialogcontent);
		tv_exit_dialogcontent.setText(R.string.deletepost);
		
		bt_exit_determine.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// A null item or zero topic id just closes the dialog without a request.
				if(groupShareItem != null && topicid != 0){
					deletePost(groupShareItem,StaticData.groupid,topicid,position);
				}
				dialog.cancel();
			}
		});
		
		bt_exit_cancel.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});	
		dialog.show();
	}
	
	
	/**
	 * 删除帖子
	 */
	public void deletePost(final GroupShareItem groupShareItem,long groupid,long topicid,int position){
		// The position is held in a field. The success callback removes the deleted item itself,
		// so later changes to the list order do not matter.
		index = position;
		// Deletes the topic under the group given as groupid; failures only log and show a toast,
		// leaving the list unchanged.
		String url = m_application.getApisServerURL() + "/coc/groups/" + groupid + "/topics/" + topicid;
		m_smartclient.delete(url, new SmartCallback<Result>(){
			@Override
			public void onFailure(int arg0, String arg1) {
				logger.error("GroupShare failure : "+arg0+","+arg1);
				Toast.makeText(context, "帖子删除失败：" + arg1, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int arg0, Result arg1) {
				// Removes the deleted item. The topic's entries in greatMap and greatStateMap stay.
				groupShareList.remove(groupShareItem);
				notifyDataSetChanged();				
			}
		},Result.class);
	}	
}
