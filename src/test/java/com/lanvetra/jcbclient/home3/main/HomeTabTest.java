package com.lanvetra.jcbclient.home3.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvetra.jcbclient.AppTest;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.home3.HomeActivity3;
import com.lanvetra.jcbclient.school.PhotoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeTabTest extends AppTest {
	/** Taps the home tab's button id and returns the screen it opens. */
	static <T extends Activity> T open(HomeActivity3 home, int id, Class<T> cls) {
		tab(home, 0).getView().findViewById(id).performClick();
		return next(home, cls);
	}

	static HomeActivity3 home() {
		return Robolectric.buildActivity(HomeActivity3.class).setup().get();
	}

	/** Row i of a list once it has n rows. */
	static View row(final ListView lv, final int n, int i) throws Exception {
		waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n);
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 4000);
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void pick(int i) {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = (ListView) p.getContentView().findViewById(R.id.lv);
		lv.performItemClick(lv.getChildAt(i), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void findSchoolsByTabAndPlace() throws Exception {
		FindSchoolActivity a = open(home(), R.id.iv_find_school, FindSchoolActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.lv_school);
		row(lv, 3, 0);
		click(a, R.id.radioButton2);
		row(lv, 5, 0);
		click(a, R.id.rl_select_area);
		ListView places = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
		places.measure(0, 0);
		places.layout(0, 0, 480, 2000);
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
		row(lv, 0, 0);
	}

	@Test
	public void schoolDetailFollowAndPhotos() throws Exception {
		HomeActivity3 home = startLoggedIn();
		FindSchoolActivity f = open(home, R.id.iv_find_school, FindSchoolActivity.class);
		row((ListView) f.findViewById(R.id.lv_school), 3, 0).performClick();
		SchoolDetialActivity a = next(f, SchoolDetialActivity.class);
		waitFor(() -> text(a, R.id.tv_school_name).equals("深圳南山安达驾校"));
		click(a, R.id.rl_focus);
		waitFor(() -> text(a, R.id.tv_focus).equals("已关注"));
		android.widget.GridView gv = (android.widget.GridView) a.findViewById(R.id.gv);
		gv.performItemClick(null, 1, 1);
		PhotoActivity p = next(a, PhotoActivity.class);
		assertEquals(2, ((String[]) p.getIntent().getSerializableExtra("images")).length);
	}
}
