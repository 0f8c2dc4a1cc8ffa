// Stand-in for the afinal library's FinalHttp: written for this project from its callers.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;

/**
 * GET / POST over HttpURLConnection on a background thread. onStart runs at the call; onSuccess
 * (body as a UTF-8 String) or onFailure (any error or non-2xx status) runs on the main thread.
 */
public class FinalHttp {

	private static final int TIMEOUT = 10 * 1000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static String getUrlWithQueryString(String url, AjaxParams params) {
		if (params != null) {
			url += "?" + params.getParamString();
		}
		return url;
	}

	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		get(url, null, callBack);
	}

	public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		send(getUrlWithQueryString(url, params), null, callBack);
	}

	public void post(String url, AjaxCallBack<? extends Object> callBack) {
		post(url, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		send(url, params == null ? null : params.getEntity(), callBack);
	}

	/** body null means GET, otherwise POST with that body. */
	@SuppressWarnings("unchecked")
	private void send(final String url, final HttpEntity body, AjaxCallBack<? extends Object> callBack) {
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		if (cb != null) {
			cb.onStart();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					if (body != null) {
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						if (body.getContentType() != null) {
							conn.setRequestProperty("Content-Type", body.getContentType().getValue());
						}
						OutputStream out = conn.getOutputStream();
						try {
							body.writeTo(out);
						} finally {
							out.close();
						}
					}
					final int code = conn.getResponseCode();
					if (code < 200 || code >= 300) {
						final String msg = conn.getResponseMessage();
						deliverFailure(cb, new IOException("HTTP " + code + " " + msg), code, msg);
						return;
					}
					final String result = readAll(conn.getInputStream());
					if (cb != null) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								cb.onSuccess(result);
							}
						});
					}
				} catch (final Exception e) {
					deliverFailure(cb, e, 0, e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	private void deliverFailure(final AjaxCallBack<Object> cb, final Throwable t, final int errorNo,
			final String strMsg) {
		if (cb == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				cb.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
