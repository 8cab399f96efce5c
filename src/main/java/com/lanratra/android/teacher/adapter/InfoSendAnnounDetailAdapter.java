/*
 * Shows the photos attached to a sent notice, one image per row, reusing row views through a
 * ViewHolder in the view tag. Photos load through the shared ImageLoader with announcement_bg as
 * the loading, empty-URI and failure image, cached in memory and on disk.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.response.InfoSendAnnounGetList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InfoSendAnnounDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<InfoSendAnnounGetList.Photo> photos;
	private MyKidApplication m_application;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public InfoSendAnnounDetailAdapter(Context context, List<InfoSendAnnounGetList.Photo> photos,
			MyKidApplication m_application) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.photos = photos;
		this.m_application = m_application;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.announcement_bg)
				.showImageForEmptyUri(R.drawable.announcement_bg)
				.showImageOnFail(R.drawable.announcement_bg).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		// A null photo list counts as zero rows, so the adapter can be built before any photos are
		// set.
		return photos != null ? photos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_infosendannoundetail,
					parent, false);
			viewHolder.img_infosendannoundetails = (ImageView) convertView
					.findViewById(R.id.img_infosendannoundetails);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		InfoSendAnnounGetList.Photo photo = (InfoSendAnnounGetList.Photo) getItem(position);

		// A photo with a file name loads from the URL that m_application.getFileURL builds for it.
		// One without a file name gets a fixed drawable URI, loaded with the same options, so
		// announcement_bg still shows while it loads or if it fails.
		String s = StringUtils.NotEmpty(photo.getFilename()) ? m_application
				.getFileURL(photo.getFilename()) : "drawable://2130837839";
		imageLoader.displayImage(s, viewHolder.img_infosendannoundetails,
				options);

		return convertView;
	}

	class ViewHolder {
		private ImageView img_infosendannoundetails;
	}
}
