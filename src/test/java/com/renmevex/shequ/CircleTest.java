/*
 * Checks the neighbourhood circle: its themes row, the note list with photos, paging and pull to
 * refresh, posting, and a note's details with likes, replies and sharing. Most tests log in and
 * come through the home screen in openCircle(), which waits for three themes and an exact number
 * of notes; counts are read back by opening a fresh circle. Rows are read through the adapter
 * wrapped by the list's header and footer, so positions count notes only.
 */
package com.renmevex.shequ;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renmevex.shequ.activity.FabuTieziActivity;
import com.renmevex.shequ.activity.HomeActivity;
import com.renmevex.shequ.activity.LinliQaunActivity;
import com.renmevex.shequ.activity.LinliQuanDetailsActivity;
import com.renmevex.shequ.activity.LinliquanSearchActivity;
import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.activity.legou.ImagePagerActivity;
import com.renmevex.shequ.widget.HorizontalListView;
import com.renmevex.shequ.widget.XListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.wiyi.ninegridview.NineGridView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircleTest extends AppFixture {

	/**
	 * Theme notes as the list shows them, newest first; the trailing f001 in one note is drawn as
	 * an emoticon span.
	 */
	private static final List<String> THEME_1 = Arrays.asList("请问物业几点上班？", "周末有一起打羽毛球的吗？",
			"小区门口新开了一家面包店，推荐给大家f001", "大家早上好，今天天气不错！");
	private static final List<String> THEME_2 = Arrays.asList("闲置书架一个，免费送。", "九成新儿童自行车转让，价格面议。");

	@Test
	public void themesRowShowsTheCommunityThemesAndATapShowsThatThemesNotes() throws Exception {
		LinliQaunActivity circle = openCircle();
		HorizontalListView themes = (HorizontalListView) circle.findViewById(R.id.ac_linliquan_listview);
		List<String> names = new ArrayList<String>();
		// Only children currently laid out are read; all three themes fit on the row.
		for (int i = 0; i < themes.getChildCount(); i++) {
			names.add(text(themes.getChildAt(i), R.id.item_horizontal_linliquan_name));
		}
		assertEquals(Arrays.asList("邻里闲聊", "二手转让", "失物招领"), names);

		// Tapping the second theme swaps the list for its two notes, and tapping the first brings
		// back theme 1's four.
		themes.getChildAt(1).performClick();
		waitForNotes(circle, THEME_2);
		themes.getChildAt(0).performClick();
		waitForNotes(circle, THEME_1);

		circle.findViewById(R.id.ac_linli_quan_fragment_top_title_right2).performClick();
		Intent search = nextStarted(circle);
		assertEquals(LinliquanSearchActivity.class.getName(), search.getComponent().getClassName());
		Activity searching = Robolectric.buildActivity(LinliquanSearchActivity.class, search).setup().get();
		searching.findViewById(R.id.ac_search_linliquan_ib_back).performClick();
		assertTrue(searching.isFinishing());
	}

	@Test
	public void notesShowAuthorContentTimeCountsAndPhotosThatOpenThePager() throws Exception {
		LinliQaunActivity circle = openCircle();
		// Index 2 of the wrapped adapter is the third note, the one with the emoticon and three
		// photos.
		View row = row(list(circle), 2);
		assertEquals("李娜", text(row, R.id.item_listivew_main_name));
		assertEquals("小区门口新开了一家面包店，推荐给大家f001", text(row, R.id.linliquan_content));
		Spanned content = (Spanned) ((TextView) row.findViewById(R.id.linliquan_content)).getText();
		ImageSpan[] emoticons = content.getSpans(0, content.length(), ImageSpan.class);
		assertEquals(1, emoticons.length);
		// The span starts four characters before the end, covering exactly f001, while the text
		// itself still holds the code.
		assertEquals(content.length() - 4, content.getSpanStart(emoticons[0]));
		assertEquals("2024-03-01 12:30:00", text(row, R.id.tv_location));
		assertEquals("赞5", text(row, R.id.item_listivew_main_zan));
		assertEquals("评论1", text(row, R.id.item_listivew_main_pinlun));
		NineGridView grid = (NineGridView) row.findViewById(R.id.gallery);
		assertEquals(3, grid.getChildCount());
		assertEquals(0, ((NineGridView) row(list(circle), 1).findViewById(R.id.gallery)).getChildCount());
		// Reusing the three-photo row as convertView for the photo-less note must leave its grid
		// empty, so a recycled row keeps no old photos.
		View reused = inner(list(circle)).getView(1, row(list(circle), 2), list(circle));
		assertEquals(0, ((NineGridView) reused.findViewById(R.id.gallery)).getChildCount());

		grid.getChildAt(1).performClick();
		Intent pager = nextStarted(circle);
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		// The tapped second photo gives index 1, and all three of the note's photo URLs are passed
		// along.
		assertEquals(1, pager.getIntExtra("image_index", -1));
		ArrayList<String> urls = pager.getStringArrayListExtra("image_urls");
		assertEquals(3, urls.size());
		assertTrue(urls.get(1), urls.get(1).endsWith("/upload/note/2_2.png"));
	}

	@Test
	public void pullRefreshesAndLoadMoreAddsTheNextPageThenSaysAllLoaded() throws Exception {
		login();
		// Sixteen posts plus the four seeded notes make twenty, exactly one full first page; posts
		// made from an empty intent land in theme 1.
		for (int i = 1; i <= 16; i++) {
			post(new Intent(), "第" + i + "条");
		}
		LinliQaunActivity circle = openCircle(20);
		XListView list = list(circle);
		TextView footer = loadMore(list); // page 2 is empty
		waitFor(() -> "加载更多".equals(footer.getText().toString()));
		assertEquals(20, notes(list).size());
		post(new Intent(), "第17条");
		// The pull reloads page one, which still holds twenty notes, now with 第17条 in and the
		// oldest seed note pushed to page two.
		pull(list);
		assertEquals(20, notes(list).size());
		loadMore(list);
		waitFor(() -> notes(list).size() == 21);
		assertEquals("大家早上好，今天天气不错！", notes(list).get(20));
		assertTrue(notes(list).containsAll(THEME_1));
		loadMore(list);
		// With every note shown, a further tap toasts 数据已加载完 at once, with no wait, and adds
		// nothing.
		assertEquals("数据已加载完", toast());
		assertEquals(21, notes(list).size());
	}

	@Test
	public void aNotePostedFromTheCircleLandsInTheShownThemeAfterARefresh() throws Exception {
		LinliQaunActivity circle = openCircle();
		((HorizontalListView) circle.findViewById(R.id.ac_linliquan_listview)).getChildAt(1).performClick();
		waitForNotes(circle, THEME_2);
		// The top-right button opens the posting screen; its intent comes from the circle while
		// theme 2 is shown, and the new note later appears under theme 2.
		circle.findViewById(R.id.ac_linli_quan_fragment_top_title_right).performClick();
		Intent fabu = nextStarted(circle);
		assertEquals(FabuTieziActivity.class.getName(), fabu.getComponent().getClassName());

		FabuTieziActivity empty = Robolectric.buildActivity(FabuTieziActivity.class, fabu).setup().get();
		((EditText) empty.findViewById(R.id.ac_fabu_tiezi_content)).setText("   ");
		// Content of only spaces is refused with a toast, and the screen stays open.
		empty.findViewById(R.id.ac_fabu_tiezi_btn).performClick();
		assertEquals("内容不能为空", toast());
		assertFalse(empty.isFinishing());

		post(fabu, "旧沙发转让");
		assertEquals("发布成功", toast());
		pull(list(circle));
		// After the refresh the new note heads theme 2, ahead of the two seeded ones, with the
		// logged-in seed user as author.
		waitForNotes(circle, Arrays.asList("旧沙发转让", THEME_2.get(0), THEME_2.get(1)));
		assertEquals("张伟", text(row(list(circle), 0), R.id.item_listivew_main_name));
	}

	@Test
	public void detailsShowTheNoteAndItsReplies() throws Exception {
		// Row 3 is theme 1's oldest note, with one photo and two replies.
		LinliQuanDetailsActivity details = openDetails(3);
		View note = details.getWindow().getDecorView();
		assertEquals("张伟", text(note, R.id.item_listivew_main_name));
		assertEquals("2024-03-01 08:00:00", text(note, R.id.tv_location));
		assertEquals("大家早上好，今天天气不错！", text(note, R.id.txt_content));
		assertEquals(1, ((NineGridView) details.findViewById(R.id.gallery_detail)).getChildCount());
		// Replies load separately from the note, so they are awaited while the note's own fields
		// are read at once.
		waitFor(() -> replies(details).size() == 2);
		assertEquals(Arrays.asList("王芳: 确实，适合出去走走。", "李娜: 早上好！"), replies(details));
	}

	@Test
	public void likeShowsLikedAndCountsASecondTapUnlikes() throws Exception {
		LinliQuanDetailsActivity details = openDetails(1);
		TextView zan = (TextView) details.findViewById(R.id.item_listivew_main_zan);
		// In details a not-yet-liked note shows the bare label, while the circle list shows the
		// label with its count.
		assertEquals("赞", zan.getText().toString());
		zan.performClick();
		waitFor(() -> "已赞".equals(zan.getText().toString()));
		assertEquals("点赞成功", toast());
		// A fresh circle reads the like count back from the server: 赞1 after liking, 赞0 after the
		// second tap.
		assertEquals("赞1", text(row(list(openCircle(4)), 1), R.id.item_listivew_main_zan));

		zan.performClick();
		waitFor(() -> "赞".equals(zan.getText().toString()));
		assertEquals("取消点赞", toast());
		assertEquals("赞0", text(row(list(openCircle(4)), 1), R.id.item_listivew_main_zan));
	}

	@Test
	public void aReplyIsSentTheRepliesReloadAndTheNoteCountsIt() throws Exception {
		LinliQuanDetailsActivity details = openDetails(1);
		EditText input = (EditText) details.findViewById(R.id.ac_search_linliquan_et_input);
		View send = details.findViewById(R.id.ac_search_linliquan_bt_search);
		// The share parameters are a static field; clearing it shows whether sending a reply
		// starts a share, which it must not.
		OnekeyShare.lastShareParams = null;
		input.setText("  ");
		send.performClick();
		assertEquals("评论内容不能为空", toast());
		assertNull(OnekeyShare.lastShareParams);

		input.setText("我报名");
		send.performClick();
		waitFor(() -> replies(details).size() == 1);
		assertEquals("评论成功", toast());
		assertEquals("张伟: 我报名", replies(details).get(0));
		// After a successful reply the input is emptied and the reply list reloads with the new
		// entry.
		assertEquals("", input.getText().toString());
		assertNull(OnekeyShare.lastShareParams);
		details.findViewById(R.id.item_listivew_main_share).performClick();
		// The share button fills the parameters with the note's own text.
		assertEquals("周末有一起打羽毛球的吗？", OnekeyShare.lastShareParams.getText());
		assertEquals("评论1", text(row(list(openCircle(4)), 1), R.id.item_listivew_main_pinlun));
	}

	private LinliQaunActivity openCircle() throws Exception {
		login();
		return openCircle(4);
	}

	/**
	 * From the home tab's 邻里圈 (again: to read counts back), waiting for the themes and theme 1's
	 * first page. Touch mode as on a phone in use: the list then shows its pull header at the top.
	 */
	private LinliQaunActivity openCircle(int notes) throws Exception {
		new Instrumentation().setInTouchMode(true);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.fragment_home_linliquan).performClick();
		Intent intent = nextStarted(home);
		assertEquals(LinliQaunActivity.class.getName(), intent.getComponent().getClassName());
		LinliQaunActivity circle = Robolectric.buildActivity(LinliQaunActivity.class, intent).setup().get();
		HorizontalListView themes = (HorizontalListView) circle.findViewById(R.id.ac_linliquan_listview);
		// Both the theme row and the exact note count are required, so later steps never read a
		// half-loaded list.
		waitFor(() -> themes.getChildCount() == 3 && notes(list(circle)).size() == notes);
		return circle;
	}

	private LinliQuanDetailsActivity openDetails(int row) throws Exception {
		LinliQaunActivity circle = openCircle();
		ListView list = list(circle);
		// XListView puts its pull header before the notes, so the adapter position of a note is
		// its row plus the header count.
		int pos = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
		Intent intent = nextStarted(circle);
		assertEquals(LinliQuanDetailsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(LinliQuanDetailsActivity.class, intent).setup().get();
	}

	private void post(Intent intent, String content) throws Exception {
		FabuTieziActivity fabu = Robolectric.buildActivity(FabuTieziActivity.class, intent).setup().get();
		((EditText) fabu.findViewById(R.id.ac_fabu_tiezi_content)).setText(content);
		fabu.findViewById(R.id.ac_fabu_tiezi_btn).performClick();
		// Waiting for the screen to finish covers the request, so by then the latest toast is the
		// posting result.
		waitFor(fabu::isFinishing);
	}

	private void waitForNotes(LinliQaunActivity circle, List<String> expected) throws Exception {
		// List equality checks order too, so the notes must appear in exactly this order.
		waitFor(() -> expected.equals(notes(list(circle))));
	}

	private static XListView list(Activity circle) {
		return (XListView) circle.findViewById(R.id.ll_main_listView);
	}

	private static ListAdapter inner(ListView list) {
		ListAdapter a = list.getAdapter();
		// A ListView wraps its adapter in HeaderViewListAdapter once it has headers or footers;
		// unwrapping makes positions count notes only.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static View row(ListView list, int i) {
		return inner(list).getView(i, null, list);
	}

	private static List<String> notes(ListView list) {
		List<String> r = new ArrayList<String>();
		// Before the first answer the list has no adapter, inner() returns null and the result is
		// empty rather than an exception.
		for (int i = 0; inner(list) != null && i < inner(list).getCount(); i++) {
			r.add(text(row(list, i), R.id.linliquan_content));
		}
		return r;
	}

	private static List<String> replies(Activity details) {
		ListView list = (ListView) details.findViewById(R.id.ac_linliquan_details_center_listview);
		List<String> r = new ArrayList<String>();
		for (int i = 0; inner(list) != null && i < inner(list).getCount(); i++) {
			View v = row(list, i);
			r.add(text(v, R.id.item_linliquan_details_name) + ": " + text(v, R.id.item_linliquan_details_content));
		}
		return r;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** A pull down from the top of the list and a release; the app reloads after 2 s. */
	private static void pull(XListView list) throws Exception {
		// The wait ends when the wrapped adapter is a different object from the one held before
		// the pull, which marks the reload as done.
		ListAdapter before = inner(list);
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Drags 390 px down from near the top of the list, then releases there.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
		// Moves the looper clock forward two seconds so the delayed reload runs without a real
		// wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> inner(list) != before);
	}

	/** Taps the list's 加载更多 footer and returns it. */
	private static TextView loadMore(ListView list) {
		ListAdapter a = list.getAdapter();
		// The footer is the last position of the outer adapter, and its text view is the first
		// child of that footer row.
		TextView footer = (TextView) ((ViewGroup) a.getView(a.getCount() - 1, null, list)).getChildAt(0);
		footer.performClick();
		return footer;
	}
}
