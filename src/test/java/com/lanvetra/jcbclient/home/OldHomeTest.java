/*
 * Robolectric tests that drive the old home screen and the screens reached from it, then check the
 * results in the views, in the intents the screens start, in the local question store through
 * StartTest.count, or in server replies read with get. The static helpers here are shared with
 * other test classes: home() opens the home screen once its question bank is loaded, frag finds a
 * fragment through nested managers, rows waits for a list to fill, tapRow clicks a row, and
 * started waits for an activity start. Most tests call home() first, so its waits and its consumed
 * intent come before everything else they do.
 */
package com.lanvetra.jcbclient.home;

import static com.lanvetra.jcbclient.menu.OldMenuTest.get;
import static com.lanvetra.jcbclient.menu.OldMenuTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvetra.jcbclient.AppTest;
import com.lanvetra.jcbclient.FirstRunActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.StartTest;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.home3.main.ExamResultActivity;
import com.lanvetra.jcbclient.menu.OldMenuTest;
import com.lanvetra.jcbclient.uiutils.MyLocation;
import com.lanvetra.jcbclient.uiutils.ShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class OldHomeTest extends AppTest {
	/** The old home screen, once its start has fetched the question bank. */
	public static HomeActivity home() throws Exception {
		HomeActivity h = open(HomeActivity.class);
		// Blocks until the local store holds at least 100 subject 1 and 50 subject 4 questions, so
		// tests that open exam screens right after find questions to show.
		waitFor(() -> StartTest.count(h, "sbj = 1") >= 100 && StartTest.count(h, "sbj = 4") >= 50);
		// getNextStartedActivity removes this intent from the shadow's queue, so the next
		// started() or waitStarted on h sees the intent the test itself caused.
		assertEquals(FirstRunActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
		return h;
	}

	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T frag(FragmentActivity a, Class<T> c) {
		// Starts the search from the activity's support manager and returns null when no fragment
		// of class c is found.
		return frag(a.getSupportFragmentManager(), c);
	}

	/** The first fragment of class c in m or in the child managers of m's fragments. */
	static <T extends Fragment> T frag(android.support.v4.app.FragmentManager m, Class<T> c) {
		// The guard skips a manager whose getFragments returns null.
		if (m.getFragments() != null) for (Fragment f : m.getFragments()) {
			if (c.isInstance(f)) return (T) f;
			// The search is depth-first: a fragment's own children are searched before its later
			// siblings, and only added fragments have their child managers searched, which also
			// skips null entries.
			T t = f != null && f.isAdded() ? frag(f.getChildFragmentManager(), c) : null;
			if (t != null) return t;
		}
		return null;
	}

	/**
	 * Returns lv itself so a call can be chained; n counts every adapter row, including any header
	 * and footer rows the list adds.
	 */
	public static ListView rows(ListView lv, int n) throws Exception {
		waitFor(() -> lv.getAdapter().getCount() >= n);
		return lv;
	}

	public static void tapRow(ListView lv, int pos) {
		// The row view is built from the adapter with a null convertView, so the clicked view is a
		// fresh one, not the view on screen.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
	}

	public static <T extends Activity> T started(Activity from, Class<T> c) throws Exception {
		// peekNextStartedActivity leaves the intent queued, so next() can still read it.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, c);
	}

	@Test
	public void savedLoginSignsInAgainAtStart() throws Exception {
		OldMenuTest.login("13800000000");
		// The saved login stays in place but the client is marked signed out, so the logon awaited
		// below can only come from the home screen's start.
		BusinessData.setLogon(false);
		home();
		waitFor(() -> BusinessData.hasLogon());
	}

	@Test
	public void recreatedHomeKeepsOneSetOfTabs() throws Exception {
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		// Waits until no app threads are running, so the first instance has finished its
		// background work before it is recreated.
		waitFor(() -> !appThreadsRunning());
		c.recreate(); // as on a configuration change
		// Counts only the new instance's top-level fragments; a duplicate ExamFragment would make
		// the count 2.
		assertEquals(1, c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ExamFragment).count());
	}

	@Test
	public void sideMenuOpensContactUs() throws Exception {
		HomeActivity h = home();
		click(h, R.id.ivMenu);
		click(h, R.id.llContact);
		// waitStarted consumes the intent, unlike started, and returns the raw Intent without
		// opening the activity.
		Intent i = waitStarted(h);
		assertEquals(AdvActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("联系我们", i.getStringExtra("title"));
	}

	static Intent waitStarted(Activity a) throws Exception {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void openActivityShowsItsSignUpEntry() throws Exception {
		android.view.View f = frag(home(), RecommendFragment.class).getView();
		// The entry is filled in and shown only after its data arrives, so the test waits for
		// VISIBLE before reading the title.
		waitFor(() -> f.findViewById(R.id.ll_activity_enter).getVisibility() == android.view.View.VISIBLE);
		assertEquals("春季学车节", ((TextView) f.findViewById(R.id.tv_a_title)).getText().toString());
	}

	@Test
	public void nearbyCoachesAreMeasuredFromTheFix() throws Exception {
		MyLocation.latitude = MyLocation.longitude = 0; // no fix yet
		HomeActivity h = home();
		((android.support.v4.view.ViewPager) frag(h, RecommendFragment.class).getView().findViewById(R.id.tab_viewPager)).setCurrentItem(2);
		// Page index 2 of the tab pager holds the nearby coach list, which is filled only after
		// its reply arrives.
		ListView lv = rows((ListView) frag(h, RNearCocahFragment.class).getView().findViewById(R.id.lv_fj_coach), 1);
		String km = ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_distance)).getText().toString();
		// Strips the unit suffix before parsing and passes the raw text as the failure message; a
		// distance under 50 shows the list is not measured from the zeroed coordinates.
		assertTrue(km, Double.parseDouble(km.replace("km", "")) < 50);
	}

	@Test
	public void recommendedSchoolOpensItsPage() throws Exception {
		HomeActivity h = home();
		ListView lv = rows((ListView) h.findViewById(R.id.lv_tj_school), 1);
		tapRow(lv, 0);
		ShowActivity s = next(h, ShowActivity.class);
		waitFor(() -> ((TextView) s.findViewById(R.id.tvAddr)).getText().length() > 0);
	}

	@Test
	public void practiceInOrderRecordsTheAnswer() throws Exception {
		home();
		ExamActivity e = open(ExamActivity.class, "type", 1, "sbj", 1);
		DoExamFragment f = frag(e, DoExamFragment.class);
		((ViewGroup) f.getView().findViewById(R.id.llOption)).getChildAt(0).performClick();
		// Exactly one subject 1 row must be marked done after a single answer.
		assertEquals(1, StartTest.count(e, "sbj = 1 and done = 1"));
	}

	@Test
	public void favouriteQuestionIsPractisedAgain() throws Exception {
		home();
		ExamActivity e = open(ExamActivity.class, "type", 1, "sbj", 1);
		click(e, R.id.llFav);
		assertEquals(1, StartTest.count(e, "sbj = 1 and fav = 1"));
		// type 2 opens only the favourites, so the counter must read one of one.
		FavExamActivity f = open(FavExamActivity.class, "type", 2, "sbj", 1);
		assertEquals("1/1", ((TextView) f.findViewById(R.id.tvTotal)).getText().toString());
	}

	@Test
	public void statisticsCountTheAnswers() throws Exception {
		home();
		ExamActivity e = open(ExamActivity.class, "type", 1, "sbj", 4);
		((ViewGroup) frag(e, DoExamFragment.class).getView().findViewById(R.id.llOption)).getChildAt(0).performClick();
		StatisticsActivity s = open(StatisticsActivity.class, "sbj", 4);
		int right = Integer.parseInt(((TextView) s.findViewById(R.id.tvRight)).getText().toString());
		// Only one answer was given, so the right and wrong counts together must be 1 whichever
		// option was correct.
		assertEquals(1, right + Integer.parseInt(((TextView) s.findViewById(R.id.tvWrong)).getText().toString()));
	}

	@Test
	public void keyPointOpensItsArticle() throws Exception {
		PointActivity p = open(PointActivity.class, "sbj", 1);
		tapRow(rows((ListView) p.findViewById(R.id.lvList), 1), 0);
		ShowActivity s = started(p, ShowActivity.class);
		assertTrue(((TextView) s.findViewById(R.id.tvTitle)).getText().length() > 0);
	}

	@Test
	public void mockExamIsHandedIn() throws Exception {
		home();
		// Signs in only after home() has settled, so the hand-in below runs for a logged-in user.
		OldMenuTest.login();
		ShowActivity s = open(ShowActivity.class, "content", 1);
		click(s, R.id.btnDo);
		DoExamActivity d = next(s, DoExamActivity.class);
		// Hands in at once with no question answered.
		click(d, R.id.rl_commit);
		OldMenuTest.yes();
		ExamResultActivity r = started(d, ExamResultActivity.class);
		// The default of -1 tells a missing extra apart from a real score of 0.
		assertEquals(0, r.getIntent().getIntExtra("score", -1));
		// Waits until the server's exam records for this user contain a score field, which shows
		// the hand-in reached the server.
		waitFor(() -> get("get_mykaoshi.ashx?userid=" + BusinessData.getUserId() + "&remark=%E7%A7%91%E7%9B%AE%E4%B8%80%E6%A8%A1%E6%8B%9F%E8%80%83%E8%AF%95").contains("fenshu"));
	}

	@Test
	public void verifiedPhoneOpensTheSchoolsFilled() throws Exception {
		VerifyActivity v = open(VerifyActivity.class);
		OldMenuTest.type(v, R.id.et_phone, "13800000000");
		click(v, R.id.btn_verify);
		// The confirming dialog appears only after the verify reply, so yes() must wait for it.
		waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
		OldMenuTest.yes();
		SignUpSchoolActivity s = next(v, SignUpSchoolActivity.class);
		rows((ListView) s.findViewById(R.id.lv_activity_school), 3); // the header and footer rows and a school
	}

	@Test
	public void boardListsScores() throws Exception {
		BoardActivity b = open(BoardActivity.class, "sbj", 1);
		rows((ListView) b.findViewById(R.id.lvList), 3);
	}

	@Test
	public void subjectTwoTileOpensItsText() throws Exception {
		HomeActivity h = home();
		android.widget.GridView gv = (android.widget.GridView) frag(h, Sbj2Fragment.class).getView().findViewById(R.id.gv);
		// Clicks the first tile at position 0 with id 0.
		gv.performItemClick(gv.getChildAt(0), 0, 0);
		ShowActivity s = started(h, ShowActivity.class);
		// The tile passes content 8 to the page that shows its text.
		assertEquals(8, s.getIntent().getIntExtra("content", 0));
	}

	@Test
	public void examPlaceArticleOpens() throws Exception {
		ExamPlaceActivity e = open(ExamPlaceActivity.class);
		tapRow(rows((ListView) e.findViewById(R.id.lv_place), 1), 0);
		assertEquals("text", started(e, AdvActivity.class).getIntent().getStringExtra("type"));
	}

	@Test
	public void guideArticleOpens() throws Exception {
		HomeActivity h = home();
		// The fourth tab shows the guide fragment, whose list fills asynchronously.
		click(h, R.id.llTab4);
		ListView lv = rows((ListView) frag(h, GuideFragment.class).getView().findViewById(R.id.lvList), 1);
		tapRow(lv, 0);
		assertEquals("text", started(h, AdvActivity.class).getIntent().getStringExtra("type"));
	}

	@Test
	public void voiceDrillPlaysAClip() throws Exception {
		// Every data source gets a 1000 ms duration and no preparation delay, so the player can be
		// prepared in the test.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		VoiceActivity v = open(VoiceActivity.class);
		android.widget.GridView gv = (android.widget.GridView) v.findViewById(R.id.gv_voice);
		gv.performItemClick(gv.getChildAt(0), 0, 0);
		// The tile's picture becomes an AnimationDrawable once its clip plays.
		assertTrue(((android.widget.ImageView) gv.getChildAt(0).findViewById(R.id.ivPic)).getDrawable() instanceof android.graphics.drawable.AnimationDrawable);
	}

	@Test
	public void followedCoachIsListedAndUnfollowed() throws Exception {
		OldMenuTest.login();
		// content 5 with id 101 opens coach 101's page.
		ShowActivity s = open(ShowActivity.class, "content", 5, "id", 101, "title", "张建国");
		// Waits for the score line, which is written only after the coach's details load.
		waitFor(() -> ((TextView) s.findViewById(R.id.tvScore)).getText().toString().startsWith("评分"));
		s.findViewById(R.id.iv_gz).performClick();
		// Waits until the server's followed-coach list for this user includes coach 101.
		waitFor(() -> get("user/getattentioncoach.ashx?userid=" + BusinessData.getUserId()).contains("101"));
		MyFocusActivity m = open(MyFocusActivity.class);
		// Three rows are the header and footer rows plus the one followed coach.
		ListView lv = rows((ListView) m.findViewById(R.id.lv_focus), 3);
		click(m, R.id.right_btn);
		// Row 1 is the coach, as row 0 is the header; the delete control is clicked on a freshly
		// built row view after right_btn was clicked.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_delete).performClick();
		waitFor(() -> !get("user/getattentioncoach.ashx?userid=" + BusinessData.getUserId()).contains("101"));
		waitFor(() -> lv.getAdapter().getCount() == 2); // only the header and footer rows are left
	}
}
