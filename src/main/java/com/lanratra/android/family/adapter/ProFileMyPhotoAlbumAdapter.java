/*
 * Shows a user's posts as album rows, each with a date header, text, a photo grid, a flower (like)
 * count, a comment count and a delete button on the user's own posts. The constructor, setList and
 * addList fill two static maps keyed by topic id: one holds flower counts and one holds whether
 * the current user gave a flower. They also call SetTips, which rebuilds mTipList so it holds one
 * header per post by position for getView to read. Flower clicks and post deletes send SmartClient
 * requests whose callbacks update the maps or list and call notifyDataSetChanged.
 */
package com.lanratra.android.family.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.manager.WinMan;
import cc.zuv.android.wspace.widget.multiplelinesgridview.MultipleLinesGridView;

import com.ixnonix.R;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.persist.GroupFlowers;
import com.lanratra.android.family.persist.GroupShareItem;
import com.lanratra.android.family.ui.activity.ClassRingCommentActivity;
import com.lanratra.android.family.ui.activity.ClassRingImagesViewerActivity;
import com.lanratra.android.teacher.util.DateUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProFileMyPhotoAlbumAdapter extends BaseAdapter 
{
	private static final Logger logger=LoggerFactory.getLogger(FragmentGroupPublicAdapter.class);
	
	private LayoutInflater mInflater;	
	private Context context;
	private MyKidApplication m_application;
	
	private View view;
	private PopupWindow popuWindow;	
	private Button bt_deletepost_delete;
	private Button bt_deletepost_cancel;
	private TextView tv_deletepost_hint;
	
	private List<GroupShareItem> groupShareList;
	/**
	 * Static, so every adapter instance shares these maps, and each constructor call replaces both
	 * with empty maps.
	 */
	public static Map<Long, Long> mgreatMap;//用map存大拇指的次数
	public static Map<Long, Boolean> mgreatStateMap;//用map存用户是否点了大拇指
	
	private SmartClient m_smartclient;
	/**
	 * Set to true while a flower request is in flight. It is a single flag for the whole adapter,
	 * so a pending request on one row ignores flower clicks on every row until its callback resets
	 * the flag.
	 */
	private boolean greateState = false;
	
	/**
	 * Parallel to groupShareList by index. An empty string means the row repeats the previous
	 * row's header, and a "day|month" value is split into two labels by getView.
	 */
	List<String> mTipList = new LinkedList<String>();
	
	public ProFileMyPhotoAlbumAdapter(Context context, List<GroupShareItem> groupShareList,MyKidApplication application) 
	{
		super();
		mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.groupShareList = groupShareList;
		this.m_application=application;
		m_smartclient=new SmartClient(application);
		mgreatMap = new HashMap<Long, Long>();
		mgreatStateMap = new HashMap<Long, Boolean>();
		initGreatMap(groupShareList);
	}

	/**
	 * Adds or overwrites map entries for the given items without clearing older ones, so addList
	 * can pass only the new page. SetTips always rebuilds headers from the whole groupShareList
	 * field, not from this parameter.
	 */
	public void initGreatMap(List<GroupShareItem> groupShareList)
	{
		SetTips();
		if (null != groupShareList)
		{
			for (int i = 0; i < groupShareList.size(); i++) 
			{
				mgreatMap.put(groupShareList.get(i).getTopicid(), groupShareList.get(i).getFlowers());
			}
			for (int i = 0; i < groupShareList.size(); i++) 
			{
				mgreatStateMap.put(groupShareList.get(i).getTopicid(), groupShareList.get(i).isHasmyflower());
			}
		}
	}
	
	@Override
	public int getCount() 
	{
		return null!=groupShareList?groupShareList.size():0;
	}
	
	//清空列表
	public void RemoveAll()
	{
		// Clears the caller's list in place, because the constructor and setList keep that same
		// reference rather than a copy.
		groupShareList.clear();
	}
	
	@Override
	public Object getItem(int position) 
	{
		return groupShareList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Standard holder reuse: child views are looked up once per inflated row and cached in the
		// tag for recycled rows.
		ViewHolder viewHolder = null;
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_grouplayout_photoalbum, parent, false);
			
			viewHolder.tv_photoalbum_content = (TextView)convertView.findViewById(R.id.expandable_text);
			viewHolder.gv_photoalbum = (MultipleLinesGridView)convertView.findViewById(R.id.gv_photoalbum);
			viewHolder.tv_photoalbum_greatcount = (TextView)convertView.findViewById(R.id.tv_photoalbum_greatcount);
			viewHolder.tv_photoalbum_commentscount= (TextView)convertView.findViewById(R.id.tv_photoalbum_commentscount);
			
			viewHolder.ll_buju = (LinearLayout)convertView.findViewById(R.id.ll_buju);
			
			viewHolder.tv_photoalbum_delete = (TextView)convertView.findViewById(R.id.tv_photoalbum_delete);	
			
			viewHolder.tv_time1 = (TextView)convertView.findViewById(R.id.tv_timeday);
			viewHolder.tv_time2 = (TextView)convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		final GroupShareItem groupShareItem = (GroupShareItem)this.getItem(position);

		//时间
		String strTip = mTipList.get(position);
		// Example: "今天" has no '|', so it goes whole into tv_time1. "07|三月" splits so that
		// tv_time1 gets the month "三月" and tv_time2 gets the day "07".
		if (strTip.length() == 0)
		{
			viewHolder.tv_time1.setText("");
			viewHolder.tv_time2.setText("");
		}
		else
		{
			String[] strTips = strTip.split("\\|");
			if (strTips.length == 1)
			{
				viewHolder.tv_time1.setText(strTip);
				viewHolder.tv_time2.setText("");
			}
			else
			{
				viewHolder.tv_time1.setText(strTips[1]);
				viewHolder.tv_time2.setText(strTips[0]);
			}
		}

		// Only an exactly empty string hides the text block.
		if("".equals(groupShareItem.getContents()))
		{
			convertView.findViewById(R.id.ll_textview).setVisibility(View.GONE);
		}
		else
		{
			convertView.findViewById(R.id.ll_textview).setVisibility(View.VISIBLE);
			viewHolder.tv_photoalbum_content.setText(groupShareItem.getContents());
		}	
		
		// Assumes getPhotos() is non-null. A post with no photos hides the grid but still gets an
		// empty images adapter below.
		if (groupShareItem.getPhotos().size()==0)
		{
			convertView.findViewById(R.id.gv_photoalbum).setVisibility(View.GONE);
		}
		else
		{
			convertView.findViewById(R.id.gv_photoalbum).setVisibility(View.VISIBLE);
		}
		final Long topicid = groupShareItem.getTopicid();
		// A topic missing from the state map is drawn with the unchecked icon.
		int resid=R.drawable.icon_group_flower_normal;
		if(mgreatStateMap.containsKey(topicid))
		{
			if(mgreatStateMap.get(topicid).booleanValue())
			{
				resid=R.drawable.icon_group_flower_checked;
			}   						
			else
			{
				resid=R.drawable.icon_group_flower_normal;
			}
		}
		Drawable drawable= context.getResources().getDrawable(resid);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so it is sized to its
		// minimum dimensions here.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置图片的大小
		viewHolder.tv_photoalbum_greatcount.setCompoundDrawables(drawable, null, null, null);
		long l=0;
		if(null!=mgreatMap)
		{
			if(mgreatMap.containsKey(topicid))
			{
				l=mgreatMap.get(topicid).longValue();
			}
		}
		viewHolder.tv_photoalbum_greatcount.setText(String.valueOf(l));
		viewHolder.tv_photoalbum_greatcount.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				// Topics absent from the state map ignore clicks. Cancelling needs a nonzero
				// stored flower id and adding needs a zero one, so the state map and myflowerid
				// must agree before a request is sent.
				if(mgreatStateMap.containsKey(topicid))
				{
					if(mgreatStateMap.get(topicid).booleanValue())
					{
						//已经点过大拇指,取消点拇指
						if(groupShareItem.getMyflowerid()!=0&&!greateState)
						{
							greateState = true;
							cancelFlower(topicid,groupShareItem.getMyflowerid(),groupShareItem);
						}
					}
					else
					{
						//未点过大拇指
						if(groupShareItem.getMyflowerid()==0&&!greateState)
						{
							greateState = true;
							setFlower(topicid,groupShareItem);
						}
					}
				}			
			}
		});
		viewHolder.tv_photoalbum_commentscount.setText(String.valueOf(groupShareItem.getComments()));
		viewHolder.tv_photoalbum_commentscount.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				intent.putExtra("topicid", groupShareItem.getTopicid());
				intent.putExtra("commentphotostype", 819);
				intent.setClass(context, ClassRingCommentActivity.class);
				context.startActivity(intent);
			}
		});
		// Same destination as the comment count, with the extra "isshow" flag added.
		viewHolder.ll_buju.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				intent.putExtra("topicid", groupShareItem.getTopicid());
				intent.putExtra("commentphotostype", 819);
				intent.putExtra("isshow","true");
				intent.setClass(context, ClassRingCommentActivity.class);
				context.startActivity(intent);
			}
		});
		
		// A fresh images adapter is created on every bind, so recycled rows never show the
		// previous post's photos.
		FragmentGroupPublicImagesAdapter adapter = new FragmentGroupPublicImagesAdapter(context, groupShareItem.getPhotos(), m_application, false);
		viewHolder.gv_photoalbum.setAdapter(adapter);
		viewHolder.gv_photoalbum.setClickable(true);
		viewHolder.gv_photoalbum.setPressed(true);
		viewHolder.gv_photoalbum.setEnabled(true);
		
		viewHolder.gv_photoalbum.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				//多于8张图片时点击第8格打开评论页，否则查看大图
				if(position==7&&groupShareItem.getPhotos()!=null&&groupShareItem.getPhotos().size()>8)
				{
					Intent intent = new Intent();
					intent.putExtra("topicid", groupShareItem.getTopicid());
					intent.putExtra("isopen", true);
					intent.putExtra("commentphotostype", 819);
					intent.setClass(context, ClassRingCommentActivity.class);
					context.startActivity(intent);
				}
				else
				{
					Intent intent = new Intent();
					intent.putExtra("groupShareItem", groupShareItem);
					intent.putExtra("position", position);
					intent.setClass(context, ClassRingImagesViewerActivity.class);
					context.startActivity(intent);
				}
			}
    	});
		
		//根据用户的身份决定是否显示删除
		final User m_user = m_application.getUser_2();
		// The delete label appears only when the post's author id equals the signed-in user's id,
		// and it is hidden when no user is available.
		if(m_user!=null&&groupShareItem.getUserid()==m_user.getUserId())
		{
			viewHolder.tv_photoalbum_delete.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.tv_photoalbum_delete.setVisibility(View.GONE);
		}
    	
		final ViewGroup parentView = parent;
		viewHolder.tv_photoalbum_delete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				// The group id comes from the user's last group, not from the post.
				if(m_user!=null&&groupShareItem!=null&&topicid!=0)
				{
					initPopupWindow(parentView,v,groupShareItem,m_user.getLastGroupId(),topicid);
				}
			}
		});
		
		return convertView;
	}
	
	public void setList(List<GroupShareItem> groupShareList)
	{
		this.groupShareList = groupShareList;
		initGreatMap(groupShareList);
	}
	
	public void addList(List<GroupShareItem> groupShareList)
	{
		// Appends to the existing list, then seeds the maps with only the new items. Headers are
		// recomputed for the full list inside initGreatMap.
		this.groupShareList.addAll(groupShareList);
		initGreatMap(groupShareList);
	}
	
	private void setFlower(final Long topicid,final GroupShareItem groupShareItem)
	{
		// On success with non-null data, the flower state becomes true, the count goes up by one
		// (for example 3 to 4), and the returned flower id is kept so cancelFlower can address it
		// later. Null data leaves the row unchanged. Every outcome clears greateState.
		String url =m_application.getApisServerURL()+"/coc/topics/"+topicid+"/flowers";
		m_smartclient.post(url, new SmartCallback<GroupFlowers>()
		{
			@Override
			public void onFailure(int arg0, String arg1) 
			{
				logger.error("GroupShare failure : "+arg0+","+arg1);
				Toast.makeText(context, "点赞失败："+arg1, Toast.LENGTH_SHORT).show();
				greateState = false;
			}

			@Override
			public void onSuccess(int arg0, GroupFlowers arg1) 
			{
				if(arg1.getData()!=null)
				{
					mgreatStateMap.put(topicid, true);
					if (mgreatMap.containsKey(topicid))
					{
						long greatConut = mgreatMap.get(topicid);
						mgreatMap.put(topicid, greatConut+1);
						// Stored only when the count map already has this topic, so the id and the
						// count change together.
						groupShareItem.setMyflowerid(arg1.getData().getFlowerid());
					}
					notifyDataSetChanged();
				}
				greateState = false;
			}
		}, GroupFlowers.class);
	}
	
	private void cancelFlower(final Long topicid,long flowerid , final GroupShareItem groupShareItem)
	{
		// Mirror of setFlower: on success the state becomes false, the count drops by one, and
		// myflowerid is reset to 0 so the next click takes the add branch.
		String url =m_application.getApisServerURL()+"/coc/topics/"+topicid+"/flowers/"+flowerid;
		m_smartclient.delete(url, new SmartCallback<Result>()
		{
			@Override
			public void onFailure(int arg0, String arg1) 
			{
				logger.error("GroupShare failure : "+arg0+","+arg1);
				Toast.makeText(context, "取消点赞失败："+arg1, Toast.LENGTH_SHORT).show();
				greateState = false;
			}

			@Override
			public void onSuccess(int arg0, Result arg1) 
			{
				mgreatStateMap.put(topicid, false);
				if (mgreatMap.containsKey(topicid))
				{
					long greatConut = mgreatMap.get(topicid);
					mgreatMap.put(topicid, greatConut-1);
					groupShareItem.setMyflowerid(0);
				}
				greateState = false;
				notifyDataSetChanged();
			}
		}, Result.class);
	}
	
	@SuppressWarnings("deprecation")
	private void initPopupWindow(ViewGroup parent,View v,final GroupShareItem groupShareItem,final long groupid,final long topicid)
	{
		// A new popup and new button references replace the fields on each delete click.
		view = mInflater.inflate(R.layout.dialog_deletepost, parent, false);
		// The focusable argument is true, so the popup takes key and touch focus while shown.
		popuWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
		popuWindow.setOutsideTouchable(true);
		
		bt_deletepost_delete = (Button) view.findViewById(R.id.bt_deletepost_delete);
		bt_deletepost_cancel = (Button) view.findViewById(R.id.bt_deletepost_cancel);
		tv_deletepost_hint = (TextView) view.findViewById(R.id.tv_deletepost_hint);
		tv_deletepost_hint.setText(R.string.deletepost);
		
		//删除
		bt_deletepost_delete.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{	
				//更新数据源，刷新listview
				deletePost(groupShareItem,groupid,topicid);
				popuWindow.dismiss();
			}
		});
		//取消
		bt_deletepost_cancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (popuWindow.isShowing()) 
				{
					popuWindow.dismiss();// 关闭
				}	 
			}
		});
	  //设置popupWindow背景
		ColorDrawable cd =new ColorDrawable(R.color.transparent);
		popuWindow.setBackgroundDrawable(cd);
		
		//计算高度
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		
		view.measure(w, h);
		int height = view.getMeasuredHeight();
		Rect rect = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The cast requires the adapter's context to be an Activity. Example: bottom 1920, status
		// bar 72 and popup height 300 place the popup at y = 1692.
		int rheight = rect.bottom;
		
		WinMan winman = new WinMan(context);
		int statusheight = winman.getStatusHeight();
		//设置View向上移动的高度
		popuWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, rheight+statusheight-height);	
	}
	
	//删除帖子
	public void deletePost(final GroupShareItem groupShareItem,long groupid,long topicid)
	{
		// On success the item is removed by equality, and the headers are rebuilt because
		// positions shift and a following row may now need to show its header.
		String url =m_application.getApisServerURL()+"/coc/groups/"+groupid+"/topics/"+topicid;
		m_smartclient.delete(url, new SmartCallback<Result>()
		{
			@Override
			public void onFailure(int arg0, String arg1) 
			{
				logger.error("GroupShare failure : "+arg0+","+arg1);
				Toast.makeText(context, "帖子删除失败："+arg1, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int arg0, Result arg1) 
			{
				groupShareList.remove(groupShareItem);
				SetTips();
				notifyDataSetChanged();
			}
		}, Result.class);
	}

	class ViewHolder
	{	
		private TextView tv_photoalbum_content;
		private MultipleLinesGridView gv_photoalbum;
		private TextView tv_photoalbum_greatcount;
		private TextView tv_photoalbum_commentscount;	
		private LinearLayout ll_buju;
		private TextView tv_photoalbum_delete;
		
		private TextView tv_time1;
		private TextView tv_time2;
	}
	
	/**
	 * Both dates are formatted and reparsed with "yyyy-MM-dd" so they fall on midnight, and
	 * whole-day differences of 0, 1 and 2 map to fixed labels. Otherwise, a year gap above 1 gives
	 * "N年前", a month gap above 1 gives "N月前", and anything else gives GetTip's day|month. When
	 * consecutive posts share a header, only the first keeps it and the rest get "". A null list
	 * or an unparsable date stops the loop in the catch, so mTipList keeps only the entries added
	 * so far.
	 */
	void SetTips()
	{
		try
		{
			mTipList.clear();
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String strCurDate = df.format(new Date());
			Date curDate = df.parse(strCurDate);

			String strOldTitle ="";
			for (int i = 0; i < groupShareList.size(); i++) {
				// parse reads from the start of the string, so the formatted create time must
				// begin in yyyy-MM-dd form.
				Date OldDate=df.parse(DateUtil.formatDateDT(groupShareList.get(i).getCreatetime()));
				long iDays = (curDate.getTime() - OldDate.getTime()) / (1000 * 60 * 60 * 24);

				if (iDays == 0)
				{
					if (strOldTitle.equals("今天"))
						mTipList.add("");
					else
					{
						mTipList.add("今天");
						strOldTitle = "今天";
					}
				}
				else if (iDays == 1)
				{
					if (strOldTitle.equals("昨天"))
						mTipList.add("");
					else
					{
						mTipList.add("昨天");
						strOldTitle = "昨天";
					}
				}
				else if (iDays == 2)
				{
					if (strOldTitle.equals("前天"))
						mTipList.add("");
					else
					{
						mTipList.add("前天");
						strOldTitle = "前天";
					}
				}
				else
				{
					SimpleDateFormat YearFormat = new SimpleDateFormat("yyyy");
					SimpleDateFormat MonthFormat = new SimpleDateFormat("MM");
					SimpleDateFormat DayFormat = new SimpleDateFormat("dd");

					String strYear = YearFormat.format(OldDate);
					String strMonth = MonthFormat.format(OldDate);
					String strDay = DayFormat.format(OldDate);

					String strCurYear = YearFormat.format(curDate);
					String strCurMonth = MonthFormat.format(curDate);
					String strCurDay = DayFormat.format(curDate);

					// With a year gap of exactly 1, only the month numbers are compared. Example:
					// current month 02 and post month 11 give -9, which falls through to GetTip.
					int iYearDiff = Integer.parseInt(strCurYear) - Integer.parseInt(strYear);
					if (iYearDiff > 1)
					{
						String strTitle = iYearDiff + "年前";
						if (strOldTitle.equals(strTitle))
							mTipList.add("");
						else
						{
							mTipList.add(strTitle);
							strOldTitle = strTitle;
						}
					}
					else
					{
						int iMonthDiff = Integer.parseInt(strCurMonth) - Integer.parseInt(strMonth);
						if (iMonthDiff > 1)
						{
							String strTitle = iMonthDiff + "月前";
							if (strOldTitle.equals(strTitle))
								mTipList.add("");
							else
							{
								mTipList.add(strTitle);
								strOldTitle = strTitle;
							}
						}
						else
						{
							String strTip = GetTip(strMonth, strDay);
							if (strOldTitle.equals(strTip))
								mTipList.add("");
							else
							{
								mTipList.add(strTip);
								strOldTitle = strTip;
							}
						}
					}
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds "day|monthname" for getView to split. Example: ("03", "07") gives "07|三月". A month
	 * outside 1–12 leaves just "07|".
	 */
	public String GetTip(String strMonth,String strDay)
	{
		String strRet = strDay;
		strRet = strRet + "|";

		int iMonth = Integer.parseInt(strMonth);
		switch (iMonth)
		{
			case 1:
				strRet = strRet +"一月";
				break;
			case 2:
				strRet = strRet + "二月";
				break;
			case 3:
				strRet = strRet + "三月";
				break;
			case 4:
				strRet = strRet + "四月";
				break;
			case 5:
				strRet = strRet + "五月";
				break;
			case 6:
				strRet = strRet + "六月";
				break;
			case 7:
				strRet = strRet + "七月";
				break;
			case 8:
				strRet = strRet + "八月";
				break;
			case 9:
				strRet = strRet + "九月";
				break;
			case 10:
				strRet = strRet + "十月";
				break;
			case 11:
				strRet = strRet + "十一月";
				break;
			case 12:
				strRet = strRet + "十二月";
				break;
			default:
				break;
		}
		return strRet;
	}
}
