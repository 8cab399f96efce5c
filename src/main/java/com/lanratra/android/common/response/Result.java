/*
 * Base of every typed answer: SmartClient first reads each body as a Result to test result against
 * API_ERRCODE_SUCCESS, then reads it as the caller's subclass.
 */
package com.lanratra.android.common.response;

/**
 * The answer every API call gives: {"result": 0 on success, "description": text, "data": ...}.
 * The impl classes add the typed data.
 */
public class Result {

	private int result;
	private String description;

	public Result() {
		super();
	}

	/**
	 * Used by SmartClient itself to build local failures from an IConfig ERRCODE_ and ERRMSG_, and
	 * the answer of a HEAD call.
	 */
	public Result(int result, String description) {
		super();
		this.result = result;
		this.description = description;
	}

	public int getResult() {
		return result;
	}

	public String getDescription() {
		return description;
	}

}
