/*
 * Draws the title bar. The constructor inflates the header layout into this LinearLayout and
 * paints its main area with a fixed color. Each public method then finds one child by id and sets
 * its text, background, listener or visibility. The text and image setters also make their view
 * visible, so a single call both fills and reveals it.
 */
package com.ixnonix.main.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnonix.R;

public class HeadView extends LinearLayout {
	RelativeLayout rvLayOut;

	public HeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast means this view can only be inflated with an Activity as its context; any other
		// Context throws ClassCastException.
		Activity acc = (Activity) context;
		// Passing this as the root attaches the inflated children directly under the HeadView.
		acc.getLayoutInflater().inflate(R.layout.headview, this);
		rvLayOut = (RelativeLayout) findViewById(R.id.HeadMain);
		rvLayOut.setBackgroundColor(Color.parseColor("#1d89da"));

	}

	public void SetBackColor(String strbgcolor) {
		// Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException for a
		// string it cannot parse.
		rvLayOut.setBackgroundColor(Color.parseColor(strbgcolor));
	}

	public void SetTitle(String strTitle) {
		((TextView) findViewById(R.id.tv_title)).setText(strTitle);
		((TextView) findViewById(R.id.tv_title)).setVisibility(View.VISIBLE);

	}

	public void SetRightImg(int iResID) {
		((TextView) findViewById(R.id.tv_right))
				.setBackgroundResource(iResID);
		((TextView) findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
	}

	public void SetToRightImg(int iResID) {
		((TextView) findViewById(R.id.tv_to_right))
				.setBackgroundResource(iResID);
		((TextView) findViewById(R.id.tv_to_right)).setVisibility(View.VISIBLE);
	}

	public void SetRightOnClickListener(OnClickListener listener) {
		((TextView) findViewById(R.id.tv_right)).setOnClickListener(listener);
	}

	public void SetToRightOnClickListener(OnClickListener listener) {
		((TextView) findViewById(R.id.tv_to_right))
				.setOnClickListener(listener);
	}

	/**
	 * tv_left carries both the background set here and the text from SetLeftTitle, so calling both
	 * shows the text over the image. tv_right works the same way.
	 */
	public void SetLeftImg(int iResID) {
		((TextView) findViewById(R.id.tv_left)).setBackgroundResource(iResID);
		((TextView) findViewById(R.id.tv_left)).setVisibility(View.VISIBLE);
	}

	public void SetLeftOnClickListener(OnClickListener listener) {
		((TextView) findViewById(R.id.tv_left)).setOnClickListener(listener);
	}

	public void SetRightTitle(String strTitle) {
		((TextView) findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_right)).setText(strTitle);
	}

	public void SetLeftTitle(String strTitle) {
		((TextView) findViewById(R.id.tv_left)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_left)).setText(strTitle);
	}

	public void ShowTopButtom() {
		((LinearLayout) findViewById(R.id.ll_huadongtop))
				.setVisibility(View.VISIBLE);
	}

	public void ShowRightImg() {
		((LinearLayout) findViewById(R.id.ll_kaoqingstatistic))
				.setVisibility(View.VISIBLE);
	}

	public void ShowCenterTxt(String time) {
		((LinearLayout) findViewById(R.id.ll_kaoqingtitle))
				.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_kaoqtitle)).setText(time);
	}

}
