/*
 * Shows one household-service record, fetched by the id passed in the "jia_zheng_id" extra, as
 * HTML in a WebView, and lets the user call its contact number or book it. onCreate configures the
 * WebView and, if the id is non-empty, calls getData, whose success callback parses "house" into
 * jiaZhengServiceModel and renders its content. myClick depends on that model: it ignores taps
 * until it is set, then either dials or calls getData_yuyue. Both requests decrypt the reply when
 * Constants.isEncryption is set, show a loading dialog in onStart and hide it after success or
 * failure.
 */
package com.renmevex.shequ.activity;

import com.renmevex.shequ.api.ApiConfig;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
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
import com.renmevex.shequ.model.JiaZhengServiceModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家政服务详情
 */
public class WebviewActivity extends BaseActivity {

	/**
	 * Renders the service content; assigned in onCreate before any request can call
	 * loadDataWithBaseURL on it.
	 */
	private WebView webView;
	
	/**
	 * Bound to myClick; this id selects the phone-call branch.
	 */
	@ViewInject(click="myClick", id=R.id.ac_web_btn_confir)
	private Button btn_zixun;
	
	/**
	 * Bound to myClick; this id selects the booking branch.
	 */
	@ViewInject(click="myClick", id=R.id.ac_web_btn_cancel)
	private Button btn_yuyue;
	
	/**
	 * Set only in getData's success callback when a non-empty "house" arrives, and stays null
	 * otherwise.
	 */
	private JiaZhengServiceModel jiaZhengServiceModel = null;
	/**
	 * Sent as "id" for the details request and as "houseId" for the booking request; empty means
	 * no details request is made.
	 */
	private String jia_zheng_id = ""; 

	/**
	 * Prepended inside the html tag so images in the server content are capped at 320px wide.
	 */
	private String str_style = "<head><style>img{max-width:320px !important;}</style></head>";
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_webview);
		setBackBtn();
		setTopTitle("详情");
		
      // getExtras() must be non-null, so the starting intent has to carry extras; a missing key
      // yields "".
      jia_zheng_id  = getIntent().getExtras().getString("jia_zheng_id","");
      
      webView = (WebView) findViewById(R.id.ac_web_webView);
      WebSettings settings = webView.getSettings();
      // With JavaScript off, the content is shown as static markup only.
      settings.setJavaScriptEnabled(false);
	settings.setUseWideViewPort(false);
	settings.setSupportZoom(false);
	settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	settings.supportMultipleWindows(); 
	// Cached resources are used even when stale; the network is used only when nothing is cached.
	settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	settings.setAllowFileAccess(true);
	settings.setNeedInitialFocus(true);
	settings.setJavaScriptCanOpenWindowsAutomatically(true);
	settings.setLoadWithOverviewMode(true);
	settings.setLoadsImagesAutomatically(true);
	settings.setDefaultTextEncodingName("utf-8");
	settings.setAppCacheEnabled(true);
	
	// With no id the page stays blank and both buttons stay inert, because the model is never set.
	if(!TextUtils.isEmpty(jia_zheng_id)){
		getData(jia_zheng_id);
	}
	
	}

	public void myClick(View v) {
		// details not loaded yet
		if (jiaZhengServiceModel == null) {
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ac_web_btn_confir:
			// If linktel is null or empty the intent stays null and nothing is started.
			if(!TextUtils.isEmpty(jiaZhengServiceModel.getLinktel())){
				 
				// ACTION_CALL places the call directly instead of opening the dialer, which needs
				// the CALL_PHONE permission.
				intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+jiaZhengServiceModel.getLinktel()));  
			}
			break;
		case R.id.ac_web_btn_cancel:
			// Only isOrder "0" sends a booking; any other value just shows a toast.
			if(jiaZhengServiceModel.getIsOrder().equals("0")){
				getData_yuyue();
			}else{
				Toast.makeText(this, "已经预约", Toast.LENGTH_LONG).show();
			}
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
	
	/**
	 * 获取家政服务详情的接口
	 * 
	 */
	private void getData(String id) {
		// The single "id" pair goes through CommonUtils.AddAjaxParamValuse; the URL built below is
		// only logged, while the request itself posts params.
		List<NameValues> keyValues = new ArrayList<NameValues>();
		keyValues.add(new NameValues("id",id));
		BaseAjaxParams params = CommonUtils.AddAjaxParamValuse(keyValues,
				WebviewActivity.this);
		FinalHttp fh = new FinalHttp();
		String url = FinalHttp.getUrlWithQueryString(ApiConfig.JIAZHENG_SERVICE_DETAILS_URL,
				params);

		UtilsLog.d(Constants.log_tag, "===家政服务详情===url===" + url);
		fh.post(ApiConfig.JIAZHENG_SERVICE_DETAILS_URL, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				String result = t;
				// The body is decrypted before parsing when encryption is on; both branches log
				// the result.
				if (Constants.isEncryption) {
					result = DESUtil.decrypt(result);
					UtilsLog.d(Constants.log_tag, "===家政服务详情===result===" + result);
				} else {
					UtilsLog.d(Constants.log_tag, "===家政服务详情===result===" + result);
				}

				try {
					JSONObject object = new JSONObject(result);

					if (object.has("result")) {
						String r = object.optString("result");
						if ("true".equals(r)) {
					
							// Only result "true" with a "house" value that is neither empty nor
							// "[]" replaces the model; other replies leave it unchanged.
							String house = object.optString("house");
							if (!TextUtils.isEmpty(house) && !house.equals("[]")) {
								jiaZhengServiceModel = JsonUtil.fromJson(object.optString("house"), JiaZhengServiceModel.class);
								// Content must be non-null, not "" and not a single space; two
								// spaces, for example, still pass and are rendered.
								if(jiaZhengServiceModel.getContent() != null && !jiaZhengServiceModel.getContent().equals("") && !jiaZhengServiceModel.getContent().equals(" ") && jiaZhengServiceModel.getContent().length() > 0){
									// For example, content "<p>x</p>" becomes
									// "<html><head><style>…</style></head><p>x</p></html>".
									String  html_body = "<html>" + str_style + jiaZhengServiceModel.getContent() +"</html>";
									webView.loadDataWithBaseURL(null, html_body,"text/html", "utf-8", null);
								}
							}

						} else {
							object.has("code");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				CommonUtils.hideLoadingDialog(WebviewActivity.this);
			}

			@Override
			public void onStart() {
				CommonUtils.showLoadingDialog(WebviewActivity.this, "加载中...");
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				CommonUtils.hideLoadingDialog(WebviewActivity.this);
			}
		});
	}
	
	
	/**
	 * 家政服务预约接口
	 * 
	 */
	private void getData_yuyue() {
		// Community id and user id come from the stored user model, and the record id from
		// jia_zheng_id.
		List<NameValues> keyValues = new ArrayList<NameValues>();
		keyValues.add(new NameValues("communityId",
				SharedPreferencesUtils.getUserModelInfor(this).getCommunityId()));
		keyValues.add(new NameValues("houseId", jia_zheng_id));
		keyValues.add(new NameValues("userId",
				SharedPreferencesUtils.getUserModelInfor(this).getId()));

		BaseAjaxParams params = CommonUtils.AddAjaxParamValuse(keyValues,
				WebviewActivity.this);
		FinalHttp fh = new FinalHttp();
		String url = FinalHttp.getUrlWithQueryString(ApiConfig.JIAZHENG_SERVICE_YUYUE_URL,
				params);

		UtilsLog.d(Constants.log_tag, "===家政服务预约===url===" + url);
		fh.post(ApiConfig.JIAZHENG_SERVICE_YUYUE_URL, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				String result = t;
				if (Constants.isEncryption) {
					result = DESUtil.decrypt(result);
					UtilsLog.d(Constants.log_tag, "===家政服务预约===result===" + result);
				} else {
					UtilsLog.d(Constants.log_tag, "===家政服务预约===result===" + result);
				}
				try {
					JSONObject object = new JSONObject(result);
					if (object.has("result")) {
						String r = object.optString("result");
						// On "true" the activity closes after a toast; any other reply leaves it
						// open with no message.
						if ("true".equals(r)) {
							Toast.makeText(WebviewActivity.this, "预约成功", 3000).show();
							finish();
						} else {
							object.has("code");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				CommonUtils.hideLoadingDialog(WebviewActivity.this);
			}

			@Override
			public void onStart() {
				CommonUtils.showLoadingDialog(WebviewActivity.this, "加载中...");
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				CommonUtils.hideLoadingDialog(WebviewActivity.this);
			}
		});
	}
	
}
