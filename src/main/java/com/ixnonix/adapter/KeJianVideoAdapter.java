/*
 * Lists VideoBean rows whose root is a HorizontalScrollView. Each row's content panel is sized to
 * the screen width, so the button beside it stays off-screen until the user swipes left. One
 * shared touch listener tracks the open row in mScrollView. A left swipe of more than 50 px pages
 * that row right and records it, and the next touch-down on any row scrolls the recorded one back
 * and consumes that event. Tapping the panel opens KeJIanVideoDetailActivity through its static
 * fields. The side button adds the video to or removes it from the play list via
 * KeJianClassHisAction, and its label comes from isExitsPlay.
 */
package com.ixnonix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnonix.R;
import com.ixnonix.action.KeJianClassHisAction;
import com.ixnonix.actvity.Courseare.KeJIanVideoDetailActivity;
import com.ixnonix.bean.ClassHisBean;
import com.ixnonix.bean.VideoBean;
import com.ixnonix.utils.ToolImage;
import com.ixnonix.utils.Utils;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.List;

public class KeJianVideoAdapter extends BaseAdapter {
	private List<VideoBean> videoBeans;
	/**
	 * Set true when a touch-down closes an open row.
	 */
	public boolean mLockOnTouch = false;
	/**
	 * Holds the row currently swiped open, or null when none is. It is public, so callers can read
	 * or clear it.
	 */
	public HorizontalScrollView mScrollView;
	private String uid;
	private Context context;
	/**
	 * Screen width by parent height. It is applied to each row's ll_bianji_video so the panel
	 * fills the screen and btnDel lies beyond the right edge.
	 */
	private LinearLayout.LayoutParams mParams;
	private int mScreenWidth;
	private float ux;
	private float x;
	private DeleteButtonOnclickImpl mDelOnclickImpl;
	private ScrollViewScrollImpl mScrollImpl;
	private MyKidApplication m_application;
	/**
	 * Overwritten per row with that row's isExitsPlay result, and used only while that row is
	 * bound.
	 */
	private boolean flagAdd;

	/**
	 * mContext must be an Activity. The screen width is measured once here, so a later change in
	 * width is not picked up by mParams.
	 */
	public KeJianVideoAdapter(List<VideoBean> videoBeans, String uid,
			Context mContext) {
		this.videoBeans = videoBeans;
		this.uid = uid;
		this.context = mContext;

		Display disp = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		disp.getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mParams = new LinearLayout.LayoutParams(mScreenWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);

		mDelOnclickImpl = new DeleteButtonOnclickImpl();
		mScrollImpl = new ScrollViewScrollImpl();
	}

	public List<VideoBean> getVideoBeans() {
		return videoBeans;
	}

	public void RemoveAll() {
		videoBeans.clear();
	}

	public void setVideoBeans(List<VideoBean> videoBeans) {
		this.videoBeans = videoBeans;
	}

	@Override
	public int getCount() {
		return videoBeans == null ? 0 : videoBeans.size();
	}

	@Override
	public VideoBean getItem(int position) {
		return videoBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (0 == 0) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.video_add_item, null);
			holderView.mllView = (LinearLayout) convertView
					.findViewById(R.id.mllView);
			holderView.goodsName = (TextView) convertView
					.findViewById(R.id.goodsName_Video);
			holderView.goodsText = (TextView) convertView
					.findViewById(R.id.goodsText_Video);
			holderView.goodsCollect = (TextView) convertView
					.findViewById(R.id.num_shou_Video);
			holderView.goodsZan = (TextView) convertView
					.findViewById(R.id.num_zan_Video);
			holderView.goodsPicture = (ImageView) convertView
					.findViewById(R.id.goodsPicture_Video);

			holderView.btnDel = (Button) convertView
					.findViewById(R.id.item_delete);
			holderView.ll_bianji_video = (LinearLayout) convertView
					.findViewById(R.id.ll_bianji_video);
			// Without this width the panel would share the row with btnDel, and no swipe would be
			// needed to reveal it.
			holderView.ll_bianji_video.setLayoutParams(mParams);

			// The root of video_add_item must be a HorizontalScrollView, or this cast throws
			// ClassCastException.
			holderView.scrollView = (HorizontalScrollView) convertView;
			holderView.scrollView.setOnTouchListener(mScrollImpl);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		final VideoBean mBean = getItem(position);
		holderView.goodsName.setText(mBean.getTitle());
		holderView.goodsText.setText(mBean.getSummary());
		holderView.goodsCollect.setText(mBean.getCollect());
		holderView.goodsZan.setText(mBean.getPraise());

		// The position and bean are stored on the holder, and the holder is set as the tag of the
		// scroll view and the button. Listeners can then read the bound row's data from the
		// clicked view.
		holderView.pos = position;
		holderView.mClickBean = mBean;
		holderView.scrollView.setTag(holderView);
		holderView.btnDel.setTag(holderView);

		m_application = (MyKidApplication) ((Activity) context)
				.getApplication();
		ToolImage.getInstance(parent.getContext()).displayImage(
				m_application.getHuiFileURL(mBean.getPicture(), 0),
				holderView.goodsPicture);

		holderView.ll_bianji_video.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bean and the wifi flag are handed over through static fields before the
				// activity starts, so they must be set first.
				KeJIanVideoDetailActivity.videoBean = mBean;
				KeJIanVideoDetailActivity.isShowWifi = true;
				Utils.startActivity(context, KeJIanVideoDetailActivity.class);
			}
		});
		// The button label reflects play-list membership for this uid and video id: false shows
		// "添加" and true shows "取消".
		flagAdd = KeJianClassHisAction.getInstance().isExitsPlay(uid,
				mBean.getId());
		if (!flagAdd) {
			holderView.btnDel.setText("添加");
		} else {
			holderView.btnDel.setText("取消");
		}

		holderView.btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HolderView holder = (HolderView) v.getTag();

				// The label is flipped first, then membership is checked again. If the video is
				// present it is removed by title, otherwise a new ClassHisBean of title, uid, sid
				// and id is inserted.
				if (holder.btnDel.getText().equals("添加")) {
					holder.btnDel.setText("取消");
				} else {
					holder.btnDel.setText("添加");
				}
				boolean mflagAdd = KeJianClassHisAction.getInstance()
						.isExitsPlay(uid, holder.mClickBean.getId());
				if (mflagAdd) {
					KeJianClassHisAction.getInstance().removePlayListName(
							mBean.getTitle());
				} else {
					KeJianClassHisAction.getInstance().insertPlayList(
							new ClassHisBean(mBean.getTitle(), uid, mBean
									.getSid(), mBean.getId()));
				}
			}
		});

		return convertView;
	}

	/**
	 * post defers pageScroll until the view's message queue runs, so the scroll happens after the
	 * current touch event is handled. FOCUS_RIGHT moves one page right, and FOCUS_LEFT moves one
	 * page back.
	 */
	public void scrollView(final HorizontalScrollView view, final int parameter) {
		view.post(new Runnable() {
			@Override
			public void run() {
				view.pageScroll(parameter);
			}
		});

	}

	private class ScrollViewScrollImpl implements View.OnTouchListener {
		/**
		 * The x position of the last touch-down that did not close an open row. It is compared
		 * against on touch-up.
		 */
		private float startX = 0;

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// While a row is open, any touch-down closes it and returns true. That consumes
				// the event, so the touch neither starts a swipe nor records startX.
				if (null != mScrollView) {
					scrollView(mScrollView, HorizontalScrollView.FOCUS_LEFT);
					mScrollView = null;
					mLockOnTouch = true;
					return true;
				}

				startX = event.getX();
				break;
			case MotionEvent.ACTION_UP:

				HorizontalScrollView scrollView = (HorizontalScrollView) v;
				// Opens the row only for a leftward drag of more than 50 px. For example, a drag
				// from 300 to 200 opens it, since 300 > 250, but a drag from 300 to 260 does not,
				// since 300 > 310 is false. The method returns false on this path, so the scroll
				// view still handles the event itself.
				if (startX > event.getX() + 50) {
					startX = 0;
					scrollView(scrollView, HorizontalScrollView.FOCUS_RIGHT);
					mScrollView = scrollView;
				}
				break;
			}
			return false;
		}

	}

	/**
	 * Reads the holder from the clicked view's tag, so it needs a view tagged the way btnDel is.
	 * It then shows holder.pos in a toast and plays fade_in on the row.
	 */
	private class DeleteButtonOnclickImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			HolderView holder = (HolderView) v.getTag();

			Toast.makeText(context, "添加第" + holder.pos + "项", Toast.LENGTH_SHORT)
					.show();
			Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.fade_in);
			holder.scrollView.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});

		}

	}

	/**
	 * pos and mClickBean are rewritten on each bind. Listeners use them through the view tags
	 * rather than captured variables.
	 */
	class HolderView {
		private TextView goodsName, goodsText, goodsCollect, goodsZan;
		private ImageView goodsPicture;
		private LinearLayout mllView, ll_bianji_video;
		private Button btnDel;
		private int pos;
		private HorizontalScrollView scrollView;
		VideoBean mClickBean;

	}

}
