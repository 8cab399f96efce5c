/*
 * Shows the application's chosen images in a swipeable pager where any image can be unticked to
 * mark it for removal. removeMap starts with every path set to true, meaning kept. The checkbox
 * flips the current page's entry, and the counter shows how many images stay kept. Unticked images
 * are removed from the application's list only in removeImages, which runs when the user goes back
 * or taps complete. A separate delete popup removes the current image at once. page is the 1-based
 * index of the shown image and follows the pager.
 */
package com.lanratra.android.family.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.manager.WinMan;
import cc.zuv.android.ui.ViewStack;

import com.ixnonix.R;
import com.lanratra.android.family.adapter.PreviewImageBrowserAdapter;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClassRingPreviewImageBrowserActivity extends UBaseActivity
implements PreviewImageBrowserAdapter.ImageBrowserListener{

	private final static Logger logger = LoggerFactory.getLogger(ClassRingImageBrowserActivity.class);
	private ViewPager vp_imagebrowser;
	private RelativeLayout rl_imagebrowser_upperpart,rl_imagebrowser_lowerport;
	private TextView tv_back_imagebrowser,tv_right_imagebrowser;
	private TextView tv_imagebrowser_del, tv_imagebrowser_checkcount, tv_imagebrowser_complete;
	private CheckBox cb_imagebrowser;
	/**
	 * Index to open at, read from the intent's position extra with a default of 0.
	 */
	private int position = 0;  
	private PreviewImageBrowserAdapter adapter;
	private List<String> imagelist;
	/**
	 * count is the number of images; page is position+1, and is 0 only when the list is empty and
	 * the position is 0.
	 */
	private int count = 0, page = 0;
	private boolean showstate = false;
	private MyKidApplication m_application;
	private Map<String, Boolean> removeMap;//true表示保留，false表示删除
    private PopupWindow popuWindow;
    private View view;
    private Button bt_deletepost_cancel,bt_deletepost_delete;
    private TextView tv_deletepost_hint;
	
	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_imagebrowser);
		m_application = (MyKidApplication) getApplication();
	}
	
	@Override
	public void find() {
		vp_imagebrowser = (ViewPager) findViewById(R.id.vp_imagebrowser);  
		rl_imagebrowser_upperpart = (RelativeLayout) findViewById(R.id.rl_imagebrowser_upperpart);
		rl_imagebrowser_lowerport = (RelativeLayout) findViewById(R.id.rl_imagebrowser_lowerport);
		tv_back_imagebrowser = (TextView) findViewById(R.id.tv_back_imagebrowser);
		tv_right_imagebrowser = (TextView) findViewById(R.id.tv_right_imagebrowser);
		tv_imagebrowser_del = (TextView) findViewById(R.id.tv_imagebrowser_del);
		tv_imagebrowser_checkcount = (TextView) findViewById(R.id.tv_imagebrowser_checkcount);
		tv_imagebrowser_complete = (TextView) findViewById(R.id.tv_imagebrowser_complete);
		cb_imagebrowser = (CheckBox) findViewById(R.id.cb_right_imagebrowser);
		// The immediate-delete control starts hidden, so removal is normally done through the
		// checkbox.
		tv_imagebrowser_del.setVisibility(View.GONE);
	}

	@Override
	public void bind() {
		vp_imagebrowser.setOnPageChangeListener(onPageChangeListener);
		cb_imagebrowser.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	@Override
	public void rend() {
		// Every path starts marked as kept; a path that appears twice shares one map entry.
		imagelist = m_application.getSysImgsChoosed();
		this.removeMap = new HashMap<String, Boolean>();
		for (String str : imagelist) {
			this.removeMap.put(str, true);
		}
		position = getIntent().getIntExtra("position", 0);
		adapter = new PreviewImageBrowserAdapter(this,imagelist,true);
		adapter.setImageBrowserListener(this);
		vp_imagebrowser.setAdapter(adapter);
		vp_imagebrowser.setCurrentItem(position);
		tv_back_imagebrowser.setOnClickListener(listener);
		tv_imagebrowser_complete.setOnClickListener(listener);
		tv_imagebrowser_del.setOnClickListener(listener);
		this.count = imagelist != null ? imagelist.size() : 0;
		// Example: four images opened at position 2 give count 4 and page 3, shown as 3/4; an
		// empty list shows 0/0.
		this.page = position == 0 && this.count == 0 ? 0 : position + 1;
		tv_right_imagebrowser.setText(this.page + "/" + this.count);
		tv_imagebrowser_checkcount.setText(String.valueOf(this.count));
	}

	@Override
	public void post() {
	}

	@Override
	public void destroy() {
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int position) {
			// Same page formula as in rend. The checkbox is then set from removeMap, which fires
			// onCheckedChanged and refreshes the kept count; a path missing from the map leaves
			// the box as it was.
			page = position == 0 && count == 0 ? 0 : position + 1;
			tv_right_imagebrowser.setText(page + "/" + count);
			if (removeMap.containsKey(imagelist.get(page - 1)) && removeMap.get(imagelist.get(page - 1))) {
				cb_imagebrowser.setChecked(true);
			}else if (removeMap.containsKey(imagelist.get(page - 1)) && !removeMap.get(imagelist.get(page - 1))) {
				cb_imagebrowser.setChecked(false);
			}
		}
	};

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_back_imagebrowser:
				// Pending removals are applied before closing, so the posting screen sees the
				// trimmed list when it resumes.
				removeImages();
				finish();
				break;
			case R.id.tv_imagebrowser_del:
				initPopupWindow(v);
				break;
			case R.id.tv_imagebrowser_complete:
				removeImages();
				// When FLAGBABY is 1 the browser just closes; otherwise the posting screen is
				// started from the activity that ViewStack reports as current.
				if (ClassRingCameraAlbumActivity.FLAGBABY == 1) {
					finish();
				}else {
					Intent intent = new Intent(ViewStack.instance().currentActivity(), ClassRingPostingActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};

	private final int TYPEBABY = 1;
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// page 0 means no image is shown, so nothing is toggled; only paths already in the map
			// change, so paths added after rend are never marked.
			if (isChecked && page > 0) {
				if (removeMap.containsKey(imagelist.get(page - 1)) && !removeMap.get(imagelist.get(page - 1))) {
					removeMap.put(imagelist.get(page - 1), true);
				}
			}else if (!isChecked && page > 0) {
				if (removeMap.containsKey(imagelist.get(page - 1)) && removeMap.get(imagelist.get(page - 1))) {
					removeMap.put(imagelist.get(page - 1), false);
				}
			}
			// Recounts the kept entries over the whole map rather than adjusting by one; with five
			// images and two unticked it shows 3.
			int m_count = 0;
			Iterator<Entry<String, Boolean>> entries = removeMap.entrySet().iterator();
            while (entries.hasNext()) {
          	    Entry<String, Boolean> entry = (Entry<String, Boolean>) entries.next();
          	  		if (entry.getValue()) {
						m_count++;
					}
          	    }
            tv_imagebrowser_checkcount.setText(String.valueOf(m_count));
		}
	};
	
	/**
	 * 处理点击确定删除照片的操作
	 */
	private void proc_del_choosed() {
		// page is 1-based and is clamped to the list size to keep the removal index in range; for
		// example, page 4 on a 3-image list removes index 2.
		logger.info("删除照片:postion=" + position + ",page=" + page);
		if (page >= m_application.getSysImgsChoosed().size())
			page = m_application.getSysImgsChoosed().size();
		// The image leaves the application's list immediately, unlike unticked images, which wait
		// for removeImages.
		m_application.getSysImgsChoosed().remove(page - 1);
		imagelist = m_application.getSysImgsChoosed();

		// Removing the last image closes the browser, since nothing is left to show.
		if (imagelist.size() == 0) {
			finish();
		} else {
			count = imagelist != null ? imagelist.size() : 0;
			tv_right_imagebrowser.setText(page + "/" + count);
			tv_imagebrowser_checkcount.setText(String.valueOf(count));
			// The adapter gets the updated list before notifyDataSetChanged, so the pager redraws
			// without the removed image.
			adapter.setImageList(imagelist);
			adapter.notifyDataSetChanged();
		}

	}
	
	@Override
	public void onIPZClick() {
			// Toggles both bars: the first tap, with showstate false, hides them, and the next tap
			// shows them again.
			rl_imagebrowser_upperpart.setVisibility(showstate ? View.VISIBLE : View.GONE);
			rl_imagebrowser_lowerport.setVisibility(showstate ? View.VISIBLE : View.GONE);
			showstate = !showstate;
	}

	@Override
	public void onILClick() {
		Toast.makeText(this, "弹出菜单", Toast.LENGTH_SHORT).show();
	}
	
	private void initPopupWindow(View v){
		view = getLayoutInflater().inflate(R.layout.dialog_deletepost, null,false);
		popuWindow = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
		popuWindow.setOutsideTouchable(true);
		bt_deletepost_delete = (Button) view.findViewById(R.id.bt_deletepost_delete);
		bt_deletepost_cancel = (Button) view.findViewById(R.id.bt_deletepost_cancel);
		tv_deletepost_hint = (TextView) view.findViewById(R.id.tv_deletepost_hint);
		tv_deletepost_hint.setText(R.string.deletephoto);
		//确认删除按钮
		bt_deletepost_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				proc_del_choosed();
						popuWindow.dismiss();//popupwindow消失
			}
		});
		//取消删除按钮
		bt_deletepost_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popuWindow.isShowing()){
					popuWindow.dismiss();
				}
			}
		});
		
		
		//popupWindow以外区域可触摸事件
				ColorDrawable cd = new ColorDrawable(R.color.transparent);  
				popuWindow.setBackgroundDrawable(cd); 
				// Measuring with UNSPECIFIED specs gives the popup's natural height before it is
				// shown.
				int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED); 
				int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED); 
				view.measure(w, h); 
				int height =view.getMeasuredHeight(); 
				Rect rect = new Rect();
				//显示区域宽高
		        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		        int wheight = rect.bottom;
				WinMan mwin=new WinMan(this);
				int sheight = mwin.getStatusHeight();
				// y is the visible-frame bottom plus the status-bar height minus the popup height;
				// for example, bottom 1800, status 60 and popup 400 put its top at 1460.
				popuWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, wheight+sheight-height);
	}
	@Override
	public void onBackPressed() {
		// super finishes the activity first, but removeImages still runs afterwards in this call,
		// so unticked images are dropped on back as well.
		super.onBackPressed();
		removeImages();
	}
	/**
	 * Removes from the application every path whose entry is false and leaves kept paths alone;
	 * with nothing unticked, the list is unchanged.
	 */
	private void removeImages(){
		Iterator<Entry<String, Boolean>> entries = removeMap.entrySet().iterator();
        while (entries.hasNext()) {
      	    Entry<String, Boolean> entry = (Entry<String, Boolean>) entries.next();
      	  		if (!entry.getValue()) {
					m_application.removeSysImg(entry.getKey());
				}
      	    }
	}
}
