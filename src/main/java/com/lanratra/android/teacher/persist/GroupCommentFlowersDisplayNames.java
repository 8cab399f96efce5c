/*
 * Extends Result with a data object listing Flower entries; Flower adds a constructor and two
 * getters to FlowersBean.
 */
package com.lanratra.android.teacher.persist;

import java.util.List;

import com.ixnonix.bean.FlowersBean;
import com.lanratra.android.common.response.Result;

public class GroupCommentFlowersDisplayNames extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Flower> flowers;

		public List<Flower> getFlowers() {
			return flowers;
		}
	}

	public static class Flower extends FlowersBean {

		/**
		 * Fills the fields inherited from FlowersBean directly, so they must stay accessible to
		 * this subclass.
		 */
		public Flower(long flowerid, long userid, String displayname, long createtime) {
			this.flowerid = flowerid;
			this.userid = userid;
			this.displayname = displayname;
			this.createtime = createtime;
		}

		public long getUserid() {
			return userid;
		}

		public String getDisplayname() {
			return displayname;
		}
	}
}
