/*
 * A form screen that submits the typed text as a complaint or suggestion. A non-empty entry is
 * posted to TI_JIAO_YI_JIAN together with the stored user's community id and user id and a fixed
 * type of "1". The reply is decrypted with DESUtil when Constants.isEncryption is set, then read
 * for a "result" field. "true" shows a success toast and closes the screen; any other value, a
 * parse error or a network failure shows the failure toast.
 */
package com.renmevex.shequ.activity;

import com.renmevex.shequ.api.ApiConfig;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class TouSuyijianActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText edit_content;
	private Button btn_tijiao;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_tousuyijian);
		inintView();
	}

	private void inintView() {
		setBackBtn();
		setTopTitle("投诉建议");
		edit_content = (EditText) findViewById(R.id.edit_yijian);
		btn_tijiao = (Button) findViewById(R.id.yijian_btn);
		btn_tijiao.setOnClickListener(this);
	}

	/**
	 * Parameters are added in the order communityId, type, fromuser, content and wrapped by
	 * AddAjaxParamValuse from BaseActivity.
	 */
	private void getData(String communityId, String type, String fromuser,
			String content) {
		List<NameValues> keyValues = new ArrayList<NameValues>();
		keyValues.add(new NameValues("communityId", communityId));
		keyValues.add(new NameValues("type", type));
		keyValues.add(new NameValues("fromuser", fromuser));
		keyValues.add(new NameValues("content", content));
		BaseAjaxParams params = AddAjaxParamValuse(keyValues);
		FinalHttp fh = new FinalHttp();
		// Built only for logging; the post below sends params to the bare URL.
		String url = fh.getUrlWithQueryString(ApiConfig.TI_JIAO_YI_JIAN, params);
		UtilsLog.d(Constants.log_tag, "===提交意见===url===" + url);
		fh.post(ApiConfig.TI_JIAO_YI_JIAN, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				CommonUtils.showLoadingDialog(TouSuyijianActivity.this,
						"加载中...");
			}

			@Override
			public void onSuccess(String t) {
				String result = t;
				// Encrypted replies must be decrypted before parsing, otherwise the JSONObject
				// constructor throws and the failure toast is shown.
				if (Constants.isEncryption) {
					result = DESUtil.decrypt(result);
					UtilsLog.d(Constants.log_tag, "===提交意见===result===" + result);
				} else {
					UtilsLog.d(Constants.log_tag, "===提交意见===result===" + result);
				}
				try {
					JSONObject object = new JSONObject(result);
					// A reply without a "result" key shows no toast at all, and the screen stays
					// open.
					if (object.has("result")) {
						String r = object.optString("result");
						if ("true".equals(r)) {
							Toast.makeText(getApplicationContext(), "提交建议成功",
									Toast.LENGTH_LONG).show();
							// Called only on success, so a failed submit keeps the typed text for
							// another try.
							finish();

						} else {
							Toast.makeText(getApplicationContext(), "提交建议失败",
									Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					Toast.makeText(getApplicationContext(), "提交建议失败",
							Toast.LENGTH_LONG).show();
				}
				// Reached on success, on failure and after a parse error. finish() above does not
				// stop the rest of this method from running.
				CommonUtils.hideLoadingDialog(TouSuyijianActivity.this);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				CommonUtils.hideLoadingDialog(TouSuyijianActivity.this);
				Toast.makeText(getApplicationContext(), "提交建议失败",
						Toast.LENGTH_LONG).show();
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yijian_btn:
			// Only a completely empty field is rejected; whitespace-only text is still submitted.
			if (!"".equals(edit_content.getText().toString())) {
				// The stored user model is read twice, once for the community id and once for the
				// user id.
				getData(SharedPreferencesUtils.getUserModelInfor(this)
						.getCommunityId(), "1",
						SharedPreferencesUtils.getUserModelInfor(this).getId(),
						edit_content.getText().toString());
			} else {
				Toast.makeText(getApplicationContext(), "请输入投诉建议", 3000).show();
			}

			break;

		default:
			break;
		}

	}

}
