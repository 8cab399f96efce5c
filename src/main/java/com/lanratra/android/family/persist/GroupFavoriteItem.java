/*
 * Serializable group of favorite photos, with start and end times kept as strings; every field is
 * read and written through plain accessors.
 */
package com.lanratra.android.family.persist;

import java.io.Serializable;
import java.util.List;

public class GroupFavoriteItem implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized forms readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String starttime;
	private String endtime;
	private List<GroupFavoriteItemPhoto> photos;

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public List<GroupFavoriteItemPhoto> getPhotos() {
		return photos;
	}

	public void setPhotos(List<GroupFavoriteItemPhoto> photos) {
		this.photos = photos;
	}
}
