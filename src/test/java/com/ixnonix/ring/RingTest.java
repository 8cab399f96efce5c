package com.ixnonix.ring;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.StandInTest;
import com.ixnonix.actvity.GroupActivity2;
import com.ixnonix.actvity.UserLoginActivity;
import com.ixnonix.main.activity.SplashActivity;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.event.EventUserLogonRes;

import de.greenrobot.event.EventBus;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Class ring tests: the sample account signs in on the login screen; the device's media store (a
 * provider here) holds the images that the test writes. The screen is tall, so lists lay out whole.
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class RingTest extends StandInTest {
	private boolean signedIn;
	/** The app's service, started at the sign-in. */
	protected Service service;

	/** The device's media store: a table of the images put in it, queried as the app asks. */
	public static class MediaProvider extends ContentProvider {
		private SQLiteDatabase m_db;

		@Override
		public boolean onCreate() {
			m_db = SQLiteDatabase.create(null);
			m_db.execSQL("create table images (_id integer primary key, _data text, mime_type text, date_modified integer)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return m_db.query("images", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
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
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	/** The sign-in flag goes back to what a new process starts with, for the tests that follow. */
	@After
	public void resetLoginFlag() {
		StaticData.LOGIN_FLAG = true;
	}

	/** Writes a small JPEG into the device's camera folder and puts it in the media store. */
	protected String photo(String name, long modified) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg", file);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getPath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
		app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		return file.getPath();
	}

	/** The row view that a list shows for the item at the position (the list's headers left out). */
	protected static View row(ListView list, int position) {
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Opens the class feed, as the home screen does, and waits for its first page. */
	protected GroupActivity2 openFeed() throws Exception {
		GroupActivity2 group = Robolectric.buildActivity(GroupActivity2.class).setup().get();
		final ListView feed = (ListView) group.findViewById(R.id.xlv_grouppublic);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return feed.getAdapter().getCount() > 2 && feed.getChildCount() == feed.getAdapter().getCount();
			}
		});
		return group;
	}

	/** The media store's address of the image at the path, as the gallery hands it back. */
	protected Uri mediaUri(String path) {
		Cursor cursor = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
				MediaStore.Images.Media.DATA + "=?", new String[] { path }, null);
		cursor.moveToFirst();
		Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
		cursor.close();
		return uri;
	}

	public void onEventMainThread(EventUserLogonRes res) {
		signedIn = res.getResultCode() == 1;
	}

	/** Signs the sample account in on the login screen, as a parent or (the answers changed) as a teacher. */
	protected void signIn(String usertype) throws Exception {
		if (!"parent".equals(usertype)) {
			api.put("account/login/authorize", "{\"result\":0,\"data\":{\"nonce\":\"5f3a9c1e\",\"usertype\":\"" + usertype + "\"}}");
			api.put("account/login/signin", new String(Files.readAllBytes(Paths.get("stubs/data/account/login/signin.json")), "UTF-8")
					.replace("\"parent\"", "\"" + usertype + "\""));
		}
		Robolectric.buildActivity(SplashActivity.class).create();
		service = startRequestedServices();
		EventBus.getDefault().register(this);
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText("13800000000");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.login).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return signedIn;
			}
		});
		EventBus.getDefault().unregister(this);
		while (shadowOf(app).getNextStartedActivity() != null) {
			// the screens that the sign-in opened
		}
	}

	protected void signIn() throws Exception {
		signIn("parent");
	}
}
