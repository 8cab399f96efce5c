/*
 * Base for class ring tests. Before each test it marks external storage as mounted and registers
 * an in-memory provider under the media store's authority, so the app's gallery queries find the
 * images a test writes. photo writes a real JPEG file and records its path, type and time in that
 * provider. mediaUri turns a path back into the content address a gallery would hand back, and
 * openFeed waits until every feed row is laid out.
 */
package com.ixnonix.ring;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.ixnonix.actvity.GroupActivity2;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Class ring tests: the device's media store (a provider here) holds the images that the test writes.
 * The screen is tall, so lists lay out whole.
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class RingTest extends SignedInTest {

	/** The device's media store: a table of the images put in it, queried as the app asks. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * An in-memory database, made in onCreate, that lives only as long as this provider.
		 */
		private SQLiteDatabase m_db;

		@Override
		public boolean onCreate() {
			m_db = SQLiteDatabase.create(null);
			// Only the columns the tests fill are kept: row id, file path, MIME type and
			// modification time.
			m_db.execSQL("create table images (_id integer primary key, _data text, mime_type text, date_modified integer)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The URI is ignored: every query, insert, update and delete goes to the one images
			// table.
			return m_db.query("images", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The new row id is appended to the URI that was passed in, the form in which a media
			// store answers an insert.
			return ContentUris.withAppendedId(uri, m_db.insert("images", null, values));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return m_db.delete("images", selection, args);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return m_db.update("images", values, selection, args);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	@Before
	public void mountStorage() {
		// Marks the storage as mounted for Environment, so that code checking its state proceeds
		// to use it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registering under MediaStore.AUTHORITY routes the media store URIs through the provider
		// above.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	/** Writes a small JPEG into the device's camera folder and puts it in the media store. */
	protected String photo(String name, long modified) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
		// mkdirs creates the DCIM folder on first use; its result is not checked.
		file.getParentFile().mkdirs();
		// A blank 16 by 12 RGB image is enough to make a decodable JPEG.
		ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg", file);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getPath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// The caller picks this time, and so decides where the photo falls in a query sorted by
		// date.
		values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
		app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		return file.getPath();
	}

	/** The row view that a list shows for the item at the position (the list's headers left out). */
	protected static View shownRow(ListView list, int position) {
		// The child index adds the header count and subtracts the first visible position; with one
		// header and first visible 0, item 2 is child 3.
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}

	/** Opens the class feed, as the home screen does, and waits for its first page. */
	protected GroupActivity2 openFeed() throws Exception {
		GroupActivity2 group = open(GroupActivity2.class);
		final ListView feed = (ListView) group.findViewById(R.id.xlv_grouppublic);
		// The feed counts as loaded once it has more than two entries and each entry has a
		// laid-out child view.
		await(() -> feed.getAdapter().getCount() > 2 && feed.getChildCount() == feed.getAdapter().getCount());
		return group;
	}

	/** The media store's address of the image at the path, as the gallery hands it back. */
	protected Uri mediaUri(String path) {
		Cursor cursor = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
				MediaStore.Images.Media.DATA + "=?", new String[] { path }, null);
		// The path must have been recorded by photo first, since the first row is read without
		// checking that one exists.
		cursor.moveToFirst();
		Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
		cursor.close();
		return uri;
	}
}
