/*
 * Shrinks images to JPEG files within a size box and a byte limit, and looks up media store
 * thumbnails. The path-based compress decodes at a power-of-two sample size and then hands the
 * bitmap to the bitmap-based compress, which scales it down and re-encodes it.
 */
package com.lanratra.android.common.ui.utility;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.lanratra.android.common.IConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageUtils {

	private static final Logger logger = LoggerFactory.getLogger(ImageUtils.class);

	/**
	 * Writes the image as a JPEG that fits width by height (either way round) and, lowering the
	 * quality, maxsize bytes.
	 */
	public static boolean compress(String srcpath, String dstpath, int width, int height, int maxsize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcpath, options);
		int longside = Math.max(width, height);
		int shortside = Math.min(width, height);
		int sample = 1;
		// Doubles the sample while the halved image still covers the box; for example, 4000x3000
		// into 1280x720 stops at 2 and decodes 2000x1500.
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= longside
				&& Math.min(options.outWidth, options.outHeight) / (sample * 2) >= shortside) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcpath, options);
		return bitmap != null && compress(bitmap, dstpath, width, height, maxsize);
	}

	public static boolean compress(Bitmap bitmap, String dstpath, float width, float height, int maxsize) {
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		// Sides are matched long to long and short to short: for 2000x1500 into 1280x720, scale is
		// min(0.64, 0.48) = 0.48, giving 960x720. A scale of 1 or more leaves the bitmap as it is.
		float scale = Math.min(Math.max(width, height) / Math.max(bw, bh), Math.min(width, height) / Math.min(bw, bh));
		if (scale < 1f) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bw * scale), Math.round(bh * scale), true);
		}
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		int quality = IConfig.CAMERA_IMAGE_QUALITY;
		// Re-encodes ten quality steps lower each pass until the data fits maxsize; once quality
		// falls to 0 or below, the last encoding is written even if it is still larger.
		do {
			data.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, data);
			quality -= 10;
		} while (data.size() > maxsize && quality > 0);
		File file = new File(dstpath);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			data.writeTo(out);
			out.close();
			return true;
		} catch (IOException e) {
			logger.error("compress " + dstpath + " : " + e);
			return false;
		}
	}

	/**
	 * The path of the system thumbnail of a media store image, or null.
	 */
	public static String ThumbnailsImagePathQuery(Context context, long imageid) {
		String path = null;
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.DATA }, MediaStore.Images.Thumbnails.IMAGE_ID + "=?",
				new String[] { String.valueOf(imageid) }, null);
		if (cursor != null) {
			// Only the first matching row is read; a null cursor or an empty result leaves path
			// null.
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
