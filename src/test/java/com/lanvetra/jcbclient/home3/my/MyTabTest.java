/*
 * Robolectric tests walk through the screens reached from the home screen's tab at index 4:
 * points, mall, coupons, orders, school binding, collections, complaints, feedback and about. Each
 * test starts a HomeActivity3 session through inherited steps, taps an entry in that tab, picks up
 * the activity it launched with next, and uses waitFor to poll until data loaded in the background
 * shows up. Several tests first create server records with direct get calls so the screen has rows
 * to show. They then check the screen and, through get or order, what the server stored. Each test
 * that changes server data signs in with its own phone number, so those accounts do not share
 * records.
 */
package com.lanvetra.jcbclient.home3.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.home.AdvActivity;
import com.lanvetra.jcbclient.home3.HomeActivity3;
import com.lanvetra.jcbclient.home3.TabSteps;
import com.lanvetra.jcbclient.school.PayWayActivity;
import com.lanvetra.jcbclient.school.SelectCoachActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MyTabTest extends TabSteps {
	/**
	 * Mission keys that earner reports one by one to add_score_mission, so the account ends up
	 * with every points task done.
	 */
	static final String[] TASKS = {"register", "fulldata", "bindschool", "applypay", "training", "practice", "posting", "replypost", "comment", "share"};

	/**
	 * Looks the id up inside the view of the tab-4 fragment; that fragment's view must already
	 * exist, otherwise getView() returns null and this throws.
	 */
	static View my(HomeActivity3 home, int id) {
		return tab(home, 4).getView().findViewById(id);
	}

	/**
	 * Reads a TextView below v as a String; the id must belong to a TextView or the cast throws.
	 */
	static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

	/** A fresh user who has done every points task (137 points). */
	static HomeActivity3 earner(String phone) throws Exception {
		HomeActivity3 home = startAs(phone, false);
		for (String k : TASKS) get("csapi3/add_score_mission.ashx?getkey=" + k + "&userid=" + JCBApplication.user.userid);
		JCBApplication.user.score = 137; // as the next login gives it
		return home;
	}

	@Test
	public void pointsCentreTaskLeadsToTheBookingTab() throws Exception {
		HomeActivity3 home = startAs("13900001401", false);
		tap(my(home, R.id.rl_integral));
		IntegralCenter c = next(home, IntegralCenter.class);
		waitFor(() -> c.dayTasks.size() > 0);
		assertEquals("0", c.tv_integral.getText().toString());
		int i = 0;
		while (!c.dayTasks.get(i).getkey.equals("training")) i++;
		tap(row(c.lv_unfinish_day, i));
		assertEquals(2002, shadowOf(c).getResultCode());
		returnTo(home, c);
		assertEquals(1, ((ViewPager) home.findViewById(R.id.tabmain_viewPager)).getCurrentItem());
	}

	@Test
	public void savedLoginFillsTheHeader() throws Exception {
		// The header must show the score and coupon count held in JCBApplication.user after a
		// stored login that is answered late.
		View my = tab(startLoginAnsweringLate("13800000000"), 4).getView();
		assertEquals(JCBApplication.user.score + "", text(my, R.id.tv_integral));
		assertEquals(JCBApplication.user.cpncount + "", text(my, R.id.tv_coupons));
	}

	@Test
	public void mallCategoryListsItsProducts() throws Exception {
		HomeActivity3 home = startLoggedIn();
		tap(my(home, R.id.rl_integral_shop));
		IntegralMallActivity m = next(home, IntegralMallActivity.class);
		// The mall loads two categories, and the first one lists two products.
		waitFor(() -> rows(m.gv1) == 2);
		tap(row(m.gv1, 0));
		ProductListActivity l = next(m, ProductListActivity.class);
		waitFor(() -> rows(l.lv_product) == 2);
		assertEquals("学车保温杯", text(row(l.lv_product, 0), R.id.tv_product_name));
	}

	@Test
	public void exchangePointsForACoupon() throws Exception {
		// earner gives the account enough points to pay for the exchange.
		HomeActivity3 home = earner("13900001402");
		tap(my(home, R.id.rl_integral_shop));
		IntegralMallActivity m = next(home, IntegralMallActivity.class);
		waitFor(() -> rows(m.gv1) == 2);
		// The second category holds the coupon products; its first product is exchanged and the
		// confirm dialog is accepted with btnYes.
		tap(row(m.gv1, 1));
		ProductListActivity l = next(m, ProductListActivity.class);
		waitFor(() -> rows(l.lv_product) == 2);
		tap(row(l.lv_product, 0).findViewById(R.id.tv_exchange));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes));
		waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the success toast the exchange-record screen opens. The coupon is then checked on
		// the server and in My Coupons, including its details page.
		next(l, ExchangeRecordActivity.class);
		assertTrue(get("csapi3/get_usercoupon.ashx?userid=" + JCBApplication.user.userid).contains("学车券50元"));
		tap(my(home, R.id.rl_coupons));
		MyCouponsActivity c = next(home, MyCouponsActivity.class);
		waitFor(() -> rows(c.lv_coupons) == 1);
		tap(row(c.lv_coupons, 0));
		CouponsDetailsActivity d = next(c, CouponsDetailsActivity.class);
		waitFor(() -> text(d.getWindow().getDecorView(), R.id.tv_coupons_name).equals("50元学车优惠券"));
	}

	/**
	 * Opens the picker for rowId and taps the entry in the dialog's list whose tv text equals
	 * name. If no entry matches, nothing is tapped and the method returns quietly, so the later
	 * server assertion is what shows the failure.
	 */
	static void pick(AddProductOrderActivity a, int rowId, String name) {
		tap(a.findViewById(rowId));
		View lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
		for (int i = 0; i < rows(lv); i++)
			if (((TextView) row(lv, i).findViewById(R.id.tv)).getText().toString().equals(name)) {
				tap(row(lv, i));
				return;
			}
	}

	@Test
	public void exchangePointsForAProductSentToAnAddress() throws Exception {
		HomeActivity3 home = earner("13900001403");
		tap(my(home, R.id.rl_integral_shop));
		IntegralMallActivity m = next(home, IntegralMallActivity.class);
		waitFor(() -> rows(m.gv_recommend) == 2);
		tap(row(m.gv_recommend, 1));
		ProductDetailsActivity d = next(m, ProductDetailsActivity.class);
		// productInfo is loaded in the background, so tv_exchange is tapped only after it is set.
		waitFor(() -> d.productInfo != null);
		tap(d.findViewById(R.id.tv_exchange));
		AddProductOrderActivity a = next(d, AddProductOrderActivity.class);
		a.et_name.setText("赵一");
		a.et_phone.setText("13900001403");
		pick(a, R.id.rl_province, "浙江省");
		pick(a, R.id.rl_city, "杭州市");
		pick(a, R.id.rl_area, "西湖区");
		a.et_address.setText("文三路1号");
		tap(a.findViewById(R.id.tv_exchange));
		// Submitting the order finishes the form activity. The server record must hold province,
		// city, area and street joined with no separators.
		waitFor(a::isFinishing);
		assertTrue(get("csapi3/get_product_order.ashx?userid=" + JCBApplication.user.userid).contains("浙江省杭州市西湖区文三路1号"));
	}

	@Test
	public void exchangeRecordsFromTheMallMenu() throws Exception {
		HomeActivity3 home = earner("13900001404");
		get("csapi3/add_order_Product.ashx?pid=2&userid=" + JCBApplication.user.userid);
		tap(my(home, R.id.rl_integral_shop));
		IntegralMallActivity m = next(home, IntegralMallActivity.class);
		// iv_right opens the mall's popupWindow, and the exchange-record entry is reached through
		// that popup's content view.
		tap(m.findViewById(R.id.iv_right));
		tap(m.popupWindow.getContentView().findViewById(R.id.ll_exchange_record));
		ExchangeRecordActivity r = next(m, ExchangeRecordActivity.class);
		View lv = r.findViewById(R.id.lv_exchange_record);
		waitFor(() -> rows(lv) == 1);
		assertEquals("50元学车优惠券", text(row(lv, 0), R.id.tv_coupons_name));
		tap(row(lv, 0));
		CouponsDetailsActivity d = next(r, CouponsDetailsActivity.class);
		waitFor(() -> text(d.getWindow().getDecorView(), R.id.tv_coupons_name).equals("50元学车优惠券"));
	}

	@Test
	public void claimAFreeCouponThenSeeItInMyCoupons() throws Exception {
		HomeActivity3 home = startAs("13900001405", false);
		tap(my(home, R.id.rl_coupons));
		MyCouponsActivity c = next(home, MyCouponsActivity.class);
		// Claims the first of two free coupons from GetCouponsActivity while MyCouponsActivity
		// stays behind it.
		tap(c.findViewById(R.id.tv_get_coupons));
		GetCouponsActivity g = next(c, GetCouponsActivity.class);
		View lv = g.findViewById(R.id.lv_coupons);
		waitFor(() -> rows(lv) == 2);
		tap(row(lv, 0).findViewById(R.id.tv_get));
		waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		// Nothing in the test brings c back to resumed on its own, so onResume is called directly
		// to make its coupon list load again with the new coupon.
		c.onResume();
		waitFor(() -> rows(c.lv_coupons) == 1);
		View r = row(c.lv_coupons, 0);
		assertEquals("报名立减200元", text(r, R.id.tv_coupons_name));
		assertEquals("截止日期：2030-12-31", text(r, R.id.tv_edate));
		tap(r);
		CouponsDetailsActivity d = next(c, CouponsDetailsActivity.class);
		waitFor(() -> text(d.getWindow().getDecorView(), R.id.tv_coupons_name).equals("报名立减200元优惠券"));
	}

	@Test
	public void appointmentOrderPayReachesThePayScreenAndStaysUnpaid() throws Exception {
		HomeActivity3 home = startAs("13900001406", true);
		int uid = JCBApplication.user.userid;
		get("csapi3/add_yuyue.ashx?jlid=102&data=" + java.net.URLEncoder.encode("{\"userid\":" + uid + ",\"data\":[{\"time\":\"08:00-09:00\",\"date\":\"2030-01-02\"}]}", "UTF-8"));
		tap(my(home, R.id.rl_order_appointment));
		AppointmentOrderActivity o = nextLaidOut(home, AppointmentOrderActivity.class);
		View lv = null;
		// Takes lvList from the first fragment that has a view. The copy into list is needed
		// because lv is reassigned, and a lambda can only capture an effectively final variable.
		for (Fragment f : o.getSupportFragmentManager().getFragments()) if (f.getView() != null && lv == null) lv = f.getView().findViewById(R.id.lvList);
		View list = lv;
		waitFor(() -> rows(list) == 1);
		tap(row(list, 0).findViewById(R.id.btn_pay));
		PayWayActivity p = next(o, PayWayActivity.class);
		// The pay screen gets the booking-deposit name and the order number as extras. The order
		// is never paid, so its server status must still be 0.
		assertEquals("预约押金", p.getIntent().getStringExtra("pay_name"));
		String bh = p.getIntent().getStringExtra("OutTradeNo");
		assertEquals(0, order(uid, bh).get("status").getAsInt());
	}

	@Test
	public void appointmentOrderDateFilterCancelledStaysOffAfterComingBack() throws Exception {
		HomeActivity3 home = startAs("13900001411", true);
		get("csapi3/add_yuyue.ashx?jlid=102&data=" + java.net.URLEncoder.encode("{\"userid\":" + JCBApplication.user.userid + ",\"data\":[{\"time\":\"08:00-09:00\",\"date\":\"2030-01-05\"}]}", "UTF-8"));
		tap(my(home, R.id.rl_order_appointment));
		// The controller is built by hand and kept so the test can later run the activity through
		// pause, stop, restart and resume. The 100 ms idle between visible and resume gives layout
		// time to run first.
		ActivityController<AppointmentOrderActivity> c = Robolectric.buildActivity(AppointmentOrderActivity.class, shadowOf(home).getNextStartedActivity())
				.create().start().postCreate(null).visible(); // laid out before it resumes, as in nextLaidOut
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		AppointmentOrderActivity o = c.resume().get();
		View list = o.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lvList);
		waitFor(() -> rows(list) == 1);
		tap(o.findViewById(R.id.layoutDate));
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so this is 2030-01-06. That is one day after the booked
		// 2030-01-05, so the filtered list must empty.
		d.updateDate(2030, 0, 6);
		tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
		waitFor(() -> !appThreadsRunning() && rows(list) == 0);
		// Cancelling the date filter brings the booking back. It must stay back after a full
		// pause-to-resume cycle, so coming back to the screen must not restore the old filter.
		tap(o.findViewById(R.id.tv_cancel_date));
		waitFor(() -> !appThreadsRunning() && rows(list) == 1);
		c.pause().stop().restart().start().resume(); // another screen opened and closed
		waitFor(() -> !appThreadsRunning() && rows(list) == 1);
	}

	@Test
	public void cancelAnUnpaidConsumptionOrder() throws Exception {
		HomeActivity3 home = startAs("13900001407", false);
		int uid = JCBApplication.user.userid;
		get("csapi3/add_order.ashx?id=1&userid=" + uid + "&totalmoney=4500&paymoney=4500&name=a&phone=13900001407");
		tap(my(home, R.id.rl_order_consumption));
		OrderConsumeActivity o = nextLaidOut(home, OrderConsumeActivity.class);
		waitFor(() -> o.list.size() == 1);
		String bh = o.list.get(0).orderbh;
		// fragments index 1 is the unpaid-orders page; o.list holds every order and supplies the
		// order number to look up.
		OrderConsumeFragment unpaid = (OrderConsumeFragment) o.fragments.get(1);
		waitFor(() -> rows(unpaid.lv) == 1);
		tap(row(unpaid.lv, 0).findViewById(R.id.btn_cancel));
		// A cancelled order has status -1 on the server.
		waitFor(() -> order(uid, bh).get("status").getAsInt() == -1);
		waitFor(() -> rows(unpaid.lv) == 0); // a cancelled order leaves 待付款
	}

	@Test
	public void myDrivingTestShowsSchoolCoachAndHours() throws Exception {
		// The default logged-in account already has a school and coach, whose names must appear
		// once the data loads.
		HomeActivity3 home = startLoggedIn();
		tap(my(home, R.id.rl_my_school));
		MyDrivingTestActivity d = next(home, MyDrivingTestActivity.class);
		waitFor(() -> d.tv_school_name.getText().toString().contains("深圳南山安达驾校"));
		assertTrue(d.tv_coach_name.getText().toString().contains("张建国"));
	}

	@Test
	public void bindASchoolAndCoach() throws Exception {
		HomeActivity3 home = startAs("13900001408", false);
		tap(my(home, R.id.rl_my_school));
		BindSchoolActivity b = next(home, BindSchoolActivity.class);
		b.et_name.setText("钱二");
		b.et_id.setText("440305199001010012");
		tap(b.findViewById(R.id.rl_select_school));
		SelectSchool3Activity s = next(b, SelectSchool3Activity.class);

		waitFor(() -> rows(s.lv) > 1);
		// Takes the first school and the first coach; the coach list is read only after the school
		// result has returned to b.
		tap(row(s.lv, 0));
		returnTo(b, s);
		tap(b.findViewById(R.id.rl_select_coach));
		SelectCoach3Activity c = next(b, SelectCoach3Activity.class);
		waitFor(() -> rows(c.lv) > 0);
		tap(row(c.lv, 0));
		returnTo(b, c);
		tap(b.findViewById(R.id.btn_bind));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes));
		// Confirming the bind sets bindstatus to 3 and a positive jlid on the user, then opens
		// MyDrivingTestActivity.
		waitFor(() -> JCBApplication.user.bindstatus == 3);
		next(b, MyDrivingTestActivity.class);
		assertTrue(JCBApplication.user.jlid > 0);
	}

	@Test
	public void changeCoachAndSeeTheHistory() throws Exception {
		HomeActivity3 home = startAs("13900001409", true);
		tap(my(home, R.id.rl_my_school));
		MyDrivingTestActivity d = next(home, MyDrivingTestActivity.class);
		tap(d.findViewById(R.id.iv_more));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_replace_coach));
		ReplaceCoachRecordActivity r = next(d, ReplaceCoachRecordActivity.class);
		tap(r.findViewById(R.id.tv_apply));
		// The change-coach form is a dialog. It stays open while SelectCoachActivity picks the new
		// coach, and the reason is filled in after that activity has returned.
		Dialog form = ShadowDialog.getLatestDialog();
		tap(form.findViewById(R.id.iv_new_coach_head));
		SelectCoachActivity s = next(r, SelectCoachActivity.class);
		ListView lv = (ListView) s.findViewById(R.id.lvList);
		waitFor(() -> rows(lv) > 0);
		// Row index 1 is chosen, so the list needs at least two coaches.
		tap(row(lv, 1));
		tap(s.findViewById(R.id.btnCommit));
		returnTo(r, s);
		((EditText) form.findViewById(R.id.et_reason)).setText("时间不合适");
		tap(form.findViewById(R.id.tv_commit));
		waitFor(() -> rows(r.lv) == 1);
		assertTrue(text(row(r.lv, 0), R.id.tv_new_coach_name).length() > 0);
	}

	@Test
	public void collectionsShowAFollowedCoach() throws Exception {
		HomeActivity3 home = startAs("13900001410", false);
		get("csapi3/add_attention.ashx?id=102&userid=" + JCBApplication.user.userid);
		tap(my(home, R.id.rl_my_collection));
		MyCollectionActivity c = next(home, MyCollectionActivity.class);
		CollectionItemFragment coaches = (CollectionItemFragment) c.fragments.get(0);
		waitFor(() -> rows(coaches.lv) == 1);
	}

	@Test
	public void fileAComplaint() throws Exception {
		HomeActivity3 home = startLoggedIn();
		tap(my(home, R.id.rl_complaint));
		ComplaintsActivity c = next(home, ComplaintsActivity.class);
		c.et_name.setText("王小明");
		// Submitting with only a name gives the ID-number prompt toast, so the check runs before
		// any request. The second submit then fills every field and ticks rb2.
		tap(c.findViewById(R.id.btn_commit));
		assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
		c.et_id.setText("440305199805200011");
		c.et_phone.setText("13800000000");
		c.rb2.setChecked(true);
		c.et_name1.setText("张建国");
		c.et_content.setText("迟到半小时");
		tap(c.findViewById(R.id.btn_commit));
		waitFor(c::isFinishing);
		assertEquals("投诉已提交", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendFeedback() throws Exception {
		HomeActivity3 home = startLoggedIn();
		tap(my(home, R.id.rl_feedback));
		FeedbackActivity f = next(home, FeedbackActivity.class);
		// Ticks the radio button of the third tip before sending.
		tap(row(f.gv_tip, 2).findViewById(R.id.rb_tip));
		f.et_content.setText("希望增加夜间练车时段");
		f.et_mail.setText("13800000000");
		tap(f.findViewById(R.id.btn_commit));
		waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aboutShowsTheAboutText() throws Exception {
		HomeActivity3 home = startLoggedIn();
		// The tap and the lookup of the started activity are retried inside waitFor until the url
		// extra carries the expected text. Each retry taps the about entry again.
		waitFor(() -> { tap(my(home, R.id.rl_about)); return next(home, AdvActivity.class).getIntent().getStringExtra("url").contains("预约学车"); });
	}
}
