/*
 * Gives every test a running StubServer, a logged-out app state and helpers that drive the app
 * under Robolectric. waitFor is the sync point: it idles the main looper so that replies posted by
 * worker threads run, then rechecks a condition. startLoggedIn seeds the saved login before the
 * first activity is built. The @After join keeps late app threads from outliving the test.
 */
package com.lanvetra.jcbclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lanvetra.jcbclient.home3.HomeActivity3;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;

import com.lanvetra.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Base of the tests: the stand-in server runs, the app starts as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	static boolean isAppThread(Thread t) {
		// An app thread is alive and is either named with RxJava's new-thread scheduler prefix or
		// is an instance of a Thread class in the app's package.
		return t.isAlive() && (t.getName().startsWith("RxNewThreadScheduler") || t.getClass().getName().startsWith("com.lanvetra.jcbclient"));
	}

	public static boolean appThreadsRunning() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (isAppThread(t)) {
				return true;
			}
		}
		return false;
	}

	/** Requests and downloads the app left running finish while its files are still there. */
	@After
	public void appThreadsDone() throws Exception {
		// One deadline covers every join, so the whole wait is at most about 30 s. The floor of 1
		// keeps join from getting 0, which would wait forever.
		long end = System.currentTimeMillis() + 30000;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (isAppThread(t)) {
				t.join(Math.max(1, end - System.currentTimeMillis()));
			}
		}
	}

	/** Each test starts from an install whose first-run guide was seen, logged out. */
	@Before
	public void loggedOut() {
		Context c = RuntimeEnvironment.getApplication();
		c.getSharedPreferences("jcb_settings", Context.MODE_PRIVATE).edit().clear().commit();
		// The flag is written after the clear, so the first-run guide is skipped unless a test
		// removes it.
		SharedPreferencesUtils.setParam(c, "isFirstRun", false);
		JCBApplication.user = null;
		JCBApplication.userInfo = null;
	}

	/** Idles the main looper until cond holds: the app's requests answer on worker threads. */
	public static void waitFor(Callable<Boolean> cond) throws Exception {
		// Polls every 20 ms for up to 20 s. A RuntimeException from cond, such as a null view or
		// adapter, means not yet; a timeout fails the test.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (Boolean.TRUE.equals(cond.call())) {
					return;
				}
			} catch (RuntimeException e) {
				// not ready yet
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Starts the app with the seeded user's saved login (phone 13800000000), as after an earlier log-in. */
	public static HomeActivity3 startLoggedIn() throws Exception {
		return startLoggedIn("13800000000");
	}

	/** Starts the app with the saved login of phone (password 123456). */
	public static HomeActivity3 startLoggedIn(String phone) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		SharedPreferencesUtils.setParam(c, "phone", phone);
		SharedPreferencesUtils.setParam(c, "pwd", "123456");
		// Set before the activity is built, so that its start finds a saved login.
		SharedPreferencesUtils.setParam(c, "hasLogin", true);
		HomeActivity3 home = Robolectric.buildActivity(HomeActivity3.class).setup().get();
		waitFor(() -> JCBApplication.user != null);
		waitFor(() -> !appThreadsRunning()); // the start's other requests (coupon prompt, tabs) have answered
		return home;
	}

	/** Taps tab i (0 主页 .. 4 我的) of the home screen and returns the page's fragment. */
	public static Fragment tab(HomeActivity3 home, int i) {
		ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabmain_indicator)).getChildAt(0);
		tabs.getChildAt(i).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) home.findViewById(R.id.tabmain_viewPager);
		assertEquals(i, pager.getCurrentItem());
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
	}

	/** The activity that from started last, started in turn. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity takes the intent off the queue, so each call sees the next start.
		// Building with that intent hands its extras on.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		// Idling runs the work the click posted before the caller checks results.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
