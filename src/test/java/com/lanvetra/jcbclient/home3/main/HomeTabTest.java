/*
 * Robolectric tests that walk the home tab of HomeActivity3 through its screens: finding and
 * searching schools and coaches, detail pages, coupon sign-ups up to the pay screen, consulting,
 * free trials, articles, banners, city and district choice and the service call. Each step builds
 * the next activity from the intent the previous screen started, using the inherited AppTest
 * helpers such as tab, next and click. waitFor bridges the background replies. Server state is set
 * up or checked by calling the same HTTP API directly through http(). The @Before step resets the
 * LocationSetting singleton, so every test starts its location state anew.
 */
package com.lanvetra.jcbclient.home3.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvetra.jcbclient.AppTest;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.home.AdvActivity;
import com.lanvetra.jcbclient.home.CitySelectActivity;
import com.lanvetra.jcbclient.home3.LocationSetting;
import com.lanvetra.jcbclient.home3.LoginActivity;
import com.lanvetra.jcbclient.home3.CouponSelectListActivity;
import com.lanvetra.jcbclient.home3.PayOrderActivity;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.lanvetra.stubserver.StubServer;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.home3.HomeActivity3;
import com.lanvetra.jcbclient.school.PhotoActivity;
import com.lanvetra.jcbclient.uiutils.ShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTabTest extends AppTest {
	/** A fresh process: the location singleton keeps the first activity it is given (an earlier test's). */
	@Before
	public void newLocationSetting() throws Exception {
		// setAccessible lets the test write the field whatever its access. The field is static, so
		// null is passed as the target, and the next getInstance call builds a new instance around
		// the current activity.
		Field f = LocationSetting.class.getDeclaredField("locationSetting");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Waits until the app start has stored the place it located (深圳市 南山区). */
	static HomeActivity3 located(HomeActivity3 home) throws Exception {
		// The wait ends once the stored city is no longer empty, that is, once the start-up
		// location step has written it.
		waitFor(() -> !LocationSetting.getInstance(home).getCity().isEmpty());
		return home;
	}

	/** Taps the home tab's button id and returns the screen it opens. */
	static <T extends Activity> T open(HomeActivity3 home, int id, Class<T> cls) throws Exception {
		// located() runs first, so the tap happens only after the place is known. Tab 0 is the
		// home tab whose view holds these buttons, and next() then consumes the intent the tap
		// started.
		tab(located(home), 0).getView().findViewById(id).performClick();
		return next(home, cls);
	}

	static HomeActivity3 home() throws Exception {
		return located(Robolectric.buildActivity(HomeActivity3.class).setup().get());
	}

	/** Widens the place from the located 南山区 to the whole city: the city picker's 深圳市. */
	static HomeActivity3 wholeCity(HomeActivity3 home) throws Exception {
		// Button 0 of the action bar is the place label, and tapping it starts CitySelectActivity.
		bar(tab(home, 0).getView(), 0).performClick();
		CitySelectActivity a = next(home, CitySelectActivity.class);
		GridView gv = (GridView) a.findViewById(R.id.gv_city);
		// The adapter exists only after the city list has loaded, so both null and the count are
		// checked. The test data holds two cities.
		waitFor(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 2);
		// The click listener sits on the tvCity view inside the cell, so that view is tapped
		// rather than the cell.
		gv.getAdapter().getView(0, null, gv).findViewById(R.id.tvCity).performClick();
		return home;
	}

	@Test
	public void theStartStoresTheLocatedOpenCity() throws Exception {
		// The controller is kept, and not only the activity, so the test can pause and resume the
		// same activity later.
		ActivityController<HomeActivity3> hc = Robolectric.buildActivity(HomeActivity3.class).setup();
		LocationSetting ls = LocationSetting.getInstance(located(hc.get()));
		assertEquals("深圳市南山区", ls.getCity() + ls.getArea());
		// Pausing and resuming makes the home tab read the stored place again, and the label then
		// shows only the area.
		hc.pause().resume();
		assertEquals("南山区", ((TextView) bar(tab(hc.get(), 0).getView(), 0)).getText().toString());
	}

	/** Row i of a list once it has n rows. */
	static View row(final ListView lv, final int n, int i) throws Exception {
		// Header and footer rows are left out of the count, so n is the number of data rows only.
		waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n);
		// A fixed, tall layout gives the list real geometry, so the views and clicks that follow
		// work as they would on a screen.
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 4000);
		// i is offset by the header count. The row is built fresh from the adapter, so it shows
		// the adapter's current data for that position.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** Waits until from has started cls (after a server reply), then starts it. */
	static <T extends Activity> T awaitNext(Activity from, Class<T> cls) throws Exception {
		// peek leaves the intent queued, so next() can still take it afterwards. The condition is
		// retried because the screen starts the activity only after its reply arrives.
		waitFor(() -> cls.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
		return next(from, cls);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void pick(int i) {
		// The selectors are PopupWindows, and the latest one is the one the preceding click
		// opened. Its list has the id lv.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = (ListView) p.getContentView().findViewById(R.id.lv);
		// The child view, the position and the id are all passed, so a listener reading any of
		// them sees item i.
		lv.performItemClick(lv.getChildAt(i), i, i);
		// Idling the main looper runs the work the item listener posted before the caller checks
		// the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String http(String path) throws Exception {
		// The API host is the one the app talks to, so data written here is what the app later
		// reads.
		try (java.util.Scanner sc = new java.util.Scanner(new java.net.URL("http://www.api-server.example/csapi3/" + path).openStream(), "UTF-8")) {
			// The \A delimiter matches only at the start of the input, so next() returns the whole
			// body as one token.
			return sc.useDelimiter("\\A").next();
		}
	}

	/** Starts the app logged in as a fresh user who holds coupon CPN-A200 (200 off from 3000). */
	static HomeActivity3 startWithCoupon(String phone) throws Exception {
		// Registration needs a verification code, and StubServer.codeFor returns the code issued
		// for this phone.
		http("send_yzm.ashx?phone=" + phone);
		http("reg.ashx?phone=" + phone + "&password=123456&yzm=" + StubServer.codeFor(phone));
		// The regex replaces the whole login reply with the digits after "userid":. For example, a
		// body containing "userid":17 yields "17".
		String uid = http("login.ashx?phone=" + phone + "&password=123456").replaceAll(".*\"userid\":(\\d+).*", "$1");
		http("add_usercoupon.ashx?guid=CPN-A200&userid=" + uid);
		Context c = RuntimeEnvironment.getApplication();
		// These preference keys make the app log in by itself when it starts. The password must
		// match the one registered above.
		SharedPreferencesUtils.setParam(c, "phone", phone);
		SharedPreferencesUtils.setParam(c, "pwd", "123456");
		SharedPreferencesUtils.setParam(c, "hasLogin", true);
		HomeActivity3 home = home();
		// JCBApplication.user is set once the automatic login reply arrives. Later steps read
		// user.userid from it.
		waitFor(() -> JCBApplication.user != null);
		return home;
	}

	/** Picks the only coupon in CouponSelectListActivity, which answers from's request. */
	static void pickCoupon(Activity from) throws Exception {
		CouponSelectListActivity sel = next(from, CouponSelectListActivity.class);
		// The wait makes sure exactly one coupon row has loaded. The returned view itself is not
		// needed.
		row((ListView) sel.findViewById(R.id.lv_coupons), 1, 0);
		ListView lv = (ListView) sel.findViewById(R.id.lv_coupons);
		// A null view is passed because the listener is reached through position 0.
		lv.performItemClick(null, 0, 0);
		// The selector finishes as soon as an item is picked, and this is checked before its
		// result is forwarded.
		assertTrue(sel.isFinishing());
		// Separately built activities do not pass results to each other, so the selector's result
		// code and intent are delivered to from by hand. sel.getIntent() is the request intent
		// that the shadow matches to its request code.
		shadowOf(from).receiveResult(sel.getIntent(), shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
	}

	/** Fills the sign-up form, sends it and returns the pay screen after a (failing) pay try. */
	static PayOrderActivity signUp(Activity a, int send, boolean viaDialog) throws Exception {
		((EditText) a.findViewById(R.id.et_name)).setText("赵六");
		((EditText) a.findViewById(R.id.et_phone)).setText("13912345678");
		// send is the submit button's id, which differs between the sign-up screens.
		click(a, send);
		if (viaDialog) {
			// The wait also requires a btnYes view, so that a showing dialog without that button
			// does not end it early.
			waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btnYes) != null);
			ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		}
		// awaitNext is used because the pay screen is started only after the order reply.
		PayOrderActivity pay = awaitNext(a, PayOrderActivity.class);
		click(pay, R.id.tv_pay);
		// The method returns only after the pay screen's toast saying the order stays unpaid, so
		// the pay attempt has fully run.
		waitFor(() -> "支付未完成，订单仍为未付款".equals(ShadowToast.getTextOfLatestToast()));
		return pay;
	}

	@Test
	public void findSchoolsByTabAndPlace() throws Exception {
		// wholeCity widens the place from the area to the city before the school list opens.
		FindSchoolActivity a = open(wholeCity(home()), R.id.iv_find_school, FindSchoolActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.lv_school);
		row(lv, 2, 0);
		// Switching the tab empties the rows until the new reply arrives. The next line checks
		// that the ListView already reflects the emptied adapter.
		a.findViewById(R.id.radioButton2).performClick();
		assertEquals(lv.getAdapter().getCount(), lv.getCount()); // the list hears at once that its rows went
		row(lv, 4, 0);
		// places holds the area list behind the area selector. The test reads it by reflection and
		// waits until it is loaded, because the popup can only list areas after that.
		Field places = FindSchoolActivity.class.getDeclaredField("places");
		places.setAccessible(true);
		waitFor(() -> places.get(a) != null);
		click(a, R.id.rl_select_area);
		// Picking the third area leaves a single school in the list.
		pick(2);
		View r = row(lv, 1, 0);
		assertEquals("深圳福田通达驾校", ((TextView) r.findViewById(R.id.tv_school_name)).getText().toString());
	}

	@Test
	public void searchSchools() throws Exception {
		FindSchoolActivity f = open(home(), R.id.iv_find_school, FindSchoolActivity.class);
		click(f, R.id.iv_search);
		SearchSchoolActivity3 a = next(f, SearchSchoolActivity3.class);
		ListView lv = (ListView) a.findViewById(R.id.lv_school);
		((EditText) a.findViewById(R.id.etSearch)).setText("通达");
		assertEquals("深圳福田通达驾校", ((TextView) row(lv, 1, 0).findViewById(R.id.tv_school_name)).getText().toString());
		((EditText) a.findViewById(R.id.etSearch)).setText("无此驾校");
		// n = 0 waits until the search has emptied the list.
		row(lv, 0, 0);
	}

	@Test
	public void schoolDetailFollowAndPhotos() throws Exception {
		HomeActivity3 home = startLoggedIn();
		FindSchoolActivity f = open(home, R.id.iv_find_school, FindSchoolActivity.class);
		// The located area has exactly one school, and that school is opened.
		row((ListView) f.findViewById(R.id.lv_school), 1, 0).performClick();
		SchoolDetialActivity a = next(f, SchoolDetialActivity.class);
		waitFor(() -> text(a, R.id.tv_school_name).equals("深圳南山安达驾校"));
		click(a, R.id.rl_focus);
		waitFor(() -> text(a, R.id.tv_focus).equals("已关注"));
		GridView gv = (GridView) a.findViewById(R.id.gv);
		// Grid position 1 is tapped, and the photo screen receives the whole image array, two
		// paths here, under the key images.
		gv.performItemClick(null, 1, 1);
		PhotoActivity p = next(a, PhotoActivity.class);
		assertEquals(2, ((String[]) p.getIntent().getSerializableExtra("images")).length);
	}

	@Test
	public void signUpForAClassWithACouponUpToPay() throws Exception {
		FindSchoolActivity f = open(startWithCoupon("13900010001"), R.id.iv_find_school, FindSchoolActivity.class);
		row((ListView) f.findViewById(R.id.lv_school), 1, 0).performClick();
		SchoolDetialActivity d = next(f, SchoolDetialActivity.class);
		// The detail page lists two class types, and row 0's sign-up button is tapped.
		row((ListView) d.findViewById(R.id.lv_type), 2, 0).findViewById(R.id.tv_sign_up).performClick();
		SchoolSignUp a = next(d, SchoolSignUp.class);
		// The coupon count and the full price are both awaited, so neither can still be loading
		// when the test goes on.
		waitFor(() -> text(a, R.id.tv_coupon_count).equals("1 张可用优惠券") && text(a, R.id.tv_full_pice).equals("￥4580.0"));
		click(a, R.id.rl_installment); // installment first: the coupon then switches back to full payment
		// appThreadsRunning must be false, so that no reply from the installment switch can still
		// change the screen after the check.
		waitFor(() -> !appThreadsRunning() && text(a, R.id.tv_coupon_count).equals("1 张可用优惠券"));
		click(a, R.id.rl_coupon_select);
		pickCoupon(a);
		assertEquals("全额付款", text(a, R.id.tv_pay_type));
		// The full price of 4580 minus the coupon's 200 gives 4380.
		assertEquals("￥4380.0", text(a, R.id.tv_total_price));
		PayOrderActivity pay = signUp(a, R.id.tv_sign_up, false);
		assertEquals("￥4380.0", text(pay, R.id.tv_price));
		String orders = http("myorder.ashx?userid=" + JCBApplication.user.userid);
		// The order list is read from the server: the stored pay money must be 4380, with paytype
		// 1 and st 0. The whole reply serves as the failure message.
		assertTrue(orders, orders.contains("\"paymoney\":4380.0") && orders.contains("\"paytype\":1") && orders.contains("\"st\":0"));
	}

	/** Taps row i of the list in the dialog shown last. */
	static void dialogRow(int n, int i) throws Exception {
		// These selectors are dialogs holding a list with the id lv, so dialogRow is used here
		// instead of pick().
		row((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv), n, i).performClick();
	}

	@Test
	public void consultFromASchool() throws Exception {
		FindSchoolActivity f = open(home(), R.id.iv_find_school, FindSchoolActivity.class);
		row((ListView) f.findViewById(R.id.lv_school), 1, 0).performClick();
		SchoolDetialActivity d = next(f, SchoolDetialActivity.class);
		click(d, R.id.rl_consult);
		ConsultActivity a = next(d, ConsultActivity.class);
		((EditText) a.findViewById(R.id.et_name)).setText("赵六");
		((EditText) a.findViewById(R.id.et_phone)).setText("13912345678");
		((EditText) a.findViewById(R.id.et_content)).setText("周末班怎么收费？");
		click(a, R.id.rl_select_city);
		// The city list has 14 rows, and the first is chosen. The area list for that city has 12
		// rows, and the second is chosen.
		dialogRow(14, 0);
		click(a, R.id.rl_select_area);
		dialogRow(12, 1);
		assertEquals("南宁市青秀区", text(a, R.id.tv_city) + text(a, R.id.tv_area));
		click(a, R.id.tv_commit);
		// The screen finishes only on a successful submit, so isFinishing marks the reply.
		waitFor(a::isFinishing);
		assertEquals("提交成功，客服会尽快联系您", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Works like next() but returns the controller, so the caller can later pause and resume the
	 * activity. The intent is taken off the queue.
	 */
	static <T extends Activity> ActivityController<T> nextCtl(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	static String name(View row) {
		return ((TextView) row.findViewById(R.id.tv_coach_name)).getText().toString();
	}

	@Test
	public void findCoachesByPlace() throws Exception {
		FindCoachActivity a = open(wholeCity(home()), R.id.iv_find_coach, FindCoachActivity.class);
		// The coach list lives inside the findCoachFragment field, so its views are looked up in
		// that fragment's view.
		ListView lv = (ListView) a.findCoachFragment.getView().findViewById(R.id.lv_coach);
		row(lv, 4, 0);
		a.findCoachFragment.getView().findViewById(R.id.rl_select_order).performClick();
		pick(1); // 驾龄最长
		// Reordering reloads the list, so the check is retried until row 1 holds the expected
		// coach.
		waitFor(() -> "陈伟".equals(name(row(lv, 4, 1))));
		// places must be loaded before the area popup can list areas.
		waitFor(() -> a.findCoachFragment.places != null);
		a.findCoachFragment.getView().findViewById(R.id.rl_select_area).performClick();
		pick(2);
		assertEquals("陈伟", name(row(lv, 1, 0)));
		// onRefresh is called directly, as a pull-down would trigger it. The rows are dropped at
		// once, and the next line checks that the ListView has heard of the change.
		a.findCoachFragment.onRefresh(); // pulled down: the rows go until the reply
		assertEquals(lv.getAdapter().getCount(), lv.getCount());
	}

	@Test
	public void searchCoaches() throws Exception {
		FindCoachActivity f = open(home(), R.id.iv_find_coach, FindCoachActivity.class);
		click(f, R.id.iv_search);
		SearchCoachActivity3 a = next(f, SearchCoachActivity3.class);
		ListView lv = (ListView) a.findViewById(R.id.lv_coach);
		((EditText) a.findViewById(R.id.etSearch)).setText("刘芳");
		assertEquals("刘芳", name(row(lv, 1, 0)));
		((EditText) a.findViewById(R.id.etSearch)).setText("无此教练");
		assertEquals(lv.getAdapter().getCount(), lv.getCount()); // the list hears at once that its rows went
		row(lv, 0, 0);
	}

	@Test
	public void coachDetailFollowAndPhotos() throws Exception {
		FindCoachActivity f = open(startLoggedIn(), R.id.iv_find_coach, FindCoachActivity.class);
		row((ListView) f.findCoachFragment.getView().findViewById(R.id.lv_coach), 2, 0).performClick();
		// The controller is kept so the detail screen can be paused and resumed after the photo
		// screen opens.
		ActivityController<CoachDetialActivity> c = nextCtl(f, CoachDetialActivity.class);
		CoachDetialActivity a = c.get();
		waitFor(() -> text(a, R.id.tv_coach_name).equals("张建国"));
		click(a, R.id.rl_focus);
		waitFor(() -> text(a, R.id.tv_focus).equals("已关注"));
		((GridView) a.findViewById(R.id.gv)).performItemClick(null, 0, 0);
		next(a, PhotoActivity.class);
		c.pause().resume();
		// After the pause and resume, the detail window's alpha must be exactly 1 again. A delta
		// of 0 allows no difference.
		assertEquals(1f, a.getWindow().getAttributes().alpha, 0);
	}

	@Test
	public void findPartnersAndByDate() throws Exception {
		FindCoachActivity a = open(home(), R.id.iv_find_coach, FindCoachActivity.class);
		// The second radio button switches to the partner fragment, which holds its own lv_coach
		// list.
		click(a, R.id.radioButton2);
		ListView pl = (ListView) a.findCoachPartnerFragment.getView().findViewById(R.id.lv_coach);
		assertEquals("周明", name(row(pl, 2, 0)));
		a.findCoachPartnerFragment.getView().findViewById(R.id.rl_select_order).performClick();
		pick(2); // 学员最多
		waitFor(() -> "吴海燕".equals(name(row(pl, 2, 0))));
		// 吴海燕's slots today are all booked: today's search lists 周明 alone
		JsonObject day = JsonParser.parseString(http("get_yuyuepl.ashx?jlid=106")).getAsJsonArray().get(0).getAsJsonObject();
		String slots = "";
		// Every slot of that day whose status is 可预约 is added as a date-and-time object with a
		// leading comma. Two open slots give ",{…},{…}", and substring(1) below removes the first
		// comma.
		for (JsonElement e : day.getAsJsonArray("list")) if (e.getAsJsonObject().get("status").getAsString().equals("可预约")) slots += ",{\"date\":\"" + day.get("date").getAsString() + "\",\"time\":\"" + e.getAsJsonObject().get("time").getAsString() + "\"}";
		// Booking all of the coach's open slots for UserId 2 leaves that coach with none today, so
		// the date search lists only the other one.
		http("add_pl.ashx?jlid=106&data=" + URLEncoder.encode("{\"UserId\":2,\"data\":[" + slots.substring(1) + "]}", "UTF-8"));
		click(a, R.id.tv_find_by_time);
		SearchCoachPartnerActivity s = next(a, SearchCoachPartnerActivity.class);
		ListView lv = (ListView) s.findViewById(R.id.lv_pl_coach);
		assertEquals("周明(深圳南山安达驾校)", ((TextView) row(lv, 1, 0).findViewById(R.id.tvTitle)).getText().toString());
		lv.performItemClick(null, 1, 0);
		// The partner row opens ShowActivity, with 1005 passed in the int extra content.
		assertEquals(1005, next(s, ShowActivity.class).getIntent().getIntExtra("content", 0));
	}

	static View inFragment(ShowActivity a, int id) {
		// ShowActivity shows its page as a fragment in the container fm, so its views are found in
		// that fragment's view.
		return a.getSupportFragmentManager().findFragmentById(R.id.fm).getView().findViewById(id);
	}

	@Test
	public void coachCommentsAndAddingOne() throws Exception {
		// Logging out first makes the add-comment button go through the login prompt.
		BusinessData.setLogon(false);
		FindCoachActivity f = open(home(), R.id.iv_find_coach, FindCoachActivity.class);
		row((ListView) f.findCoachFragment.getView().findViewById(R.id.lv_coach), 2, 0).performClick();
		CoachDetialActivity d = next(f, CoachDetialActivity.class);
		waitFor(() -> text(d, R.id.tv_coach_name).equals("张建国"));
		click(d, R.id.rl_comment);
		ActivityController<ShowActivity> c = nextCtl(d, ShowActivity.class);
		ShowActivity show = c.get();
		TextView count = (TextView) inFragment(show, R.id.tvCount);
		waitFor(() -> count.getText().toString().endsWith("人评价"));
		String before = count.getText().toString();
		inFragment(show, R.id.btn).performClick();
		// btnYes on the prompt leads to LoginActivity, and idling runs the start the click posted.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		LoginActivity login = next(show, LoginActivity.class);
		((EditText) login.findViewById(R.id.etUser)).setText("13800000002");
		((EditText) login.findViewById(R.id.etPwd)).setText("123456");
		click(login, R.id.btnLogin);
		waitFor(login::isFinishing);
		// With the login finished, the same button now opens the add-comment page, another
		// ShowActivity.
		inFragment(show, R.id.btn).performClick();
		ShowActivity add = next(show, ShowActivity.class);
		inFragment(add, R.id.ivSvcStar5).performClick();
		inFragment(add, R.id.ivTeachStar4).performClick();
		((EditText) inFragment(add, R.id.etContent)).setText("讲解耐心，推荐！");
		inFragment(add, R.id.btnCommit).performClick();
		waitFor(add::isFinishing);
		// Pausing and resuming the comment list makes it reload. The count must then rise by one;
		// for example, 5人评价 becomes 6人评价.
		c.pause().resume();
		int n = Integer.parseInt(before.replace("人评价", ""));
		waitFor(() -> count.getText().toString().equals((n + 1) + "人评价"));
	}

	@Test
	public void bookAFreeTrialLesson() throws Exception {
		FreeActivity a = open(home(), R.id.iv_free_study, FreeActivity.class);
		// The page is ready once the sign-up count shows only digits.
		waitFor(() -> text(a, R.id.tv_sign_up_count).matches("\\d+"));
		((EditText) a.findViewById(R.id.et_name)).setText("赵六");
		((EditText) a.findViewById(R.id.et_phone)).setText("13912345678");
		click(a, R.id.tv_commit);
		// Submitting before an area is chosen is refused with this toast.
		assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
		click(a, R.id.ll_select_area);
		// Area 0 and type 1 are picked from their popups, and the two labels then read 南山区 and
		// C2自动挡.
		pick(0);
		click(a, R.id.ll_select_type);
		pick(1);
		assertEquals("南山区C2自动挡", text(a, R.id.tv_area) + text(a, R.id.tv_type));
		click(a, R.id.tv_commit);
		waitFor(a::isFinishing);
		assertEquals("申请成功，驾校会尽快联系您", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void readAGuideArticle() throws Exception {
		CommonProblemsActivity a = open(home(), R.id.iv_question, CommonProblemsActivity.class);
		// The about list's two rows are awaited, so the page has loaded before the tab switch.
		row((ListView) a.findViewById(R.id.lv_about), 2, 0);
		assertFalse(a.findViewById(R.id.lv_guide).isShown()); // 关于我们 is the tab it opens on
		click(a, R.id.radioButton2);
		assertTrue(a.findViewById(R.id.lv_guide).isShown() && !a.findViewById(R.id.lv_about).isShown());
		row((ListView) a.findViewById(R.id.lv_guide), 3, 1).performClick();
		// awaitNext is used because the article starts only after the article's reply.
		AdvActivity adv = awaitNext(a, AdvActivity.class);
		assertEquals("体检需要注意什么", text(adv, R.id.tvTitle));
		assertTrue(adv.getIntent().getStringExtra("url").contains("视力"));
	}

	@Test
	public void openATreasureChest() throws Exception {
		TreasureChestsActivity a = open(home(), R.id.iv_treasure_box, TreasureChestsActivity.class);
		GridView gv = (GridView) a.findViewById(R.id.gv_center);
		waitFor(() -> gv.getAdapter().getCount() == 1);
		// A freshly built cell is clicked, so the click listener has to be set on the cell view by
		// the adapter.
		gv.getAdapter().getView(0, null, gv).performClick();
		AdvActivity adv = next(a, AdvActivity.class);
		assertEquals("新手上路", text(adv, R.id.tvTitle));
		assertEquals("http://www.api-server.example/img/road.png", adv.getIntent().getStringExtra("url"));
		waitFor(() -> ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount() == 1);
	}

	@Test
	public void bannersAndTheActivityAd() throws Exception {
		HomeActivity3 home = home();
		View main = tab(home, 0).getView();
		waitFor(() -> ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount() == 2);
		// The tap is repeated inside the wait until it starts something, because the ad has a
		// target only once its reply is in. performClick returns true only when a listener ran.
		waitFor(() -> main.findViewById(R.id.iv_adv).performClick() && shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(1, next(home, ActivityAdvertActivity.class).getIntent().getIntExtra("ActivityId", 0));
		main.findViewById(R.id.iv_close).performClick();
		// The close button hides the whole ad container, not just the image.
		assertEquals(View.GONE, main.findViewById(R.id.rl_adv).getVisibility());
	}

	@Test
	public void joinAnActivityWithACoupon() throws Exception {
		HomeActivity3 home = startWithCoupon("13900010002");
		View main = tab(home, 0).getView();
		// The ad container is shown only once the activity reply arrives, so the wait comes before
		// the ad is opened.
		waitFor(() -> main.findViewById(R.id.rl_adv).getVisibility() == View.VISIBLE);
		ActivityAdvertActivity ad = open(home, R.id.iv_adv, ActivityAdvertActivity.class);
		waitFor(() -> text(ad, R.id.tv_activity_title).equals("春季学车节"));
		click(ad, R.id.tv_select_school);
		ActivitySchoolActivity schools = next(ad, ActivitySchoolActivity.class);
		row((ListView) schools.findViewById(R.id.lv_activity_school), 1, 0).findViewById(R.id.tv_buy).performClick();
		ActivitySignUp a = next(schools, ActivitySignUp.class);
		waitFor(() -> text(a, R.id.tv_coupon_count).equals("1 张可用优惠券"));
		click(a, R.id.rl_coupon_select);
		pickCoupon(a);
		assertEquals("￥3780.0", text(a, R.id.tv_total_price));
		// true: this screen asks for confirmation in a dialog before it sends the order.
		assertEquals("￥3780.0", text(signUp(a, R.id.tv_sign_up, true), R.id.tv_price));
	}

	/**
	 * Shared path from the package list through the detail page to the package sign-up screen,
	 * used with and without a login.
	 */
	static DiscountPackageSignUpActivity buyPackage(HomeActivity3 home) throws Exception {
		DiscountPackageActivity list = open(home, R.id.iv_sign_up, DiscountPackageActivity.class);
		// The package list holds two packages, and the first is opened.
		row((ListView) list.findViewById(R.id.lv_package), 2, 0).performClick();
		DiscountPackageDetialActivity d = next(list, DiscountPackageDetialActivity.class);
		waitFor(() -> text(d, R.id.tv_name).equals("C1暑期班"));
		click(d, R.id.tv_buy);
		return next(d, DiscountPackageSignUpActivity.class);
	}

	@Test
	public void buyADiscountPackageWithACoupon() throws Exception {
		DiscountPackageSignUpActivity a = buyPackage(startWithCoupon("13900010003"));
		waitFor(() -> text(a, R.id.tv_coupon_count).equals("1 张可用优惠券"));
		click(a, R.id.rl_coupon_select);
		pickCoupon(a);
		assertEquals("￥4300.0", text(a, R.id.tv_total_price));
		assertEquals("￥4300.0", text(signUp(a, R.id.tv_sign_up, true), R.id.tv_price));
	}

	@Test
	public void aLoggedOutBuyerIsSentToLogIn() throws Exception {
		DiscountPackageSignUpActivity a = buyPackage(home());
		((EditText) a.findViewById(R.id.et_name)).setText("赵六");
		((EditText) a.findViewById(R.id.et_phone)).setText("13912345678");
		click(a, R.id.tv_sign_up);
		// next() asserts that the started activity is LoginActivity, which is the whole check.
		next(a, LoginActivity.class);
	}

	/** The action bar's left (0) or right (2) button. */
	static View bar(View main, int i) {
		// The action bar's child 1 is the group that holds the buttons. i counts children within
		// that group.
		return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.actionbar)).getChildAt(1)).getChildAt(i);
	}

	@Test
	public void chooseTheCity() throws Exception {
		// located() is not awaited here: the city is chosen directly from the picker.
		ActivityController<HomeActivity3> hc = Robolectric.buildActivity(HomeActivity3.class).setup();
		View main = tab(hc.get(), 0).getView();
		bar(main, 0).performClick();
		CitySelectActivity a = next(hc.get(), CitySelectActivity.class);
		GridView gv = (GridView) a.findViewById(R.id.gv_city);
		waitFor(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 2);
		// Cell 1, the second city, is chosen, and the picker closes at once.
		gv.getAdapter().getView(1, null, gv).findViewById(R.id.tvCity).performClick();
		assertTrue(a.isFinishing());
		hc.pause().resume();
		assertEquals("广州市", ((TextView) bar(main, 0)).getText().toString());
		// The school list follows the chosen city.
		FindSchoolActivity f = open(hc.get(), R.id.iv_find_school, FindSchoolActivity.class);
		assertEquals("广州天河顺风驾校", ((TextView) row((ListView) f.findViewById(R.id.lv_school), 1, 0).findViewById(R.id.tv_school_name)).getText().toString());
		// A newly started home reads the stored city too, and its banner pager then shows one
		// banner instead of two.
		View main2 = tab(home(), 0).getView();
		waitFor(() -> ((ViewPager) main2.findViewById(R.id.pager)).getAdapter().getCount() == 1);
	}

	@Test
	public void chooseADistrict() throws Exception {
		ActivityController<HomeActivity3> hc = Robolectric.buildActivity(HomeActivity3.class).setup();
		View main = tab(located(hc.get()), 0).getView();
		bar(main, 0).performClick();
		CitySelectActivity a = next(hc.get(), CitySelectActivity.class);
		GridView gv = (GridView) a.findViewById(R.id.gv_city);
		waitFor(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 2);
		// ll_seleted opens the area grid of the current city in place of the city grid.
		click(a, R.id.ll_seleted);
		GridView areas = (GridView) a.findViewById(R.id.gv_area);
		assertTrue(areas.isShown());
		// Area cell 1 is chosen, and the label then shows only the area.
		areas.getAdapter().getView(1, null, areas).findViewById(R.id.tvCity).performClick();
		assertTrue(a.isFinishing());
		hc.pause().resume();
		assertEquals("福田区", ((TextView) bar(main, 0)).getText().toString());
	}

	@Test
	public void callCustomerService() throws Exception {
		HomeActivity3 home = home();
		bar(tab(home, 0).getView(), 2).performClick();
		// The neutral button is the call button. Idling runs the start its listener posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent must carry the configured service number as a tel: URI.
		assertEquals("tel:01234567890", call.getDataString());
	}
}
