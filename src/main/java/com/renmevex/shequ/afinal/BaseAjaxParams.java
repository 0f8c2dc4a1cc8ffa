/*
 * Extends AjaxParams so that put stores a pair directly in urlParams, bypassing the superclass
 * put. The entity and the parameter string are produced by the superclass from whatever was
 * stored.
 */
package com.renmevex.shequ.afinal;

import com.renmevex.shequ.commons.Constants;

import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;

public class BaseAjaxParams extends AjaxParams {

	@Override
	public HttpEntity getEntity() {
		return super.getEntity();
	}
	
	@Override
	public void put(String key, String value) {
		// null keys and values are skipped
		if (key != null && value != null) {
			// While Constants.isEncryption is true, put stores nothing, so neither getEntity nor
			// getParamString contains these pairs.
			if (!Constants.isEncryption) {
				urlParams.put(key, value);
			}
		}
	}
	
	@Override
	public String getParamString() {
		return super.getParamString();
	}
}
