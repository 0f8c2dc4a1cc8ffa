package com.renmevex.shequ.commons;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.renmevex.shequ.afinal.BaseAjaxParams;
import com.renmevex.shequ.applicatiion.NameValues;

public class CommonUtils {

	// the one loading dialog on screen, or null
	private static ProgressDialog loadingDialog;

	/**
	 * Puts each name/value pair into new request params.
	 */
	public static BaseAjaxParams AddAjaxParamValuse(List<NameValues> keyValues, Context context) {
		BaseAjaxParams params = new BaseAjaxParams();
		if (keyValues != null) {
			for (NameValues nv : keyValues) {
				params.put(nv.getName(), nv.getValue());
			}
		}
		return params;
	}

	/** Turns one record of a list answer into the row map that a screen's adapter reads. */
	public interface RowMaker {
		Map<String, Object> makeRow(JSONObject record);
	}

	/**
	 * Posts the pairs to url and adds a row to data for each record of the answer's array key,
	 * then redraws the adapter; no rows (an empty answer or "false") toasts 暂无数据.
	 */
	public static void loadRows(final Context context, final String url, List<NameValues> keyValues, final String key,
			final List<Map<String, Object>> data, final BaseAdapter adapter, final RowMaker maker) {
		BaseAjaxParams params = AddAjaxParamValuse(keyValues, context);
		UtilsLog.d(Constants.log_tag, "===列表===url===" + FinalHttp.getUrlWithQueryString(url, params));
		new FinalHttp().post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				showLoadingDialog(context, "加载中...");
			}

			@Override
			public void onSuccess(String t) {
				String result = Constants.isEncryption ? DESUtil.decrypt(t) : t;
				UtilsLog.d(Constants.log_tag, "===列表===result===" + result);
				try {
					JSONObject obj = new JSONObject(result);
					JSONArray records = obj.optJSONArray(key);
					if ("true".equals(obj.optString("result")) && records != null) {
						for (int i = 0; i < records.length(); i++) {
							data.add(maker.makeRow(records.getJSONObject(i)));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
				if (data.isEmpty()) {
					Toast.makeText(context.getApplicationContext(), "暂无数据", 3000).show();
				}
				hideLoadingDialog(context);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				hideLoadingDialog(context);
			}
		});
	}

	/**
	 * Shows a loading dialog with the message; does nothing while one is already showing.
	 */
	public static void showLoadingDialog(Context context, String msg) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			return;
		}
		loadingDialog = new ProgressDialog(context);
		loadingDialog.setMessage(msg);
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	public static void hideLoadingDialog(Context context) {
		if (loadingDialog != null) {
			try {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			} catch (Exception e) {
				// the dialog's window is already gone
			}
			loadingDialog = null;
		}
	}
}
