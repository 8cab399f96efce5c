/*
 * Lists courseware entries, each with a selection checkbox, a thumbnail, book, chapter, subject
 * and a play button. Selection lives in the public isSelected map rather than in the row views, so
 * each bind reads the checked state back from it. The adapter itself only seeds entries as false
 * and reads them. Tapping play builds a video URL, asks m_smartclient.getheader about it, and then
 * opens a media intent for either the URL from the reply or the original one.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoSendAnnounCoursewareAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	public List<Courseware> cslist;
	/**
	 * Keyed by courseware id, not position, so a mark follows its item when the list is reordered
	 * or grows.
	 */
	public Map<Long, Boolean> isSelected;
	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public InfoSendAnnounCoursewareAdapter(Context context,
			List<Courseware> cslist, MyKidApplication m_application) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cslist = cslist;
		this.m_application = m_application;
		this.m_smartclient = new SmartClient(this.m_application);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default_hp)
				.showImageForEmptyUri(R.drawable.icon_default_hp)
				.showImageOnFail(R.drawable.icon_default_hp).cacheInMemory(true)
				.cacheOnDisk(true).build();
		isSelected = new HashMap<>();
		init(cslist);
	}

	/**
	 * Writes false for every id in the given list, resetting any id already present even if it was
	 * selected. Ids from earlier lists are left in place, and a null list is ignored.
	 */
	private void init(List<Courseware> cslist) {
		if (cslist != null) {
			for (int i = 0; i < cslist.size(); i++) {
				isSelected.put(cslist.get(i).getCoursewareid(), false);
			}
		}
	}

	@Override
	public int getCount() {
		return cslist != null ? cslist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return cslist.get(position);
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
			convertView = mInflater.inflate(
					R.layout.item_infosendannouncoursewareposting, parent,
					false);
			viewHolder.cb_coursewarep_choose = (CheckBox) convertView
					.findViewById(R.id.cb_coursewarep_choose);
			viewHolder.img_coursewarep_photo = (ImageView) convertView
					.findViewById(R.id.img_coursewarep_photo);
			viewHolder.img_coursewarep_player = (ImageView) convertView
					.findViewById(R.id.img_coursewarep_player);
			viewHolder.tv_coursewarep_bookname = (TextView) convertView
					.findViewById(R.id.tv_coursewarep_bookname);
			viewHolder.tv_coursewarep_chaptername = (TextView) convertView
					.findViewById(R.id.tv_coursewarep_chaptername);
			viewHolder.tv_coursewarep_subject = (TextView) convertView
					.findViewById(R.id.tv_coursewarep_subject);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Courseware courseware = (Courseware) getItem(position);

		// Without a thumbnail file name, the loader gets a fixed drawable URI through the same
		// options.
		String s = StringUtils.NotEmpty(courseware.getThumbfile()) ? m_application
				.getFileURL(courseware.getThumbfile())
				: "drawable://2130837839";
		imageLoader.displayImage(s, viewHolder.img_coursewarep_photo, options);

		// The containsKey check leaves ids missing from the map unchecked instead of unboxing a
		// null Boolean.
		boolean state = (isSelected.containsKey(courseware.getCoursewareid()) && isSelected
				.get(courseware.getCoursewareid()));
		viewHolder.cb_coursewarep_choose.setChecked(state);

		viewHolder.tv_coursewarep_bookname.setText(courseware.getBookname());
		viewHolder.tv_coursewarep_chaptername
				.setText(courseware.getChaptername());
		viewHolder.tv_coursewarep_subject.setText(courseware.getSubject());

		// The listener is set again on every bind, so a recycled row plays the courseware it now
		// shows, captured as the final local.
		viewHolder.img_coursewarep_player
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final String videourl = m_application.getVideoURL(courseware
								.getWarefile());

						m_smartclient.getheader(videourl, null,
								new SmartCallback<Result>() {

									// If the request fails, the original video URL is opened
									// anyway.
									@Override
									public void onFailure(int statusCode,
											String message) {
										Intent intent = FileIntent
												.getMediaIntent(videourl);
										context.startActivity(intent);
									}

									@Override
									public void onSuccess(int statusCode,
											Result result) {
										// A reply with a non-empty description supplies the URL to
										// play. A null reply or an empty description keeps the
										// original URL.
										String vu = videourl;
										if (result != null
												&& StringUtils.NotEmpty(result
														.getDescription())) {
											vu = result.getDescription();
										}
										Intent intent = FileIntent
												.getMediaIntent(vu);
										context.startActivity(intent);
									}
								});
					}
				});
		return convertView;
	}

	class ViewHolder {
		private CheckBox cb_coursewarep_choose;
		private ImageView img_coursewarep_photo;
		private ImageView img_coursewarep_player;
		private TextView tv_coursewarep_bookname;
		private TextView tv_coursewarep_chaptername;
		private TextView tv_coursewarep_subject;
	}

	public void setList(List<Courseware> cslist) {
		this.cslist = cslist;
		init(cslist);
	}

	/**
	 * Appends to the current list, which must be non-null; only the new items are seeded in
	 * isSelected. Neither this nor setList calls notifyDataSetChanged.
	 */
	public void addList(List<Courseware> cslist) {
		this.cslist.addAll(cslist);
		init(cslist);
	}
}
