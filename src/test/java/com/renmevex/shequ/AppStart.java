/*
 * Builds the launcher screen under Robolectric with native graphics at a fixed phone size,
 * optionally after a login and a tab switch, then prints every visible non-empty text and saves a
 * PNG of the window. The server address goes into a system property before any activity exists.
 * run() pumps the main looper in real time so network answers can land between steps, and print()
 * walks the view tree depth first.
 */
package com.renmevex.shequ;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renmevex.shequ.activity.HomeActivity;
import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.activity.service.DengLuActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import smartcommunity.SmartCommunityServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on its host here, Robolectric: not a test (surefire's patterns skip the name).
 * mvn -q test -Dtest=AppStart [-Dshequ.server=http://127.0.0.1:8888/] [-Dstart.login=phone/password] [-Dstart.tab=0..4]
 * Without shequ.server it starts the server stand-in in this JVM on a free loopback port.
 * It launches the manifest's launcher (HomeActivity), lets the main looper run, prints the texts
 * the screen shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	/**
	 * Indexed by the start.tab value, so 0 is the home tab and 4 the last service tab; any other
	 * number throws ArrayIndexOutOfBoundsException before a screenshot is taken.
	 */
	private static final int[] TABS = { R.id.ac_home_ll_home, R.id.ac_home_ll_my, R.id.ac_home_ll_service,
			R.id.ac_home_ll_service2, R.id.ac_home_ll_service3 };

	@Test
	public void start() throws Exception {
		if (System.getProperty("shequ.server") == null) {
			System.setProperty("shequ.server", SmartCommunityServer.start(0).url());
		}
		System.out.println("server: " + System.getProperty("shequ.server"));
		// The value must hold a slash, as in 13800000001/123456, which splits into phone and
		// password; without one the [1] read throws.
		String login = System.getProperty("start.login");
		if (login != null) {
			DengLuActivity denglu = Robolectric.buildActivity(DengLuActivity.class).setup().get();
			((EditText) denglu.findViewById(R.id.denglu_shoujihao)).setText(login.split("/")[0]);
			((EditText) denglu.findViewById(R.id.denglu_mima)).setText(login.split("/")[1]);
			denglu.findViewById(R.id.login_btn).performClick();
			run(3000);
			// Login success is judged by whether the login screen has begun finishing after three
			// seconds of pumping.
			System.out.println("login " + (denglu.isFinishing() ? "succeeded" : "failed"));
		}
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		run(1500);
		String tab = System.getProperty("start.tab");
		if (tab != null) {
			home.findViewById(TABS[Integer.parseInt(tab)]).performClick();
			run(3000);
		}
		View root = home.getWindow().getDecorView();
		print(root);
		// Sized from the laid-out decor view; with the qualifiers above that is 360dp by 640dp at
		// xhdpi's factor of two, so 720 by 1280 pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + png.getAbsolutePath());
	}

	/**
	 * idle() runs only messages already due, and the real sleep gives background request threads
	 * time to post their answers before the next pass.
	 */
	private static void run(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * An invisible or gone view is skipped along with its whole subtree; buttons and edit fields
	 * are TextViews too, so their texts are printed.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
