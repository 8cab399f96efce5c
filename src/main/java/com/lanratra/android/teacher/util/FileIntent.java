/*
 * Builds ACTION_VIEW intents whose MIME type picks the handling app: a video player for a stream
 * URL, or the package installer for a downloaded file.
 */
package com.lanratra.android.teacher.util;

import java.io.File;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents that hand a file or a stream to the system: play a courseware video, install an update.
 */
public class FileIntent {

	public static Intent getMediaIntent(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The URL is parsed as it stands, so the player can stream the video without the app
		// downloading it first.
		intent.setDataAndType(Uri.parse(url), "video/*");
		return intent;
	}

	public static Intent getInstallIntent(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
		// activity, such as a service or the application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
