package com.renmevex.shequ.commons;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import android.util.Base64;

/**
 * DES (ECB, PKCS5 padding) with the 8 bytes of KEY; cipher text travels as Base64 text. The
 * server decrypts the registration password with the same key.
 */
public class DESUtil {

	public static final String KEY = "shequ888";

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static Cipher cipher(int mode) throws Exception {
		DESKeySpec spec = new DESKeySpec(KEY.getBytes("US-ASCII"));
		SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(spec);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, key);
		return cipher;
	}

	/**
	 * Returns the Base64 cipher text, or null when text is null or encryption fails.
	 */
	public static String encrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF8));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the plain text, or "" when text is null or not valid cipher text.
	 */
	public static String decrypt(String text) {
		if (text == null) {
			return "";
		}
		try {
			byte[] in = Base64.decode(text, Base64.NO_WRAP);
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), UTF8);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
