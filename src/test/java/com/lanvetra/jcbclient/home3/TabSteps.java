/*
 * Shared setup for the tab tests. HTTP calls go straight to StubServer to register accounts, bind
 * them to a school and inspect orders. Other helpers control when activities resume and how list
 * rows are read. startLoginAnsweringLate and nextLaidOut order lifecycle steps differently from
 * setup(), so replies land after the first layout.
 */
package com.lanvetra.jcbclient.home3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvetra.jcbclient.AppTest;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

/** Steps shared by the appointment-tab and my-tab tests. */
public abstract class TabSteps extends AppTest {
	/** A reply of the stand-in server, as the backend gives it. */
	public static String get(String path) throws Exception {
		try (InputStream in = new URL("http://www.api-server.example/" + path).openStream()) {
			// The \\A delimiter makes the whole body one token; an empty body makes next throw
			// NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** Registers phone (password 123456), bound to school 1 without a coach when bind, and starts the app with its saved login. */
	public static HomeActivity3 startAs(String phone, boolean bind) throws Exception {
		get("csapi/send_yzm.ashx?phone=" + phone);
		get("csapi/reg.ashx?phone=" + phone + "&password=123456&yzm=" + StubServer.codeFor(phone));
		if (bind) {
			// Pulls the digits after "userid": out of the login reply; without a match the reply
			// comes back unchanged.
			String id = get("csapi3/login.ashx?password=123456&phone=" + phone).replaceAll(".*\"userid\":([0-9]+).*", "$1");
			get("csapi3/bind_school.ashx?userid=" + id + "&schoolid=1&realname=%E8%B5%B5%E4%B8%80&idcard=440305199001010012&jlid=0");
		}
		return startLoggedIn(phone);
	}

	/** As startLoggedIn(phone), but the login answers after the tabs have resumed, as on a device (its first frame comes before any reply). */
	public static HomeActivity3 startLoginAnsweringLate(String phone) throws Exception {
		HomeActivity3 home = Robolectric.buildActivity(HomeActivity3.class).setup().get();
		// login is called after setup() has resumed the activity, so its reply lands on tabs that
		// are already shown.
		home.login(phone, "123456"); // what the start runs for a saved login
		waitFor(() -> !appThreadsRunning() && JCBApplication.user != null);
		return home;
	}

	/** The user's order orderbh as the order list (get_order_byuser) gives it. */
	public static JsonObject order(int userid, String orderbh) throws Exception {
		// Returns the first order with that orderbh, or null when the list has none.
		for (JsonElement e : JsonParser.parseString(get("csapi3/get_order_byuser.ashx?userid=" + userid)).getAsJsonObject().getAsJsonArray("data"))
			if (e.getAsJsonObject().get("orderbh").getAsString().equals(orderbh)) return e.getAsJsonObject();
		return null;
	}

	/** Row i of a list or grid (headers skipped), bound as the list shows it. */
	public static View row(View list, int i) {
		// A HeaderViewListAdapter is unwrapped so that i counts data rows only; grids and plain
		// lists use their adapter as is. The row is bound fresh, with no recycled view.
		ListAdapter a = ((AdapterView<?>) list).getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) ((AdapterView<?>) list).getAdapter()).getWrappedAdapter() : (ListAdapter) ((AdapterView<?>) list).getAdapter();
		return a.getView(i, null, (AdapterView<?>) list);
	}

	public static int rows(View list) {
		ListAdapter a = (ListAdapter) ((AdapterView<?>) list).getAdapter();
		// Headers and footers are left out here, unlike in OldHomeTest.rows, whose count includes
		// them.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
	}

	/** As next, but its views are laid out before it resumes, as on a device where replies come after the first frame. */
	public static <T extends Activity> T nextLaidOut(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).visible();
		// Idling 100 ms of looper time before resume lets layout and posted work run first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return c.resume().get();
	}

	public static void tap(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the result that child set back to from, which started it. */
	public static void returnTo(Activity from, Activity child) {
		// The child's start intent, result code and result intent go to from's onActivityResult;
		// idling then runs whatever that posts.
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
