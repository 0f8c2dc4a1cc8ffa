/*
 * First registration step: it checks an 18-character ID card number with the server. When the
 * "result" field is "true", it opens RegisterStep2 and passes the number along. A TextWatcher
 * switches the next button's background as the text reaches exactly 18 characters, and onClick
 * checks the length again before posting. The reply is handled like login: optional DES
 * decryption, then a check of "result" and an error "code".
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class RegisterStep1 extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	Button btn_next;
	@ViewInject(id = R.id.register_phone)
	private EditText et_shenfenzheng;

	@ViewInject(id = R.id.checked)
	private CheckBox cb_agree;
	private Boolean isCheck_flag = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_registerstep1);
		inintView();
	}

	private void inintView() {
		setBackBtn();
		setTopTitle("注册");
		// btn_next is found here instead of injected, and it must be assigned before the text
		// watcher is added because afterTextChanged sets its background.
		btn_next = (Button) findViewById(R.id.zhuce_btn);
		btn_next.setOnClickListener(this);

		et_shenfenzheng.addTextChangedListener(new EditChangedListener());
		cb_agree.setOnCheckedChangeListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhuce_btn:
			// The text is not trimmed here, so spaces count toward the 18. For example, 17 digits
			// plus a trailing space pass this check and are sent to the server as typed.
			final String idno = et_shenfenzheng.getText().toString();
			if (!TextUtils.isEmpty(idno) && idno.length() == 18) {
				getData(idno);
			} else {
				Toast.makeText(this.getApplicationContext(), "请输入正确的身份证号",
						3000).show();
			}

			break;

		default:
			break;
		}
	}

	private void getData(final String idno) {
		List<NameValues> keyValues = new ArrayList<NameValues>();
		keyValues.add(new NameValues("idno", idno));
		BaseAjaxParams params = AddAjaxParamValuse(keyValues);
		FinalHttp fh = new FinalHttp();
		// The query-string URL is used only for logging. The request posts params to REGISTER_URL.
		String url = FinalHttp.getUrlWithQueryString(
				ApiConfig.REGISTER_URL, params);
		if (Constants.isEncryption) {
			UtilsLog.d(Constants.log_tag, "===注册1===url===" + url);
		} else {
			UtilsLog.d(Constants.log_tag, "===注册1===url===" + url);
		}
		fh.post(ApiConfig.REGISTER_URL, params,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						if (Constants.isEncryption) {
							result = DESUtil.decrypt(result);
							UtilsLog.d(Constants.log_tag, "===注册1===result===" + result);
						} else {
							UtilsLog.d(Constants.log_tag, "===注册1===result===" + result);
						}
						try {
							JSONObject object = new JSONObject(result);
							if (object.has("result")) {
								String r = object.optString("result");
								if ("true".equals(r)) {
									Intent intent = new Intent(
											RegisterStep1.this,
											RegisterStep2.class);
									// The number travels under the key "idno_values", which
									// RegisterStep2 reads in onCreate. This screen is not
									// finished, so it stays on the back stack.
									intent.putExtra("idno_values", idno);

									startActivity(intent);
								} else {
									// E001 means the ID is already registered and E002 means the
									// person is not a resident of this community. Other codes, or
									// a missing code, show no message.
									if (object.has("code")) {
										String code = object.optString("code");
										if ("E001".equals(code)) {
											Toast.makeText(
													RegisterStep1.this
															.getApplicationContext(),
													"该身份证已经被注册过", 3000)
													.show();
										} else if ("E002".equals(code)) {
											Toast.makeText(
													RegisterStep1.this
															.getApplicationContext(),
													"不是本小区住户", 3000).show();
										}
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The dialog is hidden after both parsed and unparseable replies, because
						// the catch block falls through to this line.
						CommonUtils.hideLoadingDialog(RegisterStep1.this);

					}

					@Override
					public void onStart() {
						CommonUtils
								.showLoadingDialog(RegisterStep1.this, "加载中...");
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						CommonUtils.hideLoadingDialog(RegisterStep1.this);
					}
				});
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		// Mirrors the checkbox into isCheck_flag on every toggle.
		isCheck_flag = isChecked;
	}

	/**
	 * Only afterTextChanged acts. It gives the button button_pre when the text has exactly
	 * charMaxNum (18) characters and button_hui otherwise.
	 */
	class EditChangedListener implements TextWatcher {
		private final int charMaxNum = 18;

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

			// The trim only decides whether the box counts as empty, and the length check uses the
			// untrimmed text. So 18 spaces stay grey, but 17 digits plus one space turn the button
			// active.
			if (!TextUtils.isEmpty(s.toString().trim())) {
				if (s.toString().length() == charMaxNum) {
					btn_next.setBackgroundResource(R.drawable.button_pre);
				} else {
					btn_next.setBackgroundResource(R.drawable.button_hui);
				}
			} else {
				btn_next.setBackgroundResource(R.drawable.button_hui);
			}
		}

	}
}
