/*
 * Shows a topic's photos full-screen in a pager whose adapter gets one file URL per photo, built
 * through the application from each photo's filename. Subclasses change only getPhotos, which rend
 * calls once and keeps in m_photos, so the page label and the long-press action index the same
 * list as the pager. A tap on the picture closes the viewer; a long press starts the favorites
 * dialog activity with the shown photo's filename.
 */
package com.lanratra.android.family.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.bean.GroupImageItem;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.persist.GroupShareItem;
import com.lanratra.android.teacher.adapter.ImageBrowserAdapter;
import com.lanratra.android.teacher.ui.activity.ClassRingFavoritesDialogstyleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen, zoomable view of a topic's photos ("groupShareItem"), opened at "position". A tap
 * closes it; a long press offers to save the shown photo.
 */
public class ClassRingImagesViewerActivity extends UBaseActivity implements
		ImageBrowserAdapter.ImageBrowserListener {

	private MyKidApplication m_application;
	private ViewPager vp_imagesviewer;
	private TextView tv_imagesviewer_page;
	/**
	 * Null when the intent carries no item; then the pager is empty and the label reads 0/0.
	 */
	private List<? extends GroupImageItem> m_photos;

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_classringimagesviewer);
		m_application = (MyKidApplication) getApplication();
	}

	@Override
	public void find() {
		vp_imagesviewer = (ViewPager) findViewById(R.id.vp_imagesviewer);
		tv_imagesviewer_page = (TextView) findViewById(R.id.tv_imagesviewer_page);
	}

	@Override
	public void bind() {
		vp_imagesviewer.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
	}

	@Override
	public void rend() {
		m_photos = getPhotos();
		ArrayList<String> urls = new ArrayList<String>();
		// A null photo list yields an empty URL list, so the adapter always gets a list.
		if (m_photos != null) {
			for (GroupImageItem photo : m_photos) {
				// The original picture, under the same URL the save dialog looks up in the cache.
				urls.add(m_application.getFileURL(photo.getFilename()));
			}
		}
		ImageBrowserAdapter adapter = new ImageBrowserAdapter(urls, false);
		adapter.setImageBrowserListener(this);
		vp_imagesviewer.setAdapter(adapter);
		int position = getIntent().getIntExtra("position", 0);
		vp_imagesviewer.setCurrentItem(position);
		showPage(vp_imagesviewer.getCurrentItem());
	}

	@Override
	public void post() {
	}

	@Override
	public void destroy() {
	}

	/**
	 * The photos to show, from the intent.
	 */
	protected List<? extends GroupImageItem> getPhotos() {
		GroupShareItem item = (GroupShareItem) getIntent().getSerializableExtra("groupShareItem");
		return item != null ? item.getPhotos() : null;
	}

	private void showPage(int position) {
		int count = m_photos != null ? m_photos.size() : 0;
		// The pager index is 0-based: the second photo of four shows 2/4.
		tv_imagesviewer_page.setText(count == 0 ? "0/0" : (position + 1) + "/" + count);
	}

	@Override
	public void onIPZClick() {
		finish();
	}

	@Override
	public void onILClick() {
		Intent intent = new Intent(this, ClassRingFavoritesDialogstyleActivity.class);
		// Sends the raw filename, not the built URL, of the photo at the pager's current index.
		intent.putExtra("img", m_photos.get(vp_imagesviewer.getCurrentItem()).getFilename());
		startActivity(intent);
	}
}
