/*
 * Lists the device's image folders, built on a worker thread from a MediaStore query, and lets the
 * user open one to pick pictures or confirm the selection. getImgs reads image rows newest first,
 * groups them by parent directory and hands the folder list to mHandler, which fills the adapter
 * on the UI thread. The picked images live in the application object, which the chooser screen
 * also uses. onResume shows how many are picked, and back, the title-bar back and confirm all
 * refuse to leave while more than four are selected. Confirm opens a posting screen chosen from
 * the cameratype extra.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.ui.ViewStack;

import com.ixnonix.R;
import com.lanratra.android.common.persist.ImageFloder;
import com.lanratra.android.common.ui.adapter.ZuvAdapter;
import com.lanratra.android.common.ui.adapter.ZuvViewHolder;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.teacher.util.StringUtil;
import com.lanratra.android.teacher.util.UIProgressUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CameraAlbumSystemAlbumActivity2 extends UBaseActivity implements MyKidConfig
{
	private static final Logger		logger			= LoggerFactory.getLogger(CameraAlbumSystemAlbumActivity2.class);

	private Context					context			= this;
	private MyKidApplication		m_application;

	private ListView				lv_dirs;
	private TextView				tv_choose_num;
	private TextView				tv_confirm;

	private ZuvAdapter<ImageFloder>	adapter;
	private List<ImageFloder>		items;
	private DisplayImageOptions		options;

	/**
	 * Directories that already have a folder entry. Only the worker thread touches this set, and
	 * it is set to null once the scan ends.
	 */
	private HashSet<String>			mDirPaths		= new HashSet<String>();
	/**
	 * Largest single-folder image count seen during the scan.
	 */
	private int						mPicsSize;
	/**
	 * Folder entries built by the worker thread and read by mHandler after the 0x110 message.
	 */
	private List<ImageFloder>		mImageFloders	= new ArrayList<ImageFloder>();

	/**
	 * The caller's screen code, read in rend with 2305 as the default. It is passed on to the
	 * posting screen and mapped to a class by getToClass.
	 */
	private int						cameratype;

	@Override
	public void prev(Bundle savedInstanceState)
	{
		super.prev(savedInstanceState);
		init(R.layout.activity_imgdir_list);
		m_application = (MyKidApplication) getApplication();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).build();

		items = new ArrayList<ImageFloder>();
	}

	@Override
	public void find()
	{
		lv_dirs = (ListView) findViewById(R.id.lv_imgdir);
		tv_choose_num = (TextView) findViewById(R.id.tv_choose_num);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
	}

	@Override
	public void bind()
	{
		tv_confirm.setOnClickListener(new Listener());
	}

	@Override
	public void rend()
	{
		cameratype = getIntent().getIntExtra("cameratype", 2305);
		showTitleBar(true);
		setLeftImage(R.drawable.ic_main_title_back, new Listener());
		setLeftTitle(getString(R.string.label_action_mainbar_back), new Listener());
		setCenterTitle("系统相册");
		adapter = new ZuvAdapter<ImageFloder>(ViewStack.instance().currentActivity(), items, R.layout.activity_imgdir_item)
		{

			@Override
			public void convert(ZuvViewHolder viewholder, ImageFloder item, int position)
			{
				if(item != null)
				{
					viewholder.setText(R.id.tv_dir_name, StringUtil.isNullOrEmpty(item.getName()) ? "文件夹" : item.getName());
					viewholder.setText(R.id.tv_dir_img_num, new StringBuilder(String.valueOf(item.getCount())).append("张").toString());

					if(!StringUtil.isNullOrEmpty(item.getFirstImagePath()))
					{
						viewholder.setImageResource(R.id.iv_cover, "file://" + item.getFirstImagePath(), options);
					}
				}
			}
		};
		lv_dirs.setAdapter(adapter);
		lv_dirs.setOnItemClickListener(new Listener());
		// The scan starts only after the adapter is attached, because the handler replaces the
		// adapter's contents when the scan finishes.
		loadDatas();
	}

	@Override
	public void post()
	{

	}

	@Override
	public void destroy()
	{

	}

	private void loadDatas()
	{
		getImgs();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The selection is held by the application, so coming back from the chooser screen
		// refreshes the count shown here.
		List<String> imgs = m_application.getSelectedImages();
		if(imgs != null)
		{
			tv_choose_num.setText("选择了" + imgs.size() + "张");
		}
	}

	// handles folder list item clicks and title bar / confirm button clicks
	private class Listener implements AdapterView.OnItemClickListener, View.OnClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			Object obj = parent.getItemAtPosition(position);
			if(obj != null)
			{
				// The folder entry is sent to the chooser screen as a Serializable extra under
				// "data".
				ImageFloder imageFloder = (ImageFloder) parent.getItemAtPosition(position);
				Intent intent = new Intent(ViewStack.instance().currentActivity(), CameraAlbumSystemAlbumChooseActivity2.class);
				Bundle data = new Bundle();
				data.putSerializable("data", imageFloder);
				intent.putExtras(data);
				startActivity(intent);
			}
		}

		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
				case R.id.main_title_bar_left_txt:
				case R.id.main_title_bar_left_btn:
					// With more than four images selected, leaving is blocked until the user
					// unselects some.
					if(m_application.getSelectedImages().size() > 4)
					{
						Toast.makeText(context, "最多不能超过4张图", Toast.LENGTH_SHORT).show();
					}
					else
					{
						finish();
					}
					break;
				case R.id.tv_confirm:
					if(m_application.getSelectedImages().size() > 4)
					{
						Toast.makeText(context, "最多不能超过4张图", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Class<?> toClass = getToClass(cameratype);
						Intent intent = new Intent(CameraAlbumSystemAlbumActivity2.this, toClass);
						intent.putExtra("cameratype", cameratype);
						// CLEAR_TOP brings an existing instance of the posting screen forward and
						// closes the screens above it, this one included.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Maps 2305 to the class-ring posting screen and 2306 or 2308 to the announcement screen. Any
	 * other value returns null.
	 */
	private Class<?> getToClass(int cameratype)
	{
		Class<?> clas = null;
		switch(cameratype)
		{
			case 2305:
				clas = ClassRingPostingActivity.class;
				break;
			case 2306:
			case 2308:
				clas = InfoSendAnnounPostingActivity.class;
				break;
		}
		return clas;
	}

	private void getImgs()
	{
		// The progress indicator stays up until mHandler handles the 0x110 message.
		UIProgressUtil.showProgress(this);
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				String firstImage = null;
				Cursor cursor = null;
				try
				{
					Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					ContentResolver mContentResolver = ViewStack.instance().currentActivity().getContentResolver();
					// The query keeps only the three MIME types and sorts by modification date,
					// newest first. So the first row met in each folder is its newest image, and
					// that image becomes the folder's cover.
					String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
							+ MediaStore.Images.Media.MIME_TYPE + "=?";
					String[] args = new String[] { "image/jpeg", "image/png", "image/jpg" };
					String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
					cursor = mContentResolver.query(mImageUri, null, selection, args, sortOrder);
					logger.info("count=" + cursor.getCount());
					while(cursor.moveToNext())
					{
						String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						if(firstImage == null)
						{
							firstImage = path;
						}
						File parentFile = new File(path).getParentFile();
						if(parentFile == null)
						{
							continue;
						}
						String dirPath = parentFile.getAbsolutePath();
						// 利用一个HashSet防止重复添加同一个文件夹
						String[] list = parentFile.list(new FilenameFilter()
						{
							@Override
							public boolean accept(File dir, String filename)
							{
								if(filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg"))
								{
									return true;
								}
								return false;
							}
						});
						// A folder is skipped when its listing fails or has no matching file.
						if(list == null || list.length == 0)
						{
							continue;
						}
						if(mDirPaths.contains(dirPath))
						{
							continue;
						}
						else
						{
							mDirPaths.add(dirPath);
						}

						// 初始化imageFloder
						ImageFloder imageFloder = new ImageFloder();
						imageFloder.setDir(dirPath);
						imageFloder.setFirstImagePath(path);
						int picSize = list.length;
						// totalCount adds up every folder's count for the total shown in the title
						// bar.
						totalCount += picSize;
						imageFloder.setCount(picSize);
						mImageFloders.add(imageFloder);
						if(picSize > mPicsSize)
						{
							mPicsSize = picSize;
						}
					}
					mDirPaths = null;
					// Sending the message through the handler moves the adapter update onto the UI
					// thread.
					mHandler.sendEmptyMessage(0x110);
				}
				catch(Exception e)
				{
					logger.error(e.getMessage(), e);
				}
				finally
				{
					if(cursor != null && !cursor.isClosed())
					{
						cursor.close();
					}
				}
			}
		}).start();
	}

	/**
	 * The handler is created while the activity is being constructed, so it is tied to the UI
	 * thread's looper.
	 */
	private Handler	mHandler	= new Handler()
								{
									@Override
									public void handleMessage(Message msg)
									{
										switch(msg.what)
										{
											case 0x110:
												// An empty result leaves the list and the title
												// total unchanged, but the progress indicator is
												// still dismissed.
												if(mImageFloders != null && !mImageFloders.isEmpty())
												{
													setRightTitle("一共" + totalCount + "张", null);
													adapter.replaceAll(mImageFloders);
													adapter.notifyDataSetChanged();
												}
												UIProgressUtil.cancelProgress();
												break;
										}
									}
								};
	/**
	 * Total matching files across all folders. The worker thread writes it and mHandler reads it.
	 */
	private int						totalCount	= 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean nRet = false;
		// Only the first back event is checked. With more than four selected, the key press never
		// reaches super, so the activity stays open and false is returned.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if(m_application.getSelectedImages().size() > 4)
			{
				Toast.makeText(context, "最多不能超过4张图", Toast.LENGTH_SHORT).show();
			}
			else
			{
				nRet = super.onKeyDown(keyCode, event);
			}
		}
		else
		{
			nRet = super.onKeyDown(keyCode, event);
		}
		return nRet;
	}

}
