/*
 * Shows the device's JPEG and PNG images in a grid so the user can pick photos and go on to a
 * posting screen or another screen. rend calls getImages, which starts GetInfoTask to query
 * MediaStore off the main thread into imagesList. mHandler then builds a CameraAlbumAdapter on the
 * UI thread, with an extra first cell that opens the camera. The adapter is given the second
 * handler, whose messages refresh the chosen count and the preview button from the application's
 * shared selection list. The complete button reads the static FLAGBABY and BABYFLAGTYPE flags to
 * pick the next screen, and returning from the menu dialog or the preview starts a new scan.
 */
package com.lanratra.android.family.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.ui.ViewStack;

import com.ixnonix.R;
import com.ixnonix.actvity.CheapBuy.AddBaskBabyActivity;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.family.adapter.CameraAlbumAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.UIProgressUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClassRingCameraAlbumActivity extends UBaseActivity implements MyKidConfig{

	private static final Logger logger = LoggerFactory.getLogger(ClassRingCameraAlbumActivity.class);
	private GridView gv_cameraalbum;
	
	private MyKidApplication m_application;
	private TextView tv_cameraalbum_checkcount;
	private TextView tv_cameraalbum_preview;
	private LinearLayout ll_cameraalbum__complete;
	
	/**
	 * Compared with the static FLAGBABY and BABYFLAGTYPE in the complete-button branch of the
	 * click listener.
	 */
	private final int TYPEBABY=1;
	private final int TYPEBABY_TWO=2;
	/**
	 * Static, so a value set before this screen opens is shared by every instance; 1 (TYPEBABY)
	 * makes the complete button skip the 9-image check.
	 */
	public static int FLAGBABY=0;
	/**
	 * When 1, tapping the camera cell sets ClassRingCameraActivty.FLAGSEBDBABY to 1; any other
	 * value sets it to 2.
	 */
	public static int FLAGPAIZ=0;
	private Context context=this;
	private CameraAlbumAdapter adapter;
	/**
	 * Replaced by a new list on each getImages call and filled by the background task; by the time
	 * the adapter gets it, index 0 holds an inserted empty entry.
	 */
	private List<String> imagesList;
	public static int BABYFLAGTYPE=0;
	private Cursor mCursor;
	private static final int SCAN_OK = 1;
	/**
	 * Created on the main thread when the activity is constructed, so SCAN_OK sent from
	 * doInBackground is handled on the UI thread, where the grid may be touched.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case SCAN_OK:
				// 关闭进度条
				UIProgressUtil.cancelProgress();
				List<String> mimagelist=imagesList;
				// Inserts a placeholder at index 0, shifting every scanned path by one: three
				// found images give a four-cell grid, with position 0 handled as the camera cell
				// by the click listeners.
				mimagelist.add(0,"");
				// Passes handler so that selection changes in the adapter can trigger
				// changBottomButtonState.
				adapter=new CameraAlbumAdapter(context,m_application,handler,mimagelist);
				gv_cameraalbum.setAdapter(adapter);
				break;
		
			}
		}
	};

	@Override
	public void prev(Bundle arg0) {
		super.prev(arg0);
		init(R.layout.activity_classringcameraalbum);
		m_application = (MyKidApplication) getApplication();
		setCenterTitle(R.string.cameraalbum);
		setLeftImage(R.drawable.ic_main_title_back);
		setLeftTitle(getString(R.string.label_action_mainbar_back), listener);
		setRightTitle("", null);
	}

	@Override
	public void find() {
		gv_cameraalbum = (GridView) findViewById(R.id.gv_cameraalbum);
		tv_cameraalbum_checkcount=(TextView) findViewById(R.id.tv_cameraalbum_checkcount);
		tv_cameraalbum_preview=(TextView) findViewById(R.id.tv_cameraalbum_preview);
		ll_cameraalbum__complete=(LinearLayout) findViewById(R.id.ll_cameraalbum__complete);
	}

	@Override
	public void bind() {
//		指定ItemClick监听器
		gv_cameraalbum.setOnItemClickListener(onItemClickListener);
		gv_cameraalbum.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Position 0 is the camera cell, not an image, so it gets no menu.
				if (arg2 != 0) {
					img = (String) arg0.getItemAtPosition(arg2);
					logger.info("img="+img);
					proc_showMenu();
				}
				// Returns true even for position 0, so the long press is consumed and no item
				// click follows it.
				return true;
			}
		});
		ll_cameraalbum__complete.setOnClickListener(listener);
		tv_cameraalbum_preview.setOnClickListener(listener);
	}
	
	 private void proc_showMenu() {
        //1.显示对话框
    	Intent intent = new Intent(this, ClassRingImgMenuDialogActivity.class);
    	// The dialog's result comes back under REQUEST_SELCT_CONLLECTION, and with RESULT_OK
    	// onActivityResult rescans the images.
    	intent.putExtra("img", img);
		startActivityForResult(intent, REQUEST_SELCT_CONLLECTION);
	}

	@Override
	public void destroy() {

	}

	@Override
	public void post() {

	}

	@Override
	public void rend() {
		 getImages();
	}
	/**
	 * 得到对话框返回结果
	 */
	private static final int REQUEST_SELCT_CONLLECTION = 4659;
	/**
	 * Path of the last long-pressed image, sent to the menu dialog as the img extra.
	 */
	private String img;
	/**
	 * 利用ContentProvider在子线程中扫描手机中的图片
	 */
	private void getImages() {
		//1.创建存放图像数据
		imagesList = new ArrayList<String>();
		
		//2.检测是否有外部SD存在
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// With no mounted storage no task runs and no new adapter is set, so the grid keeps
			// whatever it showed before.
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
		}else {
		//3.异步扫描手机中支持的所有图片
			// 显示进度条
			UIProgressUtil.showProgress(context, "正在扫描中...");
			// The progress shown above is dismissed only when SCAN_OK arrives.
			GetInfoTask task=new GetInfoTask(context);
			task.execute();
		}
	}
	private class GetInfoTask extends AsyncTask<Void, Void, Boolean> {
		private Context context;
		
		private String errorMsg = "";
		public GetInfoTask(Context context) {
			this.context = context;
		
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			
			//3.1过滤出所有的png、jpg图像
			Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			// Takes the resolver from whichever activity ViewStack reports as current, not from
			// the context passed to the task.
			ContentResolver mContentResolver = ViewStack.instance().currentActivity().getContentResolver();
			
			// Six OR-joined MIME-type placeholders, one for each entry of selectionArgs, so rows
			// stored with the upper-case or image/jpg spellings also match.
			String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
					+ MediaStore.Images.Media.MIME_TYPE + "=? or " 
					+ MediaStore.Images.Media.MIME_TYPE + "=? or "
					+ MediaStore.Images.Media.MIME_TYPE + "=? or "
					+ MediaStore.Images.Media.MIME_TYPE + "=? or "
					+ MediaStore.Images.Media.MIME_TYPE + "=? ";
			String[] selectionArgs = new String[]{
					"image/jpeg", "image/png", "image/jpg", "image/JPEG", "image/PNG", "image/JPG"};
			// Newest modified first, so recent photos fill the top of the grid.
			String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
			Cursor cursor = mContentResolver.query(mImageUri, null, selection,selectionArgs, sortOrder);
			while (cursor.moveToNext()) {
				// 加入到集合
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				imagesList.add(path);
			}
			cursor.close();
			//3.2通知Handler扫描图片完成
			mHandler.sendEmptyMessage(SCAN_OK);
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Closes mCursor if it is set; the scan closes its own cursor when it finishes.
		if (mCursor!=null) {
			mCursor.close();
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Log.i("AAA", "[requestCode]"+requestCode);
		Log.i("AAA", "[resultCode]"+resultCode);
		Log.i("AAA", "[CRCA_PREVIEWCODE]"+CRCA_PREVIEWCODE);
		// A result code of 2169 skips both rescans; otherwise the list is rebuilt after the menu
		// dialog returns RESULT_OK, or after any return from a CRCA_PREVIEWCODE request, whatever
		// its result.
		if (resultCode!=2169) {
			if (requestCode == REQUEST_SELCT_CONLLECTION && resultCode == RESULT_OK) 
			{
					 getImages();
					
			}
			else if(requestCode == CRCA_PREVIEWCODE)
			{
				Log.i("AAA", "预览back");
					getImages();
			}
		}
		
	}
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.tv_cameraalbum_preview:
				intent=new Intent(context,ClassRingPreviewImageBrowserActivity.class);
				// Coming back goes through onActivityResult, which rescans the images.
				startActivityForResult(intent, CRCA_PREVIEWCODE);
				break;
			case R.id.ll_cameraalbum__complete:
				// The FLAGBABY path has no image-count limit: BABYFLAGTYPE 2 only closes this
				// screen, and any other value opens AddBaskBabyActivity first.
				if (FLAGBABY==TYPEBABY) {
					if (BABYFLAGTYPE==TYPEBABY_TWO) {
						finish();
					}
					else
					{
						intent=new Intent(context,AddBaskBabyActivity.class);
						startActivity(intent);
						finish();
					}
					
				} else {
					// Blocks posting when more than 9 images are selected; 9 itself is allowed.
					if (m_application.getSysImgsChoosed().size()>9) 
					{
						Toast.makeText(context, "最多不能超过9张图片", Toast.LENGTH_SHORT).show();
					}
					else
					{
						// This screen stays open underneath, unlike the FLAGBABY paths, which call
						// finish.
						intent=new Intent(context,ClassRingPostingActivity.class);
						startActivity(intent);
					}
					
				}
				break;
			case R.id.main_title_bar_left_btn:
			case R.id.main_title_bar_left_txt:
				finish();
				break;
			case R.id.main_title_bar_right_txt:
				Intent intent_chooser = new Intent(ClassRingCameraAlbumActivity.this, CommonImgDirListActivity2.class);
				// Shares CRCA_PREVIEWCODE with the preview button, so coming back also rescans.
				startActivityForResult(intent_chooser, CRCA_PREVIEWCODE);
				break;
			default:
				break;
			}
			
		}
	};
	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Only the camera cell at position 0 reacts to a plain tap; taps on images do nothing
			// here.
			if (position==0) {
				// Both branches start the same activity with request code 2168 and differ only in
				// the value written to the static FLAGSEBDBABY first.
				if (FLAGPAIZ==1) {
					ClassRingCameraActivty.FLAGSEBDBABY=1;
					Intent intent=new Intent();
					intent.setClass(context, ClassRingCameraActivty.class);
					startActivityForResult(intent, 2168);
				}
				else
				{
					ClassRingCameraActivty.FLAGSEBDBABY=2;
					Intent intent=new Intent();
					intent.setClass(context, ClassRingCameraActivty.class);
					startActivityForResult(intent, 2168);
				}
				
			}
			
		}
		
	};
	/**
	 * Ignores the message contents; every message only refreshes the bottom bar.
	 */
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			changBottomButtonState();
		}
	};
	/**
	 * Two chosen images give an enabled preview in black text and a count of 2; zero gives
	 * disabled grey text and 0.
	 */
	private void changBottomButtonState() {
		int count=m_application.getSysImgsChoosed().size();
		if(count>0)
		{
			tv_cameraalbum_preview.setEnabled(true);
			tv_cameraalbum_preview.setTextColor(getResources().getColor(R.color.preview_black_txtcolor));
		}
		else
		{
			tv_cameraalbum_preview.setEnabled(false);
			tv_cameraalbum_preview.setTextColor(getResources().getColor(R.color.preview_grey_txtcolor));
		}
		tv_cameraalbum_checkcount.setText(String.valueOf(m_application.getSysImgsChoosed().size()));
	}
	
}
