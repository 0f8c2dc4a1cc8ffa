/*
 * Lets the user write a forum note and post it. onCreate takes the theme id from the intent extra
 * choose_themeid and falls back to "1". A button click runs myClick, which refuses blank text.
 * fabu then posts the community id, theme id, user id and text to FA_BU_TIE_ZI. The reply is
 * decrypted when Constants.isEncryption is set, and a "result" of "true" closes the screen, while
 * any other reply or a failed request only shows a toast.
 */
package com.renmevex.shequ.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renmevex.shequ.R;
import com.renmevex.shequ.afinal.BaseAjaxParams;
import com.renmevex.shequ.api.ApiConfig;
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
 * 发布帖子
 * */
public class FabuTieziActivity extends BaseActivity {
	@ViewInject(id = R.id.ac_fabu_tiezi_content)
	private EditText edit_content;
	/**
	 * click = "myClick" wires the button to the public method of that name, so myClick must keep
	 * its name and its single View parameter.
	 */
	@ViewInject(id = R.id.ac_fabu_tiezi_btn, click = "myClick")
	private Button btn_fabu;
	// 帖子所属话题
	private String choose_themeid;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_fabu_tiezi);
		setBackBtn();
		setTopTitle("发布帖子");
		choose_themeid = getIntent().getStringExtra("choose_themeid");
		// isEmpty covers both a missing extra (null) and an empty one, so in either case the note
		// goes to theme 1.
		if (TextUtils.isEmpty(choose_themeid)) {
			choose_themeid = "1";
		}
	}

	public void myClick(View v) {
		String content = edit_content.getText().toString();
		// The trim is used only for this check: text of only spaces is refused, but the untrimmed
		// text is what gets sent.
		if (TextUtils.isEmpty(content.trim())) {
			Toast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		fabu(content);
	}

	private void fabu(String content) {
		List<NameValues> keyValues = new ArrayList<NameValues>();
		keyValues.add(new NameValues("communityId", SharedPreferencesUtils
				.getUserModelInfor(this).getCommunityId()));
		keyValues.add(new NameValues("themeId", choose_themeid));
		keyValues.add(new NameValues("userId", SharedPreferencesUtils
				.getUserModelInfor(this).getId()));
		keyValues.add(new NameValues("content", content));
		BaseAjaxParams params = AddAjaxParamValuse(keyValues);
		FinalHttp fh = new FinalHttp();
		// This query-string url is built only for the log line; the post itself sends params to
		// the bare FA_BU_TIE_ZI url.
		String url = FinalHttp.getUrlWithQueryString(ApiConfig.FA_BU_TIE_ZI, params);
		UtilsLog.d(Constants.log_tag, "===发布帖子===url===" + url);
		fh.post(ApiConfig.FA_BU_TIE_ZI, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				CommonUtils.showLoadingDialog(FabuTieziActivity.this, "加载中...");
			}

			@Override
			public void onSuccess(String t) {
				String result = t;
				// With encryption on, the body is passed through DESUtil.decrypt before it is
				// logged and parsed.
				if (Constants.isEncryption) {
					result = DESUtil.decrypt(result);
				}
				UtilsLog.d(Constants.log_tag, "===发布帖子===result===" + result);
				CommonUtils.hideLoadingDialog(FabuTieziActivity.this);
				try {
					JSONObject object = new JSONObject(result);
					// optString gives "" for a missing key, so a reply without result counts as a
					// failure; a JSON boolean true also reads as "true" here.
					if ("true".equals(object.optString("result"))) {
						Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The loading dialog from onStart is hidden on this path as well as on success.
				CommonUtils.hideLoadingDialog(FabuTieziActivity.this);
				Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
