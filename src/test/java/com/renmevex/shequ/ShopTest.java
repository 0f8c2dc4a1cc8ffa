/*
 * Robolectric tests of the shopping flow: the shop tab, category listing, product detail, two cart
 * screens, order confirmation with card payment, and the spending record. shop logs in, switches
 * the home screen to its shop tab and waits until six sale products and six category names are
 * loaded. product and add open a sale product and put a chosen quantity in the cart; cart reads
 * that cart back from the app's FinalDb. Prices and card balances are checked as exact strings,
 * and frame runs the main looper so lists lay out their rows again before getChildAt is read.
 */
package com.renmevex.shequ;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmevex.shequ.activity.HomeActivity;
import com.renmevex.shequ.activity.LeGouShoppingCart2Activity;
import com.renmevex.shequ.activity.LeGouShoppingCartActivity;
import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.activity.legou.ImagePagerActivity;
import com.renmevex.shequ.activity.legou.ProductXiangqingActivity;
import com.renmevex.shequ.activity.legou.QuanBufenleiActivity;
import com.renmevex.shequ.activity.legou.QueRenDingDan2Activity;
import com.renmevex.shequ.activity.legou.QueRenDingDanActivity;
import com.renmevex.shequ.activity.yikatong.CardInforActivity;
import com.renmevex.shequ.activity.yikatong.XiaoFeiRecord;
import com.renmevex.shequ.applicatiion.BaseApplication;
import com.renmevex.shequ.cache.Data;
import com.renmevex.shequ.model.LeGouSaleModel;
import com.renmevex.shequ.widget.BannerView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopTest extends AppFixture {

	@Test
	public void shopHomeShowsCategoriesAndSaleProductsAndACategoryListsItsProducts() throws Exception {
		HomeActivity home = shop();
		// Data.arrayList_cart is static, so it must still be empty even after a second home screen
		// has been created.
		Robolectric.buildActivity(HomeActivity.class).setup(); // created again, with no saved cart
		assertTrue(Data.arrayList_cart.isEmpty());
		GridView sale = (GridView) home.findViewById(R.id.shop_gridview);
		// the last sale product has no pictures and shows none of the one before it
		assertEquals(View.INVISIBLE, sale.getAdapter().getView(5, null, sale).findViewById(R.id.shangpin_img).getVisibility());
		String[] names = { "水果生鲜", "粮油副食", "休闲零食", "酒水饮料", "日用百货", "家居清洁" };
		int[] slots = { R.id.fragment_store_tv_1, R.id.fragment_store_tv_2, R.id.fragment_store_tv_3,
				R.id.fragment_store_tv_4, R.id.fragment_store_tv_5, R.id.fragment_store_tv_6 };
		// The six category slots show the names in this fixed order.
		for (int i = 0; i < 6; i++) {
			assertEquals(names[i], text(home, slots[i]));
		}

		home.findViewById(R.id.fragment_store_ll_2).performClick();
		QuanBufenleiActivity all = Robolectric.buildActivity(QuanBufenleiActivity.class, nextStarted(home))
				.setup().get();
		GridView grid = (GridView) all.findViewById(R.id.grid_fenlei);
		// The category screen opens with its products still loading, so the test waits for the two
		// products of the preselected category.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		assertEquals("东北大米 10斤", ((LeGouSaleModel) grid.getAdapter().getItem(0)).getName());
		ViewGroup row = (ViewGroup) all.findViewById(R.id.horizon_listview);
		// assertMarked requires the marked category in #FF6600 and every other one in #333333. On
		// opening, index 1 is marked.
		assertMarked(row, 1);

		// Tapping category 3 moves the mark at once, but its products arrive later. The test
		// therefore waits for the expected name before checking the count.
		row.getChildAt(3).performClick();
		frame();
		assertMarked(row, 3);
		waitFor(() -> "矿泉水 550毫升x24".equals(((LeGouSaleModel) grid.getAdapter().getItem(1)).getName()));
		assertEquals(2, grid.getAdapter().getCount());
		click(grid, 1);
		Intent detail = nextStarted(all);
		assertEquals(ProductXiangqingActivity.class.getName(), detail.getComponent().getClassName());
		// The tapped product is passed as a Serializable extra, here the one with id "8".
		assertEquals("8", ((LeGouSaleModel) detail.getSerializableExtra("leGouSaleModel_model")).getId());

		row.getChildAt(5).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 3);
		click(grid, 2); // 垃圾袋 has no pictures, 洗洁精 before it has
		assertEquals(null, ((LeGouSaleModel) nextStarted(all).getSerializableExtra("leGouSaleModel_model")).getList_pics());
		row.getChildAt(4).performClick(); // 日用百货 has no products
		waitForToast("暂无数据");
		// An empty category shows the 暂无数据 toast and clears the grid's adapter to null, rather
		// than leaving the previous products.
		assertEquals(null, grid.getAdapter());
	}

	@Test
	public void aReviewShowsOnlyItsOwnPictures() throws Exception {
		ProductXiangqingActivity p = product(shop(), 1); // the newer review has a picture, the older none
		ListView evals = (ListView) p.findViewById(R.id.listview_pingjia);
		waitFor(() -> evals.getAdapter() != null);
		// The older review is bound twice: once into a fresh view, and once into the newer
		// review's view, which has a picture. Both must hide pingjia_img3, so binding has to reset
		// visibility left over from a recycled row.
		View older = evals.getAdapter().getView(1, null, evals);
		assertEquals(View.GONE, older.findViewById(R.id.pingjia_img3).getVisibility());
		View recycled = evals.getAdapter().getView(1, evals.getAdapter().getView(0, null, evals), evals);
		assertEquals(View.GONE, recycled.findViewById(R.id.pingjia_img3).getVisibility());
	}

	@Test
	public void productShowsItsDetailKeepsTheQuantityInRangeAndPutsItInTheCart() throws Exception {
		HomeActivity home = shop();
		ProductXiangqingActivity p = product(home, 0);
		assertEquals("红富士苹果 5斤", text(p, R.id.product_name));
		assertEquals("￥29.90", text(p, R.id.price_now));
		assertEquals("￥39.90", text(p, R.id.price_old));
		assertEquals("已售120件", text(p, R.id.product_number));
		// The description is loaded with loadDataWithBaseURL, and the shadow keeps that last
		// call's data.
		assertTrue(shadowOf((WebView) p.findViewById(R.id.ac_product_web_webView))
				.getLastLoadDataWithBaseURL().data.contains("产地直发，脆甜多汁。"));
		ListView evals = (ListView) p.findViewById(R.id.listview_pingjia);
		waitFor(() -> evals.getAdapter() != null);
		assertEquals(2, evals.getAdapter().getCount());
		assertEquals("商品评价（2）", text(p, R.id.pingjia));

		BannerView banner = (BannerView) p.findViewById(R.id.xiangqing_viewBanner2);
		assertEquals(2, banner.getAdapter().getCount());
		// frame lays the banner out so that it has a child to click.
		frame();
		banner.getChildAt(0).performClick();
		Intent pager = nextStarted(p);
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertTrue(pager.getStringArrayListExtra("image_urls").get(1).endsWith("upload/product/1_2.png"));

		// At the minimum of 1, the minus button only shows a toast.
		p.findViewById(R.id.shuliang_jian).performClick();
		assertEquals("购买数量不能低于1件", toast());
		assertEquals("1", text(p, R.id.goumai_shuliang));
		quantity(p, 3);
		p.findViewById(R.id.ac_product_add_cart).performClick();
		assertEquals("已添加到购物车", toast());
		// Three of product "1" become one cart row with amount 3.
		assertCart("1", 3);

		quantity(p, 999);
		p.findViewById(R.id.jia).performClick();
		assertEquals("购买数量不能大于999件", toast());
		assertEquals("999", text(p, R.id.goumai_shuliang));
		p.findViewById(R.id.ac_product_add_cart).performClick();
		// Adding the same product again replaces its amount instead of adding a second row: one
		// row with 999, not 3 + 999 = 1002.
		assertCart("1", 999);

		p.findViewById(R.id.shuliang_jian).performClick();
		p.findViewById(R.id.ac_product_buy).performClick();
		// Buy also writes the current quantity to the cart, 998 after one minus, and then opens
		// the cart screen.
		assertCart("1", 998);
		assertEquals(LeGouShoppingCartActivity.class.getName(), nextStarted(p).getComponent().getClassName());
	}

	@Test
	public void cartSumsCheckedRowsDeletesCheckedRowsAndChecksOutTheChecked() throws Exception {
		HomeActivity home = shop();
		home.findViewById(R.id.shop_car_car).performClick();
		// The empty message is the first child of ll_cart. Its context is the cart activity that
		// editAndDelete needs.
		TextView empty = (TextView) ((ViewGroup) Robolectric.buildActivity(LeGouShoppingCartActivity.class,
				nextStarted(home)).setup().get().findViewById(R.id.ll_cart)).getChildAt(0);
		assertEquals("购物车是空的", empty.getText().toString());
		assertTrue(empty.isShown());
		editAndDelete((Activity) empty.getContext());
		add(home, 2, 2); // 牛板筋 20.00 × 2
		add(home, 4, 3); // 洗洁精 15.50 × 3
		home.findViewById(R.id.shop_car_car).performClick();
		LeGouShoppingCartActivity cart = Robolectric.buildActivity(LeGouShoppingCartActivity.class,
				nextStarted(home)).setup().get();
		// Once there are rows, the empty block is hidden.
		assertEquals(View.GONE, cart.findViewById(R.id.ll_cart).getVisibility());
		ListView rows = (ListView) cart.findViewById(R.id.listView_cart);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("x 3", text(rows.getChildAt(1), R.id.item_listview_cart_amount));

		check(rows, 0, R.id.cb_choice);
		// Totals follow the checked rows: 20.00 × 2 = 40.0, and adding 15.50 × 3 = 46.5 gives
		// 86.5. This cart prints one decimal.
		assertEquals("合计：￥40.0", text(cart, R.id.tv_cart_Allprice));
		check(rows, 1, R.id.cb_choice);
		assertEquals("合计：￥86.5", text(cart, R.id.tv_cart_Allprice));
		// Checking every row one by one also checks select-all. Each tap on select-all then
		// toggles all rows between a total of 0.0 and 86.5, and the third tap leaves them
		// unchecked.
		assertTrue(((CheckBox) cart.findViewById(R.id.cb_cart_all)).isChecked());
		cart.findViewById(R.id.cb_cart_all).performClick();
		assertEquals("合计：￥0.0", text(cart, R.id.tv_cart_Allprice));
		cart.findViewById(R.id.cb_cart_all).performClick();
		assertEquals("合计：￥86.5", text(cart, R.id.tv_cart_Allprice));
		cart.findViewById(R.id.cb_cart_all).performClick();
		frame();

		cart.findViewById(R.id.tv_cart_buy_or_del).performClick();
		assertEquals("还没有选择商品", toast());

		// The title's right button switches the cart into edit mode, and the bottom button then
		// reads 删除.
		cart.findViewById(R.id.title_btn_right_txt).performClick();
		assertEquals("删除", text(cart, R.id.tv_cart_buy_or_del));
		check(rows, 0, R.id.cb_choice);
		cart.findViewById(R.id.tv_cart_buy_or_del).performClick();
		assertEquals("删除成功", toast());
		List<LeGouSaleModel> kept = cart();
		assertEquals(1, kept.size());
		// Deleting row 0 leaves only the row with id "10" in the database. After frame, the list
		// shows one child.
		assertEquals("10", kept.get(0).getId());
		frame();
		assertEquals(1, rows.getChildCount());

		// A second tap leaves edit mode, so the bottom button checks out again. The remaining
		// 15.50 × 3 gives 46.5.
		cart.findViewById(R.id.title_btn_right_txt).performClick();
		check(rows, 0, R.id.cb_choice);
		assertEquals("合计：￥46.5", text(cart, R.id.tv_cart_Allprice));
		cart.findViewById(R.id.tv_cart_buy_or_del).performClick();
		Intent order = nextStarted(cart);
		assertEquals(QueRenDingDanActivity.class.getName(), order.getComponent().getClassName());
		List<LeGouSaleModel> lines = (List<LeGouSaleModel>) order.getSerializableExtra("card");
		assertEquals(1, lines.size());
		// The order receives the checked lines under the "card" extra with their amounts, and the
		// cart screen closes.
		assertEquals(3, lines.get(0).getDb_amount());
		assertTrue(cart.isFinishing());
	}

	@Test
	public void orderPaysFromTheMainCardOrSaysTheBalanceIsShort() throws Exception {
		HomeActivity home = shop();
		add(home, 2, 2);
		QueRenDingDanActivity order = orderFromCart(product(home, 4), 3);
		assertEquals("86.5元", text(order, R.id.money));
		// The 2 here counts cart lines, not units: two lines hold 2 + 3 = 5 pieces, which come to
		// 40.00 + 46.50 = 86.5.
		assertEquals("总共2件商品", text(order, R.id.shangpin_number));
		pay(order);
		// A balance of 413.50 after paying 86.5 means the card held 500.00 before.
		waitForToast("已从一卡通中扣除86.5元还剩413.50元，完成支付");
		// A paid order empties the cart, goes back to home and closes itself.
		assertEquals(0, cart().size());
		assertEquals(HomeActivity.class.getName(), nextStarted(order).getComponent().getClassName());
		assertTrue(order.isFinishing());
		assertEquals("￥413.50元", balance());

		// 89.66 × 6 = 537.96, which is more than 413.50. The payment is refused, the single cart
		// line stays and the balance does not change.
		QueRenDingDanActivity big = orderFromCart(product(home, 3), 6); // 89.66 × 6
		assertEquals("537.96元", text(big, R.id.money));
		pay(big);
		waitForToast("余额不足，请充值");
		assertEquals(1, cart().size());
		assertEquals("￥413.50元", balance());
		// 消费记录 lists the paid order alone, not the unpaid one
		ListView spent = (ListView) Robolectric.buildActivity(XiaoFeiRecord.class).setup().get()
				.findViewById(R.id.ac_xiaofei_record_list);
		// The record list fills in asynchronously. Its one row shows the paid 86.50, formatted
		// with two decimals.
		waitFor(() -> spent.getAdapter().getCount() == 1);
		assertEquals("乐购消费  -￥86.50", text(spent.getAdapter().getView(0, null, spent), android.R.id.text1));
	}

	@Test
	public void cartAndOrderVariantsSumDeleteCheckOutAndPay() throws Exception {
		HomeActivity home = shop();
		editAndDelete(Robolectric.buildActivity(LeGouShoppingCart2Activity.class).setup().get());
		add(home, 0, 1); // 29.90
		add(home, 2, 2); // 20.00 × 2
		add(home, 4, 3); // 15.50 × 3
		LeGouShoppingCart2Activity cart = Robolectric.buildActivity(LeGouShoppingCart2Activity.class).setup().get();
		ListView rows = (ListView) cart.findViewById(R.id.listView_cart);
		assertEquals(3, rows.getAdapter().getCount());
		// Row 2 holds three of the 15.50 product. Plus and minus change its count by one.
		assertEquals("3", text(rows.getChildAt(2), R.id.item_caigou_my_you_amount));
		assertEquals(View.GONE, cart.findViewById(R.id.ll_cart).getVisibility());
		rows.getChildAt(2).findViewById(R.id.item_caigou_food_bnt_jia).performClick();
		assertEquals("4", text(rows.getChildAt(2), R.id.item_caigou_my_you_amount));
		rows.getChildAt(2).findViewById(R.id.item_caigou_food_btn_jian).performClick();
		assertEquals("3", text(rows.getChildAt(2), R.id.item_caigou_my_you_amount));
		check(rows, 1, R.id.item_caigou_checkbox);
		check(rows, 2, R.id.item_caigou_checkbox);
		// This cart prints two decimals: 40.00 + 46.50 = 86.50.
		assertEquals("合计：￥86.50", text(cart, R.id.tv_cart_Allprice));

		cart.findViewById(R.id.title_btn_right_txt).performClick();
		check(rows, 1, R.id.item_caigou_checkbox);
		cart.findViewById(R.id.tv_cart_buy_or_del).performClick();
		frame();
		// Deleting the checked row in edit mode leaves the ids "1" and "6" in the database, and
		// after frame two children remain.
		List<LeGouSaleModel> kept = cart();
		assertEquals(2, kept.size());
		assertEquals("1", kept.get(0).getId());
		assertEquals("6", kept.get(1).getId());
		assertEquals(2, rows.getChildCount());

		cart.findViewById(R.id.title_btn_right_txt).performClick();
		check(rows, 0, R.id.item_caigou_checkbox);
		check(rows, 1, R.id.item_caigou_checkbox);
		// The two remaining rows, once checked, sum to 69.90, and select-all turns on by itself.
		assertEquals("合计：￥69.90", text(cart, R.id.tv_cart_Allprice));
		assertTrue(((CheckBox) cart.findViewById(R.id.cb_cart_all)).isChecked());
		cart.findViewById(R.id.tv_cart_buy_or_del).performClick();
		Intent next = nextStarted(cart);
		// setClass points the started intent at the second order screen before it is built, while
		// keeping its extras.
		next.setClass(cart, QueRenDingDan2Activity.class);
		QueRenDingDan2Activity order = Robolectric.buildActivity(QueRenDingDan2Activity.class, next).setup().get();
		assertEquals("69.9元", text(order, R.id.money));
		pay(order);
		// 500.00 − 69.9 = 430.10, the same starting balance as in the other payment test.
		waitForToast("已从一卡通中扣除69.9元还剩430.10元，完成支付");
		assertEquals(0, cart().size());
		assertEquals(HomeActivity.class.getName(), nextStarted(order).getComponent().getClassName());
		assertEquals("￥430.10元", balance());
	}

	@Test
	public void aCartLongerThanTheScreenSelectsByRowAndAll() throws Exception {
		HomeActivity home = shop();
		for (int i = 0; i < 6; i++) {
			add(home, i, 1);
		}
		home.findViewById(R.id.shop_car_car).performClick();
		Intent open = nextStarted(home);
		LeGouShoppingCartActivity cart = Robolectric.buildActivity(LeGouShoppingCartActivity.class, open).setup().get();
		ListView rows = (ListView) cart.findViewById(R.id.listView_cart);
		// Only the rows that fit the screen are laid out, so fewer than six children exist.
		assertTrue(rows.getChildCount() < 6);
		rows.setSelection(5);
		frame();
		// After setSelection, a child index is the adapter position minus getFirstVisiblePosition.
		rows.getChildAt(5 - rows.getFirstVisiblePosition()).findViewById(R.id.cb_choice).performClick();
		cart.findViewById(R.id.tv_cart_buy_or_del).performClick();
		List<LeGouSaleModel> lines = (List<LeGouSaleModel>) nextStarted(cart).getSerializableExtra("card");
		assertEquals(1, lines.size());
		// Only row 5 was checked, so checkout passes one line, the product with id "11".
		assertEquals("11", lines.get(0).getId());

		cart = Robolectric.buildActivity(LeGouShoppingCartActivity.class, open).setup().get();
		// A new cart built from the same intent uses select-all, which must include all six lines,
		// even those with no view laid out.
		cart.findViewById(R.id.cb_cart_all).performClick();
		cart.findViewById(R.id.tv_cart_buy_or_del).performClick();
		assertEquals(6, ((List<LeGouSaleModel>) nextStarted(cart).getSerializableExtra("card")).size());

		// the second cart: a count changed by the buttons stays when the row is checked again,
		// and rows bound again while scrolling report no change
		LeGouShoppingCart2Activity cart2 = Robolectric.buildActivity(LeGouShoppingCart2Activity.class).setup().get();
		rows = (ListView) cart2.findViewById(R.id.listView_cart);
		// The checkbox goes on, plus raises the count to 2, and two more taps turn the row off and
		// on again. The count must stay 2.
		check(rows, 0, R.id.item_caigou_checkbox);
		rows.getChildAt(0).findViewById(R.id.item_caigou_food_bnt_jia).performClick();
		check(rows, 0, R.id.item_caigou_checkbox);
		check(rows, 0, R.id.item_caigou_checkbox);
		// The broadcast count is saved so that scrolling can be shown to send none.
		int told = shadowOf(cart2).getBroadcastIntents().size();
		for (int first : new int[] { 1, 2, 0 }) { // row 0's view comes back for row 5
			rows.setSelection(first);
			frame();
		}
		assertEquals(told, shadowOf(cart2).getBroadcastIntents().size());
		// 29.90 × 2 = 59.80 for row 0, still checked after its view has been recycled.
		assertEquals("合计：￥59.80", text(cart2, R.id.tv_cart_Allprice));
		cart2.findViewById(R.id.tv_cart_buy_or_del).performClick();
		assertEquals(2, ((List<LeGouSaleModel>) nextStarted(cart2).getSerializableExtra("card")).get(0).getDb_amount());
	}

	private HomeActivity shop() throws Exception {
		login();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// ac_home_ll_my switches the home screen to the shop content. frame lets the switch lay
		// out before the grid is looked up.
		home.findViewById(R.id.ac_home_ll_my).performClick();
		frame();
		GridView sale = (GridView) home.findViewById(R.id.shop_gridview);
		TextView last = (TextView) home.findViewById(R.id.fragment_store_tv_6);
		// The wait ends only when the sale grid has six products and the last category slot reads
		// 家居清洁.
		waitFor(() -> sale.getAdapter() != null && sale.getAdapter().getCount() == 6 && "家居清洁".equals(last.getText().toString()));
		return home;
	}

	/** Opens the detail of the sale grid's product at pos and waits for it. */
	private ProductXiangqingActivity product(HomeActivity home, int pos) throws Exception {
		click((GridView) home.findViewById(R.id.shop_gridview), pos);
		ProductXiangqingActivity p = Robolectric.buildActivity(ProductXiangqingActivity.class,
				nextStarted(home)).setup().get();
		// The price starts with ￥ only after the product data has been bound.
		waitFor(() -> text(p, R.id.price_now).startsWith("￥"));
		return p;
	}

	private void add(HomeActivity home, int pos, int n) throws Exception {
		ProductXiangqingActivity p = product(home, pos);
		quantity(p, n);
		p.findViewById(R.id.ac_product_add_cart).performClick();
	}

	/** Buys n of the product, checks every cart row and checks out. */
	private QueRenDingDanActivity orderFromCart(ProductXiangqingActivity p, int n) throws Exception {
		quantity(p, n);
		// Buy stores the quantity in the cart and starts the first cart screen.
		p.findViewById(R.id.ac_product_buy).performClick();
		LeGouShoppingCartActivity cart = Robolectric.buildActivity(LeGouShoppingCartActivity.class,
				nextStarted(p)).setup().get();
		// Select-all checks every cart row, including lines left from earlier adds, before
		// checkout starts the order screen.
		cart.findViewById(R.id.cb_cart_all).performClick();
		cart.findViewById(R.id.tv_cart_buy_or_del).performClick();
		return Robolectric.buildActivity(QueRenDingDanActivity.class, nextStarted(cart)).setup().get();
	}

	/** An empty cart: edit, then delete, and the screen stays. */
	private static void editAndDelete(Activity cart) {
		cart.findViewById(R.id.title_btn_right_txt).performClick();
		cart.findViewById(R.id.tv_cart_buy_or_del).performClick();
		assertTrue(cart.findViewById(R.id.ll_cart).isShown());
	}

	private static void pay(Activity order) {
		// The confirm button opens a dialog. The test clicks the last child of the content text's
		// grandparent, which it takes as the dialog's confirm choice.
		order.findViewById(R.id.ac_queren_btn_ok).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup box = (ViewGroup) dialog.findViewById(R.id.textv_content).getParent().getParent();
		box.getChildAt(box.getChildCount() - 1).performClick();
	}

	private static String balance() throws Exception {
		CardInforActivity card = Robolectric.buildActivity(CardInforActivity.class).setup().get();
		// The balance is read only once it ends with 元, meaning the card data has arrived.
		waitFor(() -> text(card, R.id.wuye_zhanghuyue).endsWith("元"));
		return text(card, R.id.wuye_zhanghuyue);
	}

	private static void quantity(Activity p, int n) {
		// Each click moves the count by one toward n, so reaching 999 from 1 takes 998 clicks. n
		// must lie in 1..999, the range the detail keeps, or the loop never ends.
		while (!text(p, R.id.goumai_shuliang).equals(String.valueOf(n))) {
			p.findViewById(Integer.parseInt(text(p, R.id.goumai_shuliang)) < n ? R.id.jia : R.id.shuliang_jian)
					.performClick();
		}
	}

	private static List<LeGouSaleModel> cart() {
		// The rows come back in the database's order, which the tests read as cart order.
		return BaseApplication.getSelf().finalDb.findAll(LeGouSaleModel.class);
	}

	private static void assertCart(String id, int amount) {
		assertEquals(1, cart().size());
		assertEquals(id, cart().get(0).getId());
		assertEquals(amount, cart().get(0).getDb_amount());
	}

	private static void assertMarked(ViewGroup row, int pos) {
		for (int i = 0; i < row.getChildCount(); i++) {
			TextView name = (TextView) row.getChildAt(i).findViewById(R.id.item_quanbufenlei_name);
			// Only the row at pos may use the marked color.
			assertEquals(i == pos ? Color.parseColor("#FF6600") : Color.parseColor("#333333"),
					name.getCurrentTextColor());
		}
	}

	/** Runs the looper over a few frames, so that lists lay out their rows again. */
	private static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static void check(ListView rows, int pos, int box) {
		// pos is a child index among the laid-out rows, not an adapter position. frame then lets
		// the totals and rows update.
		rows.getChildAt(pos).findViewById(box).performClick();
		frame();
	}

	private static void click(AdapterView<?> list, int pos) {
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
	}

	private static String text(Object in, int id) {
		// The same helper serves both activities and row views.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
