/*
 * Decides from touch moves whether the user is pulling the child past its top or its end, takes
 * the gesture from the child only then, and on a release past the trigger calls the matching
 * listener. mRefreshing then blocks new pulls until a complete call clears it. mLastY is set on
 * ACTION_DOWN in the intercept step and every later move is measured from it.
 */
package com.ixnonix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps one scrolling child (list, grid or scroll view). Pulling down while the child is at its
 * top refreshes through the header listener; pulling up while it is at its end loads more
 * through the footer listener. A hint row shows above or below the child until the screen calls
 * onHeaderRefreshComplete or onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * mPullState holds one of these three for the current gesture and is reset to none on each new
	 * touch and on release.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	/**
	 * Moves no longer than the system touch slop are ignored, so a tap or small jitter never
	 * starts a pull.
	 */
	private final int mTouchSlop;
	/** A pull this long (60dp) starts the refresh on release. */
	private final int mTrigger;
	private TextView mHeaderView;
	private TextView mFooterView;
	private View mContentView;
	/**
	 * Raw screen y of the finger at ACTION_DOWN; distances are measured from it, not from the
	 * previous move.
	 */
	private int mLastY;
	private int mPullState = PULL_NONE;
	private boolean mRefreshing;
	private boolean mEnablePullLoadMore = true;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContentView = getChildAt(0);
		// The child takes the room that the hint rows leave.
		mContentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mHeaderView = addHint(0);
		// Index 0 puts the header above the child; -1 appends the footer after it.
		mFooterView = addHint(-1);
	}

	private TextView addHint(int index) {
		TextView hint = new TextView(getContext());
		hint.setGravity(Gravity.CENTER);
		hint.setPadding(0, mTrigger / 4, 0, mTrigger / 4);
		hint.setVisibility(View.GONE);
		addView(hint, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return hint;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/**
	 * false once the last page has come, so a pull up loads nothing more.
	 */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		mEnablePullLoadMore = enable;
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		mHeaderView.setVisibility(View.GONE);
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
		mFooterView.setVisibility(View.GONE);
	}

	/**
	 * Picks the pull that a move of dy starts, if the child is at that end and a listener waits.
	 */
	private boolean startPull(int dy) {
		if (mRefreshing || mContentView == null) {
			return false;
		}
		// canScrollVertically(-1) false means the child is at its top; (1) false means it is at
		// its end.
		if (dy > mTouchSlop && !mContentView.canScrollVertically(-1) && mOnHeaderRefreshListener != null) {
			mPullState = PULL_DOWN;
		} else if (dy < -mTouchSlop && !mContentView.canScrollVertically(1) && mEnablePullLoadMore
				&& mOnFooterRefreshListener != null) {
			mPullState = PULL_UP;
		}
		// A move within the slop leaves the state at none, and the same gesture can still start a
		// pull on a later, longer move.
		return mPullState != PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int y = (int) ev.getRawY();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = y;
			mPullState = PULL_NONE;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Returning true takes the rest of the gesture from the child, and later moves come to
			// onTouchEvent.
			return startPull(y - mLastY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int distance = (int) event.getRawY() - mLastY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mPullState == PULL_NONE) {
				// Covers touches that reach this view directly, when no child took the down event.
				startPull(distance);
			}
			if (mPullState == PULL_DOWN) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderView.setText(distance >= mTrigger ? "松开刷新" : "下拉刷新");
			} else if (mPullState == PULL_UP) {
				mFooterView.setVisibility(View.VISIBLE);
				mFooterView.setText(-distance >= mTrigger ? "松开加载" : "上拉加载更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release decides: with the 60dp trigger at density 2 (120px), a 130px pull down
			// refreshes, while 100px only hides the hint.
			if (mPullState == PULL_DOWN && distance >= mTrigger) {
				mRefreshing = true;
				mHeaderView.setText("正在刷新...");
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (mPullState == PULL_UP && -distance >= mTrigger) {
				mRefreshing = true;
				mFooterView.setText("正在加载...");
				mOnFooterRefreshListener.onFooterRefresh(this);
			} else if (!mRefreshing) {
				mHeaderView.setVisibility(View.GONE);
				mFooterView.setVisibility(View.GONE);
			}
			mPullState = PULL_NONE;
			break;
		}
		return true;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
