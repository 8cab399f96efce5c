/*
 * Queries the media store once for every image, newest modified first, and groups the images by
 * the name of their parent folder. The cursor is always closed, even if reading a row throws. A
 * null cursor yields an empty list.
 */
package com.lanratra.android.teacher.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lanratra.android.teacher.persist.FileTraversal;

public class ImageTools {

	/**
	 * The device's images grouped by folder, newest first: one FileTraversal per folder, each image
	 * a map of its media id to its path.
	 */
	public static List<FileTraversal> LocalImgFileList(Context context) {
		// A LinkedHashMap keeps folders in the order they are first met, which with the query's
		// order is the order of each folder's newest image.
		Map<String, List<Map<String, String>>> folders = new LinkedHashMap<String, List<Map<String, String>>>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					// Column 1 is DATA and column 0 is _ID, following the order of the projection
					// array.
					String path = cursor.getString(1);
					if (path == null) {
						continue;
					}
					// Only the folder's own name is the key, so two folders with the same name on
					// different paths share one group. A path with no parent goes under "".
					String dir = new File(path).getParentFile() != null ? new File(path).getParentFile().getName() : "";
					List<Map<String, String>> imgs = folders.get(dir);
					if (imgs == null) {
						imgs = new ArrayList<Map<String, String>>();
						folders.put(dir, imgs);
					}
					// Each image is its own one-entry map of media id to path, and the maps keep
					// the query order inside each folder.
					Map<String, String> img = new HashMap<String, String>();
					img.put(String.valueOf(cursor.getLong(0)), path);
					imgs.add(img);
				}
			} finally {
				cursor.close();
			}
		}
		List<FileTraversal> list = new ArrayList<FileTraversal>();
		for (Map.Entry<String, List<Map<String, String>>> entry : folders.entrySet()) {
			list.add(new FileTraversal(entry.getKey(), entry.getValue()));
		}
		return list;
	}
}
