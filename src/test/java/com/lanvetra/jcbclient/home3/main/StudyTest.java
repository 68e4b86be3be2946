/*
 * Robolectric tests for the theory-study section: practice in order, at random, by chapter and by
 * topic; wrong, favourite and excluded lists; mock exams with their scores and rankings; and
 * articles, videos and the voice drill. study() logs in, waits until the question bank is stored
 * in the local jcb.db, and opens StudyActivity. Tests then tap rows on its subject pages and
 * follow the started intents with go(). Results are checked on screen, in the Exercise table
 * through read-only SQL, and on the server through the HTTP API. study() must run first, because
 * query() finds the database through the static home.
 */
package com.lanvetra.jcbclient.home3.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvetra.jcbclient.AppTest;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.entity.ExamScoreRank;
import com.lanvetra.jcbclient.entity.MyExamScore;
import com.lanvetra.jcbclient.home.AdvActivity;
import com.lanvetra.jcbclient.home.ChapterActivity;
import com.lanvetra.jcbclient.home.DoExamActivity;
import com.lanvetra.jcbclient.home.PaichuActivity;
import com.lanvetra.jcbclient.home.SpecialActivity;
import com.lanvetra.jcbclient.home.WrongActivity;
import com.lanvetra.jcbclient.home3.HomeActivity3;
import com.lanvetra.jcbclient.uiutils.SlideToFinishActivity;
import com.lanvetra.jcbclient.uiutils.WebPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class StudyTest extends AppTest {
	/**
	 * Set by study() and read by query() to locate the database. It is static because the helpers
	 * that use it are static.
	 */
	static HomeActivity3 home;

	/** 主页 -> 理论学习, once the question bank is downloaded. */
	static StudyActivity study() throws Exception {
		home = startLoggedIn();
		// The bank counts as downloaded once subject 1 has 120 rows and subject 4 has 77.
		waitFor(() -> count("sbj = 1") == 120 && count("sbj = 4") == 77);
		tab(home, 0).getView().findViewById(R.id.iv_study).performClick();
		return go(home, StudyActivity.class);
	}

	/** Taps row id on subject page i (0 科目一 .. 3 科目四) of the study screen. */
	static void tap(StudyActivity s, int i, int id) {
		ViewPager p = (ViewPager) s.findViewById(R.id.moretab_viewPager);
		// The page is shown and the looper idled first, so that page's view exists before the row
		// is looked up. Idling after the click runs the start it posts.
		p.setCurrentItem(i);
		idle();
		((FragmentPagerAdapter) p.getAdapter()).getItem(i).getView().findViewById(id).performClick();
		idle();
	}

	/** The activity that from started last (skipping the one-time swipe hint), started in turn. */
	static <T extends Activity> T go(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// Any queued SlideToFinishActivity starts are dropped until another target comes up.
		while (i.getComponent().getClassName().equals(SlideToFinishActivity.class.getName())) {
			i = shadowOf(from).getNextStartedActivity();
		}
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int count(String where) {
		// where is appended as raw SQL to a count over Exercise.
		return query("select count(*) from Exercise where " + where);
	}

	static int query(String sql) {
		// A separate read-only connection is opened and closed on each call, so it sees whatever
		// the app has committed.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(home.getDatabasePath("jcb.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery(sql, null);
		// Only column 0 of the first row is read, so the SQL must yield a single number, such as a
		// count(*).
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Shows page i of the question pager. */
	static void to(Activity a, int i) {
		((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(i);
		idle();
	}

	static View page(Activity a) {
		ViewPager p = (ViewPager) a.findViewById(R.id.vp);
		return ((Fragment) ((FragmentPagerAdapter) p.getAdapter()).getItem(p.getCurrentItem())).getView();
	}

	/** The question on the page shown. */
	static BusinessData.Exercise shown(Activity a) {
		// The shown text may carry a prefix, so a title is matched with endsWith. The first
		// question in ExerciseListForExam whose title matches is returned.
		String t = ((TextView) page(a).findViewById(R.id.tvExcercise)).getText().toString();
		for (BusinessData.Exercise e : BusinessData.ExerciseListForExam) {
			if (t.endsWith(e.getTitle())) {
				return e;
			}
		}
		// When no title matches, the test fails with the shown text.
		throw new AssertionError(t);
	}

	static void option(Activity a, int i) {
		((ViewGroup) page(a).findViewById(R.id.llOption)).getChildAt(i).performClick();
		idle();
	}

	/** Answers the question shown, rightly or wrongly (a multiple choice is submitted). */
	static BusinessData.Exercise answer(Activity a, boolean right) {
		BusinessData.Exercise q = shown(a);
		// The answer is a string of option digits starting at 1; a multiple choice might be "13".
		// The first digit is what a single answer uses.
		int ans = Integer.parseInt(q.getAnswer().substring(0, 1));
		if (q.getType() != 3) {
			// ans % 2 always picks an option other than ans - 1: answers 1, 2, 3 and 4 map to
			// options 1, 0, 1 and 0.
			option(a, right ? ans - 1 : ans % 2);
			return q;
		}
		// Every digit of a right answer is tapped; for example, "24" taps options 1 and 3. A wrong
		// answer taps none and commits the empty choice.
		for (char c : (right ? q.getAnswer() : "").toCharArray()) {
			option(a, c - '1');
		}
		page(a).findViewById(R.id.btnCommit).performClick();
		idle();
		return q;
	}

	static void dialogButton(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg)).getText().toString();
	}

	/** Items of a list, without header rows. */
	static <T> List<T> items(Activity a, int id, Class<T> cls) {
		AdapterView<?> l = (AdapterView<?>) a.findViewById(id);
		List<T> r = new ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// The adapter's items also include objects of other types, so only items of cls are
			// kept.
			if (cls.isInstance(l.getAdapter().getItem(i))) {
				r.add(cls.cast(l.getAdapter().getItem(i)));
			}
		}
		return r;
	}

	/** The chapter row titled title on a chapter/wrong/favourite screen. */
	static View row(Activity a, String title) {
		ArrayList<View> rows = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains title, ignoring case. The first
		// match's parent is taken as the row.
		a.getWindow().getDecorView().findViewsWithText(rows, title, View.FIND_VIEWS_WITH_TEXT);
		return (View) rows.get(0).getParent();
	}

	@Test
	public void practiseInOrderRecordsRightAndWrongAnswers() throws Exception {
		StudyActivity s = study();
		tap(s, 0, R.id.rl_practice_order);
		ExamActivity e = go(s, ExamActivity.class);
		assertEquals("1/120", text(e, R.id.tvTotal));
		BusinessData.Exercise q = answer(e, true);
		// Answering writes done and wrong to the question's row at once.
		assertEquals(1, count("sbj = 1 and tid = " + q.getId() + " and done = 1 and wrong = 0"));
		// 600 ms of looper time lets the delayed move to the next question run after a right
		// answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("2/120", text(e, R.id.tvTotal));
		q = answer(e, false);
		assertEquals(1, count("sbj = 1 and tid = " + q.getId() + " and wrong = 1"));
		// After a wrong answer the page stays, with its explanation shown.
		assertEquals(View.VISIBLE, page(e).findViewById(R.id.rlAnswer).getVisibility());
	}

	@Test
	public void practiceAdOpensItsArticle() throws Exception {
		StudyActivity s = study();
		tap(s, 0, R.id.rl_practice_order);
		ExamActivity e = go(s, ExamActivity.class);
		// The ad picture exists only once its reply has arrived.
		waitFor(() -> e.findViewById(R.id.pager).findViewById(R.id.pic) != null);
		e.findViewById(R.id.pager).findViewById(R.id.pic).performClick();
		AdvActivity a = go(e, AdvActivity.class);
		assertEquals("春季学车节", text(a, R.id.tvTitle));
	}

	@Test
	public void randomPracticeShufflesTheQuestions() throws Exception {
		StudyActivity s = study();
		tap(s, 0, R.id.rl_practice_random);
		ExamActivity e = go(s, ExamActivity.class);
		assertEquals("1/120", text(e, R.id.tvTotal));
		List<String> shown = new ArrayList<>(), order = new ArrayList<>();
		// The titles shown on pages 0 to 4 are compared with the first five titles of
		// ExerciseListForExam, and their order must differ.
		for (int i = 0; i < 5; i++) {
			to(e, i);
			shown.add(shown(e).getTitle());
			order.add(BusinessData.ExerciseListForExam.get(i).getTitle());
		}
		assertNotEquals(order, shown);
		BusinessData.Exercise q = answer(e, true);
		assertEquals(1, count("sbj = 1 and done = 1 and tid = " + q.getId()));
	}

	@Test
	public void chapterPracticeTakesAMultipleChoiceAnswer() throws Exception {
		StudyActivity s = study();
		tap(s, 3, R.id.rl_practice_chapter);
		ChapterActivity c = go(s, ChapterActivity.class);
		View row = row(c, "驾驶职业道德和文明驾驶常识");
		// The row's count must equal the number of subject-4 questions in chapter 8, and the exam
		// total must use the same figure.
		int n = count("sbj = 4 and zjid = 8");
		assertEquals("" + n, ((TextView) row.findViewById(R.id.tvCount)).getText().toString());
		row.findViewById(R.id.rlItem).performClick();
		ExamActivity e = go(c, ExamActivity.class);
		assertEquals("1/" + n, text(e, R.id.tvTotal));
		// Pages are shown in turn until the current one holds a type-3 question.
		for (int i = 0; shown(e).getType() != 3; i++) {
			to(e, i);
		}
		BusinessData.Exercise q = answer(e, true);
		assertEquals(1, count("sbj = 4 and tmtype = 3 and done = 1 and wrong = 0 and tid = " + q.getId()));
		option(e, q.getAnswer().charAt(0) - '1'); // a tap after commit leaves the record as committed
		// MyRecord is indexed like ExerciseListForExam. After the commit, the record counts as
		// right, and choice equals the answer's length.
		BusinessData.Record r = BusinessData.MyRecord.get(BusinessData.ExerciseListForExam.indexOf(q));
		assertTrue(r.Right && r.choice == q.getAnswer().length());
	}

	@Test
	public void specialPracticeShowsTheTopicsQuestions() throws Exception {
		StudyActivity s = study();
		tap(s, 0, R.id.rl_practice_project);
		SpecialActivity sp = go(s, SpecialActivity.class);
		AdapterView<?> gv = (AdapterView<?>) sp.findViewById(R.id.gv);
		// Topic cell 2 is built from the adapter. Its count must match the subject-1 questions
		// with zxid 3.
		View cell = gv.getAdapter().getView(2, null, gv);
		int n = count("sbj = 1 and zxid = 3");
		assertEquals("罚款题", ((TextView) cell.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("" + n, ((TextView) cell.findViewById(R.id.tvTotal)).getText().toString());
		gv.performItemClick(cell, 2, 2);
		ExamActivity e = go(sp, ExamActivity.class);
		assertEquals("1/" + n, text(e, R.id.tvTotal));
		assertEquals(3, shown(e).getZxid());
	}

	@Test
	public void wrongQuestionsAreListedRemovedAndCleared() throws Exception {
		StudyActivity s = study();
		tap(s, 0, R.id.rl_practice_order);
		ExamActivity e = go(s, ExamActivity.class);
		// Wrong answers on pages 0 to 2 make three wrong questions.
		for (int i = 0; i < 3; i++) {
			to(e, i);
			answer(e, false);
		}
		tap(s, 0, R.id.rl_recognition_error);
		WrongActivity w = go(s, WrongActivity.class);
		assertEquals("3", text(w, R.id.tv_count));
		click(w, R.id.ll_do);
		ExamActivity we = go(w, ExamActivity.class);
		assertEquals("1/3", text(we, R.id.tvTotal));
		// On the wrong list, llPaichu removes the shown question: the total drops to 2, and so
		// does the table count.
		click(we, R.id.llPaichu);
		assertEquals("1/2", text(we, R.id.tvTotal));
		assertEquals(2, count("sbj = 1 and wrong = 1"));
		answer(we, true); // 答对自动移除错题 is off: it stays a wrong question
		assertEquals(2, count("sbj = 1 and wrong = 1"));
		click(w, R.id.ivAuto);
		// Tapping ivAuto switches on automatic removal, which is stored in the Settings table.
		assertEquals(1, query("select autoRemoveWrong from Settings"));
		click(w, R.id.tvHuifu);
		// Confirming the restore dialog clears all wrong flags, so the count and the table both
		// reach 0.
		dialogButton(R.id.btnYes);
		assertEquals("0", text(w, R.id.tv_count));
		assertEquals(0, count("sbj = 1 and wrong = 1"));
	}

	@Test
	public void favouritesAreKeptAndRemoved() throws Exception {
		StudyActivity s = study();
		tap(s, 0, R.id.rl_practice_order);
		ExamActivity e = go(s, ExamActivity.class);
		click(e, R.id.llFav);
		assertEquals("取消收藏", text(e, R.id.tvFav));
		assertEquals(1, count("sbj = 1 and fav = 1"));
		tap(s, 0, R.id.rl_my_collection);
		PaichuActivity f = go(s, PaichuActivity.class);
		assertEquals("1", text(f, R.id.tv_count));
		click(f, R.id.ll_do);
		ExamActivity fe = go(f, ExamActivity.class);
		assertEquals("1/1", text(fe, R.id.tvTotal));
		// On the favourites list, llPaichu drops the question's fav flag.
		click(fe, R.id.llPaichu);
		assertEquals(0, count("sbj = 1 and fav = 1"));
	}

	@Test
	public void excludedQuestionsLeaveThePracticeAndComeBack() throws Exception {
		StudyActivity s = study();
		tap(s, 0, R.id.rl_practice_order);
		ExamActivity e = go(s, ExamActivity.class);
		// Read before excluding: once the first question is excluded, the list shifts and page 1
		// shows what was the third question.
		BusinessData.Exercise third = BusinessData.ExerciseListForExam.get(2);
		click(e, R.id.llPaichu);
		assertEquals(1, count("sbj = 1 and hide = 1"));
		assertEquals("1/119", text(e, R.id.tvTotal));
		to(e, 1);
		assertEquals(third, answer(e, true));
		assertEquals(1, count("sbj = 1 and done = 1 and wrong = 0 and tid = " + third.getId()));
		tap(s, 0, R.id.rl_recognition_exclude);
		PaichuActivity x = go(s, PaichuActivity.class);
		assertEquals("1", text(x, R.id.tv_count));
		// ll_read opens the excluded questions in reading mode, with their answers already shown.
		click(x, R.id.ll_read);
		ExamActivity xe = go(x, ExamActivity.class);
		assertEquals(View.VISIBLE, page(xe).findViewById(R.id.rlAnswer).getVisibility());
		click(xe, R.id.llPaichu);
		assertEquals(0, count("sbj = 1 and hide = 1"));
	}

	@Test
	public void practiceResumesWhereItWasLeft() throws Exception {
		StudyActivity s = study();
		tap(s, 0, R.id.rl_practice_order);
		ExamActivity e = go(s, ExamActivity.class);
		// A wrong answer on page 3 stays on that page, so it is the saved position. After the
		// resume, the total reads 4/120.
		to(e, 3);
		answer(e, false);
		tap(s, 0, R.id.rl_practice_order);
		ExamActivity again = go(s, ExamActivity.class);
		assertEquals("是否继续上次做的题？", dialogText());
		dialogButton(R.id.btnYes);
		assertEquals("4/120", text(again, R.id.tvTotal));
	}

	/** The stand-in server's record of my scores for the exam named remark. */
	static String myScores(String remark) throws Exception {
		// The scores of user 1 are read, up to 100 per page, for the exam named remark, which is
		// URL-encoded.
		URL u = new URL("http://www.api-server.example/csapi3/get_mykaoshi.ashx?userid=1&pagesize=100&pageindex=1&remark=" + java.net.URLEncoder.encode(remark, "UTF-8"));
		try (InputStream in = u.openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	@Test
	public void mockExamSubject1SendsTheScoreToMyScores() throws Exception {
		StudyActivity s = study();
		tap(s, 0, R.id.rl_mock_exams);
		EnterExamActivity en = go(s, EnterExamActivity.class);
		// The entry screen shows the logged-in user's name.
		assertEquals("学员小王", text(en, R.id.tv_username));
		click(en, R.id.tv_do_exam);
		DoExamActivity d = go(en, DoExamActivity.class);
		assertEquals("1/100", text(d, R.id.tvTotal));
		answer(d, true);
		click(d, R.id.rl_commit);
		dialogButton(R.id.btnYes);
		ExamResultActivity r = go(d, ExamResultActivity.class);
		// One right answer out of 100 scores 1.
		assertEquals("1", text(r, R.id.tv_score));
		assertEquals("科目一", text(r, R.id.tv_subject_type));
		// The upload runs in the background, so the server record is polled. The trailing comma
		// keeps a score such as 10 from matching.
		waitFor(() -> myScores("科目一模拟考试").contains("\"fenshu\":1,"));
		click(r, R.id.ll_rank);
		ExamScoreRankActivity rk = go(r, ExamScoreRankActivity.class);
		((RadioButton) rk.findViewById(R.id.radioButton2)).performClick();
		waitFor(() -> items(rk, R.id.lv_myscore, MyExamScore.class).size() >= 2);
		// The score just sent must be first in the list. The best score of 88 comes from the
		// server's existing records.
		assertEquals(1, items(rk, R.id.lv_myscore, MyExamScore.class).get(0).fenshu);
		assertEquals("88", text(rk, R.id.tv_best_score));
		assertTrue(rk.findViewById(R.id.lv_myscore).isShown());
		assertFalse(rk.findViewById(R.id.lv_rank).isShown());
	}

	@Test
	public void mockExamSubject4EndsWhenFailedAndListsTheWrongOnes() throws Exception {
		StudyActivity s = study();
		tap(s, 3, R.id.rl_mock_exams);
		EnterExamActivity en = go(s, EnterExamActivity.class);
		assertEquals("50", text(en, R.id.tv_questions));
		click(en, R.id.tv_do_exam);
		DoExamActivity d = go(en, DoExamActivity.class);
		assertEquals("1/50", text(d, R.id.tvTotal));
		int multi = 0;
		// This counts the type-3 questions among the 50. The exam must hold exactly 5 of them.
		for (int i = 0; i < 50; i++) {
			multi += BusinessData.ExerciseListForExam.get(i).getType() == 3 ? 1 : 0;
		}
		assertEquals(5, multi);
		// Each wrong answer needs 600 ms for the move to the next question. After six, the failed
		// dialog is showing.
		for (int i = 0; i < 6; i++) {
			answer(d, false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		}
		assertTrue(dialogText().contains("不及格"));
		// btnNo on the failed dialog ends the exam and opens the result screen.
		dialogButton(R.id.btnNo);
		ExamResultActivity r = go(d, ExamResultActivity.class);
		assertEquals("0", text(r, R.id.tv_score));
		assertEquals("科目四", text(r, R.id.tv_subject_type));
		click(r, R.id.ll_error);
		WrongActivity w = go(r, WrongActivity.class);
		// The six wrong answers appear in the wrong list opened from the result screen.
		assertEquals("6", text(w, R.id.tv_count));
	}

	@Test
	public void subject4RankingShowsSubject4Scores() throws Exception {
		StudyActivity s = study();
		tap(s, 3, R.id.rl_ranking);
		ExamScoreRankActivity rk = go(s, ExamScoreRankActivity.class);
		waitFor(() -> items(rk, R.id.lv_rank, ExamScoreRank.class).size() > 0);
		assertEquals(92, items(rk, R.id.lv_rank, ExamScoreRank.class).get(0).fenshu);
		int n = items(rk, R.id.lv_rank, ExamScoreRank.class).size();
		ListView lv = (ListView) rk.findViewById(R.id.lv_rank);
		// The adapter's last row is the load-more footer, and its first child is the label that is
		// tapped.
		TextView more = (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
		more.performClick();
		// The label returns to 查看更多 once the load is done, and the number of rows must stay n.
		waitFor(() -> more.getText().toString().equals("查看更多"));
		assertEquals(n, items(rk, R.id.lv_rank, ExamScoreRank.class).size());
	}

	@Test
	public void subject2ExamPlaceOpensItsArticle() throws Exception {
		StudyActivity s = study();
		tap(s, 1, R.id.rl_exam_place);
		ExamPlaceActivity p = go(s, ExamPlaceActivity.class);
		ListView lv = (ListView) p.findViewById(R.id.lv_place);
		// The single exam place arrives from the server, so the adapter count is awaited.
		waitFor(() -> lv.getAdapter().getCount() == 1);
		View v = lv.getAdapter().getView(0, null, lv);
		assertEquals("宝安科目二考场", ((TextView) v.findViewById(R.id.tv_place)).getText().toString());
		lv.performItemClick(v, 0, 0);
		// The article starts only after a further reply, so the start is awaited before go().
		waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
		AdvActivity a = go(p, AdvActivity.class);
		assertEquals("宝安科目二考场", text(a, R.id.tvTitle));
	}

	@Test
	public void subject3ExamSkillsOpenAnArticle() throws Exception {
		StudyActivity s = study();
		tap(s, 2, R.id.rl_exam_skill);
		ExamSkillsActivity k = go(s, ExamSkillsActivity.class);
		ListView lv = (ListView) k.findViewById(R.id.lv_skills);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		View v = lv.getAdapter().getView(0, null, lv);
		assertEquals("科目三路考技巧", ((TextView) v.findViewById(R.id.tv_title)).getText().toString());
		v.performClick();
		waitFor(() -> shadowOf(k).peekNextStartedActivity() != null);
		AdvActivity a = go(k, AdvActivity.class);
		assertEquals("科目三路考技巧", text(a, R.id.tvTitle));
	}

	@Test
	public void teachingVideoOpensInThePlayer() throws Exception {
		StudyActivity s = study();
		ViewPager p = (ViewPager) s.findViewById(R.id.moretab_viewPager);
		// The video grid on subject page 1 is used without tap(), so that page's view must already
		// exist.
		AdapterView<?> gv = (AdapterView<?>) ((FragmentPagerAdapter) p.getAdapter()).getItem(1).getView().findViewById(R.id.gv_video);
		gv.performItemClick(gv.getAdapter().getView(0, null, gv), 0, 0);
		WebPlayerActivity w = go(s, WebPlayerActivity.class);
		assertEquals("教学视频", text(w, R.id.tvTitle));
		// The player loads the video's embed address in its WebView, and the test checks its
		// prefix.
		assertTrue(shadowOf((WebView) w.findViewById(R.id.wvBody)).getLastLoadedUrl().startsWith("http://player.youku.com/embed/"));
	}

	@Test
	public void voiceDrillPlaysAndStops() throws Exception {
		// Every media source reports a 2000 ms length and no preparation delay, so playback can
		// start at once.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		StudyActivity s = study();
		tap(s, 2, R.id.rl_voice);
		VoiceActivity v = go(s, VoiceActivity.class);
		// The light grid starts hidden, and the voice grid is shown.
		assertEquals(View.GONE, v.findViewById(R.id.gv_light).getVisibility());
		AdapterView<?> gv = (AdapterView<?>) v.findViewById(R.id.gv_voice);
		View cell = gv.getChildAt(0);
		ImageView pic = (ImageView) cell.findViewById(R.id.ivPic);
		gv.performItemClick(cell, 0, 0);
		assertTrue(((AnimationDrawable) pic.getDrawable()).isRunning());
		// A second tap on the playing cell stops it, and its image is no longer an animation.
		gv.performItemClick(cell, 0, 0);
		assertFalse(pic.getDrawable() instanceof AnimationDrawable);
		((GridView) gv).setSelection(18); // scrolled to the end, the last two cells are tapped in turn
		idle();
		int n = gv.getChildCount();
		// The grid must really have scrolled, so that the cells tapped next are at the end of the
		// list.
		assertTrue(gv.getFirstVisiblePosition() > 0);
		gv.performItemClick(gv.getChildAt(n - 2), 17, 0);
		gv.performItemClick(gv.getChildAt(n - 1), 18, 0);
		// Starting cell 18 stops cell 17, so only one cell animates at a time.
		assertFalse(((ImageView) gv.getChildAt(n - 2).findViewById(R.id.ivPic)).getDrawable() instanceof AnimationDrawable);
		((GridView) gv).setSelection(0); // the playing cell is out of sight when the first is tapped
		idle();
		gv.performItemClick(gv.getChildAt(0), 0, 0);
		// The first cell must now be the one animating.
		assertTrue(((AnimationDrawable) ((ImageView) gv.getChildAt(0).findViewById(R.id.ivPic)).getDrawable()).isRunning());
		click(v, R.id.rb_light);
		// rb_light switches to the light grid and hides the voice grid.
		assertEquals(View.GONE, gv.getVisibility());
	}
}
