/*
 * Shows a popup window holding two buttons, delete and more, inflated from a layout and placed to
 * the left of an anchor view. A click on either one dismisses the window and reports to the
 * listener from setItemOnClickListener, with position 1 for delete and 0 for more, so the listener
 * must be set before the popup is shown. It also keeps a separate list of ActionItem entries that
 * can be added, cleared and fetched by position.
 */
package com.ixnonix.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixnonix.R;
import com.ixnonix.bean.ActionItem;

import java.util.ArrayList;

public class TitlePopup extends PopupWindow {
	protected final int LIST_PADDING = 10;

	private Rect mRect = new Rect();
	private final int[] mLocation = new int[2];
	private int mScreenWidth, mScreenHeight;
	private boolean mIsDirty;
	private int popupGravity = Gravity.NO_GRAVITY;
    
	private OnItemOnClickListener mItemOnClickListener;

	private Context mContext;
	private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();

	private Button  delete,more;

	/**
	 * 构造函数
	 * @param width
	 * @param height
	 * @param test 为true时隐藏more按钮
	 */
	public TitlePopup(Context context, int width, int height, boolean test) {
		// 设置布局的参数
		this.mContext = context;

		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// Layout constants such as WRAP_CONTENT (-2) are kept as given, since halving -2 gives -1,
		// which equals MATCH_PARENT.
		setWidth(width < 0 ? width : width/2);       //稍微把popu的宽度减半，占左半部分的空白
		setHeight(height);
		
		setBackgroundDrawable(new BitmapDrawable());
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.group_item_button_layout, null);
		setContentView(view);
		Log.e("", "3333=========="+view.getHeight()+"    "+view.getWidth());
		
	    delete = (Button) view.findViewById(R.id.delete);
	    more = (Button) view.findViewById(R.id.more);
	    if(test){
	    	more.setVisibility(View.GONE);
	    }
		delete.setOnClickListener(onclick);
		more.setOnClickListener(onclick);
	}

	public TitlePopup(Context context) {
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
	}

	/**
	 * Gives delete another background and makes it neither clickable nor focusable, so it stays
	 * visible but stops responding; does nothing if the layout had no delete button.
	 */
	public void setDeleteNofouces(){
		 if(delete != null){
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.group_item_shape2);
				delete.setBackgroundDrawable(drawable);
				delete.setClickable(false);
				delete.setFocusable(false);
		 }
	}

	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
			// Buttons are matched by view id; any other id is ignored after the popup is
			// dismissed.
			switch (v.getId()) {
			  case R.id.delete:
				mItemOnClickListener.onItemClick(delete,1);
				break;
               case R.id.more:
            	   mItemOnClickListener.onItemClick(more,0);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 显示popupWindow
	 * @param c
	 */
	public void show(View c) {
		c.getLocationOnScreen(mLocation);
		
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + c.getWidth(),
				mLocation[1] + c.getHeight());
		
		// The popup's right edge ends 10 px left of the anchor and it is centred vertically on the
		// anchor; e.g. an anchor at (500, 300), 40 px high, with a 200 by 80 popup gives (290,
		// 280).
		showAtLocation(c, Gravity.NO_GRAVITY,mLocation[0]-getWidth()-10, mLocation[1] - (getHeight()-c.getHeight())/2);
	}

	/**
	 * 添加按钮项
	 * @param action
	 */
	public void addAction(ActionItem action) {
		// Null actions are ignored; any change sets mIsDirty.
		if (action != null) {
			mActionItems.add(action);
			mIsDirty = true;
		}
	}

	/**
	 * 清除按钮项
	 */
	public void cleanAction() {
		if (!mActionItems.isEmpty()) {
			mActionItems.clear();
			mIsDirty = true;
		}
	}

	/**
	 * 根据位置得到相应的按钮
	 * @param position
	 * @return
	 */
	public ActionItem getAction(int position) {
		// Out-of-range positions give null rather than throwing; e.g. with 3 items, position 3 or
		// -1 returns null.
		if (position < 0 || position >= mActionItems.size())
			return null;
		return mActionItems.get(position);
	}

	/**
	 * 设置监听事件
	 * @param onItemOnClickListener
	 */
	public void setItemOnClickListener(
			OnItemOnClickListener onItemOnClickListener) {
		this.mItemOnClickListener = onItemOnClickListener;
	}

	public interface OnItemOnClickListener {
		public void onItemClick(Button button, int position);
	}

}
