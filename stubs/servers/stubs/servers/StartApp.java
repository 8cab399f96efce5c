// The start command (README "Start"): the app under Robolectric, its host, against the two stand-ins
// on the sample data of stubs/data. It launches the app as the launcher does, lets the app's own flow
// run and acts only as the host and the user do; each screen reached is printed and drawn to
// target/screens/. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package stubs.servers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixnonix.R;
import com.ixnonix.StandInTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Drives the app through StandInTest's helpers, and m_shown numbers each drawn screen so the image
 * files sort in the order they were reached. After the first run's screens are closed, a second
 * launch signs in and waits until the main grid's texts include |3| before drawing home.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends StandInTest {
	private int m_shown;

	@Test
	public void start() throws Exception {
		// first start: the version check, then the feature pages
		Activity feature = follow(show(launch()));
		show(feature);
		closeScreens();

		// a later start: the login screen; the user signs in with the sample account
		Activity login = follow(show(launch()));
		click(login.getWindow().getDecorView(), "已有账户");
		type(login, R.id.username, "13800000000");
		type(login, R.id.password, "123456");
		show(login);
		click(login.getWindow().getDecorView(), "登录");
		final Activity home = follow(login);
		// the ads and the unread notices arrive after the home screen opens
		await(() -> texts(home.findViewById(R.id.gv_main)).contains("|3|"));
		show(home);
	}

	private Activity launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** prints the screen's shown texts and draws it to target/screens/NN-Name.png */
	private Activity show(Activity screen) throws Exception {
		idle();
		View decor = screen.getWindow().getDecorView();
		String name = String.format("%02d-%s", ++m_shown, screen.getClass().getSimpleName());
		System.out.println("== " + name + ": " + texts(decor));
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return screen;
	}
}
