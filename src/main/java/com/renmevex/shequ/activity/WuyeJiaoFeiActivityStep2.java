/*
 * Property-fee step that shows the user's card balance. onCreate sets up the title bar and balance
 * view through inint, then yikatong posts the stored user id and community id. On result "true"
 * with a "card" array that is neither empty nor "[]", the first card's price is shown and saved
 * with SharedPreferencesUtils.setUserBalance.
 */
package com.renmevex.shequ.activity;

import com.renmevex.shequ.api.ApiConfig;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renmevex.shequ.R;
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
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class WuyeJiaoFeiActivityStep2 extends BaseActivity{

	/**
	 * Filled only from the card response; it keeps its layout text until then.
	 */
	private TextView txt_money;
	/**
	 * Parsed from the "card" array; only index 0 is read.
	 */
	private List<CardInforModel> cardInforModels;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_wuyejiaofeistep2);
		// inint must run first because the yikatong callback writes to txt_money.
		inint();
		yikatong();
		
	}
	
	private void inint(){
		txt_money=(TextView) findViewById(R.id.wuye_zhanghuyue);
		setBackBtn();
		setTopTitle("物业缴费");
		setRightTxt("缴费记录",new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	/**
	 * 获取用户一卡通信息
	 * 
	 */
	private void yikatong(){
		List<NameValues> keyValues = new ArrayList<NameValues>();
		// Both ids are read from the stored user model on each call.
		keyValues.add(new NameValues("id",SharedPreferencesUtils.getUserModelInfor(WuyeJiaoFeiActivityStep2.this).getId()));
		keyValues.add(new NameValues("cid",SharedPreferencesUtils.getUserModelInfor(WuyeJiaoFeiActivityStep2.this).getCommunityId()));

		BaseAjaxParams params = AddAjaxParamValuse(keyValues);
		FinalHttp fh = new FinalHttp();
		String url = FinalHttp.getUrlWithQueryString(ApiConfig.YI_KA_TONG_INFOR_URL, params);

		UtilsLog.d(Constants.log_tag, "===一卡通信息===url===" + url);
		fh.post(ApiConfig.YI_KA_TONG_INFOR_URL, params, new AjaxCallBack<String>() {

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
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("result")) {
						String r = jsonObject.optString("result");
						if ("true".equals(r)) {
							String str_cards = jsonObject.optString("card");
							// Skips parsing when "card" is empty or "[]", so get(0) is not reached
							// for those replies.
							if(!TextUtils.isEmpty(str_cards) && !str_cards.equals("[]")){
								cardInforModels = JsonUtil.stringToArray(jsonObject.optString("card"),
										CardInforModel[].class);
								// For example, a price of 120.5 is shown as "￥120.5元".
								txt_money.setText("￥"+cardInforModels.get(0).getPrice()+"元");
								
								// The same first-card price is saved through
								// SharedPreferencesUtils.setUserBalance.
								SharedPreferencesUtils.setUserBalance(WuyeJiaoFeiActivityStep2.this, cardInforModels.get(0).getPrice());
							}
						} else {
							// Shown for any result other than "true"; a reply without "result"
							// shows nothing.
							Toast.makeText(WuyeJiaoFeiActivityStep2.this.getApplicationContext(),
									"退出失败", 3000).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				CommonUtils
						.hideLoadingDialog(WuyeJiaoFeiActivityStep2.this);
			}

			@Override
			public void onStart() {
				CommonUtils.showLoadingDialog(WuyeJiaoFeiActivityStep2.this,
						"加载中...");

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				CommonUtils
						.hideLoadingDialog(WuyeJiaoFeiActivityStep2.this);
			}
		});
	}

}
