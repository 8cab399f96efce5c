/*
 * Result of SmartClient's asynchronous calls, one method per request; on failure, statusCode
 * carries the API result or an ERRCODE_, not the HTTP status.
 */
package com.lanratra.android.common.smarthttp;

/**
 * Answer of a SmartClient call, on the main thread: onSuccess when the API result is 0,
 * else onFailure with the API's result and description or IConfig's ERRCODE_/ERRMSG_.
 */
public interface SmartCallback<T> {

	void onSuccess(int statusCode, T result);

	void onFailure(int statusCode, String message);
}
