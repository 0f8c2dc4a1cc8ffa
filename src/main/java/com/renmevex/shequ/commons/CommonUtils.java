package com.renmevex.shequ.commons;

import java.util.List;

import android.app.ProgressDialog;
import android.content.Context;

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
