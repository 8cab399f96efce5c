/*
 * Its only constructor, the (Context, AttributeSet) form used by XML inflation, sets
 * OVER_SCROLL_NEVER, so the list shows no edge effect when scrolled past its ends.
 */
package com.ixnonix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 禁用过度滚动效果的ListView
 */
public class MyListView extends ListView{
	public MyListView(Context context, AttributeSet attrs) {
		        super(context, attrs);  
		        this.setOverScrollMode(View.OVER_SCROLL_NEVER);  
		    }  
	
}
