/*
 * Shows a product's detail screen, loading its data from the server and letting the user pick a
 * quantity, add the product to a local cart database or buy it. onCreate reads the product passed
 * in the intent, prepares the views, then posts a detail request for that id. On success the reply
 * fills the picture banner, the HTML description, the name, the prices and the sold count, and
 * then starts a second request for the product's reviews. The cart and buy actions write the
 * intent's model, not the fetched one, into the database table keyed by product id. A loading
 * dialog opens when the detail request starts and is closed by both requests' callbacks.
 */
package com.renmevex.shequ.activity.legou;

import com.renmevex.shequ.api.ApiConfig;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmevex.shequ.activity.LeGouShoppingCartActivity;
import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.adapter.ShangpinPingjiaAdapter;
import com.renmevex.shequ.afinal.BaseAjaxParams;
import com.renmevex.shequ.applicatiion.BaseActivity;
import com.renmevex.shequ.applicatiion.BaseApplication;
import com.renmevex.shequ.applicatiion.NameValues;
import com.renmevex.shequ.commons.CommonUtils;
import com.renmevex.shequ.commons.Constants;
import com.renmevex.shequ.commons.DESUtil;
import com.renmevex.shequ.commons.JsonUtil;
import com.renmevex.shequ.commons.UtilsLog;
import com.renmevex.shequ.model.LeGouPingJiaModel;
import com.renmevex.shequ.model.LeGouSaleModel;
import com.renmevex.shequ.widget.BannerView;
import com.renmevex.shequ.widget.ImagePageAdapter;
import com.renmevex.shequ.widget.ImagePageAdapter.ImagePageAdapterListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductXiangqingActivity extends BaseActivity {
	private List<Map<String, Object>> data;
	private ListView list_pingja;
	private TextView old_price;
	private ShangpinPingjiaAdapter adapter;
	private ProductXiangqingActivity productXiangqingActivity;
	/**
	 * Each ViewInject field is bound to the view with the given id, and where click names myClick,
	 * taps on that view are sent to myClick.
	 */
	@ViewInject(id = R.id.ac_product_web_webView)
	private WebView wv_content;
	@ViewInject(click = "myClick", id = R.id.ac_product_my_cart)
	private LinearLayout iv_cart;
	@ViewInject(click = "myClick", id = R.id.pingjia)
	private TextView tv_pingjia_top;
	@ViewInject(click = "myClick", id = R.id.jia)
	private ImageView number_add;
	@ViewInject(click = "myClick", id = R.id.shuliang_jian)
	private ImageView number_jian;
	@ViewInject(click = "myClick", id = R.id.product_name)
	private TextView tv_shop_name;
	@ViewInject(click = "myClick", id = R.id.price_now)
	private TextView tv_shop_price_now;
	@ViewInject(click = "myClick", id = R.id.price_old)
	private TextView tv_shop_price_old;
	@ViewInject(click = "myClick", id = R.id.product_number)
	private TextView tv_shop_product_number;
	@ViewInject(click = "myClick", id = R.id.goumai_shuliang)
	private TextView tv_shop_buy_count;
	@ViewInject(click = "myClick", id = R.id.ac_product_add_cart)
	private TextView tv_add_cart;
	@ViewInject(click = "myClick", id = R.id.ac_product_buy)
	private TextView tv_buy;

	/**
	 * Holds the same product object as leGouSaleModel, assigned once the detail reply has been
	 * applied to the views.
	 */
	LeGouSaleModel leGouSaleModel2;
	private final int init_number = 1;
	private String imageUrl1 = "http://img2.imgtn.bdimg.com/it/u=3582553046,3226892710&fm=21&gp=0.jpg";
	private String imageUrl2 = "http://img4.imgtn.bdimg.com/it/u=1605038109,2378308087&fm=21&gp=0.jpg";
	private BannerView viewBanner;
	private ImagePageAdapter imagePageAdapter;
	private ArrayList<ItemEntity> itemEntities;
	/**
	 * The model passed in by the caller. Its id drives the detail request, and this object, with
	 * its amount and image set, is what add-to-cart and buy store.
	 */
	private LeGouSaleModel leGouSaleModel_id;
	/**
	 * The product parsed from the detail reply. The banner callbacks read its picture list each
	 * time an image is shown or tapped.
	 */
	private LeGouSaleModel leGouSaleModel;
	/**
	 * Head block placed before the product HTML so every img is capped at 320px wide inside the
	 * non-wide viewport set in inintView.
	 */
	private String str_style = "<head><style>img{max-width:320px !important;}</style></head>";
	/**
	 * Reviews parsed by getData and handed to the review list adapter.
	 */
	private List<LeGouPingJiaModel> leGouPingJiaModels;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_productxiangqing);
		// The caller must put a serialized LeGouSaleModel under this key. Only its id is used to
		// request details.
		leGouSaleModel_id = (LeGouSaleModel) getIntent().getExtras().getSerializable("leGouSaleModel_model");
		// Must run before getShopData, because the detail callback writes into the banner, web
		// view and text views prepared here.
		inintView();
		// 加载网络数据
		getShopData();
	}

	private void initdata() {
		imagePageAdapter = new ImagePageAdapter(this, leGouSaleModel2.getList_pics().size());
		imagePageAdapter.addImagePageAdapterListener(new ImagePageAdapterListener() {
			public void dispalyImage(ImageView banner, final int position) {
				ImageLoader.getInstance().displayImage(leGouSaleModel2.getList_pics().get(position), banner);
				banner.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						imageBrower(position, leGouSaleModel2.getList_pics());
					}
				});
			}
		});
		viewBanner.setBannerAdapter(imagePageAdapter);
	}

	private void inintView() {
		setBackBtn();
		setTopTitle("商品详情");
		// The banner and review list are looked up by hand, not injected.
		viewBanner = (BannerView) this.findViewById(R.id.xiangqing_viewBanner2);
		list_pingja = (ListView) this.findViewById(R.id.listview_pingjia);
		// Draws the market price with a strike-through so it reads as the old price.
		tv_shop_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		WebSettings settings = wv_content.getSettings();

		// JavaScript stays off, so the server's description renders as static markup. The
		// single-column layout reflows text to the screen width, and LOAD_CACHE_ELSE_NETWORK uses
		// cached resources whenever they exist, even if stale.
		settings.setJavaScriptEnabled(false);
		settings.setUseWideViewPort(false);
		settings.setSupportZoom(false);
		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		settings.supportMultipleWindows();
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 设置 缓存模式
		settings.setAllowFileAccess(true); // 设置可以访问文件
		settings.setNeedInitialFocus(true); // 当webview调用requestFocus时为webview设置节点
		settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
		settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		settings.setLoadsImagesAutomatically(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setAppCacheEnabled(true);

	}

	private List<Map<String, Object>> getDataTest() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 10; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("time", "2015-12-31 12:24");
			map.put("name", "张三");
			map.put("neirong", "老板性格好，宝贝也好，戴上去也很舒服，超赞！！2. 效果很不错，以后会长期服用。掌柜人不错 。鞋子很好 服务很热情。");
			map.put("touxiang", R.drawable.legou_user);
			list.add(map);
		}
		return list;
	}

	/**
	 * 图片浏览
	 * 
	 * @param position
	 * @param urls
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		// Hands the full URL list and the tapped index to the pager, so it opens on the image the
		// user touched.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Auto-scroll restarts on every resume. The banner adapter is only set once the detail
		// reply arrives.
		viewBanner.startAutoScroll();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		viewBanner.stopAutoScroll();
	}

	// 加减购买数量、购物车、购买
	public void myClick(View v) {
		// The quantity is kept only as the text of tv_shop_buy_count, so each branch parses it
		// again and it must stay a plain integer.
		switch (v.getId()) {
		case R.id.jia:
			// The upper bound is checked by string equality with "999". From 998 one tap shows
			// 999, and the next tap shows the toast instead.
			if (!tv_shop_buy_count.getText().toString().equals("999")) {
				String num_add = String.valueOf(
						Integer.valueOf(tv_shop_buy_count.getText().toString()).intValue() + 1);
				tv_shop_buy_count.setText(num_add);
			} else {
				Toast.makeText(this, "购买数量不能大于999件", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.shuliang_jian:
			// Same text check for the lower bound. At "1" the count stays put and a toast is
			// shown.
			if (!tv_shop_buy_count.getText().toString().equals("1")) {
				String num_reduce = String.valueOf(
						Integer.valueOf(tv_shop_buy_count.getText().toString()).intValue() - 1);
				tv_shop_buy_count.setText(num_reduce);
			} else {
				Toast.makeText(this, "购买数量不能低于1件", Toast.LENGTH_SHORT).show();
			}
			break;
		// 点击购物车跳转
		case R.id.ac_product_my_cart:
			Intent intent = new Intent(this, LeGouShoppingCartActivity.class);
			startActivity(intent);
			break;
		// 加入购物车
		case R.id.ac_product_add_cart:
			UtilsLog.d("db_img=ad====" + leGouSaleModel_id.getList_pics());
			// The chosen quantity becomes the stored cart amount.
			int amount2 = Integer.valueOf(tv_shop_buy_count.getText().toString().trim());
			leGouSaleModel_id.setDb_amount(amount2);
			// The first picture becomes the cart thumbnail, or null when the passed model carries
			// no picture list.
			leGouSaleModel_id.setDb_img(leGouSaleModel_id.getList_pics() == null ? null : leGouSaleModel_id.getList_pics().get(0));
			// Single quotes in the id are doubled before going into the where clause. For example,
			// id a'b becomes id='a''b'.
			List<LeGouSaleModel> list2 = BaseApplication.getSelf().finalDb.findAllByWhere(LeGouSaleModel.class,
					"id='" + String.valueOf(leGouSaleModel_id.getId()).replace("'", "''") + "';");
			// If the lookup returns null the model is saved directly. Otherwise rows with this id
			// are deleted before saving, so the product keeps one cart row and re-adding replaces
			// its amount: a stored 3 followed by adding 2 leaves 2.
			if (list2 == null) {
				BaseApplication.getSelf().finalDb.save(leGouSaleModel_id);
			} else {
				BaseApplication.getSelf().finalDb.deleteByWhere(LeGouSaleModel.class,
						"id='" + String.valueOf(leGouSaleModel_id.getId()).replace("'", "''") + "';");
				BaseApplication.getSelf().finalDb.save(leGouSaleModel_id);
			}
			Toast.makeText(getApplicationContext(), "已添加到购物车", 2000).show();
			break;
		// 购买
		case R.id.ac_product_buy:
			// Buying repeats the add-to-cart write with the current quantity, then opens the cart
			// screen.
			UtilsLog.d("db_img==buy===" + leGouSaleModel_id.getList_pics());
			int amount = Integer.valueOf(tv_shop_buy_count.getText().toString().trim());
			leGouSaleModel_id.setDb_amount(amount);
			leGouSaleModel_id.setDb_img(leGouSaleModel_id.getList_pics() == null ? null : leGouSaleModel_id.getList_pics().get(0));
			List<LeGouSaleModel> list = BaseApplication.getSelf().finalDb.findAllByWhere(LeGouSaleModel.class,
					"id='" + String.valueOf(leGouSaleModel_id.getId()).replace("'", "''") + "';");
			if (list == null) {
				BaseApplication.getSelf().finalDb.save(leGouSaleModel_id);
			} else {
				BaseApplication.getSelf().finalDb.deleteByWhere(LeGouSaleModel.class,
						"id='" + String.valueOf(leGouSaleModel_id.getId()).replace("'", "''") + "';");
				BaseApplication.getSelf().finalDb.save(leGouSaleModel_id);
			}
			Intent intent3 = new Intent(this, LeGouShoppingCartActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}

	}

	/**
	 * 用于商品评价
	 * 
	 * @param id
	 */
	private void getData(String id) {
		// Posts the product id as pid to the review endpoint.
		List<NameValues> keyValues = new ArrayList<NameValues>();
		keyValues.add(new NameValues("pid", id));
		BaseAjaxParams params = AddAjaxParamValuse(keyValues);
		FinalHttp fh = new FinalHttp();
		// The query-string URL is only built for the log line. The request itself posts params.
		String url = FinalHttp.getUrlWithQueryString(ApiConfig.LEGOU_PINGJIA_URL, params);
		UtilsLog.d(Constants.log_tag, "===商品评价===url===" + url);
		fh.post(ApiConfig.LEGOU_PINGJIA_URL, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String result) {
				// When Constants.isEncryption is set, the body is DES-decrypted before being
				// parsed as JSON.
				if (Constants.isEncryption) {
					result = DESUtil.decrypt(result);
					UtilsLog.d(Constants.log_tag, "===商品评价===result===" + result);
				} else {
					UtilsLog.d(Constants.log_tag, "===商品评价===result===" + result);
				}
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					if (obj.has("result")) {
						String r = obj.optString("result");
						if ("true".equals(r)) {
							String evaluates = obj.optString("evaluates");
							// An empty or "[]" evaluates field leaves the review header and list
							// at their layout defaults.
							if (!TextUtils.isEmpty(evaluates) && !evaluates.equals("[]")) {
								leGouPingJiaModels = JsonUtil.stringToArray(obj.optString("evaluates"),
										LeGouPingJiaModel[].class);
								if (leGouPingJiaModels != null && leGouPingJiaModels.size() > 0) {
									// The header shows the number of reviews parsed, for example
									// five entries give 商品评价（5）.
									tv_pingjia_top.setText("商品评价（" + leGouPingJiaModels.size() + "）");
									for (int i = 0; i < leGouPingJiaModels.size(); i++) {
										ArrayList<String> pics = null;
										// A review's pic string is split on commas, blanks are
										// dropped and each path is prefixed with IMAGE_HOST_URL.
										// For example, "a.jpg,,b.jpg" gives two URLs. A review
										// with no pic gets a null list.
										if (!TextUtils.isEmpty(leGouPingJiaModels.get(i).getPic())) {
											pics = new ArrayList<String>();
											String[] str_pics = leGouPingJiaModels.get(i).getPic().split(",");
											for (int j = 0; j < str_pics.length; j++) {
												if (!TextUtils.isEmpty(str_pics[j])) {
													pics.add(ApiConfig.IMAGE_HOST_URL + str_pics[j]);
												}
											}
										}
										leGouPingJiaModels.get(i).setList_pics(pics);
									}
									// A new adapter is built for each reply, replacing any earlier
									// one.
									adapter = new ShangpinPingjiaAdapter(ProductXiangqingActivity.this,
											leGouPingJiaModels);
									list_pingja.setAdapter(adapter);
								}
							}

						} else {
							obj.has("code");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after a parsed reply and after a JSON error alike, and onFailure does the
				// same, so the dialog is dismissed whatever the outcome.
				CommonUtils.hideLoadingDialog(ProductXiangqingActivity.this);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				CommonUtils.hideLoadingDialog(ProductXiangqingActivity.this);
			}
		});
	}

	/**
	 * 获取商品详情
	 */
	private void getShopData() {
		// The id comes from the intent's model. This is the only request started directly by
		// onCreate.
		List<NameValues> keyValues = new ArrayList<NameValues>();
		keyValues.add(new NameValues("id", leGouSaleModel_id.getId()));
		BaseAjaxParams params = AddAjaxParamValuse(keyValues);
		FinalHttp fh = new FinalHttp();
		String url = FinalHttp.getUrlWithQueryString(ApiConfig.LEGOU_SHOP_DETAILS_URL, params);
		UtilsLog.d(Constants.log_tag, "===商品详情===url===" + url);
		fh.post(ApiConfig.LEGOU_SHOP_DETAILS_URL, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				// The loading dialog opens here and is closed by this request's callbacks and by
				// those of the review request it chains.
				CommonUtils.showLoadingDialog(ProductXiangqingActivity.this, "加载中...");
			}

			@Override
			public void onSuccess(String result) {
				if (Constants.isEncryption) {
					result = DESUtil.decrypt(result);
					UtilsLog.d(Constants.log_tag, "===商品详情===result===" + result);
				} else {
					UtilsLog.d(Constants.log_tag, "===商品详情===result===" + result);
				}
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					// Views change only when result is "true" and product is non-empty. Any other
					// reply leaves the screen as laid out.
					if (obj.has("result")) {
						String r = obj.optString("result");
						if ("true".equals(r)) {
							String product = obj.optString("product");
							if (!TextUtils.isEmpty(product)) {
								leGouSaleModel = JsonUtil.fromJson(product, LeGouSaleModel.class);
								// The banner is built only when the product has pictures. The
								// comma list is split, blanks are skipped and each path is
								// prefixed with IMAGE_HOST_URL, as for reviews.
								if (!TextUtils.isEmpty(leGouSaleModel.getPics())) {
									String[] str_pics = leGouSaleModel.getPics().split(",");
									ArrayList<String> pics = new ArrayList<String>();
									for (int j = 0; j < str_pics.length; j++) {
										if (!TextUtils.isEmpty(str_pics[j])) {
											pics.add(ApiConfig.IMAGE_HOST_URL + str_pics[j]);
										}
									}
									leGouSaleModel.setList_pics(pics);
									// The adapter is sized to the URL count. For each position the
									// listener loads that URL with ImageLoader and makes a tap
									// open the pager at that index.
									imagePageAdapter = new ImagePageAdapter(ProductXiangqingActivity.this,
											leGouSaleModel.getList_pics().size());
									imagePageAdapter.addImagePageAdapterListener(new ImagePageAdapterListener() {
										public void dispalyImage(ImageView banner, final int position) {
											ImageLoader.getInstance().displayImage(leGouSaleModel.getList_pics().get(position), banner);
											banner.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View view) {
													imageBrower(position, leGouSaleModel.getList_pics());
												}
											});
										}
									});
									viewBanner.setBannerAdapter(imagePageAdapter);
								}
								// Skips a null, empty or single-space description, so the web view
								// stays blank for those.
								if (leGouSaleModel.getContent() != null
										&& !leGouSaleModel.getContent().equals("")
										&& !leGouSaleModel.getContent().equals(" ")
										&& leGouSaleModel.getContent().length() > 0) {
									// The style head goes inside the html element ahead of the
									// server's markup, so its img rule applies to every picture in
									// the description.
									String html_body = "<html>" + str_style + leGouSaleModel.getContent()
											+ "</html>";
									// With a null base URL the page has no origin, so image
									// sources in the description resolve only if they are
									// absolute.
									wv_content.loadDataWithBaseURL(null, html_body,"text/html", "utf-8", null);
								}
								
								tv_shop_name.setText(leGouSaleModel.getName());
								// Both prices are shown as given by the server, with only a
								// currency sign added in front.
								tv_shop_price_now.setText("￥" + leGouSaleModel.getPrice());
								tv_shop_price_old.setText("￥" + leGouSaleModel.getMarketprice());
								tv_shop_product_number
										.setText("已售" + leGouSaleModel.getSalecnt() + "件");
								leGouSaleModel2 = leGouSaleModel;
								// The review request is chained here, so it runs only after a
								// successful detail reply and uses the id from the server's
								// product.
								getData(leGouSaleModel.getId());

							}
						} else {
							obj.has("code");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				CommonUtils.hideLoadingDialog(ProductXiangqingActivity.this);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				CommonUtils.hideLoadingDialog(ProductXiangqingActivity.this);
			}
		});
	}

}
