package com.lanratra.android.family.persist;

import com.ixnonix.bean.GroupImageItem;

/**
 * A favorite photo: the id and file of a class-ring image.
 */
public class GroupFavoriteItemPhoto extends GroupImageItem {

	public GroupFavoriteItemPhoto(int photoid, String filename) {
		super(photoid, filename);
	}
}
