package com.renmevex.shequ.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renmevex.shequ.model.UserModel;

/**
 * The logged-in user (as JSON), the login state and the card balance, kept in one preferences
 * file.
 */
public class SharedPreferencesUtils {

	private static final String FILE = "user_infor";
	private static final String KEY_USER = "user_model";
	private static final String KEY_LOGIN = "is_login";
	private static final String KEY_BALANCE = "user_balance";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/**
	 * The stored user; an empty UserModel before login.
	 */
	public static UserModel getUserModelInfor(Context context) {
		String json = prefs(context).getString(KEY_USER, null);
		if (!TextUtils.isEmpty(json)) {
			try {
				UserModel userModel = JsonUtil.fromJson(json, UserModel.class);
				if (userModel != null) {
					return userModel;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new UserModel();
	}

	public static void setUserModelInfor(Context context, UserModel userModel) {
		prefs(context).edit().putString(KEY_USER, userModel == null ? null : JsonUtil.toJson(userModel)).commit();
	}

	public static void setLoadingStatement(Context context, boolean isLogin) {
		prefs(context).edit().putBoolean(KEY_LOGIN, isLogin).commit();
	}

	public static void setUserBalance(Context context, String balance) {
		prefs(context).edit().putString(KEY_BALANCE, balance).commit();
	}

	public static String getUserBalance(Context context) {
		return prefs(context).getString(KEY_BALANCE, "0");
	}

	/**
	 * Forgets the user, the login state and the balance.
	 */
	public static void clear(Context context) {
		prefs(context).edit().clear().commit();
	}
}
