/*
 * Robolectric tests that browse the catalogue screens and compare what they show with the seeded
 * data the backend stub serves. JUnit runs AppTest's @Before first, so watchPlayers reads freshly
 * seeded data and then records each ShadowMediaPlayer as it is created. Expected texts are built
 * from that data with the same one-text-per-line form texts() returns, and some tests change the
 * data to change what the server answers next. Players are checked through the recorded list: the
 * last one must be STARTED and its DataSource must match the chosen video URL.
 */
package net.melvono.tugui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.melvono.tugui.activity.CourseActivity;
import net.melvono.tugui.activity.CourseDetailActivity;
import net.melvono.tugui.activity.CourseDetailVideoActivity;
import net.melvono.tugui.activity.HomeActivity;
import net.melvono.tugui.activity.LoginActivity;
import net.melvono.tugui.activity.PublicClassDetailActivity;
import net.melvono.tugui.activity.TeacherActivity;
import net.melvono.tugui.activity.WholeScreenVideoPlayActivity;
import net.melvono.tugui.fragment.CourseFragment;
import net.melvono.tugui.fragment.PublicClassFragment;
import net.melvono.tugui.util.UDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.backend.Backend;
import stubs.backend.Data;

/** Browsing: home, teachers, VIP courses, course detail, public classes, lessons and the players. */
public class BrowseTest extends AppTest {

	/**
	 * Filled in creation order, so in the full-screen test index 0 is the small player, 1 the
	 * full-screen one and 2 the small one made anew.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	/**
	 * Backend's data: read for expected texts and changed to alter what the server answers.
	 */
	private Data d;

	@Before
	public void watchPlayers() {
		d = Backend.data();
		ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
	}

	/** The source of the last player made, which must be playing. */
	private DataSource playing() {
		// The newest player must already be STARTED.
		ShadowMediaPlayer s = players.get(players.size() - 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, s.getState());
		return s.getDataSource();
	}

	static Intent started(Activity from, Class<?> type) {
		// Reads the started intent without building the activity, unlike next().
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	static void tap(AdapterView<?> v, int position) {
		// Builds a fresh row view and passes the position as both position and id.
		v.performItemClick(v.getAdapter().getView(position, null, v), position, position);
	}

	/** Each row the adapter gives, as texts(). */
	static String rows(AdapterView<?> v) {
		// Rows are joined without separators, unlike AccountTest.rows.
		String s = "";
		for (int i = 0; i < v.getAdapter().getCount(); i++) {
			s += texts(v.getAdapter().getView(i, null, v));
		}
		return s;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The shown TextView below the view with exactly this text. */
	static View find(View v, String text) {
		// Depth-first, first match wins; null when no TextView has exactly that text.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Lets the device clock run: the players move on. */
	static void play(long ms) {
		// Advances the main looper's clock by ms and runs what falls due.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** A finger pulling the list down and letting go. */
	static void pull(View v) {
		// Event times grow with y: down at 100, moves at 110, 140 and on to 800 (24 moves), up at
		// 800 after 900 ms.
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 110; y <= 800; y += 30) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
	}

	static Class<?> tab(HomeActivity h) {
		// The class of the fragment now in the tab container.
		return h.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass();
	}

	static ListView list(Activity a) {
		// The inner ListView of the pull-to-refresh wrapper.
		return ((PullToRefreshListView) a.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
	}

	/** The course rows (name, teacher, intro) of one VIP class, or of all with null. */
	private String courses(String upid) {
		String s = "";
		for (Data.Course c : d.courses) {
			// Null takes every course; otherwise only courses whose upid matches the class id.
			s += upid == null || upid.equals(c.upid) ? c.catname + "\n" + c.teacher + "\n" + c.kcjs + "\n" : "";
		}
		return s;
	}

	private String subjects(String all) {
		// The popup's rows: the "all" label, then each group name.
		String s = all + "\n";
		for (Map<String, String> g : d.groups) {
			s += g.get("catname") + "\n";
		}
		return s;
	}

	private CourseDetailActivity detailOf(Activity from, Map<String, String> group) {
		CourseDetailActivity c = next(from, CourseDetailActivity.class);
		// The detail screen loads its title later, so the wait ends when it shows the group's
		// name.
		waitFor(() -> text(c, R.id.tv_title).equals(group.get("catname")));
		return c;
	}

	@Test
	public void homeShowsBannersGridsTeachersAndLinks() throws InterruptedException {
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity a = c.get();
		AdapterView<?> vip = a.findViewById(R.id.gridView_vip);
		// A set adapter marks the home answer as arrived.
		waitFor(() -> vip.getAdapter() != null);
		String shown = texts(a);
		for (Data.PClass p : d.publics) {
			assertTrue(shown.contains(p.catname + "\n" + p.teacher + "\n"));
		}
		for (Map<String, String> g : d.groups) {
			assertTrue(shown.contains(g.get("catname") + "\n" + g.get("teacher") + "\n"));
		}
		for (Map<String, String> t : d.teachers) {
			assertTrue(shown.contains(t.get("title") + "\n" + t.get("title1") + "\n" + t.get("description") + "\n"));
		}
		ViewPager banner = a.findViewById(R.id.viewPager);
		// One page and one pointer dot per banner.
		assertEquals(d.banners.size(), banner.getAdapter().getCount());
		assertEquals(d.banners.size(), ((ViewGroup) a.findViewById(R.id.ll_pointer)).getChildCount());
		// Waits for the first banner image to load.
		waitFor(() -> ((ImageView) banner.getChildAt(0)).getDrawable() != null);
		waitFor(() -> banner.getCurrentItem() == 1); // turns by itself after 5 s
		// Pauses, sleeps 6 s of real time and resumes, so the turn restarts after coming back.
		c.pause();
		Thread.sleep(6000); // away for longer than a turn
		c.resume();
		// Runs what resume posted.
		ShadowLooper.idleMainLooper();
		int at = banner.getCurrentItem();
		waitFor(() -> banner.getCurrentItem() != at); // and again after coming back

		tap(a.findViewById(R.id.gridView_jingpin), 1);
		// Grid position 1 opens the second public class.
		assertEquals(d.publics.get(1).id, started(a, PublicClassDetailActivity.class).getStringExtra("cid"));
		tap(vip, 1);
		detailOf(a, d.groups.get(1));
		a.findViewById(R.id.btn_more).performClick();
		started(a, TeacherActivity.class);
		// Each "more" row finishes the home screen and starts a new one on that tab.
		a.findViewById(R.id.ll_more_vip).performClick();
		assertTrue(a.isFinishing());
		assertEquals(CourseFragment.class, tab(next(a, HomeActivity.class)));
		a.findViewById(R.id.ll_more_jingpin).performClick();
		assertEquals(PublicClassFragment.class, tab(next(a, HomeActivity.class)));
	}

	@Test
	public void dialogButtonsWithoutListenerCloseIt() {
		TeacherActivity t = Robolectric.buildActivity(TeacherActivity.class).setup().get();
		// Null listeners for both buttons; each click must still close the popup.
		UDialog.createDialog(t, "提示", "两个按钮", false, null, null);
		popup().getContentView().findViewById(R.id.btn_sure).performClick();
		assertFalse(popup().isShowing());
		UDialog.createDialog(t, "提示", "两个按钮", false, null, null);
		popup().getContentView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(popup().isShowing());
		// The overload without a second listener shows one button.
		UDialog.createDialog(t, "提示", "一个按钮", false, null);
		popup().getContentView().findViewById(R.id.btn_sure).performClick();
		assertFalse(popup().isShowing());
	}

	@Test
	public void teachersShowEveryTeacherWithPhoto() {
		TeacherActivity t = Robolectric.buildActivity(TeacherActivity.class).setup().get();
		ListView list = t.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null);
		// Every teacher has a laid-out child row, so all of them are on screen at once.
		assertEquals(d.teachers.size(), list.getChildCount());
		for (int i = 0; i < d.teachers.size(); i++) {
			Map<String, String> m = d.teachers.get(i);
			View row = list.getChildAt(i);
			assertEquals(m.get("title") + "\n" + m.get("title1") + "\n" + m.get("description") + "\n", texts(row));
			// Each row's photo loads on its own.
			waitFor(() -> ((ImageView) row.findViewById(R.id.iv_head)).getDrawable() != null);
		}
	}

	@Test
	public void vipTabFiltersBySubjectRefreshesAndOpensACourse() {
		HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
		h.findViewById(R.id.ll_tab_course).performClick();
		h.getSupportFragmentManager().executePendingTransactions();
		ListView list = list(h);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(courses(null), texts(list));

		h.findViewById(R.id.tv_all_course).performClick();
		PopupWindow pop = popup();
		AdapterView<?> subjects = pop.getContentView().findViewById(R.id.pop_listview);
		// The tab's label is the long "all" text.
		assertEquals(subjects("全部课程"), rows(subjects));
		Map<String, String> g = d.groups.get(1);
		// Position 2 is the second group, because position 0 is the "all" label.
		tap(subjects, 2);
		assertFalse(pop.isShowing());
		// The header then shows the chosen group's name.
		assertEquals(g.get("catname"), text(h, R.id.tv_all_course));
		waitFor(() -> texts(list).equals(courses(g.get("id"))));

		for (Data.Course k : d.courses) {
			k.kcjs += "（新版）"; // the server's list changes
		}
		// The pull reloads the list; the chosen subject filter still applies.
		pull(h.findViewById(R.id.pullToRefreshListView));
		waitFor(() -> texts(list).equals(courses(g.get("id"))));

		// Position 1 is the class's first course: the pull-to-refresh header takes position 0.
		tap(list, 1);
		detailOf(h, g);
	}

	@Test
	public void courseActivityListsASubjectAndSwitchesToAll() {
		// Opens straight on the first group, by id and name extras.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class)
				.putExtra("id", d.groups.get(0).get("id")).putExtra("name", d.groups.get(0).get("catname"));
		CourseActivity c = Robolectric.buildActivity(CourseActivity.class, in).setup().get();
		ListView list = list(c);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(courses(d.groups.get(0).get("id")), texts(list));
		c.findViewById(R.id.tv_all_course).performClick();
		AdapterView<?> subjects = popup().getContentView().findViewById(R.id.pop_listview);
		// This screen's "all" label is shorter than the tab's.
		assertEquals(subjects("全部"), rows(subjects));
		// Position 0 is "all", which lists every course.
		tap(subjects, 0);
		waitFor(() -> texts(list).equals(courses(null)));
		tap(list, 3); // the third course, of the second class
		detailOf(c, d.groups.get(1));
	}

	@Test
	public void courseDetailShowsVideoTabsCatalogueAndTotal() {
		// Logs in first, then uses the home screen the login started.
		HomeActivity h = next(login("zhangsan", "123456"), HomeActivity.class);
		h.findViewById(R.id.ll_tab_home).performClick();
		h.getSupportFragmentManager().executePendingTransactions();
		AdapterView<?> vip = h.findViewById(R.id.gridView_vip);
		waitFor(() -> vip.getAdapter() != null);
		tap(vip, 0);
		Map<String, String> g = d.groups.get(0);
		CourseDetailActivity c = detailOf(h, g);
		assertEquals(g.get("catname"), text(c, R.id.tv_course_head));
		assertEquals(View.VISIBLE, c.findViewById(R.id.iv_video).getVisibility());
		c.findViewById(R.id.iv_play_pause).performClick();
		// The media info set in AppTest gives 10 s, so the clock shows 00:00/00:10 once playing.
		waitFor(() -> text(c, R.id.tv_time).equals("00:00/00:10"));
		assertEquals(DataSource.toDataSource(g.get("jssp")), playing());

		View tabs = c.findViewById(R.id.course_detail_view_container);
		// The intro tab shows first, holding the group's kcxq text.
		waitFor(() -> texts(tabs).equals(g.get("kcxq") + "\n"));
		c.findViewById(R.id.tv_course_problems).performClick();
		// The problems tab lists each question with its answer.
		waitFor(() -> texts(tabs).contains(d.cjwt.get(0).get("title1")));
		for (Map<String, String> q : d.cjwt) {
			assertTrue(texts(tabs).contains(q.get("title1") + "\n"));
			assertTrue(texts(tabs).contains(q.get("title2") + "\n"));
		}

		ListView kc = c.findViewById(R.id.rl_course_select).findViewById(R.id.listView);
		Data.Course k0 = d.courses.get(0), k1 = d.courses.get(1);
		// Each course row: name, an empty line, then the price as "￥:" plus jiage plus "元".
		assertEquals(k0.catname + "\n\n￥:" + k0.jiage + "元\n" + k1.catname + "\n\n￥:" + k1.jiage + "元\n", texts(kc));
		double p0 = Double.parseDouble(k0.jiage), p1 = Double.parseDouble(k1.jiage);
		c.findViewById(R.id.check_circle).performClick(); // the refund service: the app adds 30
		assertEquals("30.00元", text(c, R.id.tv_pay_count));
		// Toggling row 0, then row 1, then row 0 again: with prices 100 and 200 the totals read
		// 130.00, 330.00 and 230.00.
		double[] totals = { p0 + 30, p0 + p1 + 30, p1 + 30 };
		int[] rows = { 0, 1, 0 };
		for (int i = 0; i < 3; i++) {
			kc.getChildAt(rows[i]).findViewById(R.id.iv_check_box01).performClick();
			String want = String.format("%.2f元", totals[i]);
			waitFor(() -> text(c, R.id.tv_pay_count).equals(want));
		}
		// Grouping with two decimals, but zero prints as "0".
		assertEquals("1,234.50", c.priceFormat(1234.5));
		assertEquals("0", c.priceFormat(0));

		// The course name opens its lessons with the course id.
		find(kc, k0.catname).performClick();
		assertEquals(k0.id, started(c, CourseDetailVideoActivity.class).getStringExtra("id"));
	}

	@Test
	public void publicTabListsClassesAndItsPopupOpensAndCloses() {
		HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
		h.findViewById(R.id.ll_tab_public_class).performClick();
		h.getSupportFragmentManager().executePendingTransactions();
		ListView list = list(h);
		waitFor(() -> list.getAdapter() != null);
		String rows = "";
		for (Data.PClass p : d.publics) {
			rows += p.catname + "\n" + p.teacher + "\n" + p.kcjs + "\n";
		}
		assertEquals(rows, texts(list));
		tap(list, 2);
		// Position 2 is the second class, after the pull header.
		assertEquals(d.publics.get(1).id, started(h, PublicClassDetailActivity.class).getStringExtra("cid"));

		h.findViewById(R.id.tv_all_course).performClick();
		PopupWindow pop = popup();
		AdapterView<?> kinds = pop.getContentView().findViewById(R.id.pop_listview);
		// The kinds popup holds 8 rows.
		assertEquals(8, kinds.getAdapter().getCount());
		tap(kinds, 0); // threw in BaseFragment.showPop: no item listener
		assertFalse(pop.isShowing());
		h.findViewById(R.id.tv_all_course).performClick();
		// The close text also hides the popup.
		popup().getContentView().findViewById(R.id.tv_close).performClick();
		assertFalse(popup().isShowing());
		// Closing the popup leaves the list as it was.
		assertEquals(rows, texts(list));
	}

	private PublicClassDetailActivity publicClass(Data.PClass p) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), PublicClassDetailActivity.class).putExtra("cid", p.id);
		PublicClassDetailActivity a = Robolectric.buildActivity(PublicClassDetailActivity.class, in).setup().get();
		View tabs = a.findViewById(R.id.public_class_view_container);
		// Waits for the intro tab before switching to the catalogue.
		waitFor(() -> texts(tabs).equals(p.kcxq + "\n")); // the intro tab
		a.findViewById(R.id.tv_course_catalog).performClick();
		waitFor(() -> texts(tabs).equals(p.lists.get(0).get("catname") + "\n" + p.lists.get(1).get("catname") + "\n"));
		// This list has no header: position 1 is the second lesson.
		tap(tabs.findViewById(R.id.listView), 1);
		waitFor(() -> text(a, R.id.tv_time).equals("00:00/00:10"));
		assertEquals(DataSource.toDataSource(p.lists.get(1).get("videourl")), playing());
		assertEquals(p.lists.get(1).get("catname"), text(a, R.id.tv_course_head));
		return a;
	}

	@Test
	public void publicClassPlaysALessonAndTakesAQuestion() {
		// Logged in, as the question form needs.
		login("zhangsan", "123456");
		Data.PClass p = d.publics.get(0);
		PublicClassDetailActivity a = publicClass(p);
		assertEquals(p.catname, text(a, R.id.tv_title));
		tap(a.findViewById(R.id.public_class_view_container).findViewById(R.id.listView), 1);
		// The lesson already playing is tapped again; only a toast answers.
		waitFor(() -> "正在播放中,切勿重复播放".equals(ShadowToast.getTextOfLatestToast()));

		EditText input = a.findViewById(R.id.et_message);
		input.setText("   ");
		a.findViewById(R.id.btn_submit).performClick();
		// Spaces only: refused, and the progress overlay never shows.
		assertEquals(View.GONE, a.findViewById(R.id.rl_progress).getVisibility()); // refused, nothing sent
		input.setText("股票和债券有什么区别？");
		a.findViewById(R.id.btn_submit).performClick();
		// The field empties once the question is stored.
		waitFor(() -> input.length() == 0);
		assertEquals("提问提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, d.asks.size());
		Data.Ask k = d.asks.get(0);
		// Type 1 marks a question on a public class; lesson questions use 2.
		assertEquals(Backend.member("zhangsan").id + "|" + p.id + "|1|股票和债券有什么区别？", k.mid + "|" + k.tid + "|" + k.type + "|" + k.questions);
	}

	@Test
	public void lessonsPlayFreeOnesRefuseUnboughtOnesAndLimitQuestions() {
		login("zhangsan", "123456");
		Data.Course k = d.courses.get(0);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CourseDetailVideoActivity.class).putExtra("id", k.id);
		CourseDetailVideoActivity v = Robolectric.buildActivity(CourseDetailVideoActivity.class, in).setup().get();
		ExpandableListView tree = v.findViewById(R.id.expandableListView);
		waitFor(() -> tree.getExpandableListAdapter() != null);
		assertEquals(k.catname, text(v, R.id.tv_title));
		Data.Chapter ch = k.chapters.get(0);
		Map<String, String> free = ch.son.get(0), paid = ch.son.get(1);
		// Chapters start collapsed: one line per chapter.
		assertEquals(ch.catname + "\n" + k.chapters.get(1).catname + "\n", texts(tree));
		tree.expandGroup(0);
		String lessons = ch.catname + "\n" + free.get("catname") + "\n" + paid.get("catname") + "\n";
		// Expanding the first chapter puts its two lessons under it.
		waitFor(() -> texts(tree).equals(lessons + k.chapters.get(1).catname + "\n"));

		find(tree, free.get("catname")).performClick(); // isfree "2"
		waitFor(() -> text(v, R.id.tv_time).equals("00:00/00:10"));
		assertEquals(DataSource.toDataSource(free.get("videourl")), playing());
		// The head shows the chapter with the lesson in brackets.
		assertEquals(ch.catname + "(" + free.get("catname") + ")", text(v, R.id.tv_course_head));
		find(tree, paid.get("catname")).performClick(); // isfree "1", not bought
		waitFor(() -> popup() != null);
		assertTrue(texts(popup().getContentView()).contains("您尚未购买该课程"));
		// The refused lesson leaves the free video playing.
		assertEquals(DataSource.toDataSource(free.get("videourl")), playing());
		popup().getContentView().findViewById(R.id.btn_sure).performClick();
		// The popup's confirm button closes it.
		assertFalse(popup().isShowing());

		EditText input = v.findViewById(R.id.et_message);
		// Ten questions are accepted, each emptying the field.
		for (int i = 1; i <= 10; i++) {
			input.setText("问题" + i);
			v.findViewById(R.id.btn_submit).performClick();
			waitFor(() -> input.length() == 0);
		}
		input.setText("问题11");
		v.findViewById(R.id.btn_submit).performClick();
		// The eleventh is refused with the daily-limit toast, keeps its text and adds nothing: 10
		// stored.
		waitFor(() -> "一个账号每天只能提问10条".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("问题11", input.getText().toString());
		assertEquals(10, d.asks.size());
		Data.Ask a = d.asks.get(9);
		// The last stored question belongs to the course, with type 2.
		assertEquals(Backend.member("zhangsan").id + "|" + k.id + "|2|问题10", a.mid + "|" + a.tid + "|" + a.type + "|" + a.questions);
	}

	@Test
	public void fullScreenTakesThePositionAndGivesItBack() {
		PublicClassDetailActivity a = publicClass(d.publics.get(1));
		// 3200 ms shows as 00:03: seconds are truncated.
		play(3200);
		assertEquals("00:03/00:10", text(a, R.id.tv_time));
		int at = players.get(0).getCurrentPositionRaw();
		a.findViewById(R.id.iv_quanping).performClick();
		Intent in = started(a, WholeScreenVideoPlayActivity.class);
		// The small player's position goes to full screen as the "time" extra.
		assertEquals(at, in.getIntExtra("time", -1));
		WholeScreenVideoPlayActivity w = Robolectric.buildActivity(WholeScreenVideoPlayActivity.class, in).setup().get();
		assertEquals(text(a, R.id.tv_course_head), text(w, R.id.tv_course_head));
		assertEquals(players.get(0).getDataSource(), playing());
		assertTrue(players.get(1).getCurrentPositionRaw() >= at); // went on from there
		play(2000);
		int end = players.get(1).getCurrentPositionRaw();
		// Back finishes the full-screen player and sets its result.
		w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(w.isFinishing());
		shadowOf(a).receiveResult(in, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
		// The small player shows the position full screen reached, e.g. 5200 ms as 00:05.
		waitFor(() -> text(a, R.id.tv_time).equals(String.format("00:%02d/00:10", end / 1000)));
		assertEquals(3, players.size()); // the small player starts anew where the full screen stopped
		assertEquals(players.get(0).getDataSource(), playing());
		int now = players.get(2).getCurrentPositionRaw();
		// It resumes within 100 ms of that position.
		assertTrue(now >= end && now < end + 100);
	}

	@Test
	public void leavingThePlayerEndsItsTicks() {
		// Only a "url" extra, with no title or start time.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), WholeScreenVideoPlayActivity.class)
				.putExtra("url", d.publics.get(0).lists.get(0).get("videourl"));
		ActivityController<WholeScreenVideoPlayActivity> c = Robolectric.buildActivity(WholeScreenVideoPlayActivity.class, in).setup();
		waitFor(() -> text(c.get(), R.id.tv_time).equals("00:00/00:10"));
		// Paused and stopped before the surfaces go, as when the window is hidden.
		c.pause().stop();
		ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) c.get().findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : h.getCallbacks()) {
			cb.surfaceDestroyed(h); // the device's part: the hidden window loses its surface
		}
		c.destroy();
		// Two seconds, four 500 ms periods, would let any surviving tick post itself again.
		play(2000);
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()); // ticked every 500 ms for ever
	}
}
