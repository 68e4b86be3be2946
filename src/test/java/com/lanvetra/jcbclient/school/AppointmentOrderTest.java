/*
 * Drives the appointment-order list against StubServer. book posts a lesson with coach 102 six
 * days ahead and returns its order number. row opens the order screen and polls the newest row
 * until its pay button shows the wanted label. The tests follow that row to details, to the
 * payment choice, or, once paid, to rating the coach, and check the server's replies with get.
 * Each test books its own hour on that day.
 */
package com.lanvetra.jcbclient.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvetra.jcbclient.AppTest;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.home3.HomeActivity3;
import com.lanvetra.jcbclient.home3.my.AppointmentOrderActivity;
import com.lanvetra.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Scanner;

public class AppointmentOrderTest extends AppTest {
	static final String BASE = "http://www.api-server.example/csapi/";

	static String get(String path) throws Exception {
		// The \\A delimiter makes next return the whole reply body; CommentTest also checks server
		// replies through this helper.
		return new Scanner(new URL(BASE + path).openStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** A lesson booked by the seeded user with coach 102, as the booking screen sends it; returns the order number. */
	static String book(String time) throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 6);
		String data = "{\"userid\":1,\"data\":[{\"date\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + "\",\"time\":\"" + time + "\"}]}";
		get("add_yuyue.ashx?jlid=102&data=" + URLEncoder.encode(data, "UTF-8"));
		// The first element of myorderfq is taken as the order just booked.
		return new org.json.JSONArray(get("myorderfq.ashx?userid=1")).getJSONObject(0).getString("orderbh");
	}

	/**
	 * Set by row; the tests use it as the screen from which next finds the activity it started.
	 */
	AppointmentOrderActivity a;

	/** 我的 → 预约订单, the newest row of 全部 once its pay button reads button. */
	View row(String button) throws Exception {
		HomeActivity3 home = startLoggedIn();
		tab(home, 4).getView().findViewById(R.id.rl_order_appointment).performClick();
		// laid out before its onResume loads the three pages, as the first frame comes before any reply
		a = Robolectric.buildActivity(AppointmentOrderActivity.class, shadowOf(home).getNextStartedActivity())
				.create().start().postCreate(null).visible().resume().get();
		ListView lv = (ListView) a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lvList);
		View[] r = new View[1];
		// The label of btn_pay carries the state: 付款 while unpaid, 评价 once paid. Row 1 is rebuilt
		// with no recycled view on every poll, and the array takes the last one out of the lambda.
		waitFor(() -> button.equals(((TextView) (r[0] = lv.getAdapter().getView(1, null, lv)).findViewById(R.id.btn_pay)).getText().toString()));
		return r[0];
	}

	@Test
	public void unpaidOrderShowsItsDetails() throws Exception {
		book("08:00-09:00");
		View row = row("付款");
		row.findViewById(R.id.btn_order_details).performClick();
		MyOrderDetailsActivity1 d = next(a, MyOrderDetailsActivity1.class);
		waitFor(() -> ((TextView) d.findViewById(R.id.tv_status)).getText().toString().equals("待付款"));
		assertEquals(1, ((ViewGroup) d.findViewById(R.id.ll_times)).getChildCount());
	}

	@Test
	public void payingLeavesTheOrderUnpaid() throws Exception {
		String bh = book("09:00-10:00");
		View row = row("付款");
		row.findViewById(R.id.btn_pay).performClick();
		PayWayActivity p = next(a, PayWayActivity.class);
		// Choosing WeChat and committing does not complete a payment: the toast says so, and the
		// server still reports the order as 待付款.
		p.findViewById(R.id.iv_wechat).performClick();
		p.findViewById(R.id.btnCommit).performClick();
		waitFor(() -> "支付未完成，订单仍为未付款".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(get("orderinfo.ashx?orderbh=" + bh).contains("待付款"));
	}

	@Test
	public void paidLessonIsRatedForItsCoach() throws Exception {
		StubServer.markPaid(book("10:00-11:00"));
		View row = row("评价");
		// On a paid row the same button opens the coach comment screen instead of payment.
		row.findViewById(R.id.btn_pay).performClick();
		CoachAddCommentActivity c = next(a, CoachAddCommentActivity.class);
		c.findViewById(R.id.ivSvcStar5).performClick();
		c.findViewById(R.id.ivTeachStar5).performClick();
		((TextView) c.findViewById(R.id.etContent)).setText("刘教练讲得清楚");
		c.findViewById(R.id.btnCommit).performClick();
		waitFor(() -> c.isFinishing());
		// The comment must be stored under coach 102, the coach the lesson was booked with.
		assertTrue(get("get_jldp_body.ashx?jlid=102").contains("刘教练讲得清楚"));
	}
}
