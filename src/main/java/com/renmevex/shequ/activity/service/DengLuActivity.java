/*
 * Login screen: it sends the typed account and password to the login endpoint, and also has a
 * logout button and a link to registration. afinal's ViewInject binds the views, and its click
 * attribute sends all three buttons to myClick. Both requests follow the same steps: build the
 * parameters with AddAjaxParamValuse, post with FinalHttp, show a loading dialog in onStart,
 * decrypt the reply with DESUtil when Constants.isEncryption is set, and check whether the JSON
 * field "result" equals the string "true". A successful login saves the user model, and a
 * successful logout clears saved preferences; both then send a "login_success" broadcast.
 */
package com.renmevex.shequ.activity.service;

import com.renmevex.shequ.api.ApiConfig;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.afinal.BaseAjaxParams;
import com.renmevex.shequ.applicatiion.BaseActivity;
import com.renmevex.shequ.applicatiion.NameValues;
import com.renmevex.shequ.commons.CommonUtils;
import com.renmevex.shequ.commons.Constants;
import com.renmevex.shequ.commons.DESUtil;
import com.renmevex.shequ.commons.JsonUtil;
import com.renmevex.shequ.commons.SharedPreferencesUtils;
import com.renmevex.shequ.commons.UtilsLog;
import com.renmevex.shequ.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class DengLuActivity extends BaseActivity {
	@ViewInject(id = R.id.denglu_shoujihao)
	private EditText et_phone;
	@ViewInject(id = R.id.denglu_mima)
	private EditText et_pwd;
	private String tel, pwd;

	@ViewInject(click = "myClick", id = R.id.login_btn)
	private Button btn_login;

	@ViewInject(click = "myClick", id = R.id.login_zhuce)
	private TextView tv_zhuce;
	
	@ViewInject(click = "myClick", id = R.id.exit)
	private Button btn_exit;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_denglu);
		inintView();
	}

	/**
	 * Reads the boxes when the screen is created, before the user types anything. The login case
	 * reads them again at click time, so these early values are not what getData receives.
	 */
	private void inintView() {
		tel = et_phone.getText().toString().trim();
		pwd = et_pwd.getText().toString().trim();
	}

	public void myClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.exit:
			// Logout sends whatever is in the phone box as the "idno" parameter rather than
			// reading the stored user model.
			getData_login_out(et_phone.getText().toString().trim());
			break;

		case R.id.login_zhuce:// 注册
			// Only this case sets intent, and the activity starts after the switch. The login and
			// exit cases leave intent null and start nothing.
			intent = new Intent(DengLuActivity.this, RegisterStep1.class);

			break;

		case R.id.login_btn:
			tel = et_phone.getText().toString().trim();
			pwd = et_pwd.getText().toString().trim();

			// Both values must be non-empty after trimming. For example, a password of three
			// spaces trims to "" and shows the empty-field toast instead of sending a request.
			if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(tel)) {
				getData(tel, pwd);

			} else {
				Toast.makeText(this.getApplicationContext(), "帐号或密码不能为空",
						3000).show();

			}

			break;

		default:
			break;
		}

		if (intent != null) {
			startActivity(intent);
		}
	}

	private void getData(String uname, String password) {
		List<NameValues> keyValues = new ArrayList<NameValues>();
		keyValues.add(new NameValues("uname", uname));
		keyValues.add(new NameValues("password", password));
		BaseAjaxParams params = AddAjaxParamValuse(keyValues);
		FinalHttp fh = new FinalHttp();
		// url is used only for the debug log, and both branches log the same text. The post itself
		// uses ApiConfig.LOGIN_URL directly.
		String url = ApiConfig.LOGIN_URL;
		if (Constants.isEncryption) {
			UtilsLog.d(Constants.log_tag, "===登录===url===" + url);
		} else {
			UtilsLog.d(Constants.log_tag, "===登录===url===" + url);
		}
		fh.post(ApiConfig.LOGIN_URL, params,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String result) {

						// With encryption on, the reply must be decrypted before it is parsed as
						// JSON. Otherwise JSONObject sees ciphertext and throws, which only prints
						// a stack trace.
						if (Constants.isEncryption) {
							result = DESUtil.decrypt(result);
							UtilsLog.d(Constants.log_tag, "===登录===result===" + result);
						} else {
							UtilsLog.d(Constants.log_tag, "===登录===result===" + result);
						}
						try {
							JSONObject object = new JSONObject(result);
							// A reply without a "result" key does nothing beyond hiding the
							// dialog.
							if (object.has("result")) {
								String r = object.optString("result");
								if ("true".equals(r)) {
									Toast.makeText(DengLuActivity.this.getApplicationContext(), "登录成功", 3000).show();
									// The user record is parsed from the "resident" field. It is
									// saved first, then the logged-in flag is set to true, then
									// other screens are told through the broadcast, and finally
									// this screen closes.
									UserModel userModel = JsonUtil.fromJson(object.optString("resident"), UserModel.class);
									SharedPreferencesUtils.setUserModelInfor(DengLuActivity.this, userModel);

									SharedPreferencesUtils.setLoadingStatement(DengLuActivity.this, true);
									
									Intent intent = new Intent();
									intent.setAction("login_success");
									sendBroadcast(intent);
									
									finish();
								} else {
									// E001 means already online and E002 means wrong account or
									// password. Any other code, or a reply with no code, shows no
									// message.
									if (object.has("code")) {
										String code = object.optString("code");
										if ("E001".equals(code)) {
											Toast.makeText(DengLuActivity.this.getApplicationContext(), "已经在线", 3000).show();
											
										} else if ("E002".equals(code)) {
											Toast.makeText(DengLuActivity.this.getApplicationContext(), "用户名或密码错误", 3000).show();
										}
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This line also runs after a JSONException, because the catch block does
						// not return, so the dialog is hidden on every successful response.
						// onFailure hides it on network errors.
						CommonUtils.hideLoadingDialog(DengLuActivity.this);

					}

					@Override
					public void onStart() {
						CommonUtils.showLoadingDialog(DengLuActivity.this, "加载中...");
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						CommonUtils.hideLoadingDialog(DengLuActivity.this);
					}
				});
	}
	
	private void getData_login_out(String uname) {
		List<NameValues> keyValues = new ArrayList<NameValues>();
		keyValues.add(new NameValues("idno", uname));
		BaseAjaxParams params = AddAjaxParamValuse(keyValues);
		FinalHttp fh = new FinalHttp();
		// The full URL with a query string is built only for the log line. The request posts
		// params to the plain LOGOUT endpoint.
		String url = FinalHttp.getUrlWithQueryString(
				ApiConfig.LOGIN_OUT_URL, params);
		if (Constants.isEncryption) {
			UtilsLog.d(Constants.log_tag, "===退出===url===" + url);
		} else {
			UtilsLog.d(Constants.log_tag, "===退出===url===" + url);
		}
		fh.post(ApiConfig.LOGIN_OUT_URL, params,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String result) {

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
									Toast.makeText(DengLuActivity.this.getApplicationContext(), "退出成功", 3000).show();
									// clear wipes the saved preferences, including the user model
									// read by screens such as the profile page. Logout reuses the
									// "login_success" action, so listeners refresh on both login
									// and logout.
									SharedPreferencesUtils.clear(DengLuActivity.this.getApplicationContext());
									Intent intent = new Intent();
									intent.setAction("login_success");
									sendBroadcast(intent);

								} else {
									Toast.makeText(DengLuActivity.this.getApplicationContext(), "退出失败", 3000).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						CommonUtils.hideLoadingDialog(DengLuActivity.this);

					}

					@Override
					public void onStart() {
						CommonUtils.showLoadingDialog(DengLuActivity.this, "加载中...");
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						CommonUtils.hideLoadingDialog(DengLuActivity.this);
					}
				});
	}
}
