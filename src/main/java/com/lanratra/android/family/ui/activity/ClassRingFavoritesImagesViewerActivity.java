/*
 * Reuses the zoomable photo viewer for a favorites period: only getPhotos changes, reading a
 * GroupFavoriteItem from the intent, and a missing extra gives null, which the viewer shows as an
 * empty 0/0 pager.
 */
package com.lanratra.android.family.ui.activity;

import com.ixnonix.bean.GroupImageItem;
import com.lanratra.android.family.persist.GroupFavoriteItem;

import java.util.List;

/**
 * The photo viewer over a favorites period's photos ("groupFavoriteItem").
 */
public class ClassRingFavoritesImagesViewerActivity extends ClassRingImagesViewerActivity {

	@Override
	protected List<? extends GroupImageItem> getPhotos() {
		GroupFavoriteItem item = (GroupFavoriteItem) getIntent().getSerializableExtra("groupFavoriteItem");
		return item != null ? item.getPhotos() : null;
	}
}
