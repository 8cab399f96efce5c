/*
 * Parcelable pair of a folder name and a list of maps, one map per image. writeToParcel writes the
 * name and then the list, and CREATOR reads them back in that same order into a new instance.
 */
package com.lanratra.android.teacher.persist;

import java.util.List;
import java.util.Map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A folder of local images: its name and, per image, a map of the media id to the file path.
 */
public class FileTraversal implements Parcelable {
	private String dirName;
	private List<Map<String, String>> dirImgs;

	public FileTraversal(String dirName, List<Map<String, String>> dirImgs) {
		this.dirName = dirName;
		this.dirImgs = dirImgs;
	}

	public String getDirName() {
		return dirName;
	}

	public List<Map<String, String>> getDirImgs() {
		return dirImgs;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these two writes must match the reads in createFromParcel.
		dest.writeString(dirName);
		dest.writeList(dirImgs);
	}

	public static final Parcelable.Creator<FileTraversal> CREATOR = new Parcelable.Creator<FileTraversal>() {
		@SuppressWarnings("unchecked")
		@Override
		public FileTraversal createFromParcel(Parcel source) {
			String dirName = source.readString();
			// readArrayList needs a class loader to rebuild the list elements; the result is cast
			// unchecked to a list of maps.
			return new FileTraversal(dirName, source.readArrayList(FileTraversal.class.getClassLoader()));
		}

		@Override
		public FileTraversal[] newArray(int size) {
			return new FileTraversal[size];
		}
	};
}
