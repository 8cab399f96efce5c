/*
 * Shows the application's selected images in a ViewPager and lets the user mark each one to keep
 * or drop before going back to the screen that opened it. removeMap holds a keep flag per image
 * path, all true at start. The checkbox flips the flag for the current page, and the count label
 * shows how many images are still kept. Marked images leave the application's selection only in
 * removeImages, which runs on the back arrow, the physical back key and the complete button.
 * Complete then opens the screen that getToClass picks from the cameratype extra. A delete popup,
 * whose trigger find hides, removes the current image at once.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.teacher.adapter.PreviewImageBrowserAdapter;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClassRingPreviewImageBrowserActivity extends UBaseActivity
		implements PreviewImageBrowserAdapter.ImageBrowserListener, MyKidConfig {
	private static final Logger logger = LoggerFactory
			.getLogger(ClassRingImageBrowserActivity.class);

	private ViewPager vp_imagebrowser; // 浏览
	private TextView tv_back_imagebrowser; // 返回
	private TextView tv_right_imagebrowser; // 几/几
	private TextView tv_imagebrowser_del; // 删除
	private RelativeLayout rl_imagebrowser_upperpart; // 上面部分
	private RelativeLayout rl_imagebrowser_lowerport; // 下面部分
	private PreviewImageBrowserAdapter adapter;
	private TextView tv_imagebrowser_checkcount; // 选择个数
	private TextView tv_imagebrowser_complete; // 完成
	private CheckBox cb_imagebrowser; // 是否保留
	private MyKidApplication m_application;
	/**
	 * Read with a default of 2305 and passed on unchanged to the screen that complete opens.
	 */
	private int cameratype; // 进入浏览界面的来源
	private int position = 0;
	private List<String> imagelist; // 全局变量中选中的图片
	private int count = 0; // 总个数
	/**
	 * One-based index of the shown image, or 0 when there is none.
	 */
	private int page = 0; // 第几页
	/**
	 * Starts false, so the first tap hides both bars.
	 */
	private boolean showstate = false; // 单击时隐藏与显示

	private PopupWindow popuWindow;
	private View view;
	private TextView tv_deletepost_hint;
	private Button bt_deletepost_delete, bt_deletepost_cancel;

	private Map<String, Boolean> removeMap; // 图片是否保留（false 为移除）

	// 导航条按钮监听事件
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_back_imagebrowser: // 向左箭头
				removeImages();
				finish();
				break;
			case R.id.tv_imagebrowser_del: // 删除
				initPopupWindow(v);
				break;
			case R.id.tv_imagebrowser_complete: // 完成
				// Pending removals are applied before the target screen starts, so that screen
				// sees the trimmed selection.
				removeImages();
				Intent intent = new Intent(ViewStack.instance()
						.currentActivity(), getToClass(cameratype));
				intent.putExtra("cameratype", cameratype);// 区分进入图片浏览界面是从哪个界面跳转——拍照的来源
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_imagebrowser);
		m_application = (MyKidApplication) this.getApplication();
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
		tv_imagebrowser_del.setVisibility(View.GONE); // 预览删除按钮隐藏
	}

	@Override
	public void rend() {
		getIntentData();
		imagelist = m_application.getSelectedImages(); // 全局变量中的数据
		removeMap = new HashMap<String, Boolean>(); // 保存各图片的保留状态
		// Every path starts as kept; duplicate paths share one entry.
		for (String str : imagelist) {
			removeMap.put(str, true);
		}
		position = getIntent().getIntExtra("position", 0);
		adapter = new PreviewImageBrowserAdapter(this, imagelist, true);
		adapter.setImageBrowserListener(this);
		vp_imagebrowser.setAdapter(adapter);
		vp_imagebrowser.setCurrentItem(position);
		tv_back_imagebrowser.setOnClickListener(listener);
		tv_imagebrowser_complete.setOnClickListener(listener);
		tv_imagebrowser_del.setOnClickListener(listener);
		count = imagelist != null ? imagelist.size() : 0;
		// Converts the zero-based position to a one-based page. Position 2 with 5 images shows
		// 3/5, and no images shows 0/0.
		page = position == 0 && count == 0 ? 0 : position + 1;
		tv_right_imagebrowser.setText(new StringBuilder().append(page)
				.append("/").append(count).toString());
		tv_imagebrowser_checkcount.setText(String.valueOf(count)); // 选择个数
	}

	@Override
	public void bind() {
		vp_imagebrowser.setOnPageChangeListener(onPageChangeListener);
		cb_imagebrowser.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	@Override
	public void destroy() {

	}

	@Override
	public void post() {

	}

	private void getIntentData() {
		cameratype = getIntent().getIntExtra("cameratype", 2305);
	}

	// 处理删除选中图片事件
	private void proc_del_choosed() {
		logger.info("删除照片:postion=" + position + ",page=" + page);

		// 删除当前位置
		if (page >= m_application.getSelectedImages().size()) {
			page = m_application.getSelectedImages().size();
		}
		m_application.getSelectedImages().remove(page - 1);
		imagelist = m_application.getSelectedImages();
		// Emptying the selection closes the browser; otherwise the counter and the pager are
		// refreshed with the new list.
		if (imagelist.size() == 0) {
			finish();
		} else {
			count = imagelist != null ? imagelist.size() : 0;
			tv_right_imagebrowser.setText(new StringBuilder().append(page)
					.append("/").append(count).toString());
			tv_imagebrowser_checkcount.setText(String.valueOf(count)); // 选择个数
			adapter.setImageList(imagelist);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onIPZClick() { // 监听图片是否点击
		// The bars take the old state and the flag flips afterwards, so the first tap hides them
		// and the second shows them.
		rl_imagebrowser_upperpart.setVisibility(showstate ? View.VISIBLE
				: View.GONE);
		rl_imagebrowser_lowerport.setVisibility(showstate ? View.VISIBLE
				: View.GONE);
		showstate = !showstate;
	}

	@Override
	public void onILClick() { // 监听图片是否被长按
		Toast.makeText(this, "弹出菜单", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Description: 删除提示框的popupWindow总入口
	 *
	 * @param v
	 */
	private void initPopupWindow(View v) {
		// A new popup is inflated on each call. Because it is focusable and outside-touchable, a
		// tap outside it dismisses it.
		view = getLayoutInflater().inflate(R.layout.dialog_deletepost,
				new RelativeLayout(this), false);// 加载需要显示的布局
		popuWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);// 创建PopupWindow对象
		popuWindow.setOutsideTouchable(true); // 设置point以外的区域点击时popupWindow消失
		bt_deletepost_delete = (Button) view
				.findViewById(R.id.bt_deletepost_delete);
		bt_deletepost_cancel = (Button) view
				.findViewById(R.id.bt_deletepost_cancel);
		tv_deletepost_hint = (TextView) view
				.findViewById(R.id.tv_deletepost_hint);
		tv_deletepost_hint.setText(R.string.deletephoto);
		// 删除
		bt_deletepost_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				proc_del_choosed();
				popuWindow.dismiss();
			}
		});

		// 取消删除
		bt_deletepost_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popuWindow.isShowing()) {
					popuWindow.dismiss();
				}
			}
		});
		ColorDrawable cd = new ColorDrawable(R.color.transparent);
		popuWindow.setBackgroundDrawable(cd);
		/*
		 * 测量PopupWindow的View里的控件布局的宽、高 MeasureSpec：
		 * MeasureSpec.makeMeasureSpec(int size,int mode) 有两个参数，第一个是指具体的尺寸 第二个参数有三个对应值
		 * MeasureSpec.EXACTLY 详细值：精确尺寸为转入数值 MeasureSpec.AT_MOST
		 * 详细值：最大尺寸为传入数值 MeasureSpec.UNSPECIFIED 详细值：不确定的尺寸
		 */
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// The layout is measured with no limit to get its natural height. The popup is then placed
		// with its bottom edge at the visible frame bottom plus the status bar height: with 1800
		// plus 60 and a popup 300 pixels high, its top sits at y 1560.
		view.measure(w, h);
		int height = view.getMeasuredHeight();
		Rect rect = new Rect();
		this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int rheight = rect.bottom;
		WinMan winman = new WinMan(this);
		int statusheight = winman.getStatusHeight(); // 获取状态栏高度
		int temp = rheight + statusheight;
		popuWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, temp - height);
	}

	// 监听换页
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// arg0 is zero-based, so page is arg0 + 1, and the checkbox is set from that image's
			// keep flag. A setChecked call that changes the state also runs onCheckedChanged,
			// which recounts the kept images.
			page = (arg0 == 0) && (count == 0) ? 0 : arg0 + 1;
			tv_right_imagebrowser.setText(new StringBuilder().append(page)
					.append("/").append(count).toString());
			if (removeMap.containsKey(imagelist.get(page - 1))
					&& removeMap.get(imagelist.get(page - 1))) {
				cb_imagebrowser.setChecked(true);
			} else if (removeMap.containsKey(imagelist.get(page - 1))
					&& !removeMap.get(imagelist.get(page - 1))) {
				cb_imagebrowser.setChecked(false);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	// 是否移除图片事件
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The flag changes only when the page has an image (page above 0) and the path is in
			// removeMap. Afterwards all true flags are counted again, so with 5 images and 2
			// unchecked the label shows 3.
			if (isChecked && page > 0) {
				if (removeMap.containsKey(imagelist.get(page - 1))
						&& !removeMap.get(imagelist.get(page - 1))) {
					removeMap.put(imagelist.get(page - 1), true);
				}
			} else if (!isChecked) {
				if (page > 0) {
					if (removeMap.containsKey(imagelist.get(page - 1))
							&& removeMap.get(imagelist.get(page - 1))) {
						removeMap.put(imagelist.get(page - 1), false);
					}
				}
			}
			int m_count = 0;
			for (Map.Entry<String, Boolean> entry : removeMap.entrySet()) {
				if (entry.getValue()) {
					m_count++;
				}
			}
			tv_imagebrowser_checkcount.setText(String.valueOf(m_count));
		}
	};

	// 点击物理返回键
	@Override
	public void onBackPressed() {
		// super finishes the activity first, but the removals are still applied right after.
		super.onBackPressed();
		removeImages();
	}

	private void removeImages() {
		// Only paths flagged false are removed, one at a time through the application, by path
		// rather than by index.
		for (Map.Entry<String, Boolean> entry : removeMap.entrySet()) {
			if (!entry.getValue()) {
				m_application.removeSelectedImage(entry.getKey());
			}
		}
	}

	private Class<?> getToClass(int cameratype) {
		// 2305 maps to ClassRingPostingActivity, 2306 and 2308 map to
		// InfoSendAnnounPostingActivity, and any other value gives null.
		Class<?> clas = null;
		switch (cameratype) {
		case 2305:
			clas = ClassRingPostingActivity.class;
			break;
		case 2306:
		case 2308:
			clas = InfoSendAnnounPostingActivity.class;
			break;
		default:
			break;
		}
		return clas;
	}
}
