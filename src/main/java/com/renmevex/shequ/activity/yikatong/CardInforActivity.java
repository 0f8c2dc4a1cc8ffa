/*
 * Loads the user's card information when the screen opens and shows it. The request posts the user
 * id and community id, and the response is decrypted first when encryption is on. A "true" result
 * with a non-empty card array becomes a list of models: the first card's price is shown and saved
 * as the balance, and every card is bound to the list. The top-right text opens the XiaoFeiRecord
 * screen.
 */
package com.renmevex.shequ.activity.yikatong;

import com.renmevex.shequ.api.ApiConfig;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.adapter.CardInforAdapter;
import com.renmevex.shequ.afinal.BaseAjaxParams;
import com.renmevex.shequ.applicatiion.BaseActivity;
import com.renmevex.shequ.applicatiion.NameValues;
import com.renmevex.shequ.commons.CommonUtils;
import com.renmevex.shequ.commons.Constants;
import com.renmevex.shequ.commons.DESUtil;
import com.renmevex.shequ.commons.JsonUtil;
import com.renmevex.shequ.commons.SharedPreferencesUtils;
import com.renmevex.shequ.commons.UtilsLog;
import com.renmevex.shequ.model.CardInforModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一卡通信息界面
 * */
public class CardInforActivity extends BaseActivity {

	private List<Map<String, Object>> data;
	private ListView card_listview;

	private TextView txt_money;
	
	/**
	 * Filled from the response, and element 0 is the source of the balance text.
	 */
	private List<CardInforModel> cardInforModels;
	
	private CardInforAdapter adapter;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_cardinfor);
		// The views must exist before the request starts, because its callback writes into
		// txt_money and card_listview.
		inintView();
		yikatong();
	}

	/** 实例化控件 */
	private void inintView() {
		setBackBtn();
		setRightTxt("消费记录", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CardInforActivity.this, XiaoFeiRecord.class);
				startActivity(intent);
			}
		});
		setTopTitle("一卡通信息");

		card_listview = (ListView) findViewById(R.id.card_list);
		txt_money = (TextView) findViewById(R.id.wuye_zhanghuyue);

	}

	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 4; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("card", "366666(主卡)");
			map.put("bangka", "已绑定");
			list.add(map);
		}
		return list;
	}
	
	private void yikatong() {

		List<NameValues> keyValues = new ArrayList<NameValues>();
		// The stored user model supplies both request values: the user id and the community id.
		keyValues.add(new NameValues("id", SharedPreferencesUtils.getUserModelInfor(this).getId()));
		keyValues.add(new NameValues("cid", SharedPreferencesUtils.getUserModelInfor(this).getCommunityId()));
		BaseAjaxParams params = AddAjaxParamValuse(keyValues);
		FinalHttp fh = new FinalHttp();
		// This URL with its query string is built only for logging; the post at 268 sends params
		// separately.
		String urls = FinalHttp.getUrlWithQueryString(ApiConfig.YI_KA_TONG_INFOR_URL, params);
		UtilsLog.d(Constants.log_tag, "===一卡通信息===url===" + urls);
		
		fh.post(ApiConfig.YI_KA_TONG_INFOR_URL, params,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						// The loading dialog opened here is closed at the end of onSuccess and in
						// onFailure.
						CommonUtils.showLoadingDialog(CardInforActivity.this,
								"加载中...");
					}

					@Override
					public void onSuccess(String t) {
						String result = t;
						// Constants.isEncryption decides whether the body goes through
						// DESUtil.decrypt before it is parsed.
						if (Constants.isEncryption) {
							result = DESUtil.decrypt(result);
							UtilsLog.d(Constants.log_tag, "===退出===result===" + result);
						} else {
							UtilsLog.d(Constants.log_tag, "===退出===result===" + result);
						}
						
						try {
							JSONObject obj = new JSONObject(result);
							// When the "result" key is missing, nothing is shown or stored, and
							// the dialog is still closed at 308.
							if (obj.has("result")) {
								String info = obj.optString("result");
								if ("true".equals(info)) {
									String cards = obj.optString("card");
									// An empty string or "[]" skips parsing, so the balance text
									// and the list keep what they had before.
									if(!TextUtils.isEmpty(cards) && !cards.equals("[]")) {
										cardInforModels = JsonUtil.stringToArray(cards, CardInforModel[].class);
										// Takes the first card's price, so a price of 50.00 is
										// shown as "￥50.00元".
										txt_money.setText("￥" + cardInforModels.get(0).getPrice() + "元");
										// Saved so that ChongZhiActivity can show the balance
										// through getUserBalance.
										SharedPreferencesUtils.setUserBalance(CardInforActivity.this, cardInforModels.get(0).getPrice());
										adapter = new CardInforAdapter(CardInforActivity.this, cardInforModels);
										card_listview.setAdapter(adapter);
									} 
								} else {
									// Any result other than "true" ends in this toast.
									Toast.makeText(getApplicationContext(), "退出失败", 3000).show();
								}
							}

						} catch (JSONException e) {

							e.printStackTrace();
						}
						// Placed after the try/catch, so the dialog also closes after a
						// JSONException.
						CommonUtils.hideLoadingDialog(CardInforActivity.this);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A failed request only closes the dialog and shows the user nothing.
						CommonUtils.hideLoadingDialog(CardInforActivity.this);
						
					}
				});
	
		
	}


}
