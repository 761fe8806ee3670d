/*
 * Exercises the question-bank tab end to end: chapter practice, practice of wrongly answered and
 * collected questions, mock exams with hand-in, retake and review, and the login and purchase
 * gates. The helpers open screens from the home tab and find the page the ViewPager shows through
 * the activity's private "views" list. Option and grid state is read from the drawable each view's
 * background came from, and grid screens' results are handed back to the question screen by hand.
 * Answers, collects and exam results are checked in the backend data store under keys such as
 * "12:501" (member 12 is zhangsan) or "12:9" for a paper. Expected question text is rebuilt from
 * that store's questions and papers.
 */
package net.melvono.tugui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.melvono.tugui.activity.ChapterActivity;
import net.melvono.tugui.activity.CollectionPracticeActivity;
import net.melvono.tugui.activity.HomeActivity;
import net.melvono.tugui.activity.PractiseSelectActivity;
import net.melvono.tugui.activity.PractiseSubjectActivity;
import net.melvono.tugui.activity.ShowTestResultActivity;
import net.melvono.tugui.activity.TestPracticeActivity;
import net.melvono.tugui.activity.TestPracticeDetailActivity;
import net.melvono.tugui.activity.TestPracticeParseActivity;
import net.melvono.tugui.activity.TestSelectActivity;
import net.melvono.tugui.activity.WrongPracticeActivity;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.base.BaseValue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.Backend;
import stubs.backend.Data;

/** The question bank: chapter, wrong-answer and collected practice, mock exams (member zhangsan, id 12). */
public class QuestionBankTest extends AppTest {

	/** Opens a row of the question-bank tab from the home screen. */
	private static <T extends Activity> T tiku(int row, Class<T> type) {
		// Clearing BaseValue.obj makes HomeActivity open on its home tab.
		// executePendingTransactions puts the question-bank fragment in place so its row can be
		// found and clicked.
		BaseValue.obj = null;
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.ll_tab_tiku).performClick();
		home.getSupportFragmentManager().executePendingTransactions();
		home.findViewById(row).performClick();
		return next(home, type);
	}

	/**
	 * Tests that need paid access start here: a paid WeChat purchase of the first course of class
	 * 3, which is course 31.
	 */
	private static void buy() {
		login("zhangsan", "123456");
		Purchase.buy(true, "3", "证券市场基础知识");
	}

	private static Map<String, String> q(String id) {
		// A linear search over the loaded questions. An unknown id fails the test with the id as
		// its message.
		for (Map<String, String> q : Backend.data().questions) {
			if (q.get("id").equals(id)) {
				return q;
			}
		}
		throw new AssertionError(id);
	}

	/** Question number cx of question id as its page shows it, from the data file: the question and its options. */
	private static String question(int cx, String id) {
		Map<String, String> q = q(id);
		String s = "第" + cx + "题:" + q.get("problem") + "\n";
		// Options are numbered 1 to 4 in the data, and a missing or empty one adds nothing. A
		// question with two options becomes "第1题:" + problem + "\nA\n" + option1 + "\nB\n" +
		// option2 + "\n".
		for (int i = 1; i <= 4; i++) {
			s += q.getOrDefault("options" + i, "").isEmpty() ? "" : (char) ('A' + i - 1) + "\n" + q.get("options" + i) + "\n";
		}
		return s;
	}

	private static ViewPager pager(Activity a) {
		View p = a.findViewById(R.id.viewPager);
		// Practice screens hold the pager in viewPager, and the exam and review screens hold it in
		// subject_container.
		return (ViewPager) (p != null ? p : a.findViewById(R.id.subject_container));
	}

	/** The question page the pager shows. */
	private static View page(Activity a) {
		// Assumes the activity's views list is in pager order, so the current item index picks the
		// page on screen.
		List<View> views = ReflectionHelpers.getField(a, "views");
		return views.get(pager(a).getCurrentItem());
	}

	/** Waits until the shown question page holds the text; returns the page's text. */
	private static String shows(BaseActivity a, String text) {
		// Waits until the views list exists, the ispshow flag is false and the current page
		// contains the text. Reading earlier could catch a page still loading.
		waitFor(() -> ReflectionHelpers.getField(a, "views") != null && !a.ispshow && texts(page(a)).contains(text));
		return texts(page(a));
	}

	private static String text(Object v, int id) {
		// Takes either an Activity, searched through its decor view, or a View.
		View root = v instanceof Activity ? ((Activity) v).getWindow().getDecorView() : (View) v;
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static int art(View v) {
		// Returns the resource id the background drawable was created from. Chosen options and
		// grid cells are told apart only by this id.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** Taps the option rows (0 = A) of the shown question. */
	private static void tap(Activity a, int... options) {
		ListView lv = (ListView) page(a).findViewById(R.id.lv_options);
		for (int i : options) {
			// The option index serves as both position and id, and a fresh row view is built for
			// each tap.
			lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		}
	}

	/** The letters of the options drawn as chosen. */
	private static String marked(Activity a) {
		ListView lv = (ListView) page(a).findViewById(R.id.lv_options);
		String s = "";
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// An option counts as chosen when its letter circle uses circle_background_blue. For
			// example, blue rows 0 and 2 give "AC".
			s += art(lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_item)) == R.drawable.circle_background_blue ? (char) ('A' + i) : "";
		}
		return s;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Resetting after the match lets the same text be awaited again, as collectedPractice does
		// with its repeated collect toast.
		ShadowToast.reset();
	}

	/** The grid screen's cells (number:对/错/未 by their art) and page labels. */
	private static String grid(Activity a) {
		GridView g = (GridView) a.findViewById(R.id.gridView);
		// Waits for the adapter and for ispshow to clear, since cells read earlier may be stale.
		waitFor(() -> g.getAdapter() != null && !((BaseActivity) a).ispshow);
		String s = "";
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			TextView cell = (TextView) g.getAdapter().getView(i, null, g);
			// Cells with correct, wrong and no art give "1:对 2:错 3:未 ". Then "| " and the page
			// labels joined by spaces are added, for example "| 1 2 ".
			s += cell.getText() + (art(cell) == R.drawable.answer_correct ? ":对 " : art(cell) == R.drawable.answer_error ? ":错 " : ":未 ");
		}
		return s + "| " + texts(a.findViewById(R.id.page_container)).replace('\n', ' ');
	}

	/** Picks a grid cell and hands the grid screen's result back to the question screen. */
	private static void pick(Activity grid, int cell, Activity to) {
		GridView g = (GridView) grid.findViewById(R.id.gridView);
		// Clicking a cell finishes the grid screen with a result.
		g.performItemClick(g.getAdapter().getView(cell, null, g), cell, cell);
		assertTrue(grid.isFinishing());
		// The two activities were built separately, so the grid's result code and intent are
		// delivered to the question screen explicitly.
		shadowOf(to).receiveResult(grid.getIntent(), shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
	}

	/** Opens the practice of section child of chapter group 0 from a chapter list screen. */
	private static PractiseSubjectActivity section(Activity list, int child) {
		ExpandableListView lv = (ExpandableListView) list.findViewById(R.id.expandableListView);
		waitFor(() -> lv.getExpandableListAdapter() != null);
		// The child row comes from the adapter and is clicked directly, so group 0 does not need
		// to be expanded first.
		lv.getExpandableListAdapter().getChildView(0, child, false, null, lv).performClick();
		return next(list, PractiseSubjectActivity.class);
	}

	/** Opens a paper of course 31 from the mock-exam list. */
	private static <T extends Activity> T paper(int row, Class<T> type) {
		// The list shows papers 0 and 1 of the data store. The type is whichever screen the start
		// button opens: the exam before a hand-in, or the result screen after one.
		TestPracticeActivity list = tiku(R.id.ll_simulationtest, TestPracticeActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_test_tractice);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		assertEquals(Backend.data().papers.get(0).get("examname") + "\n\n开始考试\n" + Backend.data().papers.get(1).get("examname") + "\n\n开始考试\n",
				texts(lv));
		lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_start_test).performClick();
		return next(list, type);
	}

	/** Answers paper 9 (701 A right, 702 B right, 703 ABC right, 704 B wrong, 705 none) and hands it in on its last question. */
	private static ShowTestResultActivity handIn() {
		// Buying first is required, since without a paid course the exam list only toasts.
		buy();
		TestPracticeDetailActivity d = paper(0, TestPracticeDetailActivity.class);
		String[] answers = { "A", "B", "ABC", "B", "" };
		for (int i = 0; i < answers.length; i++) {
			shows(d, "第1页-" + (i + 1) + "/5");
			// Exam answers are stored per member and question, for example "12:703".
			String key = "12:70" + (i + 1);
			for (int k = 1; k <= answers[i].length(); k++) { // one tap at a time: each sends the answer so far
				tap(d, answers[i].charAt(k - 1) - 'A');
				String sent = answers[i].substring(0, k);
				// Each partial answer is awaited in turn, so for 703 the store holds "A", then
				// "AB", then "ABC".
				waitFor(() -> Backend.data().exam.containsKey(key) && sent.equals(Backend.data().exam.get(key).answer));
			}
			// On question 5, btn_next hands the paper in and opens the result screen.
			click(d, R.id.btn_next);
		}
		return next(d, ShowTestResultActivity.class);
	}

	@Test
	public void chapterPractice() {
		login("zhangsan", "123456");
		tiku(R.id.ll_zhangjie, ChapterActivity.class);
		// Logged in with nothing bought, the chapter row only toasts.
		toast("您尚未购买课程");
		// Two courses are bought so the course popup at the end has a second entry to switch to.
		Purchase.buy(true, "3", "证券市场基础知识", "证券交易");
		ChapterActivity chapter = tiku(R.id.ll_zhangjie, ChapterActivity.class);
		ExpandableListView lv = (ExpandableListView) chapter.findViewById(R.id.expandableListView);
		waitFor(() -> lv.getExpandableListAdapter() != null);
		lv.expandGroup(0);
		waitFor(() -> true);
		assertEquals("证券市场基础知识\n第一章 金融市场体系\n第一节 金融市场概述\n第二节 金融市场参与者\n第二章 证券市场主体\n",
				texts(chapter.findViewById(R.id.ll_zhangjie)));

		// Section 3011 holds 501..506: five on page 1, one on page 2.
		PractiseSubjectActivity s = section(chapter, 0);
		// Question 1 opens with the section's type heading, the page-question counter and the type
		// hint above the question text.
		assertTrue(shows(s, "第1页-1/6").contains("单项选择题\n第1页-1/6\n(每题备选项中,只有一项符合题意,请选择相应的选项)\n" + question(1, "501")));
		tap(s, 1); // B, right
		waitFor(() -> Backend.data().practice.containsKey("12:501"));
		// iserror is "0" for a right answer and "1" for a wrong one.
		assertEquals("0", Backend.data().practice.get("12:501").iserror);
		assertEquals("B", marked(s));
		click(s, R.id.btn_next); // right: straight on
		assertTrue(shows(s, "第1页-2/6").contains(question(2, "502")));
		tap(s, 0); // A, wrong
		waitFor(() -> Backend.data().practice.containsKey("12:502"));
		assertEquals("1", Backend.data().practice.get("12:502").iserror);
		click(s, R.id.btn_next); // wrong: the answer and analysis first
		assertEquals(View.VISIBLE, page(s).findViewById(R.id.ll_show_answer).getVisibility());
		assertEquals("【答案】:ABC", text(page(s), R.id.tv_answer));
		assertEquals(q("502").get("analysis"), text(page(s), R.id.tv_parse));
		click(s, R.id.btn_remark);
		toast("收藏成功");
		// Collects are stored under the same member:question key.
		assertTrue(Backend.data().collects.contains("12:502"));
		click(s, R.id.btn_remark);
		toast("取消收藏成功");
		assertFalse(Backend.data().collects.contains("12:502"));
		tap(s, 2); // A, C, B: the chosen letters in A–E order, right
		waitFor(() -> "AC".equals(Backend.data().practice.get("12:502").answer));
		tap(s, 1);
		assertEquals("ABC", marked(s));
		// Once 502 is answered right, its stored iserror turns back to "0".
		waitFor(() -> Backend.data().practice.get("12:502").iserror.equals("0"));
		click(s, R.id.btn_next); // right on the screen too: straight on
		shows(s, "第1页-3/6");
		click(s, R.id.btn_next);
		assertTrue(shows(s, "第1页-4/6").contains(question(4, "504")));
		tap(s, 1); // combined single: B, then A
		waitFor(() -> Backend.data().practice.containsKey("12:504"));
		tap(s, 0);
		assertEquals("A", marked(s));
		// A combined-single question keeps only the latest tap, so B then A stores "A".
		waitFor(() -> "A".equals(Backend.data().practice.get("12:504").answer));

		click(s, R.id.btn_grid);
		PractiseSelectActivity sel = next(s, PractiseSelectActivity.class);
		// The grid reads 502 as right after its correction and 504 as wrong with A. Questions 3
		// and 5 were never answered, and the labels show two pages.
		assertEquals("1:对 2:对 3:未 4:错 5:未 | 1 2 ", grid(sel));
		// tv_judge keeps only the true/false questions 3 and 6, which fit on one page.
		click(sel, R.id.tv_judge);
		assertEquals("3:未 6:未 | 1 ", grid(sel));
		// Cell 1 of that filtered grid is question 6.
		pick(sel, 1, s);
		assertTrue(shows(s, "第1页-6/6").contains("判断题\n第1页-6/6\n(请根据题目判断错误)\n" + question(6, "506")));

		click(s, R.id.btn_grid);
		sel = next(s, PractiseSelectActivity.class);
		grid(sel);
		((LinearLayout) sel.findViewById(R.id.page_container)).getChildAt(1).performClick();
		assertEquals("6:未 | 1 2 ", grid(sel));
		pick(sel, 0, s);
		// Picked from page 2, question 6 is now counted on page 2.
		shows(s, "第2页-6/6");
		click(s, R.id.btn_pre);
		// On a page's first question, the first btn_pre only warns, and the second moves back to
		// page 1, landing on question 5.
		toast("再按一次进行上一题");
		click(s, R.id.btn_pre);
		toast("第1页");
		assertTrue(shows(s, "第1页-5/6").contains(question(5, "505")));
		pager(s).setCurrentItem(3); // opened at the page's last question (its hint came then): back onto it turns the page
		shows(s, "第1页-4/6");
		pager(s).setCurrentItem(4);
		click(s, R.id.btn_next); // tapped again before page 2 arrives: nothing to move on yet
		assertTrue(ShadowToast.showedToast("第2页"));
		shows(s, "第2页-6/6");

		// The chapter title opens a popup listing the bought courses; row 1 is the second course
		// bought.
		click(chapter, R.id.tv_zhangjie_title);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView courses = (ListView) pop.getContentView().findViewById(R.id.pop_listview);
		assertEquals("证券交易\n", texts(courses.getAdapter().getView(1, null, courses)));
		courses.performItemClick(courses.getAdapter().getView(1, null, courses), 1, 1);
		// Picking it reloads the chapter list for that course.
		waitFor(() -> !chapter.ispshow);
		assertEquals("证券交易\n第一章 证券交易概述\n", texts(chapter.findViewById(R.id.ll_zhangjie)));
	}

	@Test
	public void wrongPractice() {
		buy();
		PractiseSubjectActivity s = Robolectric.buildActivity(PractiseSubjectActivity.class,
				new Intent().putExtra("zid", "3011").putExtra("type", "pt")).setup().get();
		for (int i = 1; i <= 2; i++) { // option A: 501 wrong, 502 wrong
			shows(s, "第1页-" + i + "/6");
			tap(s, 0);
			int n = i;
			// The practice store grows by one entry for each question answered.
			waitFor(() -> Backend.data().practice.size() == n);
			// The first btn_next after a wrong answer only reveals the answer, so two clicks are
			// needed to move on.
			click(s, R.id.btn_next); // wrong: shows the answer
			click(s, R.id.btn_next);
		}
		WrongPracticeActivity list = tiku(R.id.ll_errortest, WrongPracticeActivity.class);
		PractiseSubjectActivity none = section(list, 1); // 3012: nothing answered wrongly
		waitFor(() -> !none.ispshow);
		// A section with no wrong answers hides the bottom bar and gives the pager no adapter.
		assertEquals(View.GONE, none.findViewById(R.id.ll_botom).getVisibility());
		assertEquals(null, pager(none).getAdapter());
		PractiseSubjectActivity w = section(list, 0);
		assertTrue(shows(w, "第1页-1/2").contains(question(1, "501")));
		assertEquals(2, pager(w).getAdapter().getCount());
		assertEquals("错题练习", text(w, R.id.base_tv_title));
		// The wrong-answer screen shows the member's earlier choice marked.
		assertEquals("A", marked(w));
		click(w, R.id.btn_grid);
		assertEquals("1:错 2:错 | 1 ", grid(next(w, PractiseSelectActivity.class)));
		// Answering 501 right clears its iserror, and the grid then shows a single wrong cell.
		tap(w, 1);
		waitFor(() -> "0".equals(Backend.data().practice.get("12:501").iserror));
		click(w, R.id.btn_grid);
		assertEquals("1:错 | 1 ", grid(next(w, PractiseSelectActivity.class)));
	}

	@Test
	public void collectedPractice() {
		buy();
		// Collects the first question of each section, which is 501 from 3011 and 507 from 3012.
		for (String zid : new String[] { "3011", "3012" }) {
			PractiseSubjectActivity s = Robolectric.buildActivity(PractiseSubjectActivity.class,
					new Intent().putExtra("zid", zid).putExtra("type", "pt")).setup().get();
			shows(s, "第1页-1/");
			click(s, R.id.btn_remark);
			toast("收藏成功");
		}
		CollectionPracticeActivity c = tiku(R.id.ll_collectest, CollectionPracticeActivity.class);
		String[] shown = { "501", "507" };
		for (int i = 0; i < 2; i++) {
			PractiseSubjectActivity s = section(c, i);
			// Each collected section holds only its one collected question.
			assertTrue(shows(s, "第1页-1/1").contains(question(1, shown[i])));
			assertEquals(1, pager(s).getAdapter().getCount());
		}
		PractiseSubjectActivity s = section(c, 1);
		shows(s, "第1页-1/1");
		click(s, R.id.btn_remark); // taken out again: nothing collected is left, and the grid shows none
		toast("取消收藏成功");
		click(s, R.id.btn_grid);
		// An empty grid leaves only the "| " separator.
		assertEquals("| ", grid(next(s, PractiseSelectActivity.class)));
	}

	@Test
	public void mockExam() {
		buy();
		TestPracticeDetailActivity d = paper(0, TestPracticeDetailActivity.class);
		Map<String, String> p = Backend.data().papers.get(0);
		// The scores are printed through Float, so a stored "1" shows as "1.0分/题".
		String[] desc = { "(每题备选项中,只有一项符合题意,请选择相应的选项," + Float.parseFloat(p.get("danscore")) + "分/题)",
				"(组合单选," + Float.parseFloat(p.get("duoscorebq")) + "分/题)",
				"(每题备选项中,可能有多项符合题意,请选择相应的选项," + Float.parseFloat(p.get("duoscore")) + "分/题)" };
		// tids lists the paper's question ids in paper order.
		String[] ids = p.get("tids").split(",");
		for (int i = 0; i < 3; i++) {
			assertTrue(shows(d, "第1页-" + (i + 1) + "/5").contains(desc[i] + "\n" + question(i + 1, ids[i])));
			// Taps A on question 1, B on question 2 and C on question 3.
			tap(d, i);
			int n = i + 1;
			waitFor(() -> Backend.data().exam.size() == n);
			if (i == 1) {
				click(d, R.id.btn_remark);
				toast("收藏成功");
			}
			click(d, R.id.btn_next);
		}
		assertEquals("A", Backend.data().exam.get("12:701").answer);
		assertTrue(Backend.data().collects.contains("12:702"));
		shows(d, "第1页-4/5");
		pager(d).setCurrentItem(4); // a swipe onto the paper's last question loads it
		assertTrue(shows(d, "第1页-5/5").contains(question(5, "705")));
		click(d, R.id.btn_grid);
		TestSelectActivity sel = next(d, TestSelectActivity.class);
		// In the exam grid, answer_correct art marks answered questions, matching the legend below
		// it; 703 counts with only C tapped.
		assertEquals("1:对 2:对 3:对 4:未 5:未 | 1 ", grid(sel));
		assertEquals("已作答\n未作答\n", texts(sel.findViewById(R.id.ll_answer_remark)));
		// Cell 4 is question 705.
		pick(sel, 4, d);
		assertTrue(shows(d, "第1页-5/5").contains(question(5, "705")));
		assertEquals(5, pager(d).getAdapter().getCount());
	}

	@Test
	public void handInAndRetake() {
		ShowTestResultActivity r = handIn();
		Map<String, String> p = Backend.data().papers.get(0);
		// Only 701, 702 and 703 were answered right, so the score is one single, one combined and
		// one multiple-choice score. For example, 1.0 + 2.0 + 2.0 prints as 5.0.
		float score = Float.parseFloat(p.get("danscore")) + Float.parseFloat(p.get("duoscorebq")) + Float.parseFloat(p.get("duoscore"));
		waitFor(() -> !r.ispshow);
		// The result shows 3 right, 1 wrong and 1 unanswered, stamped with the hand-in time.
		assertTrue(texts(r).matches("\n模拟考试结果\n" + score + "\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\n3\n答对\n1\n答错\n1\n未答\n查看解析\n重新考试\n"));
		// The result is kept per member and paper, here member 12 and paper 9.
		Data.Result kept = Backend.data().results.get("12:9");
		assertEquals(score, kept.zongfen, 0);

		// After a hand-in, the same paper row opens the stored result instead of the exam.
		ShowTestResultActivity again = paper(0, ShowTestResultActivity.class);
		waitFor(() -> !again.ispshow);
		assertEquals(texts(r), texts(again));
		click(again, R.id.btn_restart);
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		// A restart clears both the stored result and the exam answers before the exam screen
		// opens.
		assertTrue(Backend.data().results.isEmpty() && Backend.data().exam.isEmpty());
		TestPracticeDetailActivity d = next(again, TestPracticeDetailActivity.class);
		assertTrue(shows(d, "第1页-1/5").contains(question(1, "701")));
		click(d, R.id.btn_grid);
		assertEquals("1:未 2:未 3:未 4:未 5:未 | 1 ", grid(next(d, TestSelectActivity.class)));
	}

	@Test
	public void review() {
		ShowTestResultActivity r = handIn();
		click(r, R.id.btn_show_parse);
		TestPracticeParseActivity p = next(r, TestPracticeParseActivity.class);
		String[] ids = Backend.data().papers.get(0).get("tids").split(",");
		shows(p, "第1页-1/5");
		pager(p).setCurrentItem(4); // swipes onto the last and back onto the first question load them
		assertTrue(shows(p, "第1页-5/5").contains(question(5, "705")));
		pager(p).setCurrentItem(0);
		for (int i = 0; i < ids.length; i++) {
			if (i > 0) {
				click(p, R.id.btn_next);
			}
			Map<String, String> q = q(ids[i]);
			assertTrue(shows(p, "第1页-" + (i + 1) + "/5").contains(question(i + 1, ids[i])));
			// The review marks the correct answer's letters, not the member's, so 704, answered B,
			// shows the right letters.
			assertEquals(q.get("answer"), marked(p));
			// An empty answer or analysis shows a fixed placeholder text instead.
			assertEquals(q.get("answer").isEmpty() ? "暂未公布正确答案" : "【正确答案】:" + q.get("answer"), text(page(p), R.id.tv_answer));
			assertEquals(q.get("analysis").isEmpty() ? "暂无习题解析" : q.get("analysis"), text(page(p), R.id.tv_parse));
		}
		click(p, R.id.btn_grid);
		TestSelectActivity sel = next(p, TestSelectActivity.class);
		grid(sel);
		// tv_multi keeps only the multiple-choice question 703.
		click(sel, R.id.tv_multi);
		assertEquals("3:对 | 1 ", grid(sel));
		pick(sel, 0, p); // the paper's third question keeps its number
		assertTrue(shows(p, "第1页-1/1").contains(question(3, "703")));
	}

	/** A paper the server doesn't know: its question list comes back without a list. */
	@Test
	public void unknownPaper() {
		login("zhangsan", "123456");
		// The review screen gets jid as a String and the exam screen gets it as an int.
		TestPracticeParseActivity p = Robolectric.buildActivity(TestPracticeParseActivity.class, new Intent().putExtra("jid", "99")).setup().get();
		TestPracticeDetailActivity d = Robolectric.buildActivity(TestPracticeDetailActivity.class, new Intent().putExtra("jid", 99)).setup().get();
		for (BaseActivity a : List.of(p, d)) {
			waitFor(() -> !a.ispshow);
			click(a, R.id.btn_next); // nothing to move to or collect
			click(a, R.id.btn_remark);
		}
	}

	@Test
	public void questionBankNeedsLoginAndPaidCourse() {
		int[] rows = { R.id.ll_zhangjie, R.id.ll_errortest, R.id.ll_collectest, R.id.ll_simulationtest };
		List<Class<? extends BaseActivity>> screens = List.of(ChapterActivity.class, WrongPracticeActivity.class,
				CollectionPracticeActivity.class, TestPracticeActivity.class);
		for (int i = 0; i < rows.length; i++) {
			// Each row still opens its screen, which then only toasts.
			tiku(rows[i], screens.get(i));
			toast("您还没有登录,请先登录");
		}
		login("zhangsan", "123456");
		Purchase.buy(false, "3", "证券市场基础知识"); // an order left unpaid
		for (int i = 0; i < rows.length; i++) {
			tiku(rows[i], screens.get(i));
			// An unpaid order does not count as a bought course.
			toast("您尚未购买课程");
		}
	}
}
