package com.lanvetra.jcbclient.school;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvetra.jcbclient.AppTest;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.home3.HomeActivity3;
import com.lanvetra.jcbclient.home3.my.ReplaceCoachRecordActivity;
import com.lanvetra.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SchoolScreensTest extends AppTest {
	@Test
	public void newCoachIsPickedFromMySchool() throws Exception {
		ReplaceCoachRecordActivity r = next(CommentTest.fromMyDrivingTest(R.id.ll_replace_coach), ReplaceCoachRecordActivity.class);
		click(r, R.id.tv_apply);
		android.app.Dialog apply = ShadowDialog.getLatestDialog();
		apply.findViewById(R.id.iv_new_coach_head).performClick();
		SelectCoachActivity s = next(r, SelectCoachActivity.class);
		ListView lv = (ListView) s.findViewById(R.id.lvList);
		waitFor(() -> lv.getAdapter().getCount() == 4);
		View row = lv.getAdapter().getView(2, null, lv);
		row.performClick();
		click(s, R.id.btnCommit);
		assertEquals(2, shadowOf(s).getResultCode());
		shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivityForResult().intent, 2, shadowOf(s).getResultIntent());
		assertEquals("刘芳", ((TextView) apply.findViewById(R.id.tv_new_coach_name)).getText().toString());
	}

	@Test
	public void coachPhotoOpensInTheViewer() throws Exception {
		com.lanvetra.jcbclient.home3.main.CoachDetialActivity d = CommentTest.coachPage();
		android.widget.GridView gv = (android.widget.GridView) d.findViewById(R.id.gv);
		gv.performItemClick(null, 0, 0);
		PhotoActivity p = next(d, PhotoActivity.class);
		android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) p.findViewById(R.id.vp_photo);
		assertEquals(1, vp.getAdapter().getCount());
		vp.getChildAt(0).performClick();
		assertEquals(true, p.isFinishing());
	}

	@Test
	public void paidLessonIsSignedInOnItsDay() throws Exception {
		String data = "{\"userid\":1,\"data\":[{\"date\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\",\"time\":\"16:00-17:00\"}]}";
		AppointmentOrderTest.get("add_yuyue.ashx?jlid=102&data=" + URLEncoder.encode(data, "UTF-8"));
		StubServer.markPaid(new org.json.JSONArray(AppointmentOrderTest.get("myorderfq.ashx?userid=1")).getJSONObject(0).getString("orderbh"));
		HomeActivity3 home = startLoggedIn();
		ListView lv = (ListView) tab(home, 1).getView().findViewById(R.id.lv_appointment);
		View[] row = new View[1];
		waitFor(() -> ((TextView) (row[0] = lv.getAdapter().getView(1, null, lv)).findViewById(R.id.btn_sign_in)).getText().toString().equals("签到学车"));
		row[0].findViewById(R.id.btn_sign_in).performClick();
		SignInActivity s = next(home, SignInActivity.class);
		click(s, R.id.ll_sign_in);
		waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
