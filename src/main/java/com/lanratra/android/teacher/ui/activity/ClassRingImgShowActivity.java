/*
 * Fills the base class's prev, find, bind and rend hooks: the layout, the PhotoView lookup,
 * tap-to-close, and loading the picture; post and destroy do nothing.
 */
package com.lanratra.android.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;

import cc.zuv.android.wspace.widget.photoview.PhotoView;
import cc.zuv.android.wspace.widget.photoview.PhotoViewAttacher;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;

/**
 * Shows one local album picture ("img", a file path) full screen and zoomable; a tap closes it.
 */
public class ClassRingImgShowActivity extends UBaseActivity {

	private PhotoView pv_imgshow;

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_classringimgshow);
	}

	@Override
	public void find() {
		pv_imgshow = (PhotoView) findViewById(R.id.pv_imgshow);
	}

	@Override
	public void bind() {
		// Any tap on the picture closes the screen; zoom gestures are left to PhotoView.
		pv_imgshow.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
	}

	@Override
	public void rend() {
		ToolImage.getInstance(this).displayImage("file://" + getIntent().getStringExtra("img"), pv_imgshow);
	}

	@Override
	public void post() {
	}

	@Override
	public void destroy() {
	}
}
