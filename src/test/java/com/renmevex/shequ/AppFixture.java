package com.renmevex.shequ;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.activity.service.DengLuActivity;
import com.renmevex.shequ.cache.Data;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import smartcommunity.SmartCommunityServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the job tests: one server stand-in per run on a free loopback port (the setting is
 * made before the app's classes read ApiConfig), fresh seed state for each test, and waits that
 * let the main looper run until a network answer has been handled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {

	protected static final String PHONE = "13800000001";
	protected static final String PASSWORD = "123456";
	private static SmartCommunityServer server;

	@Before
	public void startServer() {
		if (server == null) {
			server = SmartCommunityServer.start(0);
			System.setProperty("shequ.server", server.url());
		}
		server.reset();
	}

	@After
	public void resetStatics() {
		ImageLoader.getInstance().destroy();
		Data.arrayList_cart.clear();
	}

	/** Lets the main looper run until the condition holds, for at most 10 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper for a while: delayed work and answers that change nothing visible. */
	protected static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the latest toast reads text. */
	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Stores a seed user (the registered one by default) the way the app does: a login through DengLuActivity. */
	protected static void login() throws Exception {
		login(PHONE, PASSWORD);
	}

	protected static void login(String phone, String password) throws Exception {
		final DengLuActivity denglu = Robolectric.buildActivity(DengLuActivity.class).setup().get();
		((EditText) denglu.findViewById(R.id.denglu_shoujihao)).setText(phone);
		((EditText) denglu.findViewById(R.id.denglu_mima)).setText(password);
		denglu.findViewById(R.id.login_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return denglu.isFinishing();
			}
		});
	}
}
