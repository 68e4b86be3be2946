/*
 * Covers two screens reached through CommentTest's helpers: choosing a replacement coach from the
 * 我的学车 menu, and opening a coach's photo in the viewer.
 */
package com.lanvetra.jcbclient.school;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvetra.jcbclient.AppTest;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.home3.my.ReplaceCoachRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


public class SchoolScreensTest extends AppTest {
	@Test
	public void newCoachIsPickedFromMySchool() throws Exception {
		ReplaceCoachRecordActivity r = next(CommentTest.fromMyDrivingTest(R.id.ll_replace_coach), ReplaceCoachRecordActivity.class);
		click(r, R.id.tv_apply);
		// The apply dialog is kept so its new-coach name can be read once the picker's result is
		// delivered.
		android.app.Dialog apply = ShadowDialog.getLatestDialog();
		apply.findViewById(R.id.iv_new_coach_head).performClick();
		SelectCoachActivity s = next(r, SelectCoachActivity.class);
		ListView lv = (ListView) s.findViewById(R.id.lvList);
		// Exactly four coaches are expected before row 2 is picked.
		waitFor(() -> lv.getAdapter().getCount() == 4);
		View row = lv.getAdapter().getView(2, null, lv);
		row.performClick();
		click(s, R.id.btnCommit);
		assertEquals(2, shadowOf(s).getResultCode());
		// Result code 2 is passed back by hand, as Robolectric does not deliver it to r.
		shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivityForResult().intent, 2, shadowOf(s).getResultIntent());
		assertEquals("刘芳", ((TextView) apply.findViewById(R.id.tv_new_coach_name)).getText().toString());
	}

	@Test
	public void coachPhotoOpensInTheViewer() throws Exception {
		com.lanvetra.jcbclient.home3.main.CoachDetialActivity d = CommentTest.coachPage();
		android.widget.GridView gv = (android.widget.GridView) d.findViewById(R.id.gv);
		// Grid position 0 opens a viewer holding one photo, and tapping that page closes it.
		gv.performItemClick(null, 0, 0);
		PhotoActivity p = next(d, PhotoActivity.class);
		android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) p.findViewById(R.id.vp_photo);
		assertEquals(1, vp.getAdapter().getCount());
		vp.getChildAt(0).performClick();
		assertEquals(true, p.isFinishing());
	}
}
