/*
 * Runs an auto-advancing image banner in a ViewPager found inside the given layout, with indicator
 * dots taken from shared static data. start() must come first. It sets up the image loader, builds
 * one ImageView and one dot per entry from local drawables, and attaches the pager adapter and
 * page listener. It then schedules a background task that advances the page every two seconds.
 * That task updates currentItem and posts to a Handler, which moves the pager on the Handler's
 * thread, and stop() shuts the scheduler down. Tapping a page opens a screen chosen by the entry's
 * module code, and touches write a shared gesture flag.
 */
package com.ixnonix.imgutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.actvity.CheapBuy.CheapBuyActivity;
import com.ixnonix.actvity.CheapBuy.LovePlayActivity;
import com.ixnonix.actvity.Courseare.KeJianActivity;
import com.ixnonix.actvity.DiscoverMessFragment;
import com.ixnonix.actvity.GameActivity;
import com.ixnonix.actvity.GroupActivity2;
import com.ixnonix.actvity.NoticeActivity;
import com.ixnonix.actvity.ParentGameActivity;
import com.ixnonix.actvity.audiovisual.AudioVisualActivity;
import com.ixnonix.actvity.personalset.CheckWorkAttendanceActivity;
import com.ixnonix.actvity.personalset.InformAttendFamilyHistoryActivity;
import com.ixnonix.main.activity.MainActivity;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utils;
import com.lanratra.android.family.application.MyKidApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NewBannerAdapter
{
	 /**
	    * ImageLoader 用于加载图片
	    */
	   private ImageLoader mImageLoader;
	   
	   /**
	    * 上下文
	    */
	   private Context context;
	   
	   /**
	    * Cast from the Activity's application in start(); read for the user type when choosing
	    * drawables and click targets.
	    */
	   private MyKidApplication m_application;
	   
	   /**
	    * Page drawables used when Special_Edition is true; while it stays empty, that path builds
	    * no pages.
	    */
	   public int[] pics = {};
	   /**
	    * 保存更新广告图片的数据的view
	    */
	   private View view;
     /**
	    * 定义一个ViewPager广告条
	    */
	   private ViewPager adViewPager;
	   /**
	    * ViewPager广告条面板
	    */
	   private List<ImageView> imageViews;

	   /**
	    * 定义的5个指示view
	    */
	   private List<View> dotList;
	   private View dot0;
	   private View dot1;
	   private View dot2;
	   private View dot3;
	   private View dot4;
	   /**
	    * 用户选中的广告条序号
	    */
	   private int currentItem = 0;
	   /**
	    * 定时切换图片的线程池
	    */
	   private ScheduledExecutorService scheduledExecutorService;
	   private List<AdDomain> adList;
	   public static String IMAGE_CACHE_PATH = "imageloader/Cache"; // 图片缓存路径
	   private DisplayImageOptions options; // 配置图片加载及显示选项
	   /**
	    * When true, pages come from pics and taps do nothing; when false, pages come from adList.
	    */
	   private Boolean Special_Edition;
	   /**
	    * Drawable sets per user type: the _un sets hold three entries and the others four. Entry i
	    * of adList takes drawable i, so adList must not be longer than the chosen set.
	    */
	   public  int[] picsparent={R.drawable.bannernew_one,R.drawable.bannernew_two,R.drawable.bannernew_three,R.drawable.bannernew_four};
	   public  int[] picsteacher={R.drawable.bannernew_one,R.drawable.bannernew_two,R.drawable.bannernew_three,R.drawable.bannernew_four};
	   public  int[] picspublic={R.drawable.bannernew_one,R.drawable.bannernew_two,R.drawable.bannernew_three,R.drawable.bannernew_four};
	   public  int[] picsparent_un={R.drawable.bannernew_one,R.drawable.bannernew_two,R.drawable.bannernew_four};
	   public  int[] picsteacher_un={R.drawable.bannernew_one,R.drawable.bannernew_two,R.drawable.bannernew_four};
	   public  int[] picspublic_un={R.drawable.bannernew_one,R.drawable.bannernew_two,R.drawable.bannernew_four};
	   private  TextView tv_topic,tv_topic_from,tv_date;
	   
	   MainActivity mainactivity;
	   
	   /**
	    * 构造
	    * 
	    * @param context
	    *            上下文
	    * @param view
	    *            包含ViewPager的布局
	    * @param Special_Edition
	    *            是否特别版
	    */
	   public NewBannerAdapter(Context context, LinearLayout view,
				Boolean Special_Edition)
	   {
			this.context = context;
			this.view = view;
			this.Special_Edition = Special_Edition;
	   }

			/**
			 * Constructor for the adList path; the first constructor leaves adList null, which
			 * only the Special_Edition paths tolerate because they never read it.
			 */
			public NewBannerAdapter(Context context, LinearLayout view,
					List<AdDomain> adList, Boolean Special_Edition, MainActivity mainactivity) {
				this.context = context;
				this.view = view;
				this.adList = adList;
				this.Special_Edition = Special_Edition;
				this.mainactivity = mainactivity;
			}

	   public void start()
	   {
		  // context must be an Activity for this cast.
		  m_application = (MyKidApplication) ((Activity) context).getApplication();
	      initImageLoader();
	      mImageLoader = ImageLoader.getInstance();
	      // The same placeholder drawable is shown while loading, for an empty URI and on failure;
	      // RGB_565 stores 2 bytes per pixel, against 4 for ARGB_8888.
	      options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.top_banner_android)
				.showImageForEmptyUri(R.drawable.top_banner_android)
				.showImageOnFail(R.drawable.top_banner_android).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	      initAdData();
	      startAd();
	   }
	   
	   /**
	    * Valid only after start(), which creates the executor; once it is shut down, no further
	    * periodic page advances run.
	    */
	   public void stop(){
		   scheduledExecutorService.shutdown();
	   }

	  
	   /**
	    * Global ImageLoader setup: a 12 MB LRU memory cache, a disc cache under the app's own
	    * cache directory at IMAGE_CACHE_PATH, loader threads at priority 3 (NORM_PRIORITY 5 minus
	    * 2), and LIFO queueing so the most recently requested image loads first.
	    */
	   private void initImageLoader() {// 初始化ImageLoader
			File cacheDir = StorageUtils.getOwnCacheDirectory(context, IMAGE_CACHE_PATH);
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context)
					.defaultDisplayImageOptions(defaultOptions)
					.memoryCache(new LruMemoryCache(12 * 1024 * 1024))
					.memoryCacheSize(12 * 1024 * 1024)
					.discCacheSize(32 * 1024 * 1024)
					.discCacheFileCount(100)
					.discCache(new UnlimitedDiscCache(cacheDir))
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.build();
			ImageLoader.getInstance().init(config);
		}

	   /**
	    * 利用现有的id数组产生对应数量的view
	    */
	   private void initAdData() {
		  imageViews = new ArrayList<ImageView>();
			dotList = new ArrayList<View>();
			// The views must exist before the adapter is set, because instantiateItem reads
			// imageViews as soon as the pager lays out its pages.
			addDynamicView();

			adViewPager = (ViewPager) view.findViewById(R.id.vp);
			adViewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
			// 设置一个监听器，当ViewPager中的页面改变时调用
			adViewPager.setOnPageChangeListener(new MyPageChangeListener());
	   }

	   private void addDynamicView() {
		 // Page i is paired with dot i, which is made visible, so StaticData.points needs at least
		 // as many entries as there are pages.
		 if(Special_Edition){
			 for (int i = 0; i < pics.length; i++) {
					ImageView imageView = new ImageView(context);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setImageDrawable(context.getResources().getDrawable(pics[i]));
					imageViews.add(imageView);
					StaticData.points.get(i).setVisibility(View.VISIBLE);
					dotList.add(StaticData.points.get(i));
				}
		 }else{
			 if (adList != null && adList.size() >0) {
					// BANNER_ACTIVITY_FLAG 0 picks the three-image sets and 1 the four-image sets;
					// any other value, or an empty adList, builds no pages.
					if(StaticData.BANNER_ACTIVITY_FLAG == 0 ){
						for (int i = 0; i < adList.size(); i++) {
							ImageView imageView = new ImageView(context);
							// User types "parent" and "publics" have their own sets; every other
							// type falls through to the teacher set.
							if ("parent".equals(m_application.getUserType())) {
								imageView.setImageDrawable(context.getResources().getDrawable(picsparent_un[i]));
							} else if ("publics".equals(m_application.getUserType())){
								imageView.setImageDrawable(context.getResources().getDrawable(picspublic_un[i]));
								
							}else{
								imageView.setImageDrawable(context.getResources().getDrawable(picsteacher_un[i]));
							}
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							imageViews.add(imageView);
							StaticData.points.get(i).setVisibility(View.VISIBLE);
							dotList.add(StaticData.points.get(i));
						}
						
					}else if(StaticData.BANNER_ACTIVITY_FLAG == 1 ){
						for (int i = 0; i < adList.size(); i++) {
							ImageView imageView = new ImageView(context);
							if ("parent".equals(m_application.getUserType())) {
								imageView.setImageDrawable(context.getResources().getDrawable(picsparent[i]));
							} else if ("publics".equals(m_application.getUserType())){
								imageView.setImageDrawable(context.getResources().getDrawable(picspublic[i]));
								
							}else{
								imageView.setImageDrawable(context.getResources().getDrawable(picsteacher[i]));
							}		
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							imageViews.add(imageView);
							StaticData.points.get(i).setVisibility(View.VISIBLE);
							dotList.add(StaticData.points.get(i));
						}
					}
					
				}
		 }
  		
	   }
	   
	   private class MyAdapter extends PagerAdapter
		{
			@Override
			public int getCount()
			{
				// The count comes from the source list rather than imageViews; the two are equal
				// only when addDynamicView built a page for every entry.
				if(Special_Edition){
					return pics.length;
				}else{
					return adList.size();
				}
				
				
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1)
			{
				// Each page is keyed by its own view, which instantiateItem returns.
				return arg0 == arg1;
			}

			@Override
			public void startUpdate(View arg0) {}

			@Override
			public Object instantiateItem(ViewGroup container, final int position)
			{
				// Each position reuses its one prebuilt ImageView; destroyItem removes it from the
				// pager so it can be added again when the page comes back.
				ImageView iv = imageViews.get(position);
				((ViewPager) container).addView(iv);
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Special_Edition) { // 特别版不处理点击
							AdDomain ad = adList.get(position);
							// module is parsed on every tap; codes outside 0 to 9 do nothing, and
							// a non-numeric module throws NumberFormatException.
							switch (Integer.parseInt(ad.getModule())) {
							case 0: // 广告
								// Module 0 opens the entry's URL in whichever app handles
								// ACTION_VIEW for it.
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getUrl()));
								context.startActivity(browserIntent);
								break;
							case 1: // 爱享圈
								Utils.startActivity(context, GroupActivity2.class);
								break;
							case 2: // 发现
								Utils.startActivity(context, DiscoverMessFragment.class);
								break;
							case 3:// 消息
								Intent intent3 = new Intent(context, NoticeActivity.class);
								intent3.putExtra("HAVE_UNREAD", false);
								intent3.putExtra("notice_flag", 1);
								context.startActivity(intent3);
								break;
							case 4: // 游戏
								// The game and attendance screens depend on the user type; types
								// not listed here open nothing.
								if ("parent".equals(m_application.getUserType())) {
									Utils.startActivity(context, ParentGameActivity.class);
								} else if ("teacher".equals(m_application.getUserType()) || "schadmin".equals(m_application.getUserType())){
									Utils.startActivity(context, GameActivity.class);
								}
								break;
							case 5:// 考勤
								if ("parent".equals(m_application.getUserType())) {
									Utils.startActivity(context, InformAttendFamilyHistoryActivity.class);
								} else if ("teacher".equals(m_application.getUserType())){
									Utils.startActivity(context, CheckWorkAttendanceActivity.class);
								}
								break;
							case 6: //商城
								Utils.startActivity(context, CheapBuyActivity.class);
								break;
							case 7: //爱玩教具
								Utils.startActivity(context, LovePlayActivity.class);
								break;
							case 8: //视听阅读
								Utils.startActivity(context, AudioVisualActivity.class);
								break;
							case 9: //课件
								Utils.startActivity(context, KeJianActivity.class);
								break;
							}
						} 
					}
				});
				/**
				 * 触屏监听
				 */
				iv.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						// Down and move set BANNER_FLAG to 0, and up and cancel set it to 1, so
						// the flag records whether a finger is on the banner.
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:// 按下
							StaticData.BANNER_FLAG = 0; // 手势按下
							break;

						case MotionEvent.ACTION_UP:// 离开
							StaticData.BANNER_FLAG = 1; // 手势离开
							break;

						case MotionEvent.ACTION_MOVE:// 移动
							StaticData.BANNER_FLAG = 0; // 手势按下
							break;
						case MotionEvent.ACTION_CANCEL:// 取消
							StaticData.BANNER_FLAG = 1; // 手势离开
							break;
						}

						// Returning false leaves the event unconsumed, so click handling and pager
						// swiping still take place.
						return false;
					}
				});
				return iv;
			}

			@Override
			public void destroyItem(View container, int position, Object object)
			{
				((ViewPager) container).removeView((View) object);
			}

			@Override
			public void finishUpdate(View arg0) {}

			@Override
			public void restoreState(Parcelable arg0, ClassLoader arg1) {}

			@Override
			public Parcelable saveState() {
				return null;
			}
			
		}
	   
	   private class MyPageChangeListener implements ViewPager.OnPageChangeListener{
		    private int oldPosition = 0;
		    @Override
		    public void onPageScrollStateChanged(int arg0) {}

		    @Override
		    public void onPageScrolled(int arg0, float arg1, int arg2) {}

		   @Override
		    public void onPageSelected(int position) {
			    // Keeping currentItem in step with manual swipes makes the next automatic advance
			    // continue from the page the user chose.
			    currentItem = position;

			    // Recolours every dot: the dot at the selected position gets the first colour and
			    // all others the second.
			    for(int i=0;i<StaticData.points.size();i++){
			    	if(i==position){
			    		StaticData.points.get(i).setColor("#3c3c3c");
			    	}else{
			    		StaticData.points.get(i).setColor("#cdcdcd");
			    	}
			    }

		        oldPosition = position;
		    }
	   }
	
	   /**
	    * The single-thread scheduler runs ScrollTask off the main thread, first after 1 s and then
	    * every 2 s.
	    */
	   private void startAd()
	   {
		   /*
		    * SingleThreadExecutor线程池 只有一个线程，按顺序执行。
		    */
		   scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		   // 延迟1秒后，每两秒钟切换一次图片显示
		   scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2, TimeUnit.SECONDS);
	   }
	   
	   private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (adViewPager) {
				// Wraps to the first page after the last: with three pages the sequence is 0, 1,
				// 2, 0.
				currentItem = (currentItem + 1) % imageViews.size();

				// The pager is not touched here because this code runs on the executor thread; the
				// empty message only triggers handleMessage, which reads currentItem.
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}
	   
	   /**
	    * A no-argument Handler binds to the Looper of the thread that constructs the adapter, so
	    * handleMessage runs there; that thread must have a Looper, normally the main thread.
	    */
	   private Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// 设置viewpage的当前页位置
				adViewPager.setCurrentItem(currentItem);
			}
		};


}
