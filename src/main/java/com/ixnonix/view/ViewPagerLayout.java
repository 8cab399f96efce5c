/*
 * Builds an image carousel: a RelativeLayout filling this layout holds a CustomViewPager and,
 * pinned to its bottom, a 35 px row of indicator dots. The outer methods find the pager by its
 * fixed id and forward to it, and the pager finds the dot row through the hosting Activity, so the
 * context must be an Activity whose application is a MyKidApplication. AddItems turns each item
 * into a clickable ImageView plus a dot, an optional Timer drives automatic paging through a
 * Handler, and a page-change listener keeps the dot highlight and the shared miTopIndex in step.
 * Call SetDotInfo before AddItem, since dots get their images when they are created.
 */
package com.ixnonix.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ViewPagerLayout extends LinearLayout {
	//控件号布局
	int miRelativeLayoutID = 6000;
	/**
	 * These fixed ids are what findViewById later uses to reach the pager and the dot row, so they
	 * must not clash with other views in the same Activity.
	 */
	int miViewPagerID  = 6001;
	//小原点布局
	int miVmain = 6002;
	/**
	 * Next page index for automatic paging, shared by the Handler and the page-change listener.
	 */
	int miTopIndex = 0;
	private MyKidApplication m_application;
	
	public ViewPagerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);	
		InitItem();
	}
	
	public ViewPagerLayout(Context context) {
		super(context);
		InitItem();
	}
	
	void InitItem()
	{
		RelativeLayout rvMain = new RelativeLayout(getContext());
		rvMain.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		m_application = (MyKidApplication)((Activity)getContext()).getApplication();
		//布局，包含View和Index
		rvMain.setId(miRelativeLayoutID);
		addView(rvMain);
		
		//VIEW
		ViewPagerLayout.CustomViewPager viewPager = new ViewPagerLayout.CustomViewPager(getContext());
		viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		
		//设置ID
		viewPager.setId(miViewPagerID);
		rvMain.addView(viewPager);
		
		LinearLayout lvMain = new LinearLayout(getContext());
		lvMain.setId(miVmain);
		//底部小原点布局
		RelativeLayout.LayoutParams layerParamsVmain=
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,35);
		layerParamsVmain.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lvMain.setGravity(Gravity.CENTER);
		lvMain.setHorizontalGravity(Gravity.CENTER);
		lvMain.setLayoutParams(layerParamsVmain);
		rvMain.addView(lvMain);
	}
	
	
	OnViewPageClickListener mOnViewPageClickListener;
	public void SetOnViewPageClickListener(OnViewPageClickListener Listener)
	{
		mOnViewPageClickListener = Listener;
	}
	
	public interface OnViewPageClickListener {   
		public abstract void OnViewPageClick(Object ItemTag);
	}  
	
	public interface OnSingleTouchListener {
		public abstract void onSingleTouch();
	}
	
	public class ViewPagerItem
	{
		/**
		 * Tag is handed back on click; strImgSrc and type go to getHuiFileURL to build the image
		 * address.
		 */
		public Object Tag;
		public String strImgSrc;
		public int type;
	}
	public void AddItem(List<ViewPagerItem> ViewPagerList)
	{
		CustomViewPager interViewPager =  (CustomViewPager) findViewById(miViewPagerID);
		interViewPager.AddItems(ViewPagerList);
	}
	
	public void SetDotInfo(int iNormalResID,int iFocusResID)
	{
		CustomViewPager interViewPager =  (CustomViewPager) findViewById(miViewPagerID);
		interViewPager.SetDotInfo(iNormalResID,iFocusResID);
	}
	
	public void SetAutoChange(int iMilliSec)
	{
		CustomViewPager interViewPager =  (CustomViewPager) findViewById(miViewPagerID);
		interViewPager.SetAutoChange(iMilliSec);
	}
	
	public class CustomViewPager extends ViewPager implements View.OnClickListener{
		int miNormalRes;
		int miSelectedRes;
		List<ViewPagerItem> mViewPagerList = new LinkedList<ViewPagerItem>();
		List<ImageView> mViewPageViewList = new LinkedList<ImageView>();
		List<ImageView> mDotViewList = new LinkedList<ImageView>();
		
		LinearLayout mDotViewPage;
		
		private MyKidApplication m_application;
		/**
		 * Bound to the thread that creates the pager, so ticks from the background Timer thread
		 * change pages on that thread; the modulo wraps the index, e.g. with 3 dots a miTopIndex
		 * of 5 shows page 2.
		 */
		Handler mHandler = new Handler() {
	           @Override
	           public void handleMessage(Message msg) {
	               super.handleMessage(msg);
	               if(mDotViewList.size() != 0){
	            	   setCurrentItem(miTopIndex%mDotViewList.size());
	            	   miTopIndex++;
	               }
	           }
		 };
		 
		 Timer mTimer;
		 int miAutoChangeMilliSec;
		 boolean mbAutoChangePaused = false;
		 
		 
		public CustomViewPager(Context context) {
			super(context);			
			// Only this constructor sets mParent, which AddItems needs to reach the Activity.
			mParent = context;
		}

		public CustomViewPager(Context context, AttributeSet attrs) {
			super(context, attrs);
			
		}
	
		
		Context mParent;

		TimerTask task = new TimerTask() {  
            public void run() {  
             Message message = new Message();
              mHandler.sendMessage(message);
            }  
		};  
		
		/**
		 * Each call replaces the running schedule: the first tick fires at once and then one fires
		 * every iMilliSec ms on a daemon Timer thread, so the timer does not keep the process
		 * alive.
		 */
		public void SetAutoChange(int iMilliSec)
		{
			if(mTimer != null)
			{
				mTimer.cancel();
				// 已调度过的TimerTask不能再次调度，需重新创建
				task = new TimerTask() {
					public void run() {
						Message message = new Message();
						mHandler.sendMessage(message);
					}
				};
			}
			miAutoChangeMilliSec = iMilliSec;
			mTimer = new Timer(true);  
			mTimer.schedule(task, 0, iMilliSec);
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			// Cancelling on detach stops ticks for a view that is no longer shown; the flag lets
			// reattachment restart the timer with the same period.
			if(mTimer != null)
			{
				mTimer.cancel();
				mbAutoChangePaused = true;
			}
		}

		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			if(mbAutoChangePaused)
			{
				mbAutoChangePaused = false;
				SetAutoChange(miAutoChangeMilliSec);
			}
		}
		
		public void SetDotInfo(int iNormalResID,int iFocusResID)
		{
			miNormalRes = iNormalResID;
			miSelectedRes = iFocusResID;
		}
		public void AddItems(List<ViewPagerItem> ViewPagerList)
		{
			// Replaces all pages: the lists, dots and miTopIndex are reset, and the dot row is
			// cleared on later calls or looked up in the Activity on the first.
			mViewPagerList.clear();
			mViewPagerList.addAll(ViewPagerList);
			mViewPageViewList.clear();
			mDotViewList.clear();
			miTopIndex = 0;
			if(mDotViewPage != null){
				mDotViewPage.removeAllViews();
			}else{
				mDotViewPage = (LinearLayout) ((Activity) mParent).findViewById(miVmain);
			}			
			m_application = (MyKidApplication)((Activity)mParent).getApplication();
			for(int i = 0; i < ViewPagerList.size(); i++)
			{
				ImageView ivPointer = new ImageView(mParent);
				ivPointer.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				ToolImage.getInstance(mParent).displayImage(
						m_application.getHuiFileURL(ViewPagerList.get(i).strImgSrc,
						ViewPagerList.get(i).type), ivPointer);
				
				// The item's Tag rides on the image view so onClick can report it.
				ivPointer.setTag(ViewPagerList.get(i).Tag);
				ivPointer.setOnClickListener(this);
				mViewPageViewList.add(ivPointer);
				
				ImageView ivDotViewPage = new ImageView(mParent);
				ivDotViewPage.setBackgroundResource(miNormalRes);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
				layoutParams.leftMargin = 5;
				ivDotViewPage.setLayoutParams(layoutParams);
				mDotViewPage.addView(ivDotViewPage);
				mDotViewList.add(ivDotViewPage);
			}
			// With one page or none the dots are hidden; otherwise the first dot is highlighted to
			// match page 0.
			if(ViewPagerList.size() <= 1)
			{
				mDotViewPage.setVisibility(View.GONE);
			}
			else
			{
				mDotViewPage.setVisibility(View.VISIBLE);
				mDotViewList.get(0).setBackgroundResource(miSelectedRes);
			}
			// A new adapter and listener are made on each call, so the listener's oldPosition
			// starts at 0 again, matching the highlight just set.
			setAdapter(new ViewPageAdapter());
			setOnPageChangeListener(new ViewPageChangeListener());
		}
		
		public void SetDot(int iNormalRes,int iSelectedRes)
		{
			miNormalRes = iNormalRes;
			miSelectedRes = iSelectedRes;
		}
		
		private class ViewPageAdapter extends PagerAdapter{

			/**
			 * One page per prebuilt image view; the adapter never creates views, it only attaches
			 * and detaches these.
			 */
			@Override
			public int getCount() {
				return mViewPageViewList==null? 0 : mViewPageViewList.size();
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mViewPageViewList.get(position));
				return mViewPageViewList.get(position);
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {				
				return view == object;
			}

			@Override
			public Parcelable saveState() {
				return null;
			}
		}
		
		float curX = 0;
		float downX = 0;	
		@Override 
        public boolean onTouchEvent(MotionEvent ev) { 
            // downX is set only on ACTION_DOWN, so each later event is compared against where the
            // gesture started.
            curX = ev.getX(); 
            if(ev.getAction() == MotionEvent.ACTION_DOWN){
            	downX = curX;
            }   
            int curIndex = getCurrentItem();    
            // On the first page a rightward drag (curX ≥ downX) lets the parent intercept, so an
            // outer scrolling view can take a swipe this pager has no page for; a leftward drag
            // stays here. The last page mirrors this.
            if(curIndex == 0){ // 第一个页面 
                if(downX <= curX){
                	getParent().requestDisallowInterceptTouchEvent(false);
                }else{
                	getParent().requestDisallowInterceptTouchEvent(true);
                }
            }else if(curIndex == getAdapter().getCount()-1){ //最后一个页面 
                if(downX >= curX){
                	getParent().requestDisallowInterceptTouchEvent(false);
                }else{
                	getParent().requestDisallowInterceptTouchEvent(true);
                }
            }else{ //非第一个页面和最后一个页面，如果父控件拦截了事件，这里让其不拦截 
                getParent().requestDisallowInterceptTouchEvent(true); 
            } 
             
            return super.onTouchEvent(ev); 
        } 
		
		
		OnSingleTouchListener onSingleTouchListener;
		
		
		public void onSingleTouch() {
			if (onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch();
			}
		}
		
		public void setOnSingleTouchListner(
				OnSingleTouchListener onSingleTouchListener) {
			this.onSingleTouchListener = onSingleTouchListener;
		}

		@Override
		public void onClick(View v) {
			// Reports the Tag of the clicked page image; clicks are dropped when no listener is
			// set.
			if (mOnViewPageClickListener != null) {
			   mOnViewPageClickListener.OnViewPageClick(v.getTag());
			}   
		}		
		
		private class ViewPageChangeListener implements OnPageChangeListener{
			private int oldPosition = 0;
			
			@Override
			public void onPageScrollStateChanged(int position) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {	
			}

			@Override
			public void onPageSelected(int position) {
				// Moves the highlight from the last selected dot to the new one and syncs
				// miTopIndex, so automatic paging continues from the page the user chose.
				mDotViewList.get(oldPosition).setBackgroundResource(miNormalRes);
				mDotViewList.get(position).setBackgroundResource(miSelectedRes);
				oldPosition = position;
				miTopIndex = position;
			}
		}
	}
}
