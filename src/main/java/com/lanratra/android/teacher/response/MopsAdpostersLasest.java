/*
 * Response shape for a list of posters, each with a title, a photo file and a web address; every
 * field is read-only once the response is parsed.
 */
package com.lanratra.android.teacher.response;

import java.util.List;

import com.lanratra.android.common.response.Result;

public class MopsAdpostersLasest extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Item> posters;

		public List<Item> getPosters() {
			return posters;
		}
	}

	public static class Item {
		private String title;
		private String photofile;
		private String weburl;

		public String getTitle() {
			return title;
		}

		public String getPhotofile() {
			return photofile;
		}

		public String getWeburl() {
			return weburl;
		}
	}
}
