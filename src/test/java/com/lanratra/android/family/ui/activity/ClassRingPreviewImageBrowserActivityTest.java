/*
 * Checks two photos in the album, opens the preview browser and unchecks the first. The shared
 * chosen list then keeps only the second, and the post screen is started.
 */
package com.lanratra.android.family.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;

import com.ixnonix.R;
import com.ixnonix.ring.RingTest;

import java.util.Arrays;

import org.junit.Test;

public class ClassRingPreviewImageBrowserActivityTest extends RingTest {

	@Test
	public void previewsTheChosenPhotosAndDropsAnUncheckedOne() throws Exception {
		signIn("parent");
		String kite = photo("kite.jpg", 2000);
		String park = photo("park.jpg", 1000);
		ClassRingCameraAlbumActivity album = open(ClassRingCameraAlbumActivity.class);
		final GridView photos = (GridView) album.findViewById(R.id.gv_cameraalbum);
		// Two photos plus one more cell give three children, so the photos are children 1 and 2.
		await(() -> photos.getChildCount() == 3);
		((CheckBox) photos.getChildAt(1).findViewById(R.id.cb_cameraalbum_check)).performClick();
		((CheckBox) photos.getChildAt(2).findViewById(R.id.cb_cameraalbum_check)).performClick();
		// The chosen list keeps the order in which the photos were checked.
		assertEquals(Arrays.asList(kite, park), app.getSysImgsChoosed());
		album.findViewById(R.id.tv_cameraalbum_preview).performClick();

		ClassRingPreviewImageBrowserActivity preview = follow(album, ClassRingPreviewImageBrowserActivity.class);
		assertEquals("1/2", text(preview, R.id.tv_right_imagebrowser));
		assertEquals("2", text(preview, R.id.tv_imagebrowser_checkcount));
		// The checkbox belongs to the shown photo, the first one, so unchecking it drops that
		// photo and the count goes from 2 to 1.
		preview.findViewById(R.id.cb_right_imagebrowser).performClick();
		assertEquals("1", text(preview, R.id.tv_imagebrowser_checkcount));
		preview.findViewById(R.id.tv_imagebrowser_complete).performClick();
		assertEquals(Arrays.asList(park), app.getSysImgsChoosed());
		Intent next = awaitStarted(ClassRingPostingActivity.class);
	}
}
