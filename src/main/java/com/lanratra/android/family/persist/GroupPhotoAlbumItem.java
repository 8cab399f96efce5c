/*
 * Read-only album entry: a date string, a great count and the list of GroupFavoriteItemPhoto
 * images; none of the fields has a setter.
 */
package com.lanratra.android.family.persist;

import java.util.List;

public class GroupPhotoAlbumItem {
	private String groupPhotoAlbumDate;
	private long greatCount;
	private List<GroupFavoriteItemPhoto> photoAlbumImagesList;

	public String getGroupPhotoAlbumDate() {
		return groupPhotoAlbumDate;
	}

	public long getGreatCount() {
		return greatCount;
	}

	public List<GroupFavoriteItemPhoto> getPhotoAlbumImagesList() {
		return photoAlbumImagesList;
	}
}
