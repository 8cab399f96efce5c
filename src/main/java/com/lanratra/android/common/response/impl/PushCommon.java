/*
 * Plain holder for a push message's JSON; it does not extend Result, so it has no result or
 * description and SmartClient's success test does not apply to it.
 */
package com.lanratra.android.common.response.impl;

/**
 * The JSON text of a system push message (type 9): obj names what it is about (1 topic, 2/3/18/19
 * topic comment or flower, 33 inform, 34 attend), disp 1 asks for a notification.
 */
public class PushCommon {

	/**
	 * Reads 0 when the key is absent, a value outside the kinds listed above.
	 */
	private int obj;
	private int disp;
	private String title;
	private String msg;
	private Data data;

	public int getObj() {
		return obj;
	}

	public int getDisp() {
		return disp;
	}

	public String getTitle() {
		return title;
	}

	public String getMsg() {
		return msg;
	}

	public Data getData() {
		return data;
	}

	/**
	 * One Data class serves every obj kind, so each message fills only the fields it uses and the
	 * rest stay 0, false or null. The ids fuid, gid, tid, nid, pid, aid, stuid and babyid are all
	 * read as longs, exactly as given.
	 */
	public static class Data {

		private long fuid;
		private String funame;
		private String fuicon;
		private long gid;
		private long tid;
		private long nid;
		private long pid;
		private long aid;
		private String noticetitle;
		private String content;
		private int noticetype;
		private String photofile;
		private long crttime;
		private long stuid;
		private String stuname;
		private long babyid;
		/**
		 * The getter is isIsenter because the key is isenter; Gson goes by the field name, so
		 * renaming the getter is harmless but renaming the field is not.
		 */
		private boolean isenter;
		private long timestamp;

		public long getFuid() {
			return fuid;
		}

		public String getFuname() {
			return funame;
		}

		public String getFuicon() {
			return fuicon;
		}

		public long getGid() {
			return gid;
		}

		public long getTid() {
			return tid;
		}

		public long getNid() {
			return nid;
		}

		public long getPid() {
			return pid;
		}

		public long getAid() {
			return aid;
		}

		public String getNoticetitle() {
			return noticetitle;
		}

		public String getContent() {
			return content;
		}

		public int getNoticetype() {
			return noticetype;
		}

		public String getPhotofile() {
			return photofile;
		}

		public long getCrttime() {
			return crttime;
		}

		public long getStuid() {
			return stuid;
		}

		public String getStuname() {
			return stuname;
		}

		public long getBabyid() {
			return babyid;
		}

		public boolean isIsenter() {
			return isenter;
		}

		public long getTimestamp() {
			return timestamp;
		}
	}

}
