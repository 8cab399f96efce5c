/*
 * Shows one folder's images in a grid with a checkbox on each, and adds or removes picks in the
 * selection held by the application object. prev flattens the FileTraversal extra's list of maps
 * into "key,value" strings. For each string, the adapter parses the key as a numeric id to find a
 * thumbnail and restores the checkbox from the selection. It also tags the checkbox with the id,
 * value and thumbnail path for onCheckedChanged. Both the confirm button and the title-bar back
 * only finish, leaving the selection in the application for the previous screen to read.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import cc.zuv.android.ui.ViewStack;

import com.ixnonix.R;
import com.lanratra.android.common.ui.adapter.ZuvAdapter;
import com.lanratra.android.common.ui.adapter.ZuvViewHolder;
import com.lanratra.android.common.ui.utility.ImageUtils;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.persist.FileTraversal;
import com.lanratra.android.teacher.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CameraAlbumSystemAlbumChooseActivity extends UBaseActivity
{
	private static final Logger				logger				= LoggerFactory.getLogger(CameraAlbumSystemAlbumChooseActivity.class);

	private MyKidApplication				m_application;

	private GridView						gv_imgs;
	private TextView						tv_imgs_confirm;

	private ZuvAdapter<String>				adapter;
	private List<String>					items;
	private DisplayImageOptions				options;

	private FileTraversal					fileTraversal;

	/**
	 * Confirm only finishes, because each pick is stored in the application as soon as its box
	 * changes.
	 */
	private View.OnClickListener			onClickListener		= new View.OnClickListener()
																{
																	@Override
																	public void onClick(View v)
																	{
																		finish();
																	}
																};

	@Override
	public void prev(Bundle savedInstanceState)
	{
		super.prev(savedInstanceState);
		init(R.layout.activity_imgs_chooser);
		m_application = (MyKidApplication) getApplication();

		// RGB_565 and EXACTLY scaling keep grid thumbnails small in memory.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_hp)
				.showImageForEmptyUri(R.drawable.icon_default_hp).showImageOnFail(R.drawable.icon_default_hp)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).build();

		items = new ArrayList<String>();

		Intent intent = getIntent();
		if(intent != null)
		{
			// The folder arrives as a Parcelable under "data".
			fileTraversal = getIntent().getExtras().getParcelable("data");

			if(fileTraversal != null)
			{
				if(fileTraversal.getDirImgs() != null && !fileTraversal.getDirImgs().isEmpty())
				{
					List<Map<String, String>> imgs = fileTraversal.getDirImgs();
					// Each map entry becomes one grid item, so a map with two entries gives two
					// items. For example, key 42 with value /x/a.jpg gives "42,/x/a.jpg".
					for(Map<String, String> img : imgs)
					{
						for(String key : img.keySet())
						{
							items.add(new StringBuilder(String.valueOf(key)).append(",").append(img.get(key)).toString());
						}
					}
				}
			}
		}
	}

	@Override
	public void find()
	{
		gv_imgs = (GridView) findViewById(R.id.gv_imgs);
		tv_imgs_confirm = (TextView) findViewById(R.id.tv_imgs_confirm);
	}

	@Override
	public void bind()
	{
		tv_imgs_confirm.setOnClickListener(onClickListener);
	}

	@Override
	public void rend()
	{
		showTitleBar(true);
		setLeftImage(R.drawable.ic_main_title_back, new Listener());
		setLeftTitle(getString(R.string.label_action_mainbar_back), new Listener());
		setCenterTitle((fileTraversal != null && !StringUtil.isNullOrEmpty(fileTraversal.getDirName())) ? fileTraversal.getDirName() : "选择照片");

		adapter = new ZuvAdapter<String>(ViewStack.instance().currentActivity(), items, R.layout.item_cameraalbum)
		{

			@Override
			public void convert(ZuvViewHolder viewholder, String item, int position)
			{
				// imgInfos[0] must parse as a long because it is the id passed to the thumbnail
				// lookup. imgInfos[1] is the value checked against the selection.
				String[] imgInfos = item.split(",");
				String thumImgPath = ImageUtils.ThumbnailsImagePathQuery(CameraAlbumSystemAlbumChooseActivity.this, Long.parseLong(imgInfos[0]));
				if(!StringUtil.isNullOrEmpty(thumImgPath))
				{
					viewholder.setImageResource(R.id.img_cameraalbum_localimg, ImageDownloader.Scheme.FILE.wrap(thumImgPath), options);
					CheckBox cb = ((CheckBox) viewholder.getView(R.id.cb_cameraalbum_check));
					// The listener is attached before setChecked, so restoring the box's state may
					// call onCheckedChanged for this image.
					cb.setOnCheckedChangeListener(new Listener());
					// Example tag: "42,/x/a.jpg,/thumbs/42.jpg". onCheckedChanged reads parts 1
					// and 2 from it.
					cb.setTag(new StringBuilder(String.valueOf(imgInfos[0])).append(",").append(imgInfos[1]).append(",")
							.append(thumImgPath).toString());

					cb.setChecked(m_application.getSelectedImages().contains(imgInfos[1]));
				}
				else
				{
					viewholder.setImageResource(R.id.img_cameraalbum_localimg, null, options);
					CheckBox cb = ((CheckBox) viewholder.getView(R.id.cb_cameraalbum_check));
					// The listener and tag are cleared first so that resetting a recycled box
					// cannot remove another image from the selection.
					cb.setOnCheckedChangeListener(null);
					cb.setTag(null);
					cb.setChecked(false);
				}
			}
		};

		gv_imgs.setAdapter(adapter);
		gv_imgs.setOnItemClickListener(new Listener());
	}

	@Override
	public void post()
	{

	}

	@Override
	public void destroy()
	{

	}

	private class Listener implements AdapterView.OnItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener
	{
		/**
		 * Item clicks do nothing; images are picked only through the checkbox.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{

		}

		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
				case R.id.main_title_bar_left_txt:
				case R.id.main_title_bar_left_btn:
					finish();
					break;
				default:
					break;
			}
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			if(buttonView != null && buttonView.getTag() != null)
			{
				String item = (String) buttonView.getTag();
				logger.info("item=" + item);
				if(!StringUtil.isNullOrEmpty(item))
				{
					String[] imginfos = item.split(",");
					if(imginfos.length != 0)
					{
						// Both the value and the thumbnail path must be non-empty, but only the
						// value is added to or removed from the selection.
						if(!StringUtil.isNullOrEmpty(imginfos[1]) && !StringUtil.isNullOrEmpty(imginfos[2]))
						{
							if(isChecked)
							{
								m_application.addSelectedImage(imginfos[1]);
							}
							else
							{
								m_application.removeSelectedImage(imginfos[1]);
							}
						}
					}
				}
			}
		}
	}

}
