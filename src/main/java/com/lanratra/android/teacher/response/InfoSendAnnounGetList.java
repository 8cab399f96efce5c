/*
 * Response shape for one page of notices. Data holds the total count across all pages and the
 * notices of this page. Each Notice carries its type, title, sender, contents, creation time,
 * photos, a read flag and any coursewares. UPagedListActivity subclasses hand totalcnt back as the
 * total, and the pager compares it with the page number to stop loading more.
 */
package com.lanratra.android.teacher.response;

import java.util.List;

import com.lanratra.android.common.response.Result;
import com.lanratra.android.family.response.NsmUsersLastNotice;
import com.lanratra.android.teacher.persist.Courseware;

public class InfoSendAnnounGetList extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		/**
		 * This counts all matching notices, not just this page. The published-courseware list's
		 * show returns it, so the pager knows when the last page has been reached.
		 */
		private int totalcnt;
		private List<Notice> notices;

		public int getTotalcnt() {
			return totalcnt;
		}

		public List<Notice> getNotices() {
			return notices;
		}
	}

	public static class Notice {
		private long noticeid;
		private String noticetype;
		private String title;
		private String senderdisplayname;
		private String contents;
		private long createtime;
		private long senderuserid;
		/**
		 * Photos here use NsmUsersLastNotice.PhotoItem directly; the Photo subclass below adds
		 * nothing to it.
		 */
		private List<NsmUsersLastNotice.PhotoItem> photos;
		private boolean isread;
		private List<Courseware> coursewares;

		public long getNoticeid() {
			return noticeid;
		}

		public void setNoticeid(long noticeid) {
			this.noticeid = noticeid;
		}

		public String getNoticetype() {
			return noticetype;
		}

		public void setNoticetype(String noticetype) {
			this.noticetype = noticetype;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getSenderdisplayname() {
			return senderdisplayname;
		}

		public void setSenderdisplayname(String senderdisplayname) {
			this.senderdisplayname = senderdisplayname;
		}

		public String getContents() {
			return contents;
		}

		public void setContents(String contents) {
			this.contents = contents;
		}

		public long getCreatetime() {
			return createtime;
		}

		public void setCreatetime(long createtime) {
			this.createtime = createtime;
		}

		public void setSenderuserid(long senderuserid) {
			this.senderuserid = senderuserid;
		}

		public List<NsmUsersLastNotice.PhotoItem> getPhotos() {
			return photos;
		}

		public void setPhotos(List<NsmUsersLastNotice.PhotoItem> photos) {
			this.photos = photos;
		}

		public boolean isIsread() {
			return isread;
		}

		public void setIsread(boolean isread) {
			this.isread = isread;
		}

		public List<Courseware> getCoursewares() {
			return coursewares;
		}
	}

	/**
	 * An empty subclass, so InfoSendAnnounDetails can name its photos by this type while keeping
	 * PhotoItem's fields.
	 */
	public static class Photo extends NsmUsersLastNotice.PhotoItem {
	}
}
