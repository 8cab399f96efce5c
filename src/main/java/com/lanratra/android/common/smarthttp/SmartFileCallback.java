/*
 * Callbacks of one download, in order: onLength once, onProgress per chunk with the running byte
 * total, then onSuccess or onFailure; a file already present gets onSuccess alone.
 */
package com.lanratra.android.common.smarthttp;

import java.io.File;

/**
 * Progress and end of SmartClient.file, on the main thread.
 */
public interface SmartFileCallback {

	void onLength(long length);

	void onProgress(long size);

	void onSuccess(File result);

	void onFailure(String result);
}
