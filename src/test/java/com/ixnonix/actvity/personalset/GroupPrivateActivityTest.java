package com.ixnonix.actvity.personalset;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.ring.RingTest;
import com.lanratra.android.family.ui.activity.ClassRingFavoritesImagesViewerActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GroupPrivateActivityTest extends RingTest {

	@Test
	public void showsTheWeeksFavoritePhotosAndOpensOneFullScreen() throws Exception {
		signIn();
		GroupPrivateActivity favorites = Robolectric.buildActivity(GroupPrivateActivity.class).setup().get();
		final ListView list = (ListView) favorites.findViewById(R.id.xlv_classring_favorites);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 3 && list.getChildCount() == 3;
			}
		});
		assertEquals("week", api.getRequests("coc/favorphotos").get(0).query.get("viewtype"));
		assertEquals(View.GONE, favorites.findViewById(R.id.rl_moren).getVisibility());
		assertEquals("2014-12-29--2015-01-04", text(row(list, 0), R.id.tv_groupmsg_private));
		GridView photos = (GridView) row(list, 0).findViewById(R.id.gv_images_private);
		assertEquals(2, photos.getChildCount());
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		ClassRingFavoritesImagesViewerActivity viewer = Robolectric.buildActivity(ClassRingFavoritesImagesViewerActivity.class,
				nextStarted(favorites)).setup().get();
		assertEquals("2/2", text(viewer, R.id.tv_imagesviewer_page));
	}
}
