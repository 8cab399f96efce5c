/*
 * Binds a list of Courseware to horizontal rows showing a thumbnail and the ware name, with a play
 * button. Tapping play sends a header request for the item's video URL and then starts a media
 * intent. That intent uses the description from the response when it has one and the requested URL
 * otherwise. Images load through Universal Image Loader with one shared option set.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.persist.Courseware;
import com.lanratra.android.teacher.util.FileIntent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 一条通知的课件横向列表：缩略图、章节名，点播放按钮播放该课件。
 */
public class InfoSendAnnounCoursewareItemListAdapter extends
		RecyclerView.Adapter<InfoSendAnnounCoursewareItemListAdapter.ViewHolder> {
	private static final Logger logger = LoggerFactory.getLogger(InfoSendAnnounCoursewareItemListAdapter.class);

	/**
	 * Protected so subclasses can swap in a new list.
	 */
	protected List<? extends Courseware> cslist;
	private LayoutInflater mInflater;
	private Context context;
	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	private DisplayImageOptions options;

	public InfoSendAnnounCoursewareItemListAdapter(Context context,
			List<? extends Courseware> cslist, MyKidApplication m_application) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.cslist = cslist;
		this.m_application = m_application;
		this.m_smartclient = new SmartClient(m_application);
		// The same default image covers loading, an empty URI and a failed load; results are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default_hp)
				.showImageForEmptyUri(R.drawable.icon_default_hp)
				.showImageOnFail(R.drawable.icon_default_hp).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return cslist != null ? cslist.size() : 0;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(mInflater.inflate(R.layout.activity_info_courseware_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final Courseware courseware = cslist.get(position);
		// A courseware without a thumbnail file falls back to a fixed drawable URI instead of a
		// server file URL.
		String thumb = StringUtils.NotEmpty(courseware.getThumbfile()) ? m_application
				.getFileURL(courseware.getThumbfile()) : "drawable://2130837839";
		ImageLoader.getInstance().displayImage(thumb, holder.img_cpselected_photo, options);
		holder.tv_cpselected_chaptername.setText(courseware.getWarename());
		// The listener is set on every bind so a recycled holder plays the item now at its
		// position, not the one it first showed.
		holder.img_cpselected_player.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play(m_application.getVideoURL(courseware.getWarefile()));
			}
		});
	}

	/**
	 * 先取视频头：返回的描述非空时播放该地址，否则（或失败时）播放原地址。
	 */
	private void play(final String videourl) {
		m_smartclient.getheader(videourl, null, new SmartCallback<Result>() {
			@Override
			public void onFailure(int statusCode, String message) {
				// A failed header request still plays, using the URL the request was made for.
				context.startActivity(FileIntent.getMediaIntent(videourl));
			}

			@Override
			public void onSuccess(int statusCode, Result result) {
				// Starts from the requested URL and replaces it only with a non-empty description.
				String vu = videourl;
				if (result != null && StringUtils.NotEmpty(result.getDescription())) {
					vu = result.getDescription();
				}
				logger.info("播放课件：" + vu);
				context.startActivity(FileIntent.getMediaIntent(vu));
			}
		});
	}

	/**
	 * Looks up the three views once per inflated row so that binding only sets values.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView img_cpselected_photo;
		private ImageView img_cpselected_player;
		private TextView tv_cpselected_chaptername;

		ViewHolder(View view) {
			super(view);
			img_cpselected_photo = (ImageView) view.findViewById(R.id.img_cpselected_photo);
			img_cpselected_player = (ImageView) view.findViewById(R.id.img_cpselected_player);
			tv_cpselected_chaptername = (TextView) view.findViewById(R.id.tv_cpselected_chaptername);
		}
	}
}
