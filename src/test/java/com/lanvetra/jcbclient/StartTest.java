package com.lanvetra.jcbclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;

import com.lanvetra.jcbclient.home3.HomeActivity3;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {
	static int count(HomeActivity3 a, String where) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(a.getDatabasePath("jcb.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select count(*) from Exercise where " + where, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}

	@Test
	public void launcherShowsFiveTabsAndFetchesQuestions() throws Exception {
		final HomeActivity3 home = Robolectric.buildActivity(HomeActivity3.class).setup().get();
		assertEquals(5, ((ViewPager) home.findViewById(R.id.tabmain_viewPager)).getAdapter().getCount());
		assertEquals(FirstRunActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		waitFor(() -> count(home, "sbj = 1") >= 100 && count(home, "sbj = 4 and tmtype = 3") >= 5);
	}

	@Test
	public void savedLoginIsRestoredAtStart() throws Exception {
		startLoggedIn();
		assertEquals(1, JCBApplication.user.userid);
	}
}
