/*
 * Confirms a cart order and pays for it from the user's one-card balance, in a chain of three
 * server calls. onCreate totals the cart items passed in the intent, shows the total, and the
 * confirm button opens a dialog that cannot be cancelled. The dialog's button turns the items into
 * order JSON and posts the order. A successful order stores orderid and asks for the card balance.
 * Payment runs only when the balance covers sum, and on success it deletes the bought rows from
 * the local database and returns to HomeActivity. The fields orderid, sum and
 * db_list_leGouSaleModels are shared by every step of that chain.
 */
package com.renmevex.shequ.activity.legou;

import com.renmevex.shequ.api.ApiConfig;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmevex.shequ.activity.HomeActivity;
import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.adapter.ProductListAdapter;
import com.renmevex.shequ.afinal.BaseAjaxParams;
import com.renmevex.shequ.applicatiion.BaseActivity;
import com.renmevex.shequ.applicatiion.BaseApplication;
import com.renmevex.shequ.applicatiion.NameValues;
import com.renmevex.shequ.commons.CommonUtils;
import com.renmevex.shequ.commons.Constants;
import com.renmevex.shequ.commons.DESUtil;
import com.renmevex.shequ.commons.JsonUtil;
import com.renmevex.shequ.commons.SharedPreferencesUtils;
import com.renmevex.shequ.commons.UtilsLog;
import com.renmevex.shequ.model.CardInforModel;
import com.renmevex.shequ.model.LeGouOrderModel;
import com.renmevex.shequ.model.LeGouSaleModel;
import com.renmevex.shequ.widget.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class QueRenDingDan2Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * Empty until the order call succeeds; getData_zhifu sends it as "id", so payment must never
	 * run before the order response has set it.
	 */
	String orderid = "";
	private EditText address_edit;
	private Button btn_queren;
	private ListView listView;
	private Button ac_queren_btn_ok;
	private TextView zonghe, zonghe_bottom, jianshu;
	/**
	 * Local database whose LeGouSaleModel rows are the cart; a successful payment deletes the rows
	 * that were just bought.
	 */
	private FinalDb fb = BaseApplication.getSelf().finalDb;
	/**
	 * Order total in yuan, computed once in onCreate; it is shown on screen, compared with the
	 * card balance and quoted in the paid toast.
	 */
	private float sum = 0;
	/**
	 * Cart items from the "card" intent extra; each item's price string, db_amount and id feed the
	 * total, the order JSON and the later row deletion.
	 */
	private List<LeGouSaleModel> db_list_leGouSaleModels;
	private String shop_address;
	private EditText edit_liuyuan;
	/**
	 * Card records parsed from the balance response; only the first one is read.
	 */
	private List<CardInforModel> cardInforModels;
	/**
	 * Holds the current confirm dialog; showDialog_zhifu dismisses any earlier one before creating
	 * a new one, so at most one is showing.
	 */
	public MyDialog dialog_zhifu = null;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_querendingdan);

		ac_queren_btn_ok = (Button) findViewById(R.id.ac_queren_btn_ok);
		ac_queren_btn_ok.setOnClickListener(this);

		edit_liuyuan = (EditText) findViewById(R.id.edit_liuyuan);

		// Unchecked cast: the extra must be a List<LeGouSaleModel>, and the loop below reads it
		// before any null check, so a missing list throws there.
		db_list_leGouSaleModels = (List<LeGouSaleModel>) getIntent()
				.getExtras().get("card");

		shop_address = SharedPreferencesUtils.getUserModelInfor(this)
				.getAddress();
		// Each price is parsed as a decimal string and multiplied by its amount. For example,
		// "12.5" x 2 plus "3" x 1 gives 28.0, shown as "28.0元". A price that is not a number
		// throws NumberFormatException.
		for (int i = 0; i < db_list_leGouSaleModels.size(); i++) {

			double money = Double.parseDouble(db_list_leGouSaleModels.get(i)
					.getPrice())
					* db_list_leGouSaleModels.get(i).getDb_amount();
			sum += money;
		}

		// Must run before the setText calls below, because it binds zonghe, zonghe_bottom, jianshu
		// and listView.
		inintView();
		zonghe.setText(sum + "元");
		zonghe_bottom.setText(sum + "元");
		if (db_list_leGouSaleModels != null) {
			jianshu.setText("总共" + db_list_leGouSaleModels.size() + "件商品");
		}
		ProductListAdapter adapter = new ProductListAdapter(this,
				db_list_leGouSaleModels);
		listView.setAdapter(adapter);

	}

	/**
	 * Binds the views and fills the address box from shop_address, which onCreate reads from the
	 * saved user profile before calling this.
	 */
	private void inintView() {

		listView = (ListView) findViewById(R.id.product_listview);

		setBackBtn();

		setTopTitle("确定订单");

		address_edit = (EditText) findViewById(R.id.edit_address);
		address_edit.setText(shop_address);

		zonghe = (TextView) findViewById(R.id.money);
		zonghe_bottom = (TextView) findViewById(R.id.zonghe_bottom);

		jianshu = (TextView) findViewById(R.id.shangpin_number);

		btn_queren = (Button) findViewById(R.id.ac_queren_btn_ok);
		btn_queren.setOnClickListener(this);

	}

	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map;
		for (int i = 0; i < 4; i++) {
			map = new HashMap<String, Object>();
			map.put("img", R.drawable.bear);
			map.put("name", "德国进口啤酒");
			map.put("price", "￥ 89.66");
			map.put("number", "x 2");
			list.add(map);
		}

		return list;
	}

	/**
	 * Only the confirm button is handled. The JSON built here is only logged; the order is
	 * actually sent by the dialog's button, which rebuilds the same list.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ac_queren_btn_ok:

			String liuyan = edit_liuyuan.getText().toString().trim();

			List<LeGouOrderModel> leGouOrderModels = new ArrayList<LeGouOrderModel>();

			if (db_list_leGouSaleModels != null
					&& db_list_leGouSaleModels.size() > 0) {
				for (int i = 0; i < db_list_leGouSaleModels.size(); i++) {
					LeGouOrderModel model = new LeGouOrderModel();
					model.setBuynum(String.valueOf(db_list_leGouSaleModels.get(
							i).getDb_amount()));
					model.setBuyprice(String.valueOf(db_list_leGouSaleModels
							.get(i).getPrice()));
					model.setProductId(String.valueOf(db_list_leGouSaleModels
							.get(i).getId()));
					leGouOrderModels.add(model);
				}
			}
			String json_str = JsonUtil.toJson(leGouOrderModels);

			UtilsLog.d(Constants.log_tag, "===json_str===url===" + json_str);

			showDialog_zhifu(this, "提  示", "将从一卡通中扣除相应金额", "确定");

			break;

		default:
			break;
		}

	}

	/**
	 * Posts the order with community id, user id, the fixed commercialId "0" and the product JSON.
	 * On a "true" result it stores orderid and starts the balance check. Other results and
	 * unparsable JSON leave the screen unchanged, and the loading dialog is hidden on both success
	 * and failure.
	 */
	private void getData_xiadan(String strJson, String usermsg) {
		List<NameValues> keyValues = new ArrayList<NameValues>();
		keyValues.add(new NameValues("communityId", SharedPreferencesUtils
				.getUserModelInfor(this).getCommunityId()));
		keyValues.add(new NameValues("userid", SharedPreferencesUtils
				.getUserModelInfor(this).getId()));
		keyValues.add(new NameValues("commercialId", "0"));
		keyValues.add(new NameValues("product", strJson));
		// The remark is sent only when it is non-empty after trimming.
		if (!TextUtils.isEmpty(usermsg)) {
			keyValues.add(new NameValues("usermsg", usermsg));
		}

		BaseAjaxParams params = CommonUtils.AddAjaxParamValuse(keyValues, this);
		FinalHttp fh = new FinalHttp();
		String strUrl = ApiConfig.XIA_DAN_URL;
		// The query-string URL is built only for the log; the request posts params to strUrl.
		String url = fh.getUrlWithQueryString(strUrl, params);
		UtilsLog.d(Constants.log_tag, "===下单===url===" + url);
		fh.post(strUrl, params, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				String result = t;
				// When the encryption flag is on, the body is DES-decrypted before JSON parsing;
				// the same step appears in each response handler here.
				if (Constants.isEncryption) {
					result = DESUtil.decrypt(result);
					UtilsLog.d(Constants.log_tag, "===下单===result===" + result);
				} else {
					UtilsLog.d(Constants.log_tag, "===下单===result===" + result);
				}
				try {
					JSONObject object = new JSONObject(result);
					if (object.has("result")) {
						String r = object.optString("result");
						if ("true".equals(r)) {

							// Stored before yikatong is called, because the payment request
							// started from there reads this field.
							orderid = object.optString("orderid");

							// 一卡通支付
							yikatong();

							String repairs = object.optString("repairs");
							if (!TextUtils.isEmpty(repairs) && !repairs.equals("[]")) {
							}

						} else {
							if (object.has("code")) {
							}

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				CommonUtils.hideLoadingDialog(QueRenDingDan2Activity.this);
			};

			public void onStart() {
				CommonUtils.showLoadingDialog(QueRenDingDan2Activity.this, "加载中...");
			};

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				CommonUtils.hideLoadingDialog(QueRenDingDan2Activity.this);
			};
		});
	}

	/**
	 * Pays the stored order. On "true" it reports sum as deducted with the server's "price" as the
	 * remaining balance, removes each bought item from the cart table, opens HomeActivity and
	 * finishes this screen.
	 */
	private void getData_zhifu() {
		List<NameValues> keyValues = new ArrayList<NameValues>();
		keyValues.add(new NameValues("id", orderid));

		BaseAjaxParams params = CommonUtils.AddAjaxParamValuse(keyValues, this);
		FinalHttp fh = new FinalHttp();
		String strUrl = ApiConfig.ZHI_FU_URL;
		String url = fh.getUrlWithQueryString(strUrl, params);
		UtilsLog.d(Constants.log_tag, "===支付===url===" + url);
		fh.post(strUrl, params, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				String result = t;
				if (Constants.isEncryption) {
					result = DESUtil.decrypt(result);
					UtilsLog.d(Constants.log_tag, "===支付===result===" + result);
				} else {
					UtilsLog.d(Constants.log_tag, "===支付===result===" + result);
				}
				try {
					JSONObject object = new JSONObject(result);
					if (object.has("result")) {
						String r = object.optString("result");
						if ("true".equals(r)) {
							String price = object.optString("price");
							Toast.makeText(getApplicationContext(),
									"已从一卡通中扣除" + sum + "元" + "还剩" + price + "元，完成支付", Toast.LENGTH_LONG)
									.show();

							if (db_list_leGouSaleModels != null
									&& db_list_leGouSaleModels.size() > 0) {
								for (int i = 0; i < db_list_leGouSaleModels
										.size(); i++) {
									// Deletes by product id, for example id 5 gives the clause
									// id='5';.
									fb.deleteByWhere(
											LeGouSaleModel.class,
											"id='"
													+ db_list_leGouSaleModels
															.get(i).getId()
													+ "';");
								}
							}

							Intent intent = new Intent(getApplicationContext(),
									HomeActivity.class);
							startActivity(intent);
							// Finishing after startActivity removes this paid order screen from
							// the back stack.
							finish();
							String repairs = object.optString("repairs");
							if (!TextUtils.isEmpty(repairs) && !repairs.equals("[]")) {
							}

						} else {
							if (object.has("code")) {
							}

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				CommonUtils.hideLoadingDialog(QueRenDingDan2Activity.this);
			};

			public void onStart() {
				CommonUtils.showLoadingDialog(QueRenDingDan2Activity.this, "加载中...");
			};

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				CommonUtils.hideLoadingDialog(QueRenDingDan2Activity.this);
			};
		});
	}

	/**
	 * Fetches card info using the user id and community id. The first card's price is saved as the
	 * user balance and compared with sum. For example, a balance of "30.00" against 28.0 starts
	 * payment, while "20.00" shows the not-enough-balance toast. An empty or "[]" card value does
	 * nothing.
	 */
	private void yikatong() {
		// 一卡通消费准备
		List<NameValues> keyValues = new ArrayList<NameValues>();

		keyValues.add(new NameValues("id", SharedPreferencesUtils
				.getUserModelInfor(this).getId()));
		keyValues.add(new NameValues("cid", SharedPreferencesUtils
				.getUserModelInfor(this).getCommunityId()));

		BaseAjaxParams params = AddAjaxParamValuse(keyValues);

		FinalHttp fh = new FinalHttp();

		String strUrl = ApiConfig.YI_KA_TONG_INFOR_URL;
		String url = fh.getUrlWithQueryString(strUrl, params);

		UtilsLog.d(Constants.log_tag, "===一卡通信息===url===" + url);

		fh.post(strUrl, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				String result = t;
				if (Constants.isEncryption) {
					result = DESUtil.decrypt(result);
					UtilsLog.d(Constants.log_tag, "===退出===result===" + result);
				} else {
					UtilsLog.d(Constants.log_tag, "===退出===result===" + result);
				}
				try {
					JSONObject object = new JSONObject(result);
					if (object.has("result")) {

						String r = object.optString("result");
						if ("true".equals(r)) {

							String card = object.optString("card");
							if (!TextUtils.isEmpty(card) && !card.equals("[]")) {

								cardInforModels = JsonUtil.stringToArray(
										object.optString("card"),
										CardInforModel[].class);

								SharedPreferencesUtils
										.setUserBalance(
												QueRenDingDan2Activity.this,
												cardInforModels.get(0)
														.getPrice());
								float balance = Float.parseFloat(cardInforModels
										.get(0).getPrice());
								// Equal amounts count as enough, so a balance exactly matching the
								// total still pays.
								if (balance >= sum) {
									getData_zhifu();
								} else {
									Toast.makeText(getApplicationContext(),
											"余额不足，请充值", Toast.LENGTH_LONG).show();
								}

							}
						} else {
							Toast.makeText(getApplicationContext(), "退出失败",
									Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
			}
		});

	}

	
	/**
	 * Shows content in a modal dialog whose button submits the order; context is used both to
	 * inflate the content view and to build the dialog.
	 */
	public void showDialog_zhifu(final Context context, String title, String content,
			String buttonText) {

		if (dialog_zhifu != null) {
			dialog_zhifu.dismiss();
		}

		View v = LayoutInflater.from(context).inflate(R.layout.my_dialog_textview,
				null);
		TextView textView = (TextView) v.findViewById(R.id.textv_content);
		textView.setText(content);

		dialog_zhifu = new MyDialog(context, title, v,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						
						 // Reads the remark again when the button is pressed, so text edited after
						 // the confirm tap is what gets sent.
						 String msg
								= edit_liuyuan.getText().toString().trim();
						 // 生成订单
						List<LeGouOrderModel> leGouOrderModels = new ArrayList<LeGouOrderModel>();

						if (db_list_leGouSaleModels != null
								&& db_list_leGouSaleModels.size() > 0) {
							for (int i = 0; i < db_list_leGouSaleModels.size(); i++) {
								LeGouOrderModel model = new LeGouOrderModel();
								model.setBuynum(String.valueOf(db_list_leGouSaleModels
										.get(i).getDb_amount()));
								model.setBuyprice(String.valueOf(db_list_leGouSaleModels
										.get(i).getPrice()));
								model.setProductId(String.valueOf(db_list_leGouSaleModels
										.get(i).getId()));
								leGouOrderModels.add(model);
							}
						}
						String json_str = JsonUtil.toJson(leGouOrderModels);

						UtilsLog.d(Constants.log_tag, "===json_str===url===" + json_str);

						getData_xiadan(json_str, msg);
						// The order request is asynchronous, so the dialog closes right away while
						// the loading dialog tracks the request.
						dialog_zhifu.dismiss();
					}
				}, 1, buttonText);

		// With both outside-touch and back cancellation off, the dialog's own button is the only
		// way to close it.
		dialog_zhifu.setCanceledOnTouchOutside(false);
		dialog_zhifu.setCancelable(false);
		dialog_zhifu.show();
	}

}
