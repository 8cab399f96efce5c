/*
 * Response shape for the arrival attendance list. Its data holds one Attend per student, with
 * name, head picture file, parent phone and relation, plus two flags for entered and left. Only
 * the two flags have setters, so they are the only fields that code can change after the response
 * is read.
 */
package com.lanratra.android.teacher.response;

import java.util.List;

import com.lanratra.android.common.response.Result;

public class InfoAttendanceToGetToSchool extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Attend> attends;

		public List<Attend> getAttends() {
			return attends;
		}
	}

	public static class Attend {
		private long studentid;
		private String realname;
		private String headfile;
		private String parentphone;
		private String relation;
		private boolean isenter;
		private boolean isleave;

		public long getStudentid() {
			return studentid;
		}

		public String getRealname() {
			return realname;
		}

		public String getHeadfile() {
			return headfile;
		}

		public String getParentphone() {
			return parentphone;
		}

		public String getRelation() {
			return relation;
		}

		public boolean isIsenter() {
			return isenter;
		}

		public void setIsenter(boolean isenter) {
			this.isenter = isenter;
		}

		public boolean isIsleave() {
			return isleave;
		}

		public void setIsleave(boolean isleave) {
			this.isleave = isleave;
		}
	}
}
