/*
 * Result for a page of notices: data holds an int total and a list of ResultItem, each with an id,
 * title, sender, contents, time, photos, read flag and coursewares. ResultItem and PhotoItem are
 * Serializable, and CourseWareItem is Courseware under another name.
 */
package com.lanratra.android.family.response;

import java.io.Serializable;
import java.util.List;

import com.lanratra.android.common.response.Result;
import com.lanratra.android.teacher.persist.Courseware;

public class NsmUsersLastNotice extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private int totalcnt;
		private List<ResultItem> notices;

		public int getTotalcnt() {
			return totalcnt;
		}

		public List<ResultItem> getNotices() {
			return notices;
		}
	}

	/**
	 * Serializable with a fixed serialVersionUID; PhotoItem is Serializable too, and
	 * NsmUsersNotice.Data reuses this class.
	 */
	public static class ResultItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private long noticeid;
		private String title;
		private String senderdisplayname;
		private String contents;
		private long createtime;
		private long senderuserid;
		private List<PhotoItem> photos;
		private boolean isread;
		private List<CourseWareItem> coursewares;

		public long getNoticeid() {
			return noticeid;
		}

		public String getTitle() {
			return title;
		}

		public String getSenderdisplayname() {
			return senderdisplayname;
		}

		public String getContents() {
			return contents;
		}

		public long getCreatetime() {
			return createtime;
		}

		public long getSenderuserid() {
			return senderuserid;
		}

		public List<PhotoItem> getPhotos() {
			return photos;
		}

		/**
		 * The read flag as sent; the getter name follows the field isread.
		 */
		public boolean isIsread() {
			return isread;
		}

		public List<CourseWareItem> getCoursewares() {
			return coursewares;
		}
	}

	public static class PhotoItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String filename;

		public String getFilename() {
			return filename;
		}
	}

	/**
	 * Adds nothing to Courseware.
	 */
	public static class CourseWareItem extends Courseware {
	}
}
