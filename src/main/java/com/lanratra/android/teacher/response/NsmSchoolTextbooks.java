/*
 * Response shape whose data wraps the Textbook list under books; each entry has only an id and a
 * name.
 */
package com.lanratra.android.teacher.response;

import java.util.List;

import com.lanratra.android.common.response.Result;
import com.lanratra.android.teacher.persist.Textbook;

public class NsmSchoolTextbooks extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Textbook> books;

		public List<Textbook> getBooks() {
			return books;
		}
	}
}
