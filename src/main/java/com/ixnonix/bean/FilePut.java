/*
 * Holds an upload answer: an int result and a nested Data with a filename. With only getters, the
 * fields stay 0 and null unless something writes private fields directly, such as a
 * reflection-based JSON parser.
 */
package com.ixnonix.bean;

public class FilePut {
	private int result;
	private Data data;

	public int getResult() {
		return result;
	}
	public Data getData() {
		return data;
	}

	public static class Data {
		private String filename;

		public String getFilename() {
			return filename;
		}
	}
}
