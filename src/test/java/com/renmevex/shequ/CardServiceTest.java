package com.renmevex.shequ;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renmevex.shequ.activity.HomeActivity;
import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.activity.WebviewActivity;
import com.renmevex.shequ.activity.WuyeJiaoFeiActivityStep2;
import com.renmevex.shequ.activity.WuyeJiaofeiActivity;
import com.renmevex.shequ.activity.service.SheQuGongGaoActivity;
import com.renmevex.shequ.activity.yikatong.CardInforActivity;
import com.renmevex.shequ.activity.yikatong.ChongZhiActivity;
import com.renmevex.shequ.activity.yikatong.MenChuRuHistoryActivity;
import com.renmevex.shequ.activity.yikatong.XiaoFeiRecord;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardServiceTest extends AppFixture {

	@Test
	public void cardTabShowsTheCardsAndBalanceRechargeReadsItBackAndDoorRecordsOpen() throws Exception {
		// Logging in first stores the first seed user, whose two cards and balance the card
		// screens show.
		login();
		HomeActivity home = tab(R.id.ac_home_ll_service);

		home.findViewById(R.id.rl_yikatong).performClick();
		final CardInforActivity info = open(home, CardInforActivity.class);
		// The balance comes back from the server, so the text is polled rather than read right
		// after setup.
		waitFor(textIs(info, R.id.wuye_zhanghuyue, "￥500.00元"));
		ListView cards = (ListView) info.findViewById(R.id.card_list);
		assertEquals(2, cards.getAdapter().getCount());
		assertEquals("(主卡)  6200000000000001", cell(cards, 0, R.id.card));
		assertEquals("(副卡)  6200000000000002", cell(cards, 1, R.id.card));
		info.findViewById(R.id.title_btn_right_txt).performClick();
		XiaoFeiRecord spent = open(info, XiaoFeiRecord.class);
		waitForToast("暂无数据"); // nothing paid yet; ShopTest sees a paid order listed
		assertEquals(0, ((ListView) spent.findViewById(R.id.ac_xiaofei_record_list)).getAdapter().getCount());

		home.findViewById(R.id.chongzhi_right).performClick();
		ChongZhiActivity recharge = open(home, ChongZhiActivity.class);
		// Read straight after setup with no wait, unlike the card info screen.
		assertEquals("￥500.00", text(recharge, R.id.yikatong_zhanghuyue));

		home.findViewById(R.id.rl_menjin).performClick();
		MenChuRuHistoryActivity doors = open(home, MenChuRuHistoryActivity.class);
		// Waits for exactly three door records; the first row belongs to the main card and the
		// second to the secondary card.
		ListView records = rows((ListView) doors.findViewById(R.id.ac_menchuru_history_list), 3);
		assertEquals("6200000000000001(主卡)", cell(records, 0, R.id.yikatong_card));
		assertEquals("进 2024-03-03 07:50:00", cell(records, 0, R.id.jin_time));
		assertEquals("出 2024-03-03 19:05:00", cell(records, 0, R.id.chu_time));
		assertEquals("6200000000000002(副卡)", cell(records, 1, R.id.yikatong_card));

		// Logging in as the second seed user replaces the stored user; a fresh screen then lists
		// only that user's single record, so records follow whoever is logged in.
		login("13800000002", "654321");
		MenChuRuHistoryActivity theirs = Robolectric.buildActivity(MenChuRuHistoryActivity.class).setup().get();
		records = rows((ListView) theirs.findViewById(R.id.ac_menchuru_history_list), 1);
		assertEquals("6200000000000003(主卡)", cell(records, 0, R.id.yikatong_card));
	}

	@Test
	public void noticeTabsListTheirOwnKindNewestFirstAndNothingBeforeLogin() throws Exception {
		SheQuGongGaoActivity none = Robolectric.buildActivity(SheQuGongGaoActivity.class).setup().get();
		waitForToast("暂无数据");
		// Lets any late answer be handled before the zero counts are read, so an empty list is not
		// mistaken for one still loading.
		settle(100);
		assertEquals(0, notices(none, 0, 0).getAdapter().getCount());
		assertEquals(0, notices(none, 1, 0).getAdapter().getCount());

		login();
		SheQuGongGaoActivity a = Robolectric.buildActivity(SheQuGongGaoActivity.class).setup().get();
		// Rows come newest first; in both tabs the first row is read through shequ_* views and
		// later rows through guanfang_* views, so the two positions use different views.
		ListView shequ = notices(a, 0, 2);
		assertEquals("小区停水通知", cell(shequ, 0, R.id.shequ_texttop));
		assertEquals("2024-03-04 09:00:00", cell(shequ, 0, R.id.shequ_time));
		assertEquals("社区元宵联欢会", cell(shequ, 1, R.id.guanfang_txttop));
		ListView guanfang = notices(a, 1, 2);
		assertEquals("电梯年检公告", cell(guanfang, 0, R.id.shequ_texttop));
		assertEquals("物业费缴纳通知", cell(guanfang, 1, R.id.guanfang_txttop));
		assertEquals("2024年度物业费可在物业缴费中在线缴纳。", cell(guanfang, 1, R.id.guanfang_txtbottom));
	}

	/** The list of a notice tab once it shows count rows. */
	private static ListView notices(SheQuGongGaoActivity a, int tab, int count) throws Exception {
		// FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>;
		// with two tabs and the default off-screen limit of one, both fragments exist after setup.
		android.support.v4.app.Fragment f = a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vPager + ":" + tab);
		return rows((ListView) f.getView().findViewById(R.id.list_shequgonggao), count);
	}

	/** The list once it shows count rows. */
	private static ListView rows(final ListView list, final int count) throws Exception {
		// Polls for an exact count, so a list that overshoots the expected number times out after
		// ten seconds rather than passing.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == count;
			}
		});
		return list;
	}

	@Test
	public void propertyFeeGridListsTheFeesAndStep2ShowsTheServerBalance() throws Exception {
		login();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.fragment_home_jiaofei).performClick();
		WuyeJiaofeiActivity fees = open(home, WuyeJiaofeiActivity.class);
		AdapterView<?> grid = (AdapterView<?>) fees.findViewById(R.id.grid_view);
		// Nine fee cells; the first pairs its name with the pay_qunuan drawable, checked through
		// the resource the drawable was created from, and the ninth cell keeps its icon invisible.
		assertEquals(9, grid.getAdapter().getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("取暖费", ((TextView) first.findViewById(R.id.item_wuyejiaofei_name)).getText().toString());
		assertEquals(R.drawable.pay_qunuan, shadowOf(((ImageView) first
				.findViewById(R.id.item_wuyejiaofei_img)).getDrawable()).getCreatedFromResId());
		assertEquals("业主分摊费", ((TextView) grid.getAdapter().getView(6, null, grid)
				.findViewById(R.id.item_wuyejiaofei_name)).getText().toString());
		assertEquals(View.INVISIBLE, grid.getAdapter().getView(8, null, grid)
				.findViewById(R.id.item_wuyejiaofei_img).getVisibility());

		fees.findViewById(R.id.wuye_jiaofei).performClick();
		WuyeJiaoFeiActivityStep2 step2 = open(fees, WuyeJiaoFeiActivityStep2.class);
		waitFor(textIs(step2, R.id.wuye_zhanghuyue, "￥500.00元"));
	}

	@Test
	public void serviceTabListsServicesDetailShowsHtmlBooksOnceAndCalls() throws Exception {
		login();
		HomeActivity home = tab(R.id.ac_home_ll_service2);
		final AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.fragment_service_grid_view);
		// The grid gets its adapter only once the services have arrived, so a null adapter means
		// still loading.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null;
			}
		});
		ListAdapter services = (ListAdapter) grid.getAdapter();
		assertEquals(3, services.getCount());
		String[] names = { "家政保洁", "管道疏通", "家电维修" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) services.getView(i, null, grid)
					.findViewById(R.id.item_jiazheng_service_gridview_txt)).getText().toString());
		}
		// The service id travels as the string extra jia_zheng_id, "1" for the first service.
		grid.performItemClick(services.getView(0, null, grid), 0, services.getItemId(0));
		Intent detail = nextStarted(home);
		assertEquals("1", detail.getStringExtra("jia_zheng_id"));

		WebviewActivity web = loaded(detail);
		// The ac_web_btn_confir button starts an ACTION_CALL to the service's number, which needs
		// no server wait.
		web.findViewById(R.id.ac_web_btn_confir).performClick();
		Intent call = nextStarted(web);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01088880001", call.getDataString());

		// The ac_web_btn_cancel button is the one that books; after the answer the toast reads
		// 预约成功 and the screen finishes.
		web.findViewById(R.id.ac_web_btn_cancel).performClick();
		waitForToast("预约成功");
		assertTrue(web.isFinishing());

		// A fresh detail screen built from the same intent tries to book again and gets 已经预约,
		// asserted with no wait.
		WebviewActivity again = loaded(detail);
		again.findViewById(R.id.ac_web_btn_cancel).performClick();
		assertEquals("已经预约", toast());
	}

	@Test
	public void serviceBannerOpensNoticesWhoseTabsSwitchByTapAndBySwipe() throws Exception {
		login();
		HomeActivity home = tab(R.id.ac_home_ll_service2);
		ViewPager banner = (ViewPager) home.findViewById(R.id.shenghuo_viewBanner);
		banner.getChildAt(0).performClick();
		SheQuGongGaoActivity notices = open(home, SheQuGongGaoActivity.class);
		ViewPager pager = (ViewPager) notices.findViewById(R.id.vPager);

		notices.findViewById(R.id.text2).performClick();
		assertShown(notices, pager, 1);
		notices.findViewById(R.id.text1).performClick();
		assertShown(notices, pager, 0);

		// A negative drag moves the content left, toward page 1; 0.7 of the width passes the
		// halfway point, so the pager settles on the neighbouring page instead of snapping back.
		swipe(pager, -0.7f);
		assertShown(notices, pager, 1);
		swipe(pager, 0.7f);
		assertShown(notices, pager, 0);
	}

	/**
	 * The chosen tab's title is red and the other grey, and only the cursor under the chosen tab
	 * is visible.
	 */
	private static void assertShown(Activity a, ViewPager pager, int page) {
		assertEquals(page, pager.getCurrentItem());
		assertEquals(page == 0 ? Color.RED : Color.GRAY, ((TextView) a.findViewById(R.id.text1)).getCurrentTextColor());
		assertEquals(page == 1 ? Color.RED : Color.GRAY, ((TextView) a.findViewById(R.id.text2)).getCurrentTextColor());
		assertEquals(page == 0 ? View.VISIBLE : View.INVISIBLE, a.findViewById(R.id.cursor).getVisibility());
		assertEquals(page == 1 ? View.VISIBLE : View.INVISIBLE, a.findViewById(R.id.cursor2).getVisibility());
	}

	/**
	 * settle() advances the looper clock in 10 ms steps, so the settling scroll after endFakeDrag
	 * finishes before the page is checked.
	 */
	private static void swipe(ViewPager pager, float widths) throws Exception {
		pager.beginFakeDrag();
		pager.fakeDragBy(pager.getWidth() * widths);
		pager.endFakeDrag();
		settle(50);
	}

	/**
	 * Builds a fresh home screen and taps a bottom tab; the short settle lets the tab's fragment
	 * and its first requests start.
	 */
	private static HomeActivity tab(int id) throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(id).performClick();
		settle(50);
		return home;
	}

	/** Checks that from started the class, and builds it from that intent. */
	private static <T extends Activity> T open(Activity from, Class<T> c) {
		Intent intent = nextStarted(from);
		// Fails with the started class name if another screen was started; when nothing was
		// started the intent is null and getComponent throws instead.
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/**
	 * The detail HTML is loaded with loadDataWithBaseURL, so the wait ends once the shadow records
	 * that call, and the first service's description must be in its data.
	 */
	private static WebviewActivity loaded(Intent intent) throws Exception {
		WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
		final WebView view = (WebView) web.findViewById(R.id.ac_web_webView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(view).getLastLoadDataWithBaseURL() != null;
			}
		});
		assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("<p>日常保洁、深度保洁、开荒保洁。</p>"));
		return web;
	}

	/**
	 * Passes null as convertView, asking the adapter for a new row rather than one the list is
	 * showing.
	 */
	private static String cell(ListView list, int pos, int id) {
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Callable<Boolean> textIs(final Activity a, final int id, final String expected) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(text(a, id));
			}
		};
	}
}
