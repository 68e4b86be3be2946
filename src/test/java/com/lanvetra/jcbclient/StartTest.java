/*
 * Covers app start: the tab count, the first-run guide, the question bank filled in jcb.db, a
 * restored login, the update download and the daily coupon prompt. count reads jcb.db directly and
 * dialogWith finds the shown dialog; both suit polling inside waitFor.
 */
package com.lanvetra.jcbclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.home3.HomeActivity3;
import com.lanvetra.jcbclient.home3.my.GetCouponsActivity;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.lanvetra.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {
	public static int count(Activity a, String where) {
		// Opens the database read-only on each call and closes both cursor and database. where
		// goes into the SQL as is. count(*) always yields one row, so moveToFirst finds it even
		// when nothing matches, giving 0.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(a.getDatabasePath("jcb.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select count(*) from Exercise where " + where, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}

	static Dialog dialogWith(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the latest dialog is checked. The result is null when there is none, when it is
		// hidden or when it lacks the view.
		return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
	}

	@Test
	public void launcherShowsFiveTabsAndFetchesQuestions() throws Exception {
		// Undoes the isFirstRun flag that loggedOut set, so this start behaves as a first install
		// and launches FirstRunActivity.
		SharedPreferencesUtils.remove(RuntimeEnvironment.getApplication(), "isFirstRun");
		final HomeActivity3 home = Robolectric.buildActivity(HomeActivity3.class).setup().get();
		assertEquals(5, ((ViewPager) home.findViewById(R.id.tabmain_viewPager)).getAdapter().getCount());
		assertEquals(true, BusinessData.isFirstRun()); // the settings row of the copied jcb.db
		assertEquals(FirstRunActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		waitFor(() -> count(home, "sbj = 1") >= 100 && count(home, "sbj = 4 and tmtype = 3") >= 5);
	}

	@Test
	public void firstRunGuideEndsOnItsLastPage() {
		FirstRunActivity guide = Robolectric.buildActivity(FirstRunActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		// The finish button stays hidden until the last page is selected.
		assertEquals(false, guide.findViewById(R.id.btn).isShown());
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		click(guide, R.id.btn);
		assertEquals(true, guide.isFinishing());
	}

	@Test
	public void savedLoginIsRestoredAtStart() throws Exception {
		startLoggedIn();
		assertEquals(1, JCBApplication.user.userid);
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		StubServer.publish("2.0", "新题库");
		try {
			HomeActivity3 home = Robolectric.buildActivity(HomeActivity3.class).setup().get();
			waitFor(() -> dialogWith(R.id.btnYes) != null);
			dialogWith(R.id.btnYes).findViewById(R.id.btnYes).performClick();
			// The installer intent comes after the download, so its start is awaited rather than
			// assumed.
			waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
			Intent install = shadowOf(home).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
		} finally {
			// Restores version 1.0 with empty notes even on failure, so later starts see no
			// update.
			StubServer.publish("1.0", "");
		}
	}

	@Test
	public void dailyCouponPromptLeadsToClaimingACoupon() throws Exception {
		HomeActivity3 home = startLoggedIn("13800000001");
		waitFor(() -> dialogWith(R.id.iv_exchange) != null);
		dialogWith(R.id.iv_exchange).findViewById(R.id.iv_exchange).performClick();
		GetCouponsActivity coupons = next(home, GetCouponsActivity.class);
		ListView list = (ListView) coupons.findViewById(R.id.lv_coupons);
		waitFor(() -> list.getAdapter().getCount() > 0);
		// getView with no recycled view binds a fresh row, whose tv_get is tapped; the success
		// toast is then awaited.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_get).performClick();
		waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
