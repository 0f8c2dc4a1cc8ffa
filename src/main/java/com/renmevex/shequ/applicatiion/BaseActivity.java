package com.renmevex.shequ.applicatiion;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.afinal.BaseAjaxParams;
import com.renmevex.shequ.commons.CommonUtils;

/**
 * Base of the screens that carry the shared title bar. Every lookup is null-checked for layouts
 * without a title bar.
 */
public class BaseActivity extends FinalActivity {

	/**
	 * Shows the title bar's left button, which finishes this screen.
	 */
	public void setBackBtn() {
		View view = findViewById(R.id.title_btn_left);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	public void setTopTitle(String title) {
		View view = findViewById(R.id.title_txt);
		if (view != null) {
			((TextView) view).setText(title);
		}
	}

	/**
	 * Hides the right image button and shows the text button in its place, as HomeActivity does.
	 */
	public void setRightTxt(String str, OnClickListener click) {
		View view = findViewById(R.id.title_btn_right);
		if (view != null) {
			view.setVisibility(View.GONE);
		}

		View view2 = findViewById(R.id.title_btn_right_txt);
		if (view2 != null) {
			view2.setVisibility(View.VISIBLE);
			((Button) view2).setText("" + str);
			view2.setOnClickListener(click);
		}
	}

	public BaseAjaxParams AddAjaxParamValuse(List<NameValues> keyValues) {
		return CommonUtils.AddAjaxParamValuse(keyValues, this);
	}

	protected void initData() {
	}
}
