/*
 * Provides a base fragment with a shared title bar and a full-screen progress overlay, which
 * subclasses drive through small helpers. init() looks up the bar, its centre title, the centre
 * container, the left and right text views and the overlay from the fragment's view. It must
 * therefore be called once that view exists, as FragmentProfile does in onActivityCreated. Every
 * other helper dereferences fields set by init(), so calling any of them earlier throws a
 * NullPointerException. The title, left and right setters each call showTitleBar(true) first, so
 * they make the bar visible as a side effect.
 */
package com.lanratra.android.teacher.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnonix.R;

public class UBaseFragment extends Fragment {

	/** 进度条触发 */
	private View mProcStatus;

	protected RelativeLayout layout;
	protected FrameLayout titleContainer;
	protected TextView titleTxt;
	protected TextView leftTxt;
	protected TextView rightTxt;

	public UBaseFragment() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	protected void init() {
		// Each id must exist in the subclass's layout; a missing one leaves its field null, and
		// the matching helper fails on first use.
		mProcStatus = (View) getView().findViewById(R.id.layout_processing_status);
		layout = (RelativeLayout) getView().findViewById(R.id.layout_main_title_bar);
		titleContainer = (FrameLayout) getView().findViewById(R.id.container_title);
		titleTxt = (TextView) getView().findViewById(R.id.label_tv_title);
		leftTxt = (TextView) getView().findViewById(R.id.main_title_bar_left_txt);
		rightTxt = (TextView) getView().findViewById(R.id.main_title_bar_right_txt);
	}
	
	protected void hideTitleBar() {
		// INVISIBLE keeps the bar's space in the layout, unlike showTitleBar(false), which uses
		// GONE and collapses it.
		layout.setVisibility(View.INVISIBLE);
	}

	protected void showTitleBar(boolean visible) {
		// isShown() is false while any ancestor is hidden, so this may set VISIBLE on a bar that
		// already is; repeating that call changes nothing.
		if (visible && !layout.isShown()) {
			layout.setVisibility(View.VISIBLE);
		}
		if (!visible && layout.getVisibility() != View.GONE) {
			layout.setVisibility(View.GONE);
		}
	}
	
	protected void showProgress(final boolean show) {
		if (show) {
			// Returning true consumes every touch on the overlay, so views beneath it get no input
			// while it is shown; performClick keeps the click accessibility contract.
			mProcStatus.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.performClick();
					return true;
				}
			});
			mProcStatus.setVisibility(View.VISIBLE);
		} else {
			mProcStatus.setVisibility(View.GONE);
		}
	}

	protected void setBackgroundColor(int color) {
		layout.setBackgroundColor(color);
	}

	protected void setBackgroundResource(int resid) {
		layout.setBackgroundResource(resid);
	}

	public String getCenterTitle() {
		// Returns the text view's content even while a custom centre view from setCenterView is
		// shown in its place.
		return titleTxt.getText().toString();
	}

	protected void setCenterTitle(String title) {
		showTitleBar(true);

		// The text title and the custom container replace each other, so only one of them is
		// visible at a time.
		titleContainer.setVisibility(View.GONE);
		titleTxt.setText(title);
		titleTxt.setVisibility(View.VISIBLE);
	}

	protected void setCenterTitle(int resid) {
		setCenterTitle(getResources().getString(resid));
	}

	protected void setCenterView(View view) {
		showTitleBar(true);
		
		titleTxt.setVisibility(View.GONE);
		FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		// Clearing first keeps at most one custom view in the container, centred in both
		// directions.
		titleContainer.removeAllViews();
		titleContainer.addView(view, layParams);
		titleContainer.setVisibility(View.VISIBLE);
	}

	protected void showLeft(boolean visible) {
		if (visible && !leftTxt.isShown()) {
			leftTxt.setVisibility(View.VISIBLE);
		}
		if (!visible && leftTxt.getVisibility() != View.GONE) {
			leftTxt.setVisibility(View.GONE);
		}
	}

	protected void showRight(boolean visible) {
		if (visible && !rightTxt.isShown()) {
			rightTxt.setVisibility(View.VISIBLE);
		}
		if (!visible && rightTxt.getVisibility() != View.GONE) {
			rightTxt.setVisibility(View.GONE);
		}
	}

	protected void setLeftTitle(String title) {
		// Passing null as the listener replaces any earlier listener on the left view.
		setLeftTitle(title, null);
	}

	protected void setLeftTitle(String title, View.OnClickListener listener) {
		showTitleBar(true);

		leftTxt.setText(title);
		leftTxt.setVisibility(View.VISIBLE);
		leftTxt.setOnClickListener(listener);
	}

	protected void setLeftImage(int resid) {
		setLeftImage(resid, null);
	}

	@SuppressWarnings("deprecation")
	protected void setLeftImage(int resid, View.OnClickListener listener) {
		showTitleBar(true);

		Drawable leftimg = getResources().getDrawable(resid);
		// setCompoundDrawables uses the drawable's own bounds, so they are set here to its minimum
		// width and height.
		leftimg.setBounds(0, 0, leftimg.getMinimumWidth(), leftimg.getMinimumHeight());
		// Only the left drawable is set and the text is kept, so any text from an earlier
		// setLeftTitle stays beside the image.
		leftTxt.setCompoundDrawables(leftimg, null, null, null);
		leftTxt.setVisibility(View.VISIBLE);
		leftTxt.setOnClickListener(listener);
	}

	protected void setRightTitle(String title, View.OnClickListener listener) {
		showTitleBar(true);

		// Clearing the drawables lets a text title replace an image from setRightImage, and
		// setRightImage clears the text in turn, so the right slot shows one or the other.
		rightTxt.setCompoundDrawables(null, null, null, null);
		rightTxt.setText(title);
		rightTxt.setVisibility(View.VISIBLE);
		rightTxt.setOnClickListener(listener);
	}

	@SuppressWarnings("deprecation")
	protected void setRightImage(int resid, View.OnClickListener listener) {
		showTitleBar(true);

		rightTxt.setText("");
		Drawable rightimg = getResources().getDrawable(resid);
		rightimg.setBounds(0, 0, rightimg.getMinimumWidth(), rightimg.getMinimumHeight());
		rightTxt.setCompoundDrawables(null, null, rightimg, null);
		rightTxt.setVisibility(View.VISIBLE);
		rightTxt.setOnClickListener(listener);
	}
}
