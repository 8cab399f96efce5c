package com.lanratra.android.family.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.actvity.GroupActivity2;
import com.ixnonix.ring.RingTest;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileMyPhotoAlbumActivityTest extends RingTest {

	@Test
	public void showsThePostersAlbumFromTheirHeadPictureInTheFeed() throws Exception {
		signIn();
		GroupActivity2 group = openFeed();
		row((ListView) group.findViewById(R.id.xlv_grouppublic), 1).findViewById(R.id.img_headportrait_public).performClick();
		ProfileMyPhotoAlbumActivity album = Robolectric.buildActivity(ProfileMyPhotoAlbumActivity.class, nextStarted(group)).setup().get();
		final ListView list = (ListView) album.findViewById(R.id.xlv_photoalbum);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 4 && list.getChildCount() == 4;
			}
		});
		assertEquals("10002", api.getRequests("coc/albums").get(0).query.get("userid"));
		assertEquals("李老师", text(list.getChildAt(1), R.id.tv_name));
		View topic = row(list, 0);
		assertEquals("今天小朋友去公园春游", text(topic, R.id.expandable_text));
		assertEquals(2, ((GridView) topic.findViewById(R.id.gv_photoalbum)).getAdapter().getCount());
		assertEquals(View.GONE, ((android.view.ViewGroup) list.getChildAt(3)).getChildAt(0).getVisibility());
	}
}
