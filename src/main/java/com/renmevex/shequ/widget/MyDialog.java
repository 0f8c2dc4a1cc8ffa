/*
 * Builds its whole layout in code in the constructor: a vertical white panel with a title, the
 * caller's optional content view and one full-width button. The button only runs the caller's
 * listener; nothing here dismisses the dialog, so that listener must call dismiss() when the
 * dialog should close.
 */
package com.renmevex.shequ.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义弹窗：标题、调用方给的内容 View、一个确定按钮（点击交给调用方的 OnClickListener）。
 */
public class MyDialog extends Dialog {

	/**
	 * @param type 调用方都传 1（只有一个确定按钮），此处不再区分
	 */
	public MyDialog(Context context, String title, View content,
			View.OnClickListener ok, int type, String okText) {
		super(context);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 16 dp in pixels; at a density of 2 this gives 32 px of padding on every side.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(pad, pad, pad, pad);

		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(18);
		titleView.setGravity(Gravity.CENTER);
		layout.addView(titleView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// A null content view is simply left out, leaving only the title and the button.
		if (content != null) {
			layout.addView(content, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		Button okButton = new Button(context);
		okButton.setText(okText);
		okButton.setOnClickListener(ok);
		layout.addView(okButton, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(layout);
	}
}
