/*
 * Checks the favourites screen as a signed-in parent reaching it from the profile. The weekly
 * favourites list must load three rows, and the first row must show its date range and a grid of
 * two photos. Tapping the second photo must open the full-screen viewer on that photo.
 */
package com.ixnonix.actvity.personalset;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.ring.RingTest;
import com.lanratra.android.family.ui.activity.ClassRingFavoritesImagesViewerActivity;

import org.junit.Test;

public class GroupPrivateActivityTest extends RingTest {

	@Test
	public void showsTheWeeksFavoritePhotosAndOpensOneFullScreen() throws Exception {
		signIn("parent");
		GroupPrivateActivity favorites = fromProfile("收藏", GroupPrivateActivity.class);
		final ListView list = (ListView) favorites.findViewById(R.id.xlv_classring_favorites);
		// Waits for both the adapter count and the laid-out child count, because the row and grid
		// lookups below read rows that are on screen, not only adapter data.
		await(() -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
		assertEquals("week", api.getRequests("coc/favorphotos").get(0).query.get("viewtype"));
		assertEquals(View.GONE, favorites.findViewById(R.id.rl_moren).getVisibility());
		assertEquals("2014-12-29--2015-01-04", text(shownRow(list, 0), R.id.tv_groupmsg_private));
		GridView photos = (GridView) shownRow(list, 0).findViewById(R.id.gv_images_private);
		assertEquals(2, photos.getChildCount());
		// Clicking position 1, the second of two photos, is why the viewer's page counter must
		// read "2/2".
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		ClassRingFavoritesImagesViewerActivity viewer = follow(favorites, ClassRingFavoritesImagesViewerActivity.class);
		assertEquals("2/2", text(viewer, R.id.tv_imagesviewer_page));
	}
}
