/*
 * Exercises the appointment tab (tab 1 of HomeActivity3) end to end: booking from the add button,
 * cancelling, paying a deposit, checking in, rating a coach, both booking flows of the type
 * screen, service messages and the bind-school prompt. booked and newest create orders straight on
 * the backend and read back the latest order number, so a test can prepare orders before its
 * screens start. bookingRow then forces a refresh and finds that order's row. pickSlot is shared
 * by every booking screen and leaves exactly one slot selected. Backend state persists between
 * calls, and the tests book different user, coach and day combinations.
 */
package com.lanvetra.jcbclient.home3.appointment;

import static com.lanvetra.jcbclient.home.OldHomeTest.frag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Appointment;
import com.lanvetra.jcbclient.home3.HomeActivity3;
import com.lanvetra.jcbclient.home3.PayOrderActivity;
import com.lanvetra.jcbclient.home3.ServiceMessageActivity;
import com.lanvetra.jcbclient.home3.TabSteps;
import com.lanvetra.jcbclient.home3.my.BindSchoolActivity;
import com.lanvetra.jcbclient.school.CoachAddCommentActivity;
import com.lanvetra.jcbclient.school.SignInActivity;
import com.lanvetra.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

public class AppointmentTabTest extends TabSteps {
	/** Books the first free slot of day d (0 = today) with coach jlid for user uid, as the booking screen sends it; returns the order number. */
	static String booked(int uid, int jlid, int d) throws Exception {
		// Takes element d of the schedule array returned for this user and coach, so d counts days
		// in the backend's order; a d past the end makes JsonArray.get throw
		// IndexOutOfBoundsException.
		JsonObject day = JsonParser.parseString(get("csapi3/get_yuyue.ashx?userid=" + uid + "&jlid=" + jlid)).getAsJsonArray().get(d).getAsJsonObject();
		JsonObject slot = null;
		// The slot == null guard keeps the first element whose status is "可预约"; later matches are
		// skipped. If the day has none, slot stays null and the next line throws
		// NullPointerException.
		for (JsonElement e : day.getAsJsonArray("list")) if (slot == null && e.getAsJsonObject().get("status").getAsString().equals("可预约")) slot = e.getAsJsonObject();
		// The day's date is copied into the slot because the request payload
		// {"userid":uid,"data":[slot]} carries only slot objects, URL-encoded as UTF-8.
		slot.addProperty("date", day.get("date").getAsString());
		String r = get("csapi3/add_yuyue.ashx?jlid=" + jlid + "&data=" + URLEncoder.encode("{\"userid\":" + uid + ",\"data\":[" + slot + "]}", "UTF-8"));
		// The whole response is the assertion message, so a failed booking shows the backend's
		// reply.
		assertTrue(r, r.contains("预约成功"));
		// The order number is not parsed from the booking reply; it is whichever order newest
		// finds first in the user's list.
		return newest(uid);
	}

	static String newest(int userid) throws Exception {
		// The lazy ^.*? stops at the first "orderbh":" and captures its digits, while .*$ swallows
		// the rest, so the body collapses to that one number. Without DOTALL, a body containing
		// line breaks or no orderbh is returned unchanged.
		return get("csapi3/get_myyuyue.ashx?userid=" + userid).replaceAll("^.*?\"orderbh\":\"([0-9]+).*$", "$1");
	}

	/** The row of tab 1's booking list for this order, after a pull to refresh. */
	static View bookingRow(AppointmentFragment f, String orderbh) throws Exception {
		// Orders added through booked after the fragment loaded appear only after this refresh, so
		// the wait polls f.list until the order arrives.
		f.onRefresh();
		waitFor(() -> f.list.stream().anyMatch(a -> a.orderbh.equals(orderbh)));
		// The index in f.list is used as the adapter position for row. null comes back only if the
		// order left the list after the wait.
		for (int i = 0; i < f.list.size(); i++) if (f.list.get(i).orderbh.equals(orderbh)) return row(f.lv_appointment, i);
		return null;
	}

	/** Picks the first free slot on the first day page of a booking screen. */
	static AddAppointmentFragment pickSlot(android.support.v4.app.FragmentActivity a) throws Exception {
		// Both the fragment and its view must exist, because schedule and gv are read right after.
		waitFor(() -> frag(a, AddAppointmentFragment.class) != null && frag(a, AddAppointmentFragment.class).getView() != null);
		AddAppointmentFragment p = frag(a, AddAppointmentFragment.class);
		// break stops after the first free slot, so one tap is made.
		for (int i = 0; i < p.schedule.list.size(); i++)
			if ("可预约".equals(p.schedule.list.get(i).status)) { tap(row(p.gv, i)); break; }
		// Exactly one selection confirms that the tap reached the fragment's selection logic.
		assertEquals(1, p.selectList.size());
		return p;
	}

	@Test
	public void bookWithMyCoachReturnsSuccessAndShowsTheBooking() throws Exception {
		HomeActivity3 home = startLoggedIn();
		AppointmentFragment f = (AppointmentFragment) tab(home, 1);
		tap(f.getView().findViewById(R.id.iv_add));
		AddAppointmentActivity a = next(home, AddAppointmentActivity.class);
		tap(pickSlot(a).tv_confirm);
		waitFor(a::isFinishing);
		// The booking screen reports 2002 with success=true; returnTo then hands that result back
		// to home before the list is checked.
		assertEquals(2002, shadowOf(a).getResultCode());
		assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("success", false));
		returnTo(home, a);
		assertTrue(((android.widget.TextView) bookingRow(f, newest(1)).findViewById(R.id.tv_coach_name)).getText().toString().contains("张建国"));
	}

	@Test
	public void cancelABooking() throws Exception {
		// Two orders for user 1 with coach 101 on days 1 and 2; only bh is marked paid, so the two
		// orders take different cancel paths.
		String unpaid = booked(1, 101, 1), bh = booked(1, 101, 2);
		StubServer.markPaid(bh);
		AppointmentFragment f = (AppointmentFragment) tab(startLoginAnsweringLate("13800000000"), 1);
		assertTrue(f.list.stream().anyMatch(x -> x.orderbh.equals(bh))); // listed once the login is back, before any refresh
		tap(bookingRow(f, unpaid).findViewById(R.id.btn_cancel)); // approved and unpaid: only the coach can cancel it
		assertEquals("教练已审核通过，如需取消请与教练联系", ShadowToast.getTextOfLatestToast());
		tap(bookingRow(f, bh).findViewById(R.id.btn_cancel));
		waitFor(() -> f.list.stream().noneMatch(x -> x.orderbh.equals(bh)));
		// The backend is checked directly: bh is gone and the unpaid order remains, with indexOf >
		// 0 because the order number never opens the body.
		assertTrue(get("csapi3/get_myyuyue.ashx?userid=1").indexOf(bh) < 0);
		assertTrue(get("csapi3/get_myyuyue.ashx?userid=1").indexOf(unpaid) > 0);
	}

	@Test
	public void payTheDepositReachesThePayScreenAndStaysUnpaid() throws Exception {
		// Left unpaid, so the row's action button offers the deposit.
		String bh = booked(1, 102, 2);
		HomeActivity3 home = startLoggedIn();
		Button b = (Button) bookingRow((AppointmentFragment) tab(home, 1), bh).findViewById(R.id.btn_sign_in);
		assertEquals("付预约押金", b.getText().toString());
		tap(b);
		PayOrderActivity pay = next(home, PayOrderActivity.class);
		tap(pay.findViewById(R.id.tv_pay));
		// The pay attempt ends in a toast containing "未付款", and the order's status field stays 0.
		waitFor(() -> ShadowToast.getTextOfLatestToast().contains("未付款"));
		assertEquals(0, order(1, bh).get("status").getAsInt());
	}

	@Test
	public void checkInToAPaidLessonOnItsDay() throws Exception {
		// Day 0 is today, and paying is required before the row offers check-in.
		String bh = booked(1, 101, 0);
		StubServer.markPaid(bh);
		HomeActivity3 home = startLoggedIn();
		View row = bookingRow((AppointmentFragment) tab(home, 1), bh);
		// The first time slot shown in the row must match the time label on SignInActivity.
		String time = ((TextView) ((ViewGroup) row.findViewById(R.id.ll_times)).getChildAt(0).findViewById(R.id.tv_time)).getText().toString();
		Button b = (Button) row.findViewById(R.id.btn_sign_in);
		assertEquals("签到学车", b.getText().toString());
		tap(b);
		SignInActivity s = next(home, SignInActivity.class);
		TextView status = (TextView) s.findViewById(R.id.tv_status);
		// Status goes from not signed in to signed in only after ll_sign_in is tapped and the
		// success toast appears.
		waitFor(() -> status.getText().toString().equals("状态：未签到"));
		assertEquals("时段：" + time, ((TextView) s.findViewById(R.id.tv_time)).getText().toString());
		tap(s.findViewById(R.id.ll_sign_in));
		waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> status.getText().toString().equals("状态：已签到"));
	}

	@Test
	public void commentOnAFinishedLessonRatesItsCoach() throws Exception {
		String bh = booked(3, 102, 3);
		StubServer.markPaid(bh);
		HomeActivity3 home = startLoggedIn("13800000002"); // payType 1: lessons are paid each time, finished ones are rated
		Thread.sleep(1000);
		Button b = (Button) bookingRow((AppointmentFragment) tab(home, 1), bh).findViewById(R.id.btn_sign_in);
		assertEquals("评价", b.getText().toString());
		tap(b);
		CoachAddCommentActivity c = next(home, CoachAddCommentActivity.class);
		// The fifth service star and the fourth teaching star set the two ratings before the text
		// is entered.
		tap(c.findViewById(R.id.ivSvcStar5));
		tap(c.findViewById(R.id.ivTeachStar4));
		((EditText) c.findViewById(R.id.etContent)).setText("刘教练讲解清楚");
		tap(c.findViewById(R.id.btnCommit));
		waitFor(c::isFinishing);
		// The comment must show up in coach 102's comment list, read through the older csapi
		// endpoint.
		assertTrue(get("csapi/get_jldp_body.ashx?jlid=102").contains("刘教练讲解清楚"));
	}

	/** A fresh user bound to school 1 without a coach books through the type screen. */
	static SelectAppointmentTypeActivity typeScreen(HomeActivity3 home) throws Exception {
		tap(tab(home, 1).getView().findViewById(R.id.iv_add));
		return next(home, SelectAppointmentTypeActivity.class);
	}

	@Test
	public void bookByChoosingACoachFirst() throws Exception {
		HomeActivity3 home = startAs("13900001101", true);
		SelectAppointmentTypeActivity t = typeScreen(home);
		AddAppointmentByCoachFragment byCoach = (AddAppointmentByCoachFragment) t.byCoach;
		// The list is waited on before and after onRefresh; staying at 2 shows that a refresh
		// replaces rows rather than appending duplicates.
		waitFor(() -> byCoach.list.size() == 2);
		byCoach.onRefresh();
		Thread.sleep(500);
		waitFor(() -> byCoach.list.size() == 2);
		// The second coach is chosen; its name is checked against the user's orders at the end.
		tap(row(byCoach.lv, 1));
		AddAppointmentCoach2TimeActivity c = next(t, AddAppointmentCoach2TimeActivity.class);
		tap(pickSlot(c).tv_confirm);
		waitFor(c::isFinishing);
		// Passing the time screen's result back makes the type screen finish as well.
		returnTo(t, c);
		assertTrue(t.isFinishing());
		returnTo(home, t);
		assertTrue(get("csapi3/get_myyuyue.ashx?userid=" + JCBApplication.user.userid).contains(byCoach.list.get(1).name));
	}

	@Test
	public void bookByChoosingTimesFirst() throws Exception {
		HomeActivity3 home = startAs("13900001102", true);
		SelectAppointmentTypeActivity t = typeScreen(home);
		((RadioGroup) t.findViewById(R.id.radioGroup)).check(R.id.radioButton2);
		AddAppointmentFragment day = pickSlot(t);
		// Walks the schedule from its end, tapping free slots until two are selected. pickSlot
		// already took the first one, so this usually adds one from the end; with fewer than two
		// free slots, i goes negative and get throws.
		for (int i = day.schedule.list.size() - 1; day.selectList.size() < 2; i--)
			if ("可预约".equals(day.schedule.list.get(i).status)) tap(row(day.gv, i));
		// With two slots selected, the confirm button moves on to choosing a coach instead of
		// booking.
		assertEquals("选择教练", day.tv_confirm.getText().toString());
		tap(day.tv_confirm);
		AddAppointmentTime2CoachActivity c = next(t, AddAppointmentTime2CoachActivity.class);
		waitFor(() -> c.list.size() > 0);
		// Confirm stays hidden until a coach row is tapped.
		assertEquals(false, c.findViewById(R.id.tv_confirm).isShown());
		assertEquals(c.list.get(0).price * 2 + "￥", ((android.widget.TextView) row(c.lv, 0).findViewById(R.id.tv_total_price)).getText().toString()); // its own coach's two slots
		tap(row(c.lv, 0));
		tap(c.findViewById(R.id.tv_confirm));
		waitFor(c::isFinishing);
		returnTo(t, c);
		assertTrue(t.isFinishing());
		assertTrue(shadowOf(t).getResultIntent().getBooleanExtra("success", false));
		assertTrue(get("csapi3/get_myyuyue.ashx?userid=" + JCBApplication.user.userid).contains(c.list.get(0).name));
	}

	@Test
	public void readServiceMessages() throws Exception {
		HomeActivity3 home = startLoggedIn();
		tap(tab(home, 1).getView().findViewById(R.id.rl_notice));
		ServiceMessageActivity s = next(home, ServiceMessageActivity.class);
		View lv = s.findViewById(R.id.lv_message);
		// Exactly one service message is expected for this user.
		waitFor(() -> rows(lv) == 1);
		assertEquals("预约提醒", ((android.widget.TextView) row(lv, 0).findViewById(R.id.tv_meseage_type)).getText().toString());
	}

	@Test
	public void userWithoutSchoolIsAskedToBindOne() throws Exception {
		// false starts a user without a school, and opening tab 1 raises the dialog.
		HomeActivity3 home = startAs("13900001103", false);
		tab(home, 1);
		// A one-element array lets the polling lambda hand the found button out.
		View[] yes = new View[1];
		waitFor(() -> {
			for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
				// Scans every dialog shown so far and keeps the first one that has a btnYes.
				if ((yes[0] = d.findViewById(R.id.btnYes)) != null) return true;
			}
			return false;
		});
		tap(yes[0]);
		// The test passes once the next started screen is BindSchoolActivity.
		next(home, BindSchoolActivity.class);
	}
}
