// Stand-in for the afinal library's AjaxCallBack: written for this project from its callers.
package net.tsz.afinal.http;

/**
 * Result callback of FinalHttp; every method runs on the main thread and does nothing by default.
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
