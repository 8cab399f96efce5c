/*
 * Pages through the application's shared list of chosen image paths and lets the user drop the
 * shown one after a confirmation dialog. rend takes the list from getImages and hands that same
 * list object to an ImageBrowserAdapter, so a removal here changes the application's choice and
 * the adapter's data at once. showPage keeps the page label and the chosen-count label in step
 * whenever the page changes or an image is dropped. Taps on the picture come back through
 * onIPZClick and toggle the top and bottom bars.
 */
package com.lanratra.android.family.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnonix.R;
import com.lanratra.android.family.adapter.ImageBrowserAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.CustomDialog;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pages through the images chosen for a post, opened at "position"; the shown image can be
 * removed from the choice. A tap on the picture hides or shows the bars.
 */
public class ClassRingImageBrowserActivity extends UBaseActivity implements
		ImageBrowserAdapter.ImageBrowserListener {

	private static final Logger logger = LoggerFactory.getLogger(ClassRingImageBrowserActivity.class);

	private ViewPager vp_imagebrowser;
	private RelativeLayout rl_imagebrowser_upperpart, rl_imagebrowser_lowerport;
	private TextView tv_back_imagebrowser, tv_right_imagebrowser;
	private TextView tv_imagebrowser_del, tv_imagebrowser_checkcount, tv_imagebrowser_complete;
	private ImageBrowserAdapter adapter;
	private List<String> imagelist;
	/**
	 * False while the bars are shown; onIPZClick reads it before flipping it, so the first tap
	 * hides them.
	 */
	private boolean showstate = false;

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_imagebrowser);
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
		// Here an image is dropped with the delete button, not unchecked.
		findViewById(R.id.cb_right_imagebrowser).setVisibility(View.GONE);
	}

	@Override
	public void bind() {
		tv_back_imagebrowser.setOnClickListener(listener);
		tv_imagebrowser_del.setOnClickListener(listener);
		tv_imagebrowser_complete.setOnClickListener(listener);
		vp_imagebrowser.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
	}

	@Override
	public void rend() {
		imagelist = getImages();
		adapter = new ImageBrowserAdapter(this, imagelist, true);
		adapter.setImageBrowserListener(this);
		vp_imagebrowser.setAdapter(adapter);
		vp_imagebrowser.setCurrentItem(getIntent().getIntExtra("position", 0));
		// The labels are set here rather than left to the page listener, which need not fire when
		// opening on the page that is already current, such as position 0.
		showPage(vp_imagebrowser.getCurrentItem());
	}

	@Override
	public void post() {
	}

	@Override
	public void destroy() {
	}

	/**
	 * The application's list of chosen images; removing from it drops the image from the post.
	 */
	protected List<String> getImages() {
		return ((MyKidApplication) getApplication()).getSysImgsChoosed();
	}

	private void showPage(int position) {
		int count = imagelist.size();
		// Labels are 1-based: index 2 of 5 images shows 3/5, and an empty list shows 0/0 instead
		// of 1/0.
		tv_right_imagebrowser.setText(count == 0 ? "0/0" : (position + 1) + "/" + count);
		tv_imagebrowser_checkcount.setText(String.valueOf(count));
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_imagebrowser_del:
				// With nothing left, no dialog opens, since deleteCurrent removes by the pager's
				// index.
				if (!imagelist.isEmpty()) {
					deleteDialog();
				}
				break;
			case R.id.tv_back_imagebrowser:
			// Back and complete both just close: the choice was already changed in place, so there
			// is nothing to hand back.
			case R.id.tv_imagebrowser_complete:
				finish();
				break;
			default:
				break;
			}
		}
	};

	private void deleteDialog() {
		final CustomDialog dialog = new CustomDialog(this, R.style.cDialog);
		dialog.setContentView(R.layout.dialog_deletepost);
		((TextView) dialog.findViewById(R.id.tv_deletepost_hint)).setText(R.string.deletephoto);
		((Button) dialog.findViewById(R.id.bt_deletepost_delete)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				deleteCurrent();
			}
		});
		((Button) dialog.findViewById(R.id.bt_deletepost_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void deleteCurrent() {
		int position = vp_imagebrowser.getCurrentItem();
		logger.info("删除照片:position=" + position);
		// Removes from the application's list itself, since imagelist is the object getImages
		// returned.
		imagelist.remove(position);
		// Dropping the last image closes the browser, as no page is left to show.
		if (imagelist.isEmpty()) {
			finish();
			return;
		}
		// The adapter is given the list again and told to redraw so the pager drops the removed
		// page; the labels are then refreshed with the smaller count.
		adapter.setImageList(imagelist);
		adapter.notifyDataSetChanged();
		showPage(vp_imagebrowser.getCurrentItem());
	}

	@Override
	public void onIPZClick() {
		// Shows both bars when showstate is true and hides them when false, then flips the flag
		// for the next tap.
		rl_imagebrowser_upperpart.setVisibility(showstate ? View.VISIBLE : View.GONE);
		rl_imagebrowser_lowerport.setVisibility(showstate ? View.VISIBLE : View.GONE);
		showstate = !showstate;
	}

	@Override
	public void onILClick() {
	}
}
