/*
 * A two-tab header that inflates its own layout into this FrameLayout and keeps references to the
 * left and right TextViews. Each of the three constructors stores the context and then calls
 * initView, so the tab fields are set before any public method runs. Callers give each tab its
 * title and click handler through setLeft and setRight, then call select to mark one tab as
 * active.
 */
package com.lanratra.android.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnonix.R;

/**
 * 双TabTextView
 */
public class TwinTextView extends FrameLayout {
	
	private Context context = null;
	
	private TextView tabLeft = null;
	private TextView tabRight = null;
	
	public TwinTextView(Context cxt) {
		super(cxt);
		context = cxt;
		
		initView();
	}

	public TwinTextView(Context cxt, AttributeSet attrs) {
		super(cxt, attrs);
		context = cxt;
		
		initView();
	}
	
	public TwinTextView(Context cxt, AttributeSet attrs, int defStyle) {
		super(cxt, attrs, defStyle);
		context = cxt;
		
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children directly to this view, which is
		// what lets findViewById below locate the two tabs.
		inflater.inflate(R.layout.widget_layout_twintextview, this);
		tabLeft = (TextView)findViewById(R.id.tv_twintv_left);
		tabRight = (TextView)findViewById(R.id.tv_twintv_right);
	}
	
	public void setLeft(String title, View.OnClickListener listener) {
		tabLeft.setText(title);
		tabLeft.setOnClickListener(listener);
	}
	
	public void setRight(String title, View.OnClickListener listener) {
		tabRight.setText(title);
		tabRight.setOnClickListener(listener);
	}
	
	/**
	 * Only text colors change: select(true) paints the left tab white and the right one the normal
	 * title color, and select(false) does the reverse; click listeners are left as set.
	 */
	public void select(boolean isleft) {
		if(isleft) {
			tabLeft.setTextColor(getResources().getColor(android.R.color.white));
			tabRight.setTextColor(getResources().getColor(R.color.tab_nav_bar_title_normal));
		}else {
			tabRight.setTextColor(getResources().getColor(android.R.color.white));
			tabLeft.setTextColor(getResources().getColor(R.color.tab_nav_bar_title_normal));
		}
	}
}
