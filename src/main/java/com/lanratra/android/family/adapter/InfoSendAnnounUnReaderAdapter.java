/*
 * Lists the users who have not read an announcement, each with an avatar, a display name and a
 * phone icon. Tapping the icon opens a full-screen PopupWindow offering to call that user or to
 * cancel. The popup and its inflated view are held in fields and rebuilt on every tap. The call
 * and cancel handlers close whichever popup was created most recently. The caller can swap or
 * extend the user list through setList and addList and must refresh the adapter afterwards.
 */
package com.lanratra.android.family.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.util.LongSparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.response.InfoSendAnnounUnReader.UnreadUser;

import java.util.List;

public class InfoSendAnnounUnReaderAdapter extends BaseAdapter {

	public List<UnreadUser> ulist;
	private LayoutInflater mInflater;
	private MyKidApplication m_application;
	private View view;
	private PopupWindow popupMenu;
	private Context context;
	public LongSparseArray<Boolean> isSelected;

	public InfoSendAnnounUnReaderAdapter(Context context,
			List<UnreadUser> ulist, MyKidApplication m_application) {
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ulist = ulist;
		this.m_application = m_application;
		this.context = context;
		isSelected = new LongSparseArray<Boolean>();
	}

	@Override
	public int getCount() {
		return null != ulist ? ulist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return ulist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		// On both branches this first ViewHolder is replaced, either by a new one for a freshly
		// inflated row or by the recycled row's tag.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_infosendannoununreder, parent, false);
			viewHolder.img_unreader_head = (ImageView) convertView
					.findViewById(R.id.img_unreader_head);
			viewHolder.tv_unreader_name = (TextView) convertView
					.findViewById(R.id.tv_unreader_name);
			viewHolder.iv_phone = (ImageView) convertView
					.findViewById(R.id.iv_phone);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final UnreadUser nuser = (UnreadUser) getItem(position);
		// Users with no head file get a fixed drawable URI instead of a server URL, so ToolImage
		// always has something to load. That also overwrites a recycled row's previous avatar.
		String imageUrl = StringUtils.NotEmpty(nuser.getHeadfile()) ? m_application
				.getFileURL(nuser.getHeadfile(), 1) : "drawable://2130837716";
		ToolImage.getInstance(parent.getContext()).displayImage(imageUrl,
				viewHolder.img_unreader_head);
		viewHolder.tv_unreader_name.setText(nuser.getDisplayname());
		// The listener is set again on every bind so that it captures the current row's user; a
		// recycled row would otherwise dial the user it showed before.
		viewHolder.iv_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initPopupWindow(parent, v, nuser.getPhone(),
						nuser.getRelation());

			}
		});
		return convertView;
	}

	/**
	 * Builds and shows the call popup over the whole display. The label reads relation, then a
	 * colon, then the number, and the call button dials that same number.
	 */
	private void initPopupWindow(ViewGroup parent, View v, final String call,
			String relation) {

		view = mInflater.inflate(R.layout.activity_ppcallnumber, parent, false);
		RelativeLayout bottomLayout = (RelativeLayout) view
				.findViewById(R.id.rl_buju);
		// Sets the background drawable's alpha to 170 out of 255, so the overlay is partly
		// see-through.
		bottomLayout.getBackground().setAlpha(170);
		TextView btv_call = (TextView) view.findViewById(R.id.btv_call);
		btv_call.setText(relation + ":" + call);
		btv_call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call immediately instead of opening the dialer, which
				// needs the CALL_PHONE permission. The number is appended unencoded to a tel: URI.
				Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ call));
				context.startActivity(it);
				popupMenu.dismiss();
			}
		});
		TextView cancelo = (TextView) view.findViewById(R.id.tv_cancelo);
		cancelo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupMenu.dismiss();

			}
		});

		// Sized to the full display metrics and created focusable, so the popup covers the screen
		// and takes key events such as back.
		popupMenu = new PopupWindow(
				view,
				context.getApplicationContext().getResources()
						.getDisplayMetrics().widthPixels,
				context.getApplicationContext().getResources()
						.getDisplayMetrics().heightPixels, true);
		// A non-null background is what lets older Android versions deliver outside touches and
		// back presses to the popup, so setOutsideTouchable can dismiss it.
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(true);
		popupMenu.update();
		popupMenu.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	class ViewHolder {
		private ImageView img_unreader_head;
		private TextView tv_unreader_name;
		private ImageView iv_phone;
	}

	/**
	 * Replaces the list reference without notifying the view; the caller must call
	 * notifyDataSetChanged.
	 */
	public void setList(List<UnreadUser> list) {
		this.ulist = list;
	}

	/**
	 * Appends to the current list in place, so that list must be non-null and mutable.
	 */
	public void addList(List<UnreadUser> list) {
		this.ulist.addAll(list);
	}

	public List<UnreadUser> getList() {
		return this.ulist;
	}
}
