/*
 * Robolectric tests for the older login, register, reset-password, profile, settings, complaint,
 * feedback and wallet screens, which keep the user's login in BusinessData. Screens are opened
 * directly with open, filled with type and click, and toast waits for the expected message. get
 * calls the csapi server endpoints directly, both to set up accounts and to check what a screen
 * sent. login() registers a new phone with the code that StubServer.codeFor gives, then signs in
 * through LoginActivity.
 */
package com.lanvetra.jcbclient.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvetra.jcbclient.AppTest;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.lanvetra.jcbclient.uiutils.ShowActivity;
import com.lanvetra.jcbclient.view.GestureLockViewGroup;
import com.lanvetra.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

public class OldMenuTest extends AppTest {
	/**
	 * Counter added to generated phone numbers, so two numbers made in the same run never repeat
	 * the same value.
	 */
	static int n = 0;

	/**
	 * extras are key/value pairs. An Integer value goes in as an int extra and any other value is
	 * cast to String, so other types throw ClassCastException and an odd-length array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static <T extends Activity> T open(Class<T> c, Object... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < extras.length; k += 2)
			if (extras[k + 1] instanceof Integer) i.putExtra((String) extras[k], (Integer) extras[k + 1]);
			else i.putExtra((String) extras[k], (String) extras[k + 1]);
		return Robolectric.buildActivity(c, i).setup().get();
	}

	public static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	public static void toast(String t) throws Exception {
		// Until a toast appears, getTextOfLatestToast gives nothing that equals t, so this keeps
		// waiting.
		waitFor(() -> t.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void yes() {
		// Confirms the latest dialog by calling performClick on btnYes directly.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
	}

	public static String get(String path) throws Exception {
		// A Scanner with the \A delimiter returns the whole response body as a single token.
		return new Scanner(new URL("http://www.api-server.example/csapi/" + path).openStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** A newly registered phone, signed in through the old login screen. */
	public static String login() throws Exception {
		// Adds up to 999998 from nanoTime, plus the counter, to a base number; the code from
		// send_yzm is then read from StubServer to register.
		String phone = "" + (13901000000L + System.nanoTime() % 999999 + n++);
		get("send_yzm.ashx?phone=" + phone);
		get("reg.ashx?phone=" + phone + "&password=123456&yzm=" + StubServer.codeFor(phone));
		login(phone);
		return phone;
	}

	public static void login(String phone) throws Exception {
		LoginActivity l = open(LoginActivity.class);
		type(l, R.id.etUser, phone);
		type(l, R.id.etPwd, "123456");
		click(l, R.id.btnLogin);
		// LoginActivity finishes only after the login request has succeeded.
		waitFor(() -> l.isFinishing());
	}

	@Test
	public void phoneLoginFillsTheLoginRecord() throws Exception {
		login("13800000000");
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		// The fixed account gets user id 1 and coach 101 in BusinessData.
		assertEquals(1, BusinessData.getUserId());
		assertEquals(101, BusinessData.getMyCoachId());
	}

	@Test
	public void wechatLoginOfAnUnboundAccountFails() throws Exception {
		// Starts logged out, so the later assertFalse shows that the failed wechat login set
		// nothing.
		BusinessData.setLogon(false);
		click(open(LoginActivity.class), R.id.tvWechat);
		toast("登录失败！");
		assertFalse(BusinessData.hasLogon());
	}

	@Test
	public void newUserRegisters() throws Exception {
		// content 16 opens the register page of ShowActivity; the agreement box must be ticked
		// before btnReg.
		ShowActivity s = open(ShowActivity.class, "content", 16);
		String phone = "13900077" + (100 + n++);
		type(s, R.id.etPhone, phone);
		click(s, R.id.btnGetVrf);
		toast("验证码发送成功！");
		type(s, R.id.etVerify, StubServer.codeFor(phone));
		type(s, R.id.etPwd, "abcdef");
		((CheckBox) s.findViewById(R.id.cb_agree)).setChecked(true);
		click(s, R.id.btnReg);
		toast("注册成功！");
		// Checks that the server accepts the new password.
		assertTrue(get("login.ashx?phone=" + phone + "&password=abcdef").contains("\"y\""));
	}

	@Test
	public void forgottenPasswordIsResetAndSignedIn() throws Exception {
		LoginActivity l = open(LoginActivity.class);
		click(l, R.id.tvForget);
		ResetPwdActivity r = next(l, ResetPwdActivity.class);
		type(r, R.id.etPhone, "13800000001");
		click(r, R.id.btnGetVrf);
		toast("验证码发送成功！");
		type(r, R.id.etVerify, StubServer.codeFor("13800000001"));
		type(r, R.id.etPwd, "123456");
		type(r, R.id.etPwd2, "123456");
		click(r, R.id.btnOK);
		toast("重新登录成功！");
		assertEquals(2, BusinessData.getUserId());
	}

	@Test
	public void profileIsEditedThenUserLogsOut() throws Exception {
		login();
		InfoActivity a = open(InfoActivity.class);
		type(a, R.id.tvNickName, "小明");
		click(a, R.id.btnCommit);
		waitFor(() -> get("get_userinfo.ashx?userid=" + BusinessData.getUserId()).contains("小明"));
		// Saving the profile starts a new login in the background. Logging out only after that
		// finishes keeps it from logging the user back in afterwards.
		waitFor(() -> !appThreadsRunning()); // the saved profile logs in again before the user logs out
		click(a, R.id.btnLogout);
		assertFalse(BusinessData.hasLogon());
		assertTrue(a.isFinishing());
	}

	@Test
	public void profileCommittedUntouchedKeepsHerSex() throws Exception {
		login("13800000002");
		click(open(InfoActivity.class), R.id.btnCommit);
		waitFor(() -> !appThreadsRunning());
		// Committing without edits must keep the stored sex of user 3, the account used here.
		assertEquals("女", new org.json.JSONObject(get("get_userinfo.ashx?userid=3")).getJSONObject("data").getString("sex"));
	}

	@Test
	public void settingsRefetchTheQuestionBankAndLogOut() throws Exception {
		login();
		// content 13 opens the settings page, which holds both the question-bank refresh and the
		// logout.
		ShowActivity s = open(ShowActivity.class, "content", 13);
		click(s, R.id.llUpdate);
		toast("题库更新完毕！");
		click(s, R.id.tv_login_out);
		assertFalse(BusinessData.hasLogon());
		assertTrue(s.isFinishing());
	}

	@Test
	public void complaintIsSent() throws Exception {
		ShowActivity s = open(ShowActivity.class, "content", 14);
		type(s, R.id.etName, "王小明");
		type(s, R.id.etId, "450102199001011234");
		type(s, R.id.etPhone, "13800000000");
		type(s, R.id.etTousuName, "张建国");
		type(s, R.id.etContent, "约课后 没有来");
		click(s, R.id.rbCoach);
		click(s, R.id.btnCommit);
		// Each submit asks for confirmation before sending.
		yes();
		toast("提交成功！");
	}

	@Test
	public void feedbackIsSent() throws Exception {
		ShowActivity s = open(ShowActivity.class, "content", 12);
		type(s, R.id.etMail, "a@b.cn");
		type(s, R.id.etContent, "希望增加 夜间练车");
		click(s, R.id.btnCommit);
		yes();
		toast("提交成功！");
	}

	/**
	 * Lays g out at 600x600, so each cell is 200. Id k sits at column (k-1)%3 and row (k-1)/3, and
	 * the touch goes to the cell centre: id 6 gives x=200*2.5=500 and y=200*1.5=300. The first
	 * point is a DOWN, the rest are MOVEs, and an UP is sent at the last point.
	 */
	static void draw(GestureLockViewGroup g, int... ids) {
		g.layout(0, 0, 600, 600);
		float cell = Math.min(g.getWidth(), g.getHeight()) / 3f;
		for (int k = 0; k < ids.length; k++) {
			float x = cell * ((ids[k] - 1) % 3 + 0.5f), y = cell * ((ids[k] - 1) / 3 + 0.5f);
			g.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (k == ids.length - 1) g.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		}
	}

	@Test
	public void walletSetsAGesturePassword() throws Exception {
		MyWalletActivity w = open(MyWalletActivity.class);
		click(w, R.id.iv_menu);
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		p.getContentView().findViewById(R.id.ll_account_management).performClick();
		AccountActivity a = next(w, AccountActivity.class);
		click(a, R.id.cb_switch);
		GestureLockViewGroup g = (GestureLockViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.id_gestureLockViewGroup);
		// The pattern is drawn twice, once to set it and once to confirm it. It is then stored as
		// ids each followed by a comma, and the switch stays checked.
		draw(g, 1, 2, 3, 6);
		toast("确认手势密码");
		draw(g, 1, 2, 3, 6);
		toast("已保存密码");
		assertEquals("1,2,3,6,", SharedPreferencesUtils.getParam(a, "GesturesPassword", ""));
		assertTrue(((CheckBox) a.findViewById(R.id.cb_switch)).isChecked());
	}
}
