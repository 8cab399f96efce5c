package com.lanratra.android.family;

/**
 * Constants of the parent and teacher screens that implement it.
 */
public interface MyKidConfig {
	/**
	 * Request code of the class-ring preview and chooser screens opened from the camera album.
	 */
	int CRCA_PREVIEWCODE = 4658;
}
