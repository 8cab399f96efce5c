/*
 * Holds one group photo album entry: a date string, a like count, a comment count and the entry's
 * photo list, all exposed only through getters.
 */
package com.lanratra.android.family.persist;

import java.util.List;

public class GroupPhotoAlbumItem {
	private String groupPhotoAlbumDate;
	private long greatCount;
	private long commentCount;
	private List<GroupFavoriteItemPhoto> photoAlbumImagesList;

	public String getGroupPhotoAlbumDate() {
		return groupPhotoAlbumDate;
	}

	public long getGreatCount() {
		return greatCount;
	}

	public long getCommentCount() {
		return commentCount;
	}

	public List<GroupFavoriteItemPhoto> getPhotoAlbumImagesList() {
		return photoAlbumImagesList;
	}
}
