/*
 * Search screen whose fields are bound through afinal's @ViewInject annotations, which also route
 * clicks on the back and search buttons to myClick. myClick only acts on the back button, which
 * finishes the activity; a tap on the search button reaches no case and does nothing.
 */
package com.renmevex.shequ.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.renmevex.shequ.applicatiion.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class LinliquanSearchActivity extends BaseActivity {

	// -------------------头部布局--------------------------------
	@ViewInject(click = "myClick", id = R.id.ac_search_linliquan_ib_back)
	//搜索返回按钮
	private ImageButton ib_back;

	@ViewInject(id = R.id.ac_search_linliquan_et_input)
	//搜索输入框
	private EditText et_input;

	@ViewInject(click = "myClick", id = R.id.ac_search_linliquan_bt_search)
	private Button btn_search;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_search_linliquan);

	}

	public void myClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.ac_search_linliquan_ib_back:
			finish();
			break;

		}
		if (i != null) {
			startActivity(i);
		}
	}
}
