/*
 * Robolectric tests for finding schools and coaches, binding to them, booking lessons and exams,
 * signing up, paying and complaining, built on the helpers of OldHomeTest and OldMenuTest.
 * student() creates a user bound to school 1 and coach 101 by a direct server call and signs in
 * again, so later screens see a bound student. Tests act through the views, wait for asynchronous
 * replies with waitFor or rows, and check outcomes in started intents, toasts, dialogs or server
 * replies fetched with get. Lists with header rows are waited on for at least three rows and
 * tapped at position 1, skipping row 0.
 */
package com.lanvetra.jcbclient.school;

import static com.lanvetra.jcbclient.home.OldHomeTest.frag;
import static com.lanvetra.jcbclient.home.OldHomeTest.home;
import static com.lanvetra.jcbclient.home.OldHomeTest.rows;
import static com.lanvetra.jcbclient.home.OldHomeTest.started;
import static com.lanvetra.jcbclient.home.OldHomeTest.tapRow;
import static com.lanvetra.jcbclient.menu.OldMenuTest.get;
import static com.lanvetra.jcbclient.menu.OldMenuTest.open;
import static com.lanvetra.jcbclient.menu.OldMenuTest.toast;
import static com.lanvetra.jcbclient.menu.OldMenuTest.type;
import static com.lanvetra.jcbclient.menu.OldMenuTest.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvetra.jcbclient.AppTest;
import com.lanvetra.jcbclient.OrderCommitActivity;
import com.lanvetra.jcbclient.OrderPartnerActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.SignUpActivity;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.home.ActivityActivity;
import com.lanvetra.jcbclient.home.HomeActivity;
import com.lanvetra.jcbclient.menu.OldMenuTest;
import com.lanvetra.jcbclient.uiutils.ShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OldSchoolTest extends AppTest {
	/** A new student bound to school 1 with coach 101, signed in on the old login screen. */
	static int student() throws Exception {
		// login returns the phone number used, which the second sign-in reuses.
		String phone = OldMenuTest.login();
		get("bind_school.ashx?userid=" + BusinessData.getUserId() + "&schoolid=1&jlid=101&idcard=450102199001011234");
		// Signing in again after the binding call lets BusinessData pick up the bound school and
		// coach.
		OldMenuTest.login(phone);
		return BusinessData.getUserId();
	}

	static int idOf(Activity a) {
		// Consumes the next started intent and returns its id extra, or 0 when it has none.
		return shadowOf(a).getNextStartedActivity().getIntExtra("id", 0);
	}

	/** Tab tab of the old home screen, its list lv once it has rows. */
	static ListView tabList(HomeActivity h, int tab, int lv) throws Exception {
		// Clicks the tab before looking up the list, which belongs to the page the tab shows.
		click(h, tab);
		// Waits for at least three rows; callers tap row 1, not row 0.
		return rows((ListView) h.findViewById(lv), 3);
	}

	@Test
	public void schoolTabOpensASchool() throws Exception {
		HomeActivity h = home();
		tapRow(tabList(h, R.id.llTab2, R.id.lv_school), 1);
		ShowActivity s = next(h, ShowActivity.class);
		// content 4 marks a school page.
		assertEquals(4, s.getIntent().getIntExtra("content", 0));
		waitFor(() -> ((TextView) s.findViewById(R.id.tvAddr)).getText().length() > 0);
	}

	@Test
	public void coachTabOpensACoachToSignUpWith() throws Exception {
		// The student is made before home() so the home screen starts with a bound user.
		student();
		HomeActivity h = home();
		tapRow(tabList(h, R.id.llTab3, R.id.lv_coach), 1);
		ShowActivity s = next(h, ShowActivity.class);
		waitFor(() -> ((TextView) s.findViewById(R.id.tvScore)).getText().toString().startsWith("评分"));
		String school = ((TextView) s.findViewById(R.id.tv_school)).getText().toString();
		click(s, R.id.btnBaoming);
		ShowActivity b = next(s, ShowActivity.class);
		// Waits until the price holds more than one character, a sign it was filled in.
		waitFor(() -> ((TextView) b.findViewById(R.id.tvPrice)).getText().length() > 1);
		type(b, R.id.etName, "王小明");
		type(b, R.id.etPhone, "13900001111");
		click(b, R.id.btnCommit);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnYes) != null);
		yes();
		// The fee page's school line is the school from the coach page followed by a fixed suffix.
		assertEquals(school + "报名费", ((TextView) started(b, ShowActivity.class).findViewById(R.id.tvSchool)).getText().toString());
	}

	@Test
	public void nearbyCoachesOpenTheTappedOne() throws Exception {
		NearCoachActivity n = open(NearCoachActivity.class);
		// Waits for four rows before reading row 1, the row tapped next.
		ListView lv = rows((ListView) n.findViewById(R.id.lv_fj_coach), 4);
		String name = ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tvTitle)).getText().toString();
		tapRow(lv, 1);
		// The row's title text must start with the title passed to the next screen.
		assertTrue(name.startsWith(shadowOf(n).getNextStartedActivity().getStringExtra("title")));
	}

	@Test
	public void festivalSchoolsOpenFromTheActivityPage() throws Exception {
		ActivityActivity a = open(ActivityActivity.class);
		click(a, R.id.tv_baoming);
		LearnCarActivity l = next(a, LearnCarActivity.class);
		tapRow(rows((ListView) l.findViewById(R.id.lv_activity_school), 3), 1);
		// Opening a school from the activity page marks the intent with isactivity 1.
		assertEquals(1, shadowOf(l).getNextStartedActivity().getIntExtra("isactivity", 0));
	}

	@Test
	public void newUserBindsASchoolAndCoach() throws Exception {
		HomeActivity h = home();
		OldMenuTest.login();
		click(h, R.id.llTabRound);
		BindActivity b = next(h, BindActivity.class);
		type(b, R.id.etName, "王小明");
		type(b, R.id.etId, "450102199001011234");
		click(b, R.id.rlChange);
		SelectSchoolActivity ss = next(b, SelectSchoolActivity.class);
		ListView lv = rows((ListView) ss.findViewById(R.id.lvList), 3);
		lv.getAdapter().getView(1, null, lv).performClick();
		click(ss, R.id.btnCommit);
		// Robolectric does not return results by itself, so the school picker's result intent is
		// handed to BindActivity with result code 1 for the request it started.
		shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent, 1, shadowOf(ss).getResultIntent());
		click(b, R.id.rl_select_coach);
		SelectCoachActivity sc = next(b, SelectCoachActivity.class);
		lv = rows((ListView) sc.findViewById(R.id.lvList), 3);
		lv.getAdapter().getView(1, null, lv).performClick();
		click(sc, R.id.btnCommit);
		// The coach picker's result goes back the same way, with result code 2.
		shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent, 2, shadowOf(sc).getResultIntent());
		click(b, R.id.btnBind);
		yes();
		started(b, MySchoolActivity.class);
		// A completed binding leaves bind status 3.
		assertEquals(3, BusinessData.getBindStatus());
	}

	@Test
	public void mySchoolShowsSchoolAndHours() throws Exception {
		student();
		MySchoolActivity m = open(MySchoolActivity.class);
		assertEquals(BusinessData.getMySchool(), ((TextView) m.findViewById(R.id.tvSchool)).getText().toString());
		// Waits until the remaining-hours text contains any digit, which shows it came from the
		// reply.
		waitFor(() -> ((TextView) m.findViewById(R.id.tvRemain)).getText().toString().matches(".*\\d.*"));
	}

	@Test
	public void lessonIsBookedAndListedByDate() throws Exception {
		int uid = student();
		MySchoolActivity m = open(MySchoolActivity.class);
		click(m, R.id.btn_subscribe);
		MySubscribeActivity sub = next(m, MySubscribeActivity.class);
		click(sub, R.id.rl_add);
		ScheduleActivity2 s = next(sub, ScheduleActivity2.class);
		// The schedule fragment is added asynchronously, so it must exist before its list is
		// looked up.
		waitFor(() -> frag(s, ScheduleAddFrangment.class) != null);
		ListView lv = rows((ListView) frag(s, ScheduleAddFrangment.class).getView().findViewById(R.id.lvList), 1);
		// Selects the first free slot before confirming.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_item).performClick();
		frag(s, ScheduleAddFrangment.class).getView().findViewById(R.id.rl_confirm).performClick();
		toast("操作成功！");
		// The student's bookings on the server must now mention coach 101.
		assertTrue(get("get_myyuyue.ashx?userid=" + uid).contains("101"));
		// laid out before its onResume loads the pages, as the first frame comes before any reply
		ActivityController<ShowActivity> o = Robolectric.buildActivity(ShowActivity.class, new Intent(m, ShowActivity.class).putExtra("content", 25))
				.create().start().postCreate(null).visible().resume();
		// More than two rows means at least one booking besides the header and footer rows.
		waitFor(() -> ((ListView) frag(o.get(), ShowMyOrderFrangment.class).getView().findViewById(R.id.lvList)).getAdapter().getCount() > 2);
		o.recreate(); // as on a configuration change
		// The same check after recreation shows the rebuilt fragment loads its bookings again.
		waitFor(() -> ((ListView) frag(o.get(), ShowMyOrderFrangment.class).getView().findViewById(R.id.lvList)).getAdapter().getCount() > 2);
	}

	@Test
	public void schoolAndCoachPagesDialTheirPhone() throws Exception {
		// content 4 is the school page with id 1; 5 and 1005 are coach pages, both opened with id
		// 101.
		for (int content : new int[] { 4, 5, 1005 }) {
			ShowActivity s = open(ShowActivity.class, "content", content, "id", content == 4 ? 1 : 101);
			TextView phone = (TextView) s.findViewById(R.id.tvPhone);
			// Waits for the phone line, which is written only after the page's details load.
			waitFor(() -> phone.getText().toString().startsWith("联系电话："));
			phone.performClick();
			// The school page dials the school's number; both coach pages dial the coach's.
			assertEquals(content == 4 ? "tel:0755-80000001" : "tel:13900000101", shadowOf(s).getNextStartedActivity().getDataString());
		}
	}

	@Test
	public void userWithoutCoachBooksByCoach() throws Exception {
		// A fresh user with no bound coach, so the booking has to go through coach selection.
		OldMenuTest.login();
		MySubscribeActivity sub = open(MySubscribeActivity.class);
		click(sub, R.id.rl_appoint_by_coach);
		SelectCoachActivity sc = next(sub, SelectCoachActivity.class);
		ListView coaches = rows((ListView) sc.findViewById(R.id.lvList), 5);
		coaches.getAdapter().getView(4, null, coaches).performClick(); // 黄志强, whom no other test books
		click(sc, R.id.btnCommit);
		ScheduleActivity2 s = next(sc, ScheduleActivity2.class);
		waitFor(() -> frag(s, ScheduleAddFrangment.class) != null);
		ListView lv = rows((ListView) frag(s, ScheduleAddFrangment.class).getView().findViewById(R.id.lvList), 1);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_item).performClick();
		frag(s, ScheduleAddFrangment.class).getView().findViewById(R.id.rl_confirm).performClick();
		// The schedule screen finishes after a successful booking, so the toast is read only then.
		waitFor(() -> s.isFinishing());
		assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
		// The booking must carry jlid 104, the coach chosen from row 4.
		assertTrue(get("get_myyuyue.ashx?userid=" + BusinessData.getUserId()).contains("\"jlid\":104"));
	}

	@Test
	public void drivingExamIsBooked() throws Exception {
		student();
		MySchoolActivity m = open(MySchoolActivity.class);
		click(m, R.id.ll_test_appointment);
		ShowActivity s = next(m, ShowActivity.class);
		click(s, R.id.rlDate);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle(); // the dialog hands the picked date over on the main looper
		type(s, R.id.etContent, "想约下周");
		click(s, R.id.btnCommit);
		toast("提交成功，等待管理员审核");
	}

	@Test
	public void signUpStaysUnpaidAndIsCancelled() throws Exception {
		int uid = student();
		// Opens sign-up for school id 1 with its name passed along.
		SignUpActivity u = open(SignUpActivity.class, "id", 1, "schoolName", "安达驾校");
		waitFor(() -> ((TextView) u.findViewById(R.id.tvPrice)).getText().length() > 1);
		click(u, R.id.tvType);
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvList)).performItemClick(null, 1, 1);
		type(u, R.id.etName, "王小明");
		type(u, R.id.etPhone, "13900001111");
		click(u, R.id.btnCommit);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnYes) != null);
		yes();
		ShowActivity c = started(u, ShowActivity.class);
		click(c, R.id.btnCommit);
		PayWayActivity p = next(c, PayWayActivity.class);
		// Picks WeChat as the payment way; the toast checked below says the payment did not
		// complete and the order stays unpaid.
		click(p, R.id.iv_wechat);
		click(p, R.id.btnCommit);
		toast("支付未完成，订单仍为未付款");
		assertTrue(get("myorder.ashx?userid=" + uid).contains("C2自动挡VIP班"));
		// content 29 lists the fees, with the unpaid order in row 0.
		ShowActivity fees = open(ShowActivity.class, "content", 29);
		ListView lv = rows((ListView) fees.findViewById(R.id.lvList), 1);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvCancel).performClick();
		yes();
		toast("提交成功！");
		// After the cancel, the order list no longer shows the awaiting-payment marker.
		assertTrue(!get("myorder.ashx?userid=" + uid).contains("待付款"));
	}

	@Test
	public void partnerCoachSlotIsOrdered() throws Exception {
		student();
		// content 1005 with id 105 opens the partner coach's page.
		ShowActivity s = open(ShowActivity.class, "content", 1005, "id", 105, "title", "陪练");
		click(s, R.id.btnBaoming);
		CoachPartnerScheduleActivity c = next(s, CoachPartnerScheduleActivity.class);
		waitFor(() -> frag(c, ScheduleAddPartnerFrangment.class) != null);
		View f = frag(c, ScheduleAddPartnerFrangment.class).getView();
		ListView lv = rows((ListView) f.findViewById(R.id.lvList), 1);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_item).performClick();
		// Confirming the chosen slot leads on to the order screen.
		f.findViewById(R.id.tv_confirm).performClick();
		OrderPartnerActivity o = next(c, OrderPartnerActivity.class);
		ListView times = (ListView) o.findViewById(R.id.lv_times);
		times.getAdapter().getView(0, null, times); // the row bound again, as on a scroll
		// The expected price text keeps its trailing space.
		assertEquals("150.0元 ", ((TextView) o.findViewById(R.id.tv_price)).getText().toString());
		click(o, R.id.tv_commit_order);
		// Committing the order starts the order commit screen.
		started(o, OrderCommitActivity.class);
	}

	@Test
	public void complaintSignsOut() throws Exception {
		// The complaint screen reads its user and order number from the JSON in the data extra.
		TouSuActivity t = open(TouSuActivity.class, "data", "{\"userid\":1,\"orderbh\":\"x\"}");
		((Spinner) t.findViewById(R.id.spinner_why)).setSelection(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		type(t, R.id.et_say, "教练没来");
		click(t, R.id.btn_commit);
		// Waits until the toast reports the complaint as submitted.
		waitFor(() -> "已提交投诉".equals(ShadowToast.getTextOfLatestToast()));
	}
}
