/*
 * Turns text into a SpannableString where each regex match that names a drawable in the app's
 * package is drawn as that image. Matches with no such drawable stay plain text, and the regex is
 * compiled again on every call.
 */
package com.renmevex.shequ.activity.baoqing;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：把文字中与正则相符的表情名换成同名的图片
 * */
public class ExpressionUtil {

	public static SpannableString getExpressionString(Context context, String text, String regex) {
		SpannableString spannableString = new SpannableString(text);
		Matcher matcher = Pattern.compile(regex).matcher(text);
		while (matcher.find()) {
			String name = matcher.group();
			int resId = context.getResources().getIdentifier(name, "drawable",
					context.getPackageName());
			// getIdentifier returns 0 when no drawable has that name, so such a match gets no
			// span.
			if (resId != 0) {
				spannableString.setSpan(new ImageSpan(context, resId), matcher.start(),
						matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}
}
