/*
 * Subclasses FinalHttp, and each GET and POST overload passes its arguments unchanged to the
 * superclass. Requests therefore behave exactly as in FinalHttp, but callers go through this one
 * type.
 */
package com.renmevex.shequ.afinal;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BaseAfinalHttp extends FinalHttp {

	@Override
	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		super.get(url, callBack);
	}

	@Override
	public void get(String url, AjaxParams params,
			AjaxCallBack<? extends Object> callBack) {
		super.get(url, params, callBack);
	}
	
	@Override
	public void post(final String url, AjaxCallBack<? extends Object> callBack) {
		super.post(url, callBack);
	}
	
	@Override
	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		super.post(url, params, callBack);
	}

	
}
