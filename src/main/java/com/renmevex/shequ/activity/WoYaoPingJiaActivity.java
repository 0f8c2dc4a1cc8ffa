/*
 * Lets the user rate a repair record and add text. The record id comes from the
 * "pingnimeia_baoxiu_id" extra; the submit button reads the RatingBar and EditText and posts a
 * review through getData only when the text is non-empty. The request carries the stored user's
 * community and user ids, a fixed menuId "21", touser "0" and the star value as a string. A "true"
 * result shows a toast and closes the screen.
 */
package com.renmevex.shequ.activity;

import com.renmevex.shequ.api.ApiConfig;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.renmevex.shequ.R;
import com.renmevex.shequ.afinal.BaseAjaxParams;
import com.renmevex.shequ.applicatiion.BaseActivity;
import com.renmevex.shequ.applicatiion.NameValues;
import com.renmevex.shequ.commons.CommonUtils;
import com.renmevex.shequ.commons.Constants;
import com.renmevex.shequ.commons.DESUtil;
import com.renmevex.shequ.commons.SharedPreferencesUtils;
import com.renmevex.shequ.commons.UtilsLog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要评价，给维修打分
 */
public class WoYaoPingJiaActivity extends BaseActivity {

	@ViewInject(id = R.id.ac_wo_yao_ping_jia_et_content)
	private EditText et_content;

	@ViewInject(click = "myClick", id = R.id.ac_wo_yao_ping_jia_btn_submit)
	private Button bt_submit;

	/**
	 * Looked up in onCreate rather than injected; read only at submit time.
	 */
	private RatingBar ratingBar;

	private String baoxiu_id = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_wo_yao_ping_jia);
		setBackBtn();
		setTopTitle("评价");

		ratingBar = (RatingBar) findViewById(R.id.ac_wo_yao_ping_jia_rb_star);

		// Defaults to "" when the extra is missing, and that value is still sent as objId.
		baoxiu_id = this.getIntent().getExtras()
				.getString("pingnimeia_baoxiu_id", "");

	}

	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.ac_wo_yao_ping_jia_btn_submit:
			// String.valueOf turns the float into text, e.g. 3.5 into "3.5" or an untouched bar
			// into "0.0".
			float currentRating = ratingBar.getRating();// 默认为0
			String content_str = et_content.getText().toString();

			// Empty text blocks submission; whitespace-only text passes because isEmpty checks
			// only length.
			if (!TextUtils.isEmpty(content_str)) {
				getData(content_str, baoxiu_id, String.valueOf(currentRating));
			}
			break;
		}
	}

	/**
	 * 评价接口
	 * 
	 */
	private void getData(String content, String baoxiu_id, String star_amount) {
		List<NameValues> keyValues = new ArrayList<NameValues>();
		keyValues.add(new NameValues("communityId", SharedPreferencesUtils
				.getUserModelInfor(this).getCommunityId()));
		keyValues.add(new NameValues("menuId", "21"));
		keyValues.add(new NameValues("objId", baoxiu_id));
		keyValues.add(new NameValues("fromuser", SharedPreferencesUtils
				.getUserModelInfor(this).getId()));
		keyValues.add(new NameValues("touser", "0"));
		keyValues.add(new NameValues("serve", star_amount));
		// Always true when called from myClick, which already rejects empty text.
		if (!TextUtils.isEmpty(content)) {
			keyValues.add(new NameValues("content", content));
		}

		// Params are built by a method inherited from BaseActivity, not the CommonUtils variant
		// used elsewhere.
		BaseAjaxParams params = AddAjaxParamValuse(keyValues);
		FinalHttp fh = new FinalHttp();
		String url = FinalHttp.getUrlWithQueryString(ApiConfig.ADD_PINGJIA_URL, params);

		UtilsLog.d(Constants.log_tag, "===我要评价===url===" + url);
		fh.post(ApiConfig.ADD_PINGJIA_URL, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				String result = t;
				if (Constants.isEncryption) {
					result = DESUtil.decrypt(result);
					UtilsLog.d(Constants.log_tag, "===我要评价===result===" + result);
				} else {
					UtilsLog.d(Constants.log_tag, "===我要评价===result===" + result);
				}
				try {
					JSONObject object = new JSONObject(result);
					if (object.has("result")) {
						String r = object.optString("result");
						if ("true".equals(r)) {
							Toast.makeText(getApplicationContext(), "评价成功",
									3000).show();
							// finish() only schedules closing, so the method continues and still
							// hides the loading dialog below.
							WoYaoPingJiaActivity.this.finish();
					
							String types = object.optString("types");
							if (!(TextUtils.isEmpty(types))) {
								types.equals("[]");
							}
						} else {
							object.has("code");
						}
					}
				} catch (JSONException e) {
					// Malformed replies are only printed; the dialog is still hidden afterwards.
					e.printStackTrace();
				}
				CommonUtils.hideLoadingDialog(WoYaoPingJiaActivity.this);
			}

			@Override
			public void onStart() {
				CommonUtils.showLoadingDialog(WoYaoPingJiaActivity.this,
						"加载中...");
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				CommonUtils.hideLoadingDialog(WoYaoPingJiaActivity.this);
			}
		});
	}

}
