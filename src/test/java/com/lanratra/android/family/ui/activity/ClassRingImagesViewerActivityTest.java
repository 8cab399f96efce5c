/*
 * Opens a feed topic's photos full screen, with the photo preloaded into ImageLoader's disk cache
 * so no download is needed. It finds the page on screen, then double-taps to zoom, long-presses to
 * save a copy to DCIM through a dialog, and single-taps to close the viewer. Touches are built by
 * hand at the view's centre with chosen times, so tap timing is set by the test.
 */
package com.lanratra.android.family.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import cc.zuv.android.wspace.widget.photoview.PhotoView;

import com.ixnonix.R;
import com.ixnonix.actvity.GroupActivity2;
import com.ixnonix.ring.RingTest;
import com.lanratra.android.teacher.ui.activity.ClassRingFavoritesDialogstyleActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class ClassRingImagesViewerActivityTest extends RingTest {

	/**
	 * The x scale in the image matrix tells the current zoom of a PhotoView.
	 */
	private static float scale(ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private static void touch(ImageView view, long time, int action) {
		// Down time and event time are the same, so each event reads as a fresh single touch.
		// Timing between taps comes only from the time passed in.
		MotionEvent event = MotionEvent.obtain(time, time, action, view.getWidth() / 2, view.getHeight() / 2, 0);
		view.dispatchTouchEvent(event);
		// The event goes back to MotionEvent's pool once it has been dispatched.
		event.recycle();
	}

	@Test
	public void showsATopicsPhotosFullScreenZoomedByADoubleTap() throws Exception {
		signIn("parent");
		String url = app.getFileURL("20150101080000002.jpg");
		// Saving under the file URL the app builds lets the viewer load this photo from the cache.
		ImageLoader.getInstance().getDiskCache().save(url, new FileInputStream(photo("kite.jpg", 1000)), null);
		GroupActivity2 group = openFeed();
		GridView photos = (GridView) shownRow((ListView) group.findViewById(R.id.xlv_grouppublic), 1).findViewById(R.id.gv_images_public);
		// Position 1 is the topic's second photo, so the viewer's page label reads 2/2.
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		Intent next = nextStarted(group);
		final ClassRingImagesViewerActivity viewer = open(ClassRingImagesViewerActivity.class, next);
		assertEquals("2/2", text(viewer, R.id.tv_imagesviewer_page));
		final ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp_imagesviewer);
		// A one-slot array lets the anonymous Callable store the found page for use after the
		// wait.
		final PhotoView[] shown = new PhotoView[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < pager.getChildCount(); i++) {
					PhotoView page = (PhotoView) pager.getChildAt(i);
					// Only a page whose left edge equals the pager's scroll is on screen. The
					// drawable checks skip a page that has not yet been given an image of the
					// width asserted here.
					if (page.getLeft() == pager.getScrollX() && page.getDrawable() != null && page.getDrawable().getIntrinsicWidth() == 16) {
						shown[0] = page;
					}
				}
				return shown[0] != null;
			}
		});
		float fitted = scale(shown[0]);
		// The second tap comes 100 ms after the first ends, within Android's double-tap timeout,
		// so the pair counts as a double tap and doubles the fitted scale.
		long now = SystemClock.uptimeMillis();
		touch(shown[0], now, MotionEvent.ACTION_DOWN);
		touch(shown[0], now + 50, MotionEvent.ACTION_UP);
		touch(shown[0], now + 150, MotionEvent.ACTION_DOWN);
		touch(shown[0], now + 200, MotionEvent.ACTION_UP);
		assertEquals(2 * fitted, scale(shown[0]), 0.01);

		// The long press opens a dialog-style save screen, and its save button then raises an
		// AlertDialog with the target path.
		shown[0].performLongClick();
		ClassRingFavoritesDialogstyleActivity save = follow(viewer, ClassRingFavoritesDialogstyleActivity.class);
		save.findViewById(R.id.bt_save_c).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The copy goes to DCIM under the photo's server file name.
		File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/20150101080000002.jpg");
		assertEquals(saved.getPath(), text(dialog, R.id.et_path));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("保存成功", toast());
		// The saved copy has the same length as the source photo written into DCIM.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/kite.jpg").length(), saved.length());

		now = SystemClock.uptimeMillis();
		touch(shown[0], now, MotionEvent.ACTION_DOWN);
		touch(shown[0], now + 50, MotionEvent.ACTION_UP);
		// Idling 500 ms lets the double-tap timeout pass, so the lone tap counts as a single tap,
		// and that closes the viewer.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(viewer.isFinishing());
	}
}
