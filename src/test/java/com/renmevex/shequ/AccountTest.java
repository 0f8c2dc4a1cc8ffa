/*
 * Robolectric tests that drive the account screens the way a user does: building activities,
 * clicking views and setting field text. They check toasts, started intents, stored user data and
 * the home tab's phone text. Replies arrive asynchronously, so checks that follow a server round
 * trip poll with waitFor or waitForToast, while refusals made before any request are read at once
 * with toast(). The logged-in user is shared state read through SharedPreferencesUtils, so one
 * activity's login shows up in a HomeActivity built earlier.
 */
package com.renmevex.shequ;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.renmevex.shequ.activity.HomeActivity;
import com.renmevex.shequ.activity.PushSuccessActivity;
import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.activity.my.MyZiLiao;
import com.renmevex.shequ.activity.service.DengLuActivity;
import com.renmevex.shequ.activity.service.RegisterStep1;
import com.renmevex.shequ.activity.service.RegisterStep2;
import com.renmevex.shequ.commons.SharedPreferencesUtils;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class AccountTest extends AppFixture {

	/**
	 * The ID number registered in the first test, which then logs in with NEW_PHONE, so the two
	 * must refer to the same resident.
	 */
	private static final String NEW_IDNO = "110101199003030033";
	private static final String NEW_PHONE = "13800000003";

	/** Opens the 我的 tab of a fresh HomeActivity. */
	private static HomeActivity myTab() throws Exception {
		// setup() takes the activity through create, start and resume, so its views are ready to
		// click.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.ac_home_ll_service3).performClick();
		settle(50);
		return home;
	}

	/** Taps the 我的 tab's avatar and opens the login screen it asks for. */
	private static DengLuActivity openLogin(HomeActivity home) {
		home.findViewById(R.id.person_touxiang).performClick();
		// The login screen is only built from the intent the click started, so a wrong target
		// fails in open's assertion.
		return open(DengLuActivity.class, nextStarted(home));
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Checking the intent's target first gives a clear failure instead of building the wrong
		// screen.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Sets the field text directly instead of simulating keystrokes, replacing anything already
	 * there.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void waitForText(final Activity a, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The view is looked up again on every poll, so the latest text is compared each
				// time.
				return text.equals(((TextView) a.findViewById(id)).getText().toString());
			}
		});
	}

	/** Types phone and password on the login screen and taps 登录. */
	private static void logIn(DengLuActivity denglu, String phone, String pwd) {
		type(denglu, R.id.denglu_shoujihao, phone);
		type(denglu, R.id.denglu_mima, pwd);
		denglu.findViewById(R.id.login_btn).performClick();
	}

	private static void waitForStart(final Activity a, final Intent[] out) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The assignment inside the condition hands the matching intent back through the
				// array, since an anonymous class cannot assign the caller's local variable.
				return (out[0] = nextStarted(a)) != null;
			}
		});
	}

	@Test
	public void newResidentRegistersFromTheLoginScreenAndLogsInWithTheNewPassword() throws Exception {
		HomeActivity home = myTab();
		DengLuActivity denglu = openLogin(home);
		denglu.findViewById(R.id.login_zhuce).performClick();
		RegisterStep1 step1 = open(RegisterStep1.class, nextStarted(denglu));
		// The ID number goes into the field whose id is register_phone.
		type(step1, R.id.register_phone, NEW_IDNO);
		step1.findViewById(R.id.zhuce_btn).performClick();
		Intent[] started = new Intent[1];
		waitForStart(step1, started);
		// The ID reaches step two only through this extra, so step two needs it in its intent.
		assertEquals(NEW_IDNO, started[0].getStringExtra("idno_values"));

		RegisterStep2 step2 = open(RegisterStep2.class, started[0]);
		type(step2, R.id.mima_rg, "newpass77");
		step2.findViewById(R.id.zhuce2_btn).performClick();
		waitForToast("注册成功，请登录");
		// A successful registration starts the login screen again, which is opened from step two's
		// started intent.
		DengLuActivity again = open(DengLuActivity.class, nextStarted(step2));

		logIn(again, NEW_PHONE, "newpass77");
		// A HomeActivity built before the login picks up the new phone, which shows the login
		// reaches screens already open.
		waitForText(home, R.id.person_phone, NEW_PHONE);
		// The stored user's name must be that of the newly registered resident, not the fixture's
		// default user.
		assertEquals("王芳", SharedPreferencesUtils.getUserModelInfor(home).getTruename());
	}

	@Test
	public void registerRefusesAShortIdAnUnknownOrRegisteredIdAndABadPasswordLength() throws Exception {
		RegisterStep1 step1 = Robolectric.buildActivity(RegisterStep1.class).setup().get();
		// 17 characters, one short of NEW_IDNO's 18; the toast is read at once, so this refusal
		// comes before any request.
		type(step1, R.id.register_phone, "11010119900303003");
		step1.findViewById(R.id.zhuce_btn).performClick();
		assertEquals("请输入正确的身份证号", toast());

		type(step1, R.id.register_phone, "110101199909090099");
		step1.findViewById(R.id.zhuce_btn).performClick();
		waitForToast("不是本小区住户");
		type(step1, R.id.register_phone, "110101198001010011");
		step1.findViewById(R.id.zhuce_btn).performClick();
		waitForToast("该身份证已经被注册过");
		// After both refusals, settling and finding no started activity shows step one never moved
		// on.
		settle(100);
		assertNull(nextStarted(step1));

		// Step two is built directly with the extra, skipping step one.
		RegisterStep2 step2 = Robolectric.buildActivity(RegisterStep2.class,
				new Intent().putExtra("idno_values", NEW_IDNO)).setup().get();
		// Lengths 5 and 19 lie just outside the accepted 6 to 18.
		for (String pwd : new String[] { "12345", "1234567890123456789" }) {
			type(step2, R.id.mima_rg, pwd);
			step2.findViewById(R.id.zhuce2_btn).performClick();
			assertEquals("密码长度6-18位", toast());
		}
		settle(100);
		assertNull(nextStarted(step2));
		// no password was stored: the new resident still cannot log in
		logIn(Robolectric.buildActivity(DengLuActivity.class).setup().get(), NEW_PHONE, "12345");
		waitForToast("用户名或密码错误");
	}

	@Test
	public void loginFromTheMyTabStoresTheUserAndTheTabShowsThePhone() throws Exception {
		HomeActivity home = myTab();
		// Before any login the tab's phone text is empty.
		assertEquals("", ((TextView) home.findViewById(R.id.person_phone)).getText().toString());
		DengLuActivity denglu = openLogin(home);
		logIn(denglu, PHONE, PASSWORD);
		waitForText(home, R.id.person_phone, PHONE);
		assertEquals("登录成功", toast());
		// A successful login closes the login screen.
		assertEquals(true, denglu.isFinishing());
		assertEquals("1", SharedPreferencesUtils.getUserModelInfor(home).getId());
	}

	@Test
	public void loginRefusesEmptyFieldsAWrongPasswordAndAUserAlreadyOnline() throws Exception {
		DengLuActivity denglu = Robolectric.buildActivity(DengLuActivity.class).setup().get();
		// Empty phone or password is refused at once, without waiting on a request.
		logIn(denglu, PHONE, "");
		assertEquals("帐号或密码不能为空", toast());
		logIn(denglu, "", PASSWORD);
		assertEquals("帐号或密码不能为空", toast());
		logIn(denglu, PHONE, "1234567");
		waitForToast("用户名或密码错误");
		assertFalse(denglu.isFinishing());
		// A failed login stores no user, so the stored id stays null.
		assertNull(SharedPreferencesUtils.getUserModelInfor(denglu).getId());

		// Logs the default account in through the fixture, so the next login of the same account
		// is refused as already online.
		login();
		DengLuActivity second = Robolectric.buildActivity(DengLuActivity.class).setup().get();
		logIn(second, PHONE, PASSWORD);
		waitForToast("已经在线");
		assertFalse(second.isFinishing());
	}

	@Test
	public void logoutWithTheTypedPhoneSignsOffClearsTheUserAndEmptiesTheMyTab() throws Exception {
		HomeActivity home = myTab();
		logIn(openLogin(home), PHONE, PASSWORD);
		waitForText(home, R.id.person_phone, PHONE);

		// Logging out reuses the login screen: only the typed phone is filled in before tapping
		// exit.
		DengLuActivity denglu = openLogin(home);
		type(denglu, R.id.denglu_shoujihao, PHONE);
		denglu.findViewById(R.id.exit).performClick();
		waitForToast("退出成功");
		waitForText(home, R.id.person_phone, "");
		// Logging out clears the stored user as well as the tab's text.
		assertNull(SharedPreferencesUtils.getUserModelInfor(home).getId());

		denglu.findViewById(R.id.exit).performClick(); // already offline
		waitForToast("退出失败");
		logIn(denglu, PHONE, PASSWORD); // offline again, so a new login is let in
		waitForToast("登录成功");
	}

	@Test
	public void profileAndPushSuccessShowTheLoggedInUsersData() throws Exception {
		// Profile fields come from the stored user, so a login is needed before the profile screen
		// is built.
		login();
		MyZiLiao ziliao = Robolectric.buildActivity(MyZiLiao.class).setup().get();
		assertEquals("张伟", ((TextView) ziliao.findViewById(R.id.ziliao_nicheng)).getText().toString());
		assertEquals("男", ((TextView) ziliao.findViewById(R.id.ziliao_xingbie)).getText().toString());
		assertEquals("1980-01-01", ((TextView) ziliao.findViewById(R.id.ziliao_birth)).getText().toString());
		assertEquals("幸福里小区1号楼1单元101",
				((TextView) ziliao.findViewById(R.id.ziliao_address)).getText().toString());

		// The address appears again with a label prefix in front of it.
		PushSuccessActivity push = Robolectric.buildActivity(PushSuccessActivity.class).setup().get();
		assertEquals("地址：幸福里小区1号楼1单元101",
				((TextView) push.findViewById(R.id.ac_push_success_address)).getText().toString());
	}
}
