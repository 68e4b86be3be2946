/*
 * Covers rating a school and a coach from the 我的学车 screen, and reading a coach's comments from the
 * coach finder. fromMyDrivingTest opens the more-menu dialog, clicks one row and returns the
 * screen that started the next one, so callers pass it to next. rate fills and commits any comment
 * screen and waits for it to finish. The server's comment list is then checked through
 * AppointmentOrderTest.get.
 */
package com.lanvetra.jcbclient.school;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvetra.jcbclient.AppTest;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.home3.HomeActivity3;
import com.lanvetra.jcbclient.home3.main.CoachDetialActivity;
import com.lanvetra.jcbclient.home3.main.FindCoachActivity;
import com.lanvetra.jcbclient.home3.my.MyDrivingTestActivity;
import com.lanvetra.jcbclient.uiutils.ShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CommentTest extends AppTest {
	/** 我的 → 我的学车 → ⋯ → the dialog row id. */
	static Activity fromMyDrivingTest(int row) throws Exception {
		HomeActivity3 home = startLoggedIn();
		tab(home, 4).getView().findViewById(R.id.rl_my_school).performClick();
		MyDrivingTestActivity m = next(home, MyDrivingTestActivity.class);
		click(m, R.id.iv_more);
		ShadowDialog.getLatestDialog().findViewById(row).performClick();
		// The dialog row starts the next screen from m, so m is returned for next, not the dialog.
		return m;
	}

	static void rate(Activity a, String text, int... stars) throws Exception {
		// Each id is a star to tap: the school test passes four groups, the coach test two.
		for (int s : stars) a.findViewById(s).performClick();
		((TextView) a.findViewById(R.id.etContent)).setText(text);
		a.findViewById(R.id.btnCommit).performClick();
		// A finishing screen is taken as the comment having been accepted.
		waitFor(() -> a.isFinishing());
	}

	@Test
	public void studentRatesMySchool() throws Exception {
		ShowActivity s = next(fromMyDrivingTest(R.id.ll_evaluate_school), ShowActivity.class);
		rate(s, "场地很大，练车不用排队", R.id.ivSvcStar4, R.id.ivTeachStar5, R.id.ivPlaceStar5, R.id.ivFeeStar3);
		assertTrue(AppointmentOrderTest.get("get_jxdp_body.ashx?jxid=1").contains("场地很大，练车不用排队"));
	}

	@Test
	public void studentRatesMyCoach() throws Exception {
		CoachAddCommentActivity c = next(fromMyDrivingTest(R.id.ll_evaluate_coach), CoachAddCommentActivity.class);
		rate(c, "张教练倒库讲得好", R.id.ivSvcStar5, R.id.ivTeachStar5);
		assertTrue(AppointmentOrderTest.get("get_jldp_body.ashx?jlid=101").contains("张教练倒库讲得好"));
	}

	/** 主页 → 找教练 → the best-rated coach (张建国) once his page has loaded. */
	static CoachDetialActivity coachPage() throws Exception {
		// Built directly rather than through startLoggedIn as the other tests here are.
		HomeActivity3 home = Robolectric.buildActivity(HomeActivity3.class).setup().get();
		tab(home, 0).getView().findViewById(R.id.iv_find_coach).performClick();
		FindCoachActivity f = next(home, FindCoachActivity.class);
		ListView lv = (ListView) f.findViewById(R.id.lv_coach);
		waitFor(() -> lv.getAdapter().getCount() > 2);
		// Row 1 is clicked once more than two rows exist; the name check below confirms which
		// coach opened.
		lv.getAdapter().getView(1, null, lv).performClick();
		CoachDetialActivity d = next(f, CoachDetialActivity.class);
		waitFor(() -> ((TextView) d.findViewById(R.id.tv_coach_name)).getText().toString().contains("张建国"));
		return d;
	}

	@Test
	public void coachCommentsAreShown() throws Exception {
		CoachDetialActivity d = coachPage();
		click(d, R.id.rl_comment);
		ShowActivity s = next(d, ShowActivity.class);
		ListView comments = (ListView) s.findViewById(R.id.lvList);
		waitFor(() -> {
			// Every row is scanned on each poll, so the expected comment may sit anywhere in the
			// list.
			for (int i = 0; i < comments.getAdapter().getCount(); i++)
				if (((TextView) comments.getAdapter().getView(i, null, comments).findViewById(R.id.tvContent)).getText().toString().equals("张教练讲解很细，倒库一次就会。")) return true;
			return false;
		});
	}
}
