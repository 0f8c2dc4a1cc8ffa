/*
 * Robolectric tests of repair records, repair detail, evaluation and complaint screens, run after
 * login against the server data the inherited fixture provides. fromHome clicks a home entry,
 * checks which activity it starts and returns a controller, so a test can later pause and resume
 * the screen. page finds a ViewPager page by its fragment tag and waits until that page's list has
 * a given row count. serverRows reads the fixture's stored tables by reflection to check what the
 * app sent. The screens load their data asynchronously, so the tests poll with waitFor and
 * waitForText instead of asserting right after a click.
 */
package com.renmevex.shequ;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renmevex.shequ.activity.BaoXiuRecordsActivity;
import com.renmevex.shequ.activity.HomeActivity;
import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.activity.RenWuXiangQingActivity;
import com.renmevex.shequ.activity.TouSuyijianActivity;
import com.renmevex.shequ.activity.WoYaoPingJiaActivity;
import com.renmevex.shequ.activity.legou.ImagePagerActivity;
import com.renmevex.shequ.api.ApiConfig;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RepairTest extends AppFixture {

	/** Opens an entry of the home tab and returns the screen it starts. */
	private static <T extends Activity> ActivityController<T> fromHome(int entry, Class<T> screen) {
		// Every call builds a new home screen. Asserting the class name before building gives a
		// clear failure if the entry leads elsewhere.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(entry).performClick();
		Intent intent = nextStarted(home);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The controller is returned after setup rather than the activity, so callers can still
		// drive its lifecycle.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** The list of the records screen's page, once it shows count rows. */
	private static ListView page(final BaoXiuRecordsActivity records, int index, final int count) throws Exception {
		// FragmentPagerAdapter tags each page fragment "android:switcher:" + pager id + ":" +
		// index. Index 0 is the first tab.
		final String tag = "android:switcher:" + R.id.vPager_baoxiu + ":" + index;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView l = list(records, tag);
				// The count must match exactly, so a partly loaded list keeps the wait going.
				return l != null && l.getAdapter() != null && l.getAdapter().getCount() == count;
			}
		});
		// The list is looked up again after the wait, because the one seen inside the callable is
		// not kept.
		return list(records, tag);
	}

	private static ListView list(BaoXiuRecordsActivity records, String tag) {
		android.support.v4.app.Fragment f = records.getSupportFragmentManager().findFragmentByTag(tag);
		// This returns null while the fragment is absent or its view is not yet created, so
		// polling never dereferences a missing view.
		return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.list_shequgonggao);
	}

	private static String row(ListView list, int pos, int id) {
		View v = list.getAdapter().getView(pos, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps a row and opens the detail it starts. */
	private static ActivityController<RenWuXiangQingActivity> open(BaoXiuRecordsActivity records, ListView list,
			int pos) {
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
		// The detail is built from whatever intent the row click started.
		return Robolectric.buildActivity(RenWuXiangQingActivity.class, nextStarted(records)).setup();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void waitForText(final Activity a, final int id, final String value) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return value.equals(text(a, id));
			}
		});
	}

	private static ActivityController<BaoXiuRecordsActivity> records() throws Exception {
		// login runs before the home screen is built, so the records screen starts with the
		// logged-in state already in place.
		login();
		return fromHome(R.id.fragment_home_baoxiu, BaoXiuRecordsActivity.class);
	}

	@Test
	public void recordsListBothStatesByTapAndSwipeAndDetailShowsRepairAndItsEvaluation() throws Exception {
		BaoXiuRecordsActivity records = records().get();
		ViewPager pager = (ViewPager) records.findViewById(R.id.vPager_baoxiu);
		TextView tab1 = (TextView) records.findViewById(R.id.text1_baoxiu);
		TextView tab2 = (TextView) records.findViewById(R.id.text2_baoxiu);
		// The first tab lists pending repairs; here exactly one, still 申请中.
		ListView open = page(records, 0, 1);
		assertEquals("厨房水管漏水", row(open, 0, R.id.item_baoxiu_f_top));
		assertEquals("申请中", row(open, 0, R.id.item_baoxiu_f_statement));

		// Tapping the second tab must move the pager to page 1 and turn that tab red.
		tab2.performClick();
		settle(50);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Color.RED, tab2.getCurrentTextColor());
		ListView done = page(records, 1, 2);
		assertEquals("楼道灯不亮", row(done, 0, R.id.item_baoxiu_f_top));
		assertEquals("卫生间门锁损坏", row(done, 1, R.id.item_baoxiu_f_top));
		assertEquals("已完成", row(done, 1, R.id.item_baoxiu_f_statement));

		// a swipe to the right goes back to the first tab
		pager.beginFakeDrag();
		// A positive dx drags the content to the right, toward the previous page. At 0.6 of the
		// width the drag is past the halfway point, so the release settles on page 0.
		pager.fakeDragBy(pager.getWidth() * 0.6f);
		pager.endFakeDrag();
		settle(100);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(Color.RED, tab1.getCurrentTextColor());
		assertEquals(Color.GRAY, tab2.getCurrentTextColor());

		RenWuXiangQingActivity detail = open(records, open, 0).get();
		// The detail fills in after setup, so the test waits on the repair number before reading
		// the other fields.
		waitForText(detail, R.id.renwu_no, "BX20240301001");
		assertEquals("2024-03-01 09:30:00", text(detail, R.id.fankuitime));
		assertEquals("张伟", text(detail, R.id.renwu_name));
		assertEquals("幸福里小区1号楼1单元101", text(detail, R.id.renwu_address));
		assertEquals("13800000001", text(detail, R.id.renwu_fanshi));
		assertEquals("厨房水管漏水", text(detail, R.id.renwu_content));
		GridView grid = (GridView) detail.findViewById(R.id.grid_view);
		assertEquals(2, grid.getAdapter().getCount());
		// Clicking picture 1 must start the image pager with image_index 1 and the full list of
		// URLs. Each URL is IMAGE_HOST_URL plus the relative upload path.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent viewer = nextStarted(detail);
		assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("image_index", -1));
		assertEquals(Arrays.asList(ApiConfig.IMAGE_HOST_URL + "upload/repair/101_1.png",
				ApiConfig.IMAGE_HOST_URL + "upload/repair/101_2.png"), viewer.getStringArrayListExtra("image_urls"));
		assertEquals(ApiConfig.IMAGE_HOST_URL + "upload/repair/101_2.png", grid.getAdapter().getItem(1));
		settle(100);
		// A pending repair has neither an evaluation block nor an evaluate button.
		assertEquals(View.GONE, detail.findViewById(R.id.renwu_line_layout).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.renwu_btn).getVisibility());

		// The first finished record is already rated, so its evaluation block is shown and its
		// button is hidden.
		final RenWuXiangQingActivity rated = open(records, done, 0).get();
		waitForText(rated, R.id.renwu_tv_c, "师傅来得很快，修得很好。");
		assertEquals("2024-02-16 10:00:00", text(rated, R.id.renwu_tv_time));
		assertEquals(5f, ((RatingBar) rated.findViewById(R.id.renwu_rb)).getRating(), 0f);
		assertEquals(View.VISIBLE, rated.findViewById(R.id.renwu_line_layout).getVisibility());
		assertEquals(View.GONE, rated.findViewById(R.id.renwu_btn).getVisibility());
		waitForText(rated, R.id.renwu_no, "BX20240215002");
		assertEquals(ApiConfig.IMAGE_HOST_URL + "upload/repair/102_1.png", ((GridView) rated.findViewById(R.id.grid_view)).getAdapter().getItem(0));

		final RenWuXiangQingActivity unrated = open(records, done, 1).get();
		// The evaluate button becomes visible only after the unrated record's data arrives, so the
		// test waits on its visibility.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return unrated.findViewById(R.id.renwu_btn).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, unrated.findViewById(R.id.renwu_line_layout).getVisibility());
	}

	@Test
	public void evaluationIsSentWithStarsAndContentAndShowsOnTheDetailEmptyContentSendsNothing() throws Exception {
		BaoXiuRecordsActivity records = records().get();
		records.findViewById(R.id.text2_baoxiu).performClick();
		// Row 1 of the finished page is the unrated record, the only one that offers the evaluate
		// button.
		ActivityController<RenWuXiangQingActivity> controller = open(records, page(records, 1, 2), 1);
		final RenWuXiangQingActivity detail = controller.get();
		final View button = detail.findViewById(R.id.renwu_btn);
		Callable<Boolean> buttonShown = new Callable<Boolean>() {
			public Boolean call() {
				return button.getVisibility() == View.VISIBLE;
			}
		};
		waitFor(buttonShown);
		button.performClick();
		Intent intent = nextStarted(detail);
		assertEquals(WoYaoPingJiaActivity.class.getName(), intent.getComponent().getClassName());
		WoYaoPingJiaActivity pingjia = Robolectric.buildActivity(WoYaoPingJiaActivity.class, intent).setup().get();
		((RatingBar) pingjia.findViewById(R.id.ac_wo_yao_ping_jia_rb_star)).setRating(4);

		pingjia.findViewById(R.id.ac_wo_yao_ping_jia_btn_submit).performClick();
		// settle(300) gives the empty submission time to run. The screen must stay open, and the
		// count at the end confirms that nothing was stored.
		settle(300);
		assertEquals("登录成功", toast());
		assertFalse(pingjia.isFinishing());

		((EditText) pingjia.findViewById(R.id.ac_wo_yao_ping_jia_et_content)).setText("换了新锁，很满意");
		pingjia.findViewById(R.id.ac_wo_yao_ping_jia_btn_submit).performClick();
		waitForToast("评价成功");
		assertTrue(pingjia.isFinishing());
		int kept = 0; // the empty try above must not have stored one
		// Exactly one evaluation row with objId "103" must exist after both submits, so only the
		// one with content was kept.
		for (JsonObject e : serverRows("evaluates")) {
			kept += "103".equals(e.get("objId").getAsString()) ? 1 : 0;
		}
		assertEquals(1, kept);

		// pause then resume is expected to make the detail load again; waitForText polls until the
		// new content appears.
		controller.pause().resume();
		waitForText(detail, R.id.renwu_tv_c, "换了新锁，很满意");
		assertEquals(4f, ((RatingBar) detail.findViewById(R.id.renwu_rb)).getRating(), 0f);
		// The evaluation time is set by the app, so only its presence is checked.
		assertTrue(text(detail, R.id.renwu_tv_time).length() > 0);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.renwu_line_layout).getVisibility());
		assertEquals(View.GONE, button.getVisibility());
	}

	@Test
	public void complaintNeedsTextThenIsSentAndKept() throws Exception {
		login();
		TouSuyijianActivity tousu = fromHome(R.id.fragment_home_tousu, TouSuyijianActivity.class).get();
		tousu.findViewById(R.id.yijian_btn).performClick();
		assertEquals("请输入投诉建议", toast());
		settle(200);
		assertFalse(tousu.isFinishing());
		// The empty complaint must reach neither the stored table nor close the screen.
		assertTrue(serverRows("ideas").isEmpty());

		((EditText) tousu.findViewById(R.id.edit_yijian)).setText("小区门口路灯坏了");
		tousu.findViewById(R.id.yijian_btn).performClick();
		waitForToast("提交建议成功");
		assertTrue(tousu.isFinishing());
		List<JsonObject> ideas = serverRows("ideas");
		assertEquals(1, ideas.size());
		assertEquals("小区门口路灯坏了", ideas.get(0).get("content").getAsString());
		// fromuser and communityId are both "1", the values taken from the logged-in account.
		assertEquals("1", ideas.get(0).get("fromuser").getAsString());
		assertEquals("1", ideas.get(0).get("communityId").getAsString());
	}

	/** The stand-in's stored rows of a table (the API reads no complaints back). */
	@SuppressWarnings("unchecked")
	private static List<JsonObject> serverRows(String table) throws Exception {
		// The private static field server is read from AppFixture, and then the tables map is read
		// from that object. Both lookups depend on those exact field names.
		Field server = AppFixture.class.getDeclaredField("server");
		server.setAccessible(true);
		Object s = server.get(null);
		Field tables = s.getClass().getDeclaredField("tables");
		tables.setAccessible(true);
		// The list is copied while holding the server object's monitor, and the copy is returned,
		// so assertions see a snapshot. A table with no entry makes get return null, and the
		// ArrayList constructor then throws NullPointerException.
		synchronized (s) {
			return new java.util.ArrayList<JsonObject>(((Map<String, List<JsonObject>>) tables.get(s)).get(table));
		}
	}
}
