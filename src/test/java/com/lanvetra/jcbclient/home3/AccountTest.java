/*
 * Drives account flows from the 我的 tab of HomeActivity3: logging in, a rejected password,
 * registering and resetting with the SMS code, profile edits, logging out, clearing the cache and
 * a coin task. fresh() creates accounts straight through the server's HTTP API. The helpers type
 * text, tap my-tab views and submit forms, each idling the main looper so the app's handlers run.
 */
package com.lanvetra.jcbclient.home3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvetra.jcbclient.AppTest;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.IntegralTask;
import com.lanvetra.jcbclient.home3.my.IntegralCenter;
import com.lanvetra.jcbclient.home3.my.SettingsActivity;
import com.lanvetra.jcbclient.home3.my.UserInfoAcitivity;
import com.lanvetra.jcbclient.uiutils.IntegralPromptDialog;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.lanvetra.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

public class AccountTest extends AppTest {
	/**
	 * Static, so numbers stay distinct across tests. ++n with %04d gives 13911080001 for n = 1,
	 * and past 9999 the number grows a digit.
	 */
	static int n;

	/** A phone registered on the server with password 123456. */
	static String fresh() throws Exception {
		String phone = String.format("1391108%04d", ++n), api = "http://www.api-server.example/csapi/";
		new URL(api + "send_yzm.ashx?phone=" + phone).openStream().close();
		// The code must be sent first so that codeFor has one to give; both replies are closed
		// unread.
		new URL(api + "reg.ashx?password=123456&phone=" + phone + "&yzm=" + StubServer.codeFor(phone)).openStream().close();
		return phone;
	}

	static HomeActivity3 startAs(String phone) throws Exception {
		return startLoggedIn(phone);
	}

	static HomeActivity3 launch() {
		return Robolectric.buildActivity(HomeActivity3.class).setup().get();
	}

	/** Taps a view of the 我的 tab. */
	static void tapMy(HomeActivity3 home, int id) {
		// tab switches to page 4 and returns its fragment, whose view holds id.
		tab(home, 4).getView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets text straight on the view, without key events or focus.
	 */
	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void logIn(LoginActivity login, String phone, String pwd) throws Exception {
		type(login, R.id.etUser, phone);
		type(login, R.id.etPwd, pwd);
		// Only fills in and submits the form; callers wait for the result.
		click(login, R.id.btnLogin);
	}

	/** Gets the code the server sent, then registers or resets with it. */
	static void sendForm(RegisterActivity reg, String phone, String pwd) throws Exception {
		type(reg, R.id.etPhone, phone);
		click(reg, R.id.btnGetVrf);
		// The code is read only after the send has succeeded, so the server has issued it.
		waitFor(() -> "验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
		type(reg, R.id.etVerify, StubServer.codeFor(phone));
		type(reg, R.id.etPwd, pwd);
		click(reg, R.id.btnReg);
		// The form finishes on success, so callers can then read the toast and use the calling
		// activity.
		waitFor(reg::isFinishing);
	}

	@Test
	public void logInShowsUserOnMyTab() throws Exception {
		ActivityController<HomeActivity3> c = Robolectric.buildActivity(HomeActivity3.class).setup();
		// While logged out, iv_head leads to LoginActivity.
		tapMy(c.get(), R.id.iv_head);
		LoginActivity login = next(c.get(), LoginActivity.class);
		logIn(login, "13800000000", "123456");
		waitFor(login::isFinishing);
		assertEquals(1, JCBApplication.user.userid);
		assertEquals(true, SharedPreferencesUtils.getParam(login, "hasLogin", false));
		// Pause then resume, so whatever the tab does on resume runs before the score is compared.
		c.pause().resume();
		assertEquals(JCBApplication.user.score + "", ((TextView) tab(c.get(), 4).getView().findViewById(R.id.tv_integral)).getText().toString());
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		HomeActivity3 home = launch();
		tapMy(home, R.id.iv_head);
		LoginActivity login = next(home, LoginActivity.class);
		logIn(login, "13800000000", "654321");
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A rejected login leaves no user and keeps the form open.
		assertNull(JCBApplication.user);
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerWithSmsCodeThenLogIn() throws Exception {
		HomeActivity3 home = launch();
		tapMy(home, R.id.iv_head);
		LoginActivity login = next(home, LoginActivity.class);
		click(login, R.id.tvReg);
		sendForm(next(login, RegisterActivity.class), "13911089001", "abc123");
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		// Registering returned to the still-open LoginActivity, which now logs in the new account.
		logIn(login, "13911089001", "abc123");
		waitFor(() -> "13911089001".equals(JCBApplication.user.phone));
	}

	@Test
	public void resetPasswordThenLogInWithNewOne() throws Exception {
		String phone = fresh();
		HomeActivity3 home = launch();
		tapMy(home, R.id.iv_head);
		LoginActivity login = next(home, LoginActivity.class);
		click(login, R.id.tvForget);
		RegisterActivity reg = next(login, RegisterActivity.class);
		// Resetting reuses RegisterActivity and is told apart only by its title.
		assertEquals("找回密码", text(reg, R.id.tvTitle));
		sendForm(reg, phone, "newpw1");
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
		logIn(login, phone, "newpw1");
		waitFor(() -> phone.equals(JCBApplication.user.phone));
	}

	@Test
	public void editProfileIsSaved() throws Exception {
		HomeActivity3 home = startAs(fresh());
		tapMy(home, R.id.iv_head);
		UserInfoAcitivity info = next(home, UserInfoAcitivity.class);
		type(info, R.id.et_nickname, "小张");
		type(info, R.id.et_username, "张三");
		click(info, R.id.tv_save);
		waitFor(() -> "小张".equals(JCBApplication.user.username));
		tapMy(home, R.id.iv_head);
		info = next(home, UserInfoAcitivity.class);
		assertEquals("小张", text(info, R.id.et_nickname));
		assertEquals("张三", text(info, R.id.et_username));
		// Sex was never set, so it stays empty.
		assertEquals("", text(info, R.id.tv_sex));
	}

	@Test
	public void logOutStaysLoggedOutAfterRestart() throws Exception {
		HomeActivity3 home = startLoggedIn();
		tapMy(home, R.id.iv_setting);
		SettingsActivity settings = next(home, SettingsActivity.class);
		click(settings, R.id.tv_login_out);
		assertTrue(settings.isFinishing());
		assertNull(JCBApplication.user);
		home = Robolectric.buildActivity(HomeActivity3.class).setup().get();
		// The sleep and idle give any login the new start might attempt time to finish before the
		// user is checked again.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(JCBApplication.user);
		tapMy(home, R.id.iv_head);
		next(home, LoginActivity.class);
	}

	@Test
	public void clearCacheEmptiesIt() throws Exception {
		HomeActivity3 home = launch();
		FileOutputStream out = new FileOutputStream(new File(home.getCacheDir(), "x.tmp"));
		out.write(new byte[2048]);
		out.close();
		tapMy(home, R.id.iv_setting);
		SettingsActivity settings = next(home, SettingsActivity.class);
		// 2048 bytes show as 2.00KB, since 2048 / 1024 = 2.00.
		assertEquals("2.00KB", text(settings, R.id.tv_cache));
		click(settings, R.id.rl_cache);
		assertEquals("0B", text(settings, R.id.tv_cache));
		// The file must be gone, not just the label reset.
		assertEquals(0, home.getCacheDir().list().length);
	}

	@Test
	public void profileTaskEarnsCoinsWithPrompt() throws Exception {
		HomeActivity3 home = startAs(fresh());
		tapMy(home, R.id.rl_integral);
		IntegralCenter center = next(home, IntegralCenter.class);
		ListView tasks = (ListView) center.findViewById(R.id.lv_unfinish_new);
		waitFor(() -> tasks.getAdapter().getCount() > 1);
		for (int i = 0; i < tasks.getAdapter().getCount(); i++) {
			// Only rows keyed fulldata are clicked, each on a freshly bound view.
			if ("fulldata".equals(((IntegralTask) tasks.getAdapter().getItem(i)).getkey)) {
				tasks.getAdapter().getView(i, null, tasks).performClick();
			}
		}
		UserInfoAcitivity info = next(center, UserInfoAcitivity.class);
		click(info, R.id.tv_save);
		// The dialog may appear after a reply, so its type is awaited before its coin count is
		// read.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof IntegralPromptDialog);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("10", ((TextView) d.findViewById(R.id.tv_integral)).getText().toString());
		assertTrue(d.isShowing());
	}
}
