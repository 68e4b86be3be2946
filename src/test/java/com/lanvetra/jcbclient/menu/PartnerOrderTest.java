/*
 * Tests the partner-coach order list against StubServer. Each test first seeds an order over plain
 * HTTP with book, sometimes marks it paid with StubServer.markPaid, then reaches the list with
 * open. It then polls the newest row with row and clicks through cancel, details, or
 * study-then-rate. The three tests book one, two and three days ahead, so each order has its own
 * date.
 */
package com.lanvetra.jcbclient.menu;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvetra.jcbclient.AppTest;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.home3.HomeActivity3;
import com.lanvetra.jcbclient.school.CoachAddCommentActivity;
import com.lanvetra.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Scanner;

public class PartnerOrderTest extends AppTest {
	/** A partner-coach booking of the seeded user, as the booking screen sends it; returns its order number. */
	static String book(int day) throws Exception {
		// The lesson date is today plus day, so book(2) asks for the day after tomorrow, written
		// as yyyy-MM-dd inside the JSON body.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, day);
		String data = "{\"UserId\":1,\"data\":[{\"date\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + "\",\"time\":\"08:00-09:00\"}]}";
		String base = "http://www.api-server.example/csapi/";
		// Opening the stream is what sends the booking; the reply is never read, and close
		// releases the connection.
		new URL(base + "add_pl.ashx?jlid=105&data=" + URLEncoder.encode(data, "UTF-8")).openStream().close();
		// The \\A delimiter matches only at the start of input, so next returns the whole reply
		// body as one token.
		String list = new Scanner(new URL(base + "jl_skinfoplxy.ashx?userid=1&status=-1").openStream(), "UTF-8").useDelimiter("\\A").next();
		// Element 0 of the user's order list is taken as the order just booked.
		return new org.json.JSONArray(list).getJSONObject(0).getString("orderbh");
	}

	/** 我的 → 陪练订单. */
	static MyPartnerOrderActivity open() throws Exception {
		HomeActivity3 home = startLoggedIn();
		tab(home, 4).getView().findViewById(R.id.rl_order_partner).performClick();
		return next(home, MyPartnerOrderActivity.class);
	}

	/** The newest row of the 全部 page once its status reads status. */
	static View row(MyPartnerOrderActivity a, String status) throws Exception {
		ListView lv = (ListView) a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lvList);
		View[] r = new View[1];
		// waitFor re-runs this check, each time building row 1 afresh with no recycled view so it
		// shows the adapter's current data; the one-slot array carries the last row out, since a
		// lambda may capture only effectively final locals.
		waitFor(() -> status.equals(((TextView) (r[0] = lv.getAdapter().getView(1, null, lv)).findViewById(R.id.tv_status)).getText().toString()));
		return r[0];
	}

	@Test
	public void unconfirmedOrderIsCancelled() throws Exception {
		book(1);
		MyPartnerOrderActivity a = open();
		row(a, "待教练确认").findViewById(R.id.btn_cancel).performClick();
		row(a, "已取消");
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidOrderShowsItsDetails() throws Exception {
		StubServer.markPaid(book(2));
		MyPartnerOrderActivity a = open();
		row(a, "待学习").findViewById(R.id.btn_order_details).performClick();
		PLOrderDetailsActivity d = next(a, PLOrderDetailsActivity.class);
		waitFor(() -> ((TextView) d.findViewById(R.id.tv_status)).getText().toString().equals("已付款"));
		assertEquals(1, ((android.view.ViewGroup) d.findViewById(R.id.ll_times)).getChildCount());
	}

	@Test
	public void studiedLessonIsConfirmedAndRated() throws Exception {
		StubServer.markPaid(book(3));
		MyPartnerOrderActivity a = open();
		row(a, "待学习").findViewById(R.id.btn_study).performClick();
		// Confirming the study dialog is what moves the row from 待学习 to 待评价.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		row(a, "待评价").findViewById(R.id.btn_evaluate).performClick();
		CoachAddCommentActivity c = next(a, CoachAddCommentActivity.class);
		c.findViewById(R.id.ivSvcStar5).performClick();
		c.findViewById(R.id.ivTeachStar4).performClick();
		((TextView) c.findViewById(R.id.etContent)).setText("陪练很认真");
		c.findViewById(R.id.btnCommit).performClick();
		waitFor(() -> c.isFinishing());
	}
}
