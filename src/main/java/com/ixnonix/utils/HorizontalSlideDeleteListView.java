/*
 * Provides a ListView that, while its adapter marks a row as slid open, spends the next touch on
 * closing that row instead of passing it to the list. It holds either a VideoAdapter, set through
 * setAdapter, or a KeJianVideoAdapter, set through setKeJianAdapter. It reads and writes their
 * mLockOnTouch and mScrollView fields directly, so the list and the adapter share that state.
 */
package com.ixnonix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnonix.adapter.KeJianVideoAdapter;
import com.ixnonix.adapter.VideoAdapter;

public class HorizontalSlideDeleteListView extends ListView{
	/**
	 * Only setAdapter assigns this field. It stays null when the list is filled through
	 * setKeJianAdapter alone.
	 */
	private VideoAdapter mAdapter;
	private KeJianVideoAdapter mKeJianAdapter;
	public HorizontalSlideDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// 有展开的条目时，先收回它并吞掉这次按下/移动事件
		boolean ret = true;
		// While the lock is set, DOWN and MOVE return true without reaching the ListView, so the
		// first tap or drag only closes the open row. UP clears the lock and then falls through to
		// normal dispatch.
		if (mAdapter != null && mAdapter.mLockOnTouch) {
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				if (mAdapter.mScrollView != null) {
					// Clearing mScrollView after the close keeps later MOVE events in the same
					// gesture from scrolling the row again.
					mAdapter.scrollView(mAdapter.mScrollView, View.FOCUS_LEFT);
					mAdapter.mScrollView = null;
				}
				return ret;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				mAdapter.mLockOnTouch = false;
			}
		}
		// Applies the same lock handling to the courseware adapter.
		if (mKeJianAdapter != null && mKeJianAdapter.mLockOnTouch) {
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				if (mKeJianAdapter.mScrollView != null) {
					mKeJianAdapter.scrollView(mKeJianAdapter.mScrollView, View.FOCUS_LEFT);
					mKeJianAdapter.mScrollView = null;
				}
				return ret;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				mKeJianAdapter.mLockOnTouch = false;
			}
		}
		ret = super.dispatchTouchEvent(event);
		return ret;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The cast requires any adapter passed here to be a VideoAdapter, or it throws
		// ClassCastException.
		mAdapter = (VideoAdapter)adapter;
	}
	
	public void setKeJianAdapter(ListAdapter adapter) {
		// Calling super.setAdapter skips this class's override, so the VideoAdapter cast is
		// avoided and mAdapter keeps whatever value it already had.
		super.setAdapter(adapter);
		mKeJianAdapter = (KeJianVideoAdapter)adapter;
	}
}
