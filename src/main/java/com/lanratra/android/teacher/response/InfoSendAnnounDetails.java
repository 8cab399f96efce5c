/*
 * Response shape for one sent notice in detail: its id, title, sender display name, contents,
 * creation time, the count of users who have not read it, and its photos. The photos reuse the
 * Photo type declared in InfoSendAnnounGetList, which only extends NsmUsersLastNotice.PhotoItem.
 */
package com.lanratra.android.teacher.response;

import java.util.List;

import com.lanratra.android.common.response.Result;

public class InfoSendAnnounDetails extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private long noticeid;
		private String title;
		private String senderdisplayname;
		private String contents;
		private long createtime;
		private int unreadusercnt;
		private List<InfoSendAnnounGetList.Photo> photos;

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

		public int getUnreadusercnt() {
			return unreadusercnt;
		}

		public List<InfoSendAnnounGetList.Photo> getPhotos() {
			return photos;
		}
	}
}
