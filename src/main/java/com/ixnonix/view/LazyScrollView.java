/*
 * Classifies every scroll change as top, bottom or middle and calls the matching listener method.
 */
package com.ixnonix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener whether a scroll reached the top, the bottom of its
 * content (the child that getView takes) or neither.
 */
public class LazyScrollView extends ScrollView {
	private View view;
	private OnScrollListener onScrollListener;

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes the content child, which the bottom check measures.
	 */
	public void getView() {
		// Must be called after the child exists; until then view is null and onBottom is never
		// called.
		view = getChildAt(0);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener == null) {
			return;
		}
		if (t == 0) {
			onScrollListener.onTop();
		} else if (view != null && view.getMeasuredHeight() <= t + getHeight()) {
			onScrollListener.onBottom();
		} else {
			onScrollListener.onScroll();
		}
	}

	public interface OnScrollListener {
		void onTop();

		void onScroll();

		void onBottom();
	}
}
