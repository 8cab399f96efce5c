/*
 * Checks that tapping a poster's head picture in the class feed opens that poster's photo album.
 * It checks that the album is requested with the poster's user id, and that each topic row shows
 * its text and a photo grid.
 */
package com.lanratra.android.family.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.actvity.GroupActivity2;
import com.ixnonix.ring.RingTest;

import org.junit.Test;

public class ProfileMyPhotoAlbumActivityTest extends RingTest {

	@Test
	public void showsThePostersAlbumFromTheirHeadPictureInTheFeed() throws Exception {
		signIn("parent");
		GroupActivity2 group = openFeed();
		shownRow((ListView) group.findViewById(R.id.xlv_grouppublic), 1).findViewById(R.id.img_headportrait_public).performClick();
		ProfileMyPhotoAlbumActivity album = follow(group, ProfileMyPhotoAlbumActivity.class);
		final ListView list = (ListView) album.findViewById(R.id.xlv_photoalbum);
		// The adapter count and the laid-out child count must both reach four, because the
		// assertions below read children through getChildAt and those exist only after layout.
		await(() -> list.getAdapter().getCount() == 4 && list.getChildCount() == 4);
		assertEquals("10002", api.getRequests("coc/albums").get(0).query.get("userid"));
		assertEquals("李老师", text(list.getChildAt(1), R.id.tv_name));
		View topic = shownRow(list, 0);
		assertEquals("今天小朋友去公园春游", text(topic, R.id.expandable_text));
		assertEquals(2, ((GridView) topic.findViewById(R.id.gv_photoalbum)).getAdapter().getCount());
		// The last child's first view is hidden, and the feed test checks its last row the same
		// way after the final page.
		assertEquals(View.GONE, ((android.view.ViewGroup) list.getChildAt(3)).getChildAt(0).getVisibility());
	}
}
