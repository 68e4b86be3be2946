/*
 * Runs the circle tab (tab 2) through its home, type boards, question board, publishing, post
 * detail actions, other users' circles, my circle, fans and inbox. Helpers unwrap
 * HeaderViewListAdapter so counts and row positions ignore list headers and footers, and they
 * build rows straight from the adapter. circleTab saves the activity and fragment in static
 * fields; typeScreen, post, myCircle and anotherUser then use those fields, so circleTab must run
 * first. get and backend call the server directly, either to read what the UI sent or to set up
 * data as another user would.
 */
package com.lanvetra.jcbclient.home3.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvetra.jcbclient.AppTest;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Post;
import com.lanvetra.jcbclient.home3.HomeActivity3;
import com.lanvetra.jcbclient.home3.my.FansListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;

public class CircleTest extends AppTest {
	static Adapter ad(AdapterView<?> lv) {
		Adapter a = lv.getAdapter();
		// Unwrapping makes index 0 the first data item and leaves headers out of getCount; for
		// example, one header over 5 posts counts 5, not 6.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static int count(Activity a, int id) {
		return ad((AdapterView<?>) a.findViewById(id)).getCount();
	}

	static View row(AdapterView<?> lv, int i) {
		// A null convertView inflates a new row, so clicks fire the listeners the adapter sets on
		// it.
		return ad(lv).getView(i, null, lv);
	}

	static View row(Activity a, int id, int i) {
		return row((AdapterView<?>) a.findViewById(id), i);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		// Searching from the decor view finds ids anywhere in the activity's window.
		return text(a.getWindow().getDecorView(), id);
	}

	static void toast(String s) throws Exception {
		// Compares the exact text of the latest toast, so an identical toast from an earlier step
		// already satisfies it.
		waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The stand-in server's answer to q. */
	static String get(String q) throws Exception {
		// The "\\A" delimiter makes next() return the whole body as one token, and
		// try-with-resources closes the scanner and stream. An empty body makes next() throw
		// NoSuchElementException.
		try (java.util.Scanner sc = new java.util.Scanner(new URL("http://www.api-server.example/csapi3/" + q).openStream(), "UTF-8")) {
			return sc.useDelimiter("\\A").next();
		}
	}

	/** What another user (or an earlier session) did, sent straight to the backend. */
	static void backend(String q) throws Exception {
		// Opening the stream sends the GET request; the reply is discarded unread.
		new URL("http://www.api-server.example/csapi3/" + q).openStream().close();
	}

	/**
	 * Both fields are set by circleTab and read by the helpers and tests after it.
	 */
	static HomeActivity3 home;
	static CircleFragment circle;

	/** The circle tab with its post types and hot posts loaded. */
	static View circleTab(HomeActivity3 h) throws Exception {
		home = h;
		circle = (CircleFragment) tab(h, 2);
		final View v = circle.getView();
		// Waits for hot posts, at least one fragment in fList, and that fragment's view, because
		// the type grid lives in it.
		waitFor(() -> ad((ListView) v.findViewById(R.id.lv_hot_topic)).getCount() > 0 && circle.fList.size() > 0
				&& circle.fList.get(0).getView() != null);
		return v;
	}

	/** The hot-post row of post id. */
	static View hotRow(View tab, int id) {
		ListView lv = (ListView) tab.findViewById(R.id.lv_hot_topic);
		for (int i = 0; i < ad(lv).getCount(); i++) {
			// Matches on Post.id rather than position, so a reordered hot list still yields the
			// right row.
			if (((Post) ad(lv).getItem(i)).id == id) {
				return row(lv, i);
			}
		}
		// A post missing from the hot list fails the test at once.
		throw new AssertionError("post " + id + " is not hot");
	}

	static <T extends Activity> T typeScreen(HomeActivity3 h, int i, Class<T> cls) throws Exception {
		circleTab(h);
		// Index i picks a type in the first fragment's grid: 0 opens the general board and 1 the
		// question board in the tests below.
		row((AdapterView<?>) circle.fList.get(0).getView().findViewById(R.id.gv_post_type), i).performClick();
		return next(home, cls);
	}

	static PostDetialActivity post(HomeActivity3 h, int id) throws Exception {
		hotRow(circleTab(h), id).findViewById(R.id.ll_post).performClick();
		final PostDetialActivity a = next(home, PostDetialActivity.class);
		// A non-null postDetial marks the detail request as answered.
		waitFor(() -> a.postDetial != null);
		return a;
	}

	static void dialogClick(Dialog d, int id) {
		d.findViewById(id).performClick();
		// Idling the main looper runs work posted by the click before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static PostDetialActivity.PostShareDialog shareDialog(PostDetialActivity a) {
		click(a, R.id.iv_right);
		// The click on iv_right fills postDialog, which is returned for dialogClick.
		return a.postDialog;
	}

	static HomeActivity3 startAsSecondUser() throws Exception {
		return startLoggedIn("13800000001");
	}

	static MyCircleActivity myCircle() throws Exception {
		// Hot post 4's avatar opens MyCircleActivity, which requires post 4 to belong to the
		// logged-in user.
		hotRow(circleTab(startLoggedIn()), 4).findViewById(R.id.iv_head).performClick();
		final MyCircleActivity a = next(home, MyCircleActivity.class);
		waitFor(() -> count(a, R.id.lv_post) > 0);
		return a;
	}

	static AnotherCircleActivity anotherUser() throws Exception {
		// Hot post 1's avatar belongs to another user, opening AnotherCircleActivity, which is
		// ready once its name field shows that user.
		hotRow(circleTab(startLoggedIn()), 1).findViewById(R.id.iv_head).performClick();
		final AnotherCircleActivity a = next(home, AnotherCircleActivity.class);
		waitFor(() -> text(a, R.id.tv_name).equals("车友老李"));
		return a;
	}

	/** Taps the left (0) or right (2) action of the tab's action bar. */
	static void action(View tab, int side) {
		((ViewGroup) ((ViewGroup) tab.findViewById(R.id.actionbar)).getChildAt(1)).getChildAt(side).performClick();
		// Child 1 of the action bar is a ViewGroup whose children 0 and 2 are the left and right
		// actions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void circleHomeShowsBannerTypesAndHotPosts() throws Exception {
		View v = circleTab(Robolectric.buildActivity(HomeActivity3.class).setup().get());
		final ViewPager banner = (ViewPager) v.findViewById(R.id.pager);
		waitFor(() -> banner.getAdapter().getCount() > 0);
		AdapterView<?> types = (AdapterView<?>) circle.fList.get(0).getView().findViewById(R.id.gv_post_type);
		assertEquals(3, ad(types).getCount());
		assertEquals("学车问答", text(row(types, 1), R.id.tv_title));
		assertEquals("今天提了新车，开心！", text(row((ListView) v.findViewById(R.id.lv_hot_topic), 0), R.id.tv_comment));
	}

	@Test
	public void postsOfOneTypeNewFeaturedAndByFlag() throws Exception {
		final TalkActivity a = typeScreen(Robolectric.buildActivity(HomeActivity3.class).setup().get(), 0, TalkActivity.class);
		// The general board needs new posts and exactly one pinned post.
		waitFor(() -> count(a, R.id.lv_new) > 0 && count(a, R.id.lv_top) == 1);
		assertEquals("分享学车心得，交流考试经验", text(a, R.id.tv_str));
		click(a, R.id.radioButton2);
		waitFor(() -> count(a, R.id.lv_jh) == 1);
		ViewGroup rg = (ViewGroup) a.findViewById(R.id.rg);
		assertEquals("科目二", ((TextView) rg.getChildAt(3)).getText().toString());
		// Child 3 of rg is the "科目二" flag, which filters lv_flag to one post carrying that flag.
		rg.getChildAt(3).performClick();
		waitFor(() -> count(a, R.id.lv_flag) == 1);
		assertEquals("科目二", text(row(a, R.id.lv_flag, 0), R.id.tv_flag));
	}

	@Test
	public void questionBoardNewSolvedUnsolvedMine() throws Exception {
		final QuestionAndAnswerActivity a = typeScreen(startLoggedIn(), 1, QuestionAndAnswerActivity.class);
		waitFor(() -> count(a, R.id.lv_new) >= 2);
		int done = Integer.parseInt(text(a, R.id.tv_isdone)), notdone = Integer.parseInt(text(a, R.id.tv_notdone));
		// The solved and unsolved counts in the header must add up to the new list, and each tab
		// then matches its count.
		assertEquals(done + notdone, count(a, R.id.lv_new));
		click(a, R.id.radioButton2);
		waitFor(() -> count(a, R.id.lv_isdone) == done);
		click(a, R.id.radioButton3);
		waitFor(() -> count(a, R.id.lv_notdone) == notdone);
		click(a, R.id.radioButton4);
		waitFor(() -> count(a, R.id.lv_myask) > 0);
		// Every question under the last tab carries the logged-in user's name.
		for (int i = 0; i < count(a, R.id.lv_myask); i++) {
			assertEquals("学员小王", text(row(a, R.id.lv_myask, i), R.id.tv_username));
		}
	}

	@Test
	public void publishPostWithTypeFlagImagesAndPlace() throws Exception {
		View tab = circleTab(startLoggedIn());
		action(tab, 2);
		// The publish request is captured and used to build PublishActivity directly, so its
		// result can be returned to home later with the same intent.
		Intent req = shadowOf(home).getNextStartedActivity();
		final PublishActivity p = Robolectric.buildActivity(PublishActivity.class, req).setup().get();
		waitFor(() -> ad((AdapterView<?>) p.findViewById(R.id.gv_label)) != null);
		assertEquals("学车交流", text(p, R.id.tv_post_type));
		// The nanoTime suffix makes the content unique, so the newest row matched later is this
		// post.
		String con = "倒车入库心得" + System.nanoTime();
		((EditText) p.findViewById(R.id.et_content)).setText(con);
		click(p, R.id.rb_label);
		// The first label is the "科目一" flag checked on the board below.
		row(p, R.id.gv_label, 0).findViewById(R.id.cb).performClick();
		click(p, R.id.rl_picture);
		Intent pick = shadowOf(p).getNextStartedActivity();
		// The picker is only identified by class name; it never runs, and its result is supplied
		// by receiveResult.
		assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity", pick.getComponent().getClassName());
		ArrayList<String> paths = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			File f = new File(p.getCacheDir(), "pick" + i + ".png");
			try (FileOutputStream o = new FileOutputStream(f)) {
				// Two real 40×30 PNG files in the cache directory stand behind the paths given in
				// select_result.
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
			}
			paths.add(f.getPath());
		}
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
		assertEquals(2, count(p, R.id.gv_image));
		click(p, R.id.rb_address);
		// Advancing the looper 3 seconds lets delayed work started by rb_address finish before the
		// address checkbox is ticked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		click(p, R.id.cb_set_address);
		click(p, R.id.tv_publish);
		waitFor(p::isFinishing);
		assertEquals(2004, shadowOf(p).getResultCode());
		shadowOf(home).receiveResult(req, 2004, shadowOf(p).getResultIntent());
		// The 2004 result returned to home keeps the pager on the circle tab, item 2.
		assertEquals(2, ((ViewPager) home.findViewById(R.id.tabmain_viewPager)).getCurrentItem());

		row((AdapterView<?>) circle.fList.get(0).getView().findViewById(R.id.gv_post_type), 0).performClick();
		final TalkActivity t = next(home, TalkActivity.class);
		waitFor(() -> count(t, R.id.lv_new) > 0);
		// Row 0 of the new list is expected to be the freshly published post.
		View mine = row(t, R.id.lv_new, 0);
		assertEquals(con, text(mine, R.id.tv_comment));
		assertEquals("科目一", text(mine, R.id.tv_flag));
		assertEquals("深圳市南山区深南大道", text(mine, R.id.tv_address));
		assertEquals(2, ad((AdapterView<?>) mine.findViewById(R.id.gv_imgs)).getCount());
	}

	@Test
	public void postShowsItsReplies() throws Exception {
		PostDetialActivity a = post(Robolectric.buildActivity(HomeActivity3.class).setup().get(), 1);
		assertEquals("科目二一把过！倒车入库记住看后视镜的参照点，慢就是快。", a.tv_comment.getText().toString());
		assertEquals("恭喜恭喜，学到了！", text(row(a, R.id.lv_reply, 0), R.id.tv_comment));
	}

	@Test
	public void replyToPostAndToAReply() throws Exception {
		final PostDetialActivity a = post(startLoggedIn(), 1);
		// n counts the replies before sending; each later wait expects one more.
		final int n = count(a, R.id.lv_reply);
		((EditText) a.findViewById(R.id.et_reply)).setText("顶一下");
		click(a, R.id.btn_reply);
		waitFor(() -> count(a, R.id.lv_reply) == n + 1);
		// Tapping reply row 0 makes the next reply answer that reply, as the username label shows.
		row(a, R.id.lv_reply, 0).findViewById(R.id.ll_reply).performClick();
		assertEquals("回复 学员小王:", text(a, R.id.tv_reply_username));
		((EditText) a.findViewById(R.id.et_reply)).setText("再顶");
		click(a, R.id.btn_reply);
		waitFor(() -> count(a, R.id.lv_reply) == n + 2);
		// New replies are appended, so n + 1 is the second one sent here.
		assertEquals("再顶", text(row(a, R.id.lv_reply, n + 1), R.id.tv_comment));
		((EditText) a.findViewById(R.id.et_reply)).setText("三顶");
		click(a, R.id.btn_reply);
		waitFor(() -> count(a, R.id.lv_reply) == n + 3);
		// desc=1 with pagesize=1 returns only the latest reply, the third one.
		JsonObject last = JsonParser.parseString(get("get_posts_one.ashx?id=1&desc=1&pagesize=1")).getAsJsonObject()
				.getAsJsonObject("data").getAsJsonArray("replyarr").get(0).getAsJsonObject();
		assertEquals("三顶", last.get("cont").getAsString());
		assertEquals(1, last.get("toid").getAsInt()); // after a sent reply to a reply, the next goes to the post
	}

	@Test
	public void likeAPost() throws Exception {
		final View r = hotRow(circleTab(startLoggedIn()), 4);
		// The count is parsed before the tap, and the same row view must show it plus one after
		// the toast.
		int before = Integer.parseInt(text(r, R.id.tv_praise_count));
		r.findViewById(R.id.ll_praise).performClick();
		toast("点赞成功");
		assertEquals("" + (before + 1), text(r, R.id.tv_praise_count));
	}

	@Test
	public void askerAdoptsBestAnswer() throws Exception {
		// The second user owns questions under the "my questions" tab, so they can adopt answers.
		final QuestionAndAnswerActivity q = typeScreen(startAsSecondUser(), 1, QuestionAndAnswerActivity.class);
		click(q, R.id.radioButton4);
		waitFor(() -> count(q, R.id.lv_myask) > 0);
		row(q, R.id.lv_myask, 0).findViewById(R.id.ll_post).performClick();
		final PostDetialActivity a = next(q, PostDetialActivity.class);
		waitFor(() -> a.postDetial != null);
		View r = row(a, R.id.lv_reply, 0);
		// The adopt action is visible to the asker on the first reply.
		assertEquals(View.VISIBLE, r.findViewById(R.id.ll_adopt).getVisibility());
		r.findViewById(R.id.ll_adopt).performClick();
		toast("已采纳");
	}

	@Test
	public void deleteOwnPost() throws Exception {
		// Creates a type-3 post for user 1 on the backend first; as the newest post, it is row 0
		// in my circle.
		backend("add_posts.ashx?key=jiufen&userid=1&typeid=3&con=" + URLEncoder.encode("要删除的帖子", "UTF-8"));
		MyCircleActivity m = myCircle();
		View r = row(m, R.id.lv_post, 0);
		assertEquals("要删除的帖子", text(r, R.id.tv_comment));
		r.findViewById(R.id.ll_post).performClick();
		final PostDetialActivity a = next(m, PostDetialActivity.class);
		waitFor(() -> a.postDetial != null);
		click(a, R.id.tv_delect);
		// Deletion runs only after btnYes in the confirmation dialog, and the detail screen then
		// finishes.
		dialogClick(ShadowDialog.getLatestDialog(), R.id.btnYes);
		waitFor(a::isFinishing);
	}

	@Test
	public void reportAPost() throws Exception {
		PostDetialActivity a = post(Robolectric.buildActivity(HomeActivity3.class).setup().get(), 1);
		// The report item opens a dialog listing reasons; reason 1 is sent.
		dialogClick(shareDialog(a), R.id.ll_inform);
		ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
		reasons.performItemClick(null, 1, 1);
		toast("举报成功，我们会尽快处理");
	}

	@Test
	public void collectAndUncollectAPost() throws Exception {
		final PostDetialActivity a = post(startLoggedIn(), 1);
		dialogClick(shareDialog(a), R.id.ll_collect);
		toast("收藏成功");
		// isconcern toggles between 1 and 0 with each collect tap, with a toast for each state.
		assertEquals(1, a.postDetial.isconcern);
		dialogClick(shareDialog(a), R.id.ll_collect);
		toast("已取消收藏");
		assertEquals(0, a.postDetial.isconcern);
	}

	@Test
	public void shareWithoutClientFails() throws Exception {
		PostDetialActivity a = post(Robolectric.buildActivity(HomeActivity3.class).setup().get(), 1);
		// The share item is expected to end in a failure toast here.
		dialogClick(shareDialog(a), R.id.ll_wx);
		toast("分享失败");
	}

	@Test
	public void anotherUsersCircleFollowAndUnfollow() throws Exception {
		final AnotherCircleActivity a = anotherUser();
		assertTrue(count(a, R.id.lv_post) >= 2);
		// rl_focus toggles the follow state, and tv_isfocus reflects each step.
		click(a, R.id.rl_focus);
		waitFor(() -> text(a, R.id.tv_isfocus).equals("已关注"));
		click(a, R.id.rl_focus);
		waitFor(() -> text(a, R.id.tv_isfocus).equals("关注Ta"));
	}

	@Test
	public void privateMessageToAnotherUser() throws Exception {
		AnotherCircleActivity o = anotherUser();
		click(o, R.id.rl_message);
		final MessageActivity a = next(o, MessageActivity.class);
		assertEquals("车友老李", text(a, R.id.tv_title));
		((EditText) a.findViewById(R.id.et_content)).setText("周末一起练车？");
		click(a, R.id.tv_send);
		// The sent text must be the last row of the conversation.
		waitFor(() -> count(a, R.id.lv_message) > 0
				&& text(row(a, R.id.lv_message, count(a, R.id.lv_message) - 1), R.id.tv_message).equals("周末一起练车？"));
	}

	@Test
	public void myCirclePostsMyRepliesAndRepliesToMe() throws Exception {
		final MyCircleActivity a = myCircle();
		assertEquals("学员小王", text(a, R.id.tv_name));
		// radioButton3 makes lv_reply visible; its first row is a reply to this user.
		waitFor(() -> count(a, R.id.lv_myreply) >= 2 && count(a, R.id.lv_reply) >= 1);
		click(a, R.id.radioButton3);
		assertEquals(View.VISIBLE, a.findViewById(R.id.lv_reply).getVisibility());
		assertEquals("初次领证后的12个月是实习期。", text(row(a, R.id.lv_reply, 0), R.id.tv_comment));
	}

	@Test
	public void myFansList() throws Exception {
		// User 2 follows user 1 through the backend, so the fans count reaches at least 1.
		backend("add_concern.ashx?key=jiufen&userid=2&careuserid=1");
		final MyCircleActivity m = myCircle();
		waitFor(() -> Integer.parseInt(text(m, R.id.tv_fans)) >= 1);
		click(m, R.id.rl_fans);
		final FansListActivity a = next(m, FansListActivity.class);
		waitFor(() -> count(a, R.id.lv_fans) >= 1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.lv_fans).getVisibility());
		assertEquals("车友老李", text(row(a, R.id.lv_fans, 0), R.id.tv_username));
	}

	@Test
	public void inboxOpensAndDeletesAConversation() throws Exception {
		// User 2 messages user 1 first, so the inbox holds exactly one conversation.
		backend("add_posts_msg.ashx?key=jiufen&userid=2&touserid=1&msg=" + URLEncoder.encode("在吗", "UTF-8"));
		action(circleTab(startLoggedIn()), 0);
		final CircleMessageActivity a = next(home, CircleMessageActivity.class);
		waitFor(() -> count(a, R.id.lv_message) == 1);
		View r = row(a, R.id.lv_message, 0);
		assertEquals("车友老李", text(r, R.id.tv_username));
		r.performClick();
		// Tapping the conversation opens MessageActivity addressed to user 2.
		assertEquals(2, next(a, MessageActivity.class).touserid);
		// A long click asks to delete; confirming empties the list.
		r.performLongClick();
		dialogClick(ShadowDialog.getLatestDialog(), R.id.btnYes);
		waitFor(() -> count(a, R.id.lv_message) == 0);
	}
}
