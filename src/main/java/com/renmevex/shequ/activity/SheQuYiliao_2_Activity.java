/*
 * Shows the department grid from SheYuYiLiao_2_Adapter under the title 预约体检, and tapping any cell
 * opens JigoDetailsActivity. The itemClick binding names gridviewClick, so that method must stay
 * public with this signature.
 */
package com.renmevex.shequ.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renmevex.shequ.R;
import com.renmevex.shequ.adapter.SheYuYiLiao_2_Adapter;
import com.renmevex.shequ.applicatiion.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 预约体检：科室列表
 * */
public class SheQuYiliao_2_Activity extends BaseActivity {
	@ViewInject(id = R.id.ac_sheyu_yiliao_2_gridview, itemClick = "gridviewClick")
	private GridView gridView;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_sheyu_yiliao_2);
		setBackBtn();
		setTopTitle("预约体检");
		gridView.setAdapter(new SheYuYiLiao_2_Adapter(this));
	}

	/**
	 * position is unused, so every cell opens the same details screen with no extras.
	 */
	public void gridviewClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent(this, JigoDetailsActivity.class);
		startActivity(intent);
	}
}
