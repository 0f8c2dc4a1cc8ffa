/*
 * Second registration step: it sets a password for the ID number passed from RegisterStep1. The
 * password must be 6 to 18 characters after trimming. It is encrypted with DESUtil and posted with
 * the ID to the set-password endpoint, and a "true" result opens the login screen. A TextWatcher
 * colours the confirm button for the same length range, but it measures the untrimmed text.
 */
package com.renmevex.shequ.activity.service;

import com.renmevex.shequ.api.ApiConfig;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.afinal.BaseAjaxParams;
import com.renmevex.shequ.applicatiion.BaseActivity;
import com.renmevex.shequ.applicatiion.NameValues;
import com.renmevex.shequ.commons.CommonUtils;
import com.renmevex.shequ.commons.Constants;
import com.renmevex.shequ.commons.DESUtil;
import com.renmevex.shequ.commons.UtilsLog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterStep2 extends BaseActivity {
	@ViewInject(id = R.id.mima_rg)
	private EditText et_pwd;

	@ViewInject(click = "myClick", id = R.id.zhuce2_btn)
	private Button btn_ok;
	private String idno_valuse = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_registerstep2);

		inintView();
		// The intent must carry extras, as RegisterStep1 supplies; the "" default only covers a
		// missing key. An empty idno_valuse makes every click show the password-length toast.
		idno_valuse = getIntent().getExtras().getString("idno_values", "");

	}

	private void inintView() {
		setBackBtn();
		setTopTitle("注册");
		et_pwd.addTextChangedListener(new EditChangedListener());
	}

	public void myClick(View v) {

		switch (v.getId()) {
		case R.id.zhuce2_btn:

			String pwd = et_pwd.getText().toString().trim();
			int count = pwd.length();
			// The accepted length is 6 to 18 after trimming. For example, 5 characters are
			// rejected, 6 and 18 are accepted, and 19 is rejected.
			if (count < 19 && count > 5 && !TextUtils.isEmpty(idno_valuse)) {
				getData(idno_valuse, pwd);
			} else {
				Toast.makeText(this.getApplicationContext(), "密码长度6-18位",
						Toast.LENGTH_LONG).show();
			}

			break;

		default:
			break;
		}
	}

	private void getData(String idno, String pwd) {

		List<NameValues> keyValues = new ArrayList<NameValues>();
		keyValues.add(new NameValues("idno", idno));
		// Only pwd goes through DESUtil.encrypt before the request is built; idno is sent as
		// received.
		keyValues.add(new NameValues("pwd", DESUtil.encrypt(pwd)));

		BaseAjaxParams params = AddAjaxParamValuse(keyValues);
		FinalHttp fh = new FinalHttp();
		// url is used only for the debug log. The post uses ApiConfig.SET_PWD_URL.
		String url = ApiConfig.SET_PWD_URL;
		if (Constants.isEncryption) {
			UtilsLog.d(Constants.log_tag, "===注册2===url===" + url);
		} else {
			UtilsLog.d(Constants.log_tag, "===注册2===url===" + url);
		}
		fh.post(ApiConfig.SET_PWD_URL, params,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						if (Constants.isEncryption) {
							result = DESUtil.decrypt(result);
							UtilsLog.d(Constants.log_tag, "===注册2===result===" + result);
						} else {
							UtilsLog.d(Constants.log_tag, "===注册2===result===" + result);
						}
						try {
							JSONObject object = new JSONObject(result);
							if (object.has("result")) {
								String r = object.optString("result");
								// On success the login screen opens without finishing this one, so
								// back returns here.
								if ("true".equals(r)) {
									Toast.makeText(RegisterStep2.this.getApplicationContext(), "注册成功，请登录", Toast.LENGTH_LONG).show();
									Intent intent = new Intent(RegisterStep2.this, DengLuActivity.class);
									startActivity(intent);

								} else {
									Toast.makeText(RegisterStep2.this.getApplicationContext(), "密码设置失败", Toast.LENGTH_LONG).show();
								}
							}
						} catch (JSONException e) {
							// A reply that cannot be parsed also shows the failure toast here,
							// unlike the other screens, which only print the stack trace.
							e.printStackTrace();
							Toast.makeText(RegisterStep2.this.getApplicationContext(), "密码设置失败", Toast.LENGTH_LONG).show();
						}

						CommonUtils.hideLoadingDialog(RegisterStep2.this);

					}

					@Override
					public void onStart() {
						CommonUtils.showLoadingDialog(RegisterStep2.this, "加载中...");
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						CommonUtils.hideLoadingDialog(RegisterStep2.this);
					}
				});
	}

	class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// The length here is untrimmed, while myClick trims. For example, "abcde " is 6
			// characters and turns the button active, but the click sees 5 and shows the length
			// toast.
			if (!TextUtils.isEmpty(s.toString().trim())) {
				int count = s.toString().length();
				if (count < 19 && count > 5) {
					btn_ok.setBackgroundResource(R.drawable.button_pre);
				} else {
					btn_ok.setBackgroundResource(R.drawable.button_hui);
				}
			} else {
				btn_ok.setBackgroundResource(R.drawable.button_hui);
			}
		}

	}
}
