/*
 * Robolectric tests that drive the home, community health, visitor and security screens by
 * clicking views and list rows, then build each started activity from its intent and check its
 * title, list contents or timer. open turns an intent that a screen started into a live activity,
 * click feeds an adapter row into performItemClick, and shows searches the visible view tree for
 * an exact text. The @Before hook runs ahead of every test, so no screen a test opens can download
 * pictures. nextStarted, settle and toast come from the inherited fixture.
 */
package com.renmevex.shequ;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renmevex.shequ.activity.CameraActicity;
import com.renmevex.shequ.activity.HomeActivity;
import com.renmevex.shequ.activity.JianKangRecordActivity;
import com.renmevex.shequ.activity.JigoDetailsActivity;
import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.activity.SheQuYiliao_2_Activity;
import com.renmevex.shequ.activity.ShequYiliaoActivity;
import com.renmevex.shequ.activity.TaocanXiangQingActivity;
import com.renmevex.shequ.activity.VisitorRecord;
import com.renmevex.shequ.activity.VisitorShouquan;
import com.renmevex.shequ.activity.YuyueTimeActivity;
import com.renmevex.shequ.activity.ZhiNengAnBaoActivity;
import com.renmevex.shequ.activity.ZhiNengAnBao_2Activity;
import com.renmevex.shequ.fragment.ServiceFragment;
import com.renmevex.shequ.widget.BannerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EntriesTest extends AppFixture {

	/** The banners name outside picture addresses: let no download leave this machine. */
	@Before
	public void noNetworkPictures() {
		// ImageLoader.getInstance() returns one shared loader, so this single flag covers every
		// banner in every screen the test opens.
		ImageLoader.getInstance().denyNetworkDownloads(true);
	}

	@Test
	public void eachHomeEntryOpensItsScreenAndMoreServicesMarksTheServiceTab() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// entries and titles are parallel arrays of eight: the entry at index i must open a screen
		// that shows titles[i], so both arrays must keep the same order and length.
		int[] entries = { R.id.fragment_home_gonggao, R.id.fragment_home_baoxiu,
				R.id.fragment_home_tousu, R.id.fragment_home_linliquan, R.id.fragment_home_jiaofei,
				R.id.fragment_home_fangke, R.id.fragment_home_anbao, R.id.fragment_home_jiankang };
		String[] titles = { "社区公告", "报修记录", "投诉建议", "邻里圈", "物业缴费", "访客授权", "智能安保",
				"健康管家" };
		// Each click starts one activity, and open builds it from that intent. The title is passed
		// as the assertion message, so a failure names the entry that went wrong.
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			assertTrue(titles[i], shows(open(nextStarted(home)), titles[i]));
		}

		// This entry starts no activity. It swaps the home content for ServiceFragment, and
		// settle(50) lets the fragment transaction run before the lookup.
		home.findViewById(R.id.fragment_home_more).performClick();
		settle(50);
		assertTrue(home.fm.findFragmentById(R.id.ac_home_fl_content) instanceof ServiceFragment);
		// background returns the resource id the drawable was loaded from. The service tab must
		// show its selected drawable while the home tab goes back to its plain one.
		assertEquals(R.drawable.tab_fuwu_pre, background(home, R.id.ac_home_tv_service2));
		assertEquals(R.drawable.tab_home, background(home, R.id.ac_home_tv_home));
	}

	@Test
	public void healthRecordsListTheirRows() throws Exception {
		ShequYiliaoActivity health = Robolectric.buildActivity(ShequYiliaoActivity.class).setup().get();
		health.findViewById(R.id.ac_shequ_yiliao_4).performClick();
		Activity records = open(nextStarted(health));
		assertTrue(records instanceof JianKangRecordActivity);
		assertTrue(shows(records, "健康记录"));
		AdapterView<?> list = (AdapterView<?>) records.findViewById(R.id.ac_zhenliao_record_lv);
		// Row 5 is the last of the six. Passing null as convertView makes the adapter inflate and
		// bind a fresh row, so the check does not depend on recycling. The ids named time, address
		// and doctor hold the medicine name, dose and use.
		assertEquals(6, list.getAdapter().getCount());
		View row = list.getAdapter().getView(5, null, list);
		assertEquals("药品名称：盐酸二甲双瓜片", text(row, R.id.item_zhenliao_record_time));
		assertEquals("用量：30mg  次数：1次/天   天数：5", text(row, R.id.item_zhenliao_record_address));
		assertEquals("用法:口服", text(row, R.id.item_zhenliao_record_doctor));
	}

	@Test
	public void checkUpDepartmentsPackagesAndBookingConfirmASlot() throws Exception {
		ShequYiliaoActivity health = Robolectric.buildActivity(ShequYiliaoActivity.class).setup().get();
		health.findViewById(R.id.ac_shequ_yiliao_2).performClick();
		Activity departments = open(nextStarted(health));
		assertTrue(departments instanceof SheQuYiliao_2_Activity);
		AdapterView<?> grid = (AdapterView<?>) departments.findViewById(R.id.ac_sheyu_yiliao_2_gridview);
		// Nine departments are listed. The loop only reads each started intent without opening it,
		// so every cell must lead to the same details screen.
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals("内科", text(grid.getAdapter().getView(1, null, grid),
				R.id.item_jiazheng_service_gridview_txt));
		for (int i = 0; i < 9; i++) {
			click(grid, i);
			assertEquals(JigoDetailsActivity.class.getName(),
					nextStarted(departments).getComponent().getClassName());
		}
		// Cell 8 is clicked again, this time to open the details screen for real. That screen
		// lists 套餐三 among its packages.
		click(grid, 8);
		Activity details = open(nextStarted(departments));
		assertTrue(shows(details, "机构详情") && shows(details, "套餐三"));

		// The package row and the booking button below both belong to the same details activity,
		// which stays alive between the two branches.
		details.findViewById(R.id.ac_jigou_rl_layout_2).performClick();
		Activity packet = open(nextStarted(details));
		assertTrue(packet instanceof TaocanXiangQingActivity && shows(packet, "套餐详情"));
		AdapterView<?> items = (AdapterView<?>) packet.findViewById(R.id.tijian_listview);
		assertEquals(7, items.getAdapter().getCount());
		assertEquals("血常规", text(items.getAdapter().getView(6, null, items), R.id.item_tijian_xiangmu));
		TextView book = (TextView) packet.findViewById(R.id.title_btn_right_txt);
		assertEquals("立即预约", book.getText().toString());
		book.performClick();
		assertTrue(open(nextStarted(packet)) instanceof YuyueTimeActivity);

		details.findViewById(R.id.ac_jigou_details_btn_yuyue).performClick();
		Activity times = open(nextStarted(details));
		assertTrue(shows(times, "选择预约时间"));
		AdapterView<?> slots = (AdapterView<?>) times.findViewById(R.id.ac_yuyue_time_list);
		assertEquals(6, slots.getAdapter().getCount());
		// Slot 3 of the six is read from the adapter rather than hard-coded. Only its time range
		// is fixed, and the toast must repeat the whole string after 已预约：.
		String slot = (String) slots.getAdapter().getItem(3);
		assertTrue(slot, slot.endsWith(" 10:00-12:00"));
		click(slots, 3);
		assertEquals("已预约：" + slot, toast());
		// A chosen slot closes the time screen, so isFinishing is true right after the click.
		assertTrue(times.isFinishing());
	}

	@Test
	public void visitorRecordsOpenTitledVisitorRecords() throws Exception {
		VisitorShouquan visitors = Robolectric.buildActivity(VisitorShouquan.class).setup().get();
		TextView records = (TextView) visitors.findViewById(R.id.title_btn_right_txt);
		assertEquals("访客记录", records.getText().toString());
		records.performClick();
		Activity record = open(nextStarted(visitors));
		assertTrue(record instanceof VisitorRecord);
		// The decor view is searched so that a title outside the content view is found too.
		assertEquals("访客记录", text(record.getWindow().getDecorView(), R.id.title_txt));
		AdapterView<?> list = (AdapterView<?>) record.findViewById(R.id.visitor_list);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("已授权", text(list.getAdapter().getView(0, null, list), R.id.item_vistor_record_shouquan));
	}

	@Test
	public void securityBannerTurnsItsTwoPagesOnATimer() throws Exception {
		// Each 3100 ms of idle main-looper time must advance the two-page banner by one page, and
		// after the last page it wraps: 0 → 1 → 0.
		ZhiNengAnBao_2Activity security = Robolectric.buildActivity(ZhiNengAnBao_2Activity.class).setup().get();
		BannerView banner = (BannerView) security.findViewById(R.id.ac_zhi_neng_anbao_viewBanner);
		assertEquals(2, banner.getAdapter().getCount());
		assertEquals(0, banner.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(1, banner.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(0, banner.getCurrentItem());
	}

	@Test
	public void securityCentreShowsSixteenCamerasAndACameraOpensItsView() throws Exception {
		ZhiNengAnBao_2Activity security = Robolectric.buildActivity(ZhiNengAnBao_2Activity.class).setup().get();
		security.findViewById(R.id.ac_zhi_neng_anbao_1).performClick();
		Activity centre = open(nextStarted(security));
		assertTrue(centre instanceof ZhiNengAnBaoActivity);
		AdapterView<?> grid = (AdapterView<?>) centre.findViewById(R.id.anbao_gridview);
		assertEquals(16, grid.getAdapter().getCount());
		// The label at position i is 摄像头 followed by i + 1, so cell 15 reads 摄像头16.
		for (int i = 0; i < 16; i++) {
			assertEquals("摄像头" + (i + 1), text(grid.getAdapter().getView(i, null, grid), R.id.item_wuyejiaofei_name));
		}
		click(grid, 15);
		Activity camera = open(nextStarted(centre));
		assertTrue(camera instanceof CameraActicity);
		assertTrue(shows(camera, "摄像头") && shows(camera, "摄像头画面"));
	}

	/** Builds the activity the intent names, as the system would start it. */
	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws Exception {
		// Class.forName returns Class<?>, so an unchecked cast is needed. An unknown class name
		// surfaces as ClassNotFoundException through throws Exception. Passing the intent hands
		// its extras to the new activity.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// settle(50) lets posted work in the new screen run before the caller reads its views.
		settle(50);
		return activity;
	}

	private static void click(AdapterView<?> list, int pos) {
		// The row view is made fresh and is never attached to the list. Listeners therefore
		// receive a detached view, together with the position and the adapter's own item id.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
	}

	private static String text(View parent, int id) {
		// This fails with ClassCastException if the id is not a TextView, and with
		// NullPointerException if the id is missing under parent.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static int background(Activity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** True when a shown text view of the screen reads text. */
	private static boolean shows(Activity activity, String text) {
		return shows(activity.getWindow().getDecorView(), text);
	}

	private static boolean shows(View view, String text) {
		// A view that is INVISIBLE or GONE stops the search of its whole subtree. A match
		// therefore requires every ancestor from the decor view down to be VISIBLE, not just the
		// text view.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		// The whole text must be equal; a text that only contains the value does not count.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		// The search is depth-first and returns at the first match.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
