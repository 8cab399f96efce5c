package com.ixnonix.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshViewTest {
	private int headers, footers;

	@Test
	public void pullDownRefreshesAndPullUpLoadsMore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshView view = new PullToRefreshView(activity, null);
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "一", "二" }));
		view.addView(list);
		view.onFinishInflate();
		activity.setContentView(view);
		view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(PullToRefreshView v) {
				headers++;
			}
		});
		view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			public void onFooterRefresh(PullToRefreshView v) {
				footers++;
			}
		});
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);

		drag(view, 100, 400);
		assertEquals(1, headers);
		drag(view, 100, 400);
		assertEquals(1, headers); // still refreshing
		view.onHeaderRefreshComplete();
		assertEquals(View.GONE, view.getChildAt(0).getVisibility());
		drag(view, 400, 100);
		assertEquals(1, footers);
		view.onFooterRefreshComplete();
		view.setEnablePullLoadMoreDataStatus(false);
		drag(view, 400, 100);
		drag(view, 100, 130); // too short to refresh
		assertEquals(1, footers);
		assertEquals(1, headers);
	}

	private void drag(View view, int fromY, int toY) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 6, MotionEvent.ACTION_UP, 100, toY, 0));
	}
}
