/*
 * Lets the user pick pictures from the device, folder by folder. rend builds two adapters, one for
 * folders and one for a folder's pictures, then loadFolders queries the media store on a worker
 * thread, fills m_dirimages and the folder list, and hands the list to the folder adapter on the
 * UI thread. Tapping a folder swaps the list for a grid of its pictures, whose checkboxes write
 * straight into the application's chosen images; back steps from the grid to the folders before
 * closing. Confirm only sets RESULT_OK, since the choice already lives in the application.
 */
package com.lanratra.android.family.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnonix.R;
import com.lanratra.android.common.persist.ImageFloder;
import com.lanratra.android.common.ui.adapter.ZuvAdapter;
import com.lanratra.android.common.ui.adapter.ZuvViewHolder;
import com.lanratra.android.family.application.MyKidApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The device's picture folders, newest first; a tapped folder shows its pictures, whose checks
 * add them to or remove them from the chosen images. Confirming answers RESULT_OK.
 */
public class CommonImgDirListActivity2 extends UBaseActivity {

	private static final Logger logger = LoggerFactory.getLogger(CommonImgDirListActivity2.class);

	private MyKidApplication m_application;
	private ListView lv_imgdir;
	private GridView gv_imgs;
	private TextView tv_choose_num, tv_confirm;
	private DisplayImageOptions options;
	private ZuvAdapter<ImageFloder> m_diradapter;
	private ZuvAdapter<String> m_imgadapter;
	/** Picture paths of each folder, keyed by folder path. */
	private Map<String, List<String>> m_dirimages = new LinkedHashMap<String, List<String>>();

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_commonimgdirlist);
		m_application = (MyKidApplication) getApplication();
		// One placeholder drawable stands in while loading, for empty URIs and on failure;
		// thumbnails are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_hp)
				.showImageForEmptyUri(R.drawable.icon_default_hp).showImageOnFail(R.drawable.icon_default_hp)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public void find() {
		lv_imgdir = (ListView) findViewById(R.id.lv_imgdir);
		gv_imgs = (GridView) findViewById(R.id.gv_imgs);
		tv_choose_num = (TextView) findViewById(R.id.tv_choose_num);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
	}

	@Override
	public void bind() {
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen images are already in the application, so the result carries no data.
				setResult(RESULT_OK);
				finish();
			}
		});
		lv_imgdir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showFolder(m_diradapter.getItem(position));
			}
		});
	}

	@Override
	public void rend() {
		setCenterTitle("系统相册");
		setLeftImage(R.drawable.ic_main_title_back);
		// The title-bar back goes through back(), like the hardware key, so it closes the grid
		// before the activity.
		setLeftTitle(getString(R.string.label_action_mainbar_back), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		// Starts empty; loadFolders replaces its items once the query ends.
		m_diradapter = new ZuvAdapter<ImageFloder>(this, new ArrayList<ImageFloder>(), R.layout.activity_imgdir_item) {
			@Override
			public void convert(ZuvViewHolder viewholder, ImageFloder item, int position) {
				viewholder.setText(R.id.tv_dir_name, item.getName());
				viewholder.setText(R.id.tv_dir_img_num, item.getCount() + "张");
				viewholder.setImageResource(R.id.iv_cover, "file://" + item.getFirstImagePath(), options);
			}
		};
		lv_imgdir.setAdapter(m_diradapter);
		m_imgadapter = new ZuvAdapter<String>(this, new ArrayList<String>(), R.layout.item_cameraalbum) {
			@Override
			public void convert(ZuvViewHolder viewholder, final String path, int position) {
				viewholder.setImageResource(R.id.img_cameraalbum_localimg, "file://" + path, options);
				// Set before setChecked, so a recycled cell reports this picture's own state.
				viewholder.setOnCheckedListener(R.id.cb_cameraalbum_check, new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Each toggle updates the application's choice and the count label at
						// once.
						if (isChecked) {
							m_application.addSysImg(path);
						} else {
							m_application.removeSysImg(path);
						}
						showChooseNum();
					}
				});
				// Checked from the application's set, so a picture chosen earlier shows checked
				// when its folder is reopened.
				viewholder.setChecked(R.id.cb_cameraalbum_check, m_application.containsSysImgs(path));
			}
		};
		gv_imgs.setAdapter(m_imgadapter);
		showChooseNum();
		loadFolders();
	}

	@Override
	public void post() {
	}

	@Override
	public void destroy() {
	}

	private void showChooseNum() {
		tv_choose_num.setText("选择了" + m_application.getSysImgsChoosed().size() + "张");
	}

	/**
	 * Groups the media store's pictures by folder off the UI thread; a folder's cover is its
	 * newest picture.
	 */
	private void loadFolders() {
		// The progress overlay stays up until the UI-thread runnable replaces the folder list.
		showProgress(true);
		new Thread() {
			public void run() {
				final List<ImageFloder> folders = new ArrayList<ImageFloder>();
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.DATA }, null, null,
						MediaStore.Images.Media.DATE_MODIFIED + " desc");
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String path = cursor.getString(0);
						File parent = path != null ? new File(path).getParentFile() : null;
						// Rows with no path or no parent directory are skipped.
						if (parent == null) {
							continue;
						}
						String dir = parent.getAbsolutePath();
						// First sight of a folder creates it and its empty list; later rows of the
						// same folder only append. Rows a/1.jpg, b/2.jpg, a/3.jpg give folders a
						// then b, with a holding 1.jpg and 3.jpg.
						if (!m_dirimages.containsKey(dir)) {
							ImageFloder folder = new ImageFloder();
							folder.setDir(dir);
							folder.setFirstImagePath(path);
							folders.add(folder);
							m_dirimages.put(dir, new ArrayList<String>());
						}
						m_dirimages.get(dir).add(path);
					}
					cursor.close();
				}
				// Counts are set after the scan, when each folder's list is complete.
				for (ImageFloder folder : folders) {
					folder.setCount(m_dirimages.get(folder.getDir()).size());
				}
				logger.info("folders=" + folders.size());
				// Adapters are changed on the UI thread, so the finished list is posted there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						m_diradapter.replaceAll(folders);
						showProgress(false);
					}
				});
			}
		}.start();
	}

	private void showFolder(ImageFloder folder) {
		setCenterTitle(folder.getName());
		// Hands the adapter a copy, so the adapter never holds the map's own list.
		m_imgadapter.replaceAll(new ArrayList<String>(m_dirimages.get(folder.getDir())));
		lv_imgdir.setVisibility(View.GONE);
		gv_imgs.setVisibility(View.VISIBLE);
	}

	/**
	 * From a folder's pictures back to the folders; from the folders back to the album.
	 */
	private void back() {
		// A visible grid means a folder is open.
		if (gv_imgs.getVisibility() == View.VISIBLE) {
			gv_imgs.setVisibility(View.GONE);
			lv_imgdir.setVisibility(View.VISIBLE);
			setCenterTitle("系统相册");
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is routed to back() and consumed, so it first returns from a folder to
			// the folder list.
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
