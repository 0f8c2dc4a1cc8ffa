/*
 * Shows an institution details screen whose three package rows and booking button all route to
 * myClick through ViewInject. Each row opens TaocanXiangQingActivity and the button opens
 * YuyueTimeActivity, and none of them passes extras.
 */
package com.renmevex.shequ.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.renmevex.shequ.applicatiion.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class JigoDetailsActivity extends BaseActivity {
	/**
	 * The click attribute names myClick as a string, so the method must keep that name and its
	 * single View parameter.
	 */
	@ViewInject(id = R.id.ac_jigou_details_btn_yuyue, click = "myClick")
	private Button btn_yuyue;
	@ViewInject(id = R.id.ac_jigou_rl_layout_1, click = "myClick")
	private RelativeLayout rl_1;
	@ViewInject(id = R.id.ac_jigou_rl_layout_2, click = "myClick")
	private RelativeLayout rl_2;
	@ViewInject(id = R.id.ac_jigou_rl_layout_3, click = "myClick")
	private RelativeLayout rl_3;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_jigou_details);
		setBackBtn();
		setTopTitle("机构详情");
	}

	public void myClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// All three rows build the same intent, so the opened screen cannot tell which row was
		// tapped.
		case R.id.ac_jigou_rl_layout_1:
			intent = new Intent(JigoDetailsActivity.this,
					TaocanXiangQingActivity.class);
			break;
		case R.id.ac_jigou_rl_layout_2:
			intent = new Intent(JigoDetailsActivity.this,
					TaocanXiangQingActivity.class);
			break;
		case R.id.ac_jigou_rl_layout_3:
			intent = new Intent(JigoDetailsActivity.this,
					TaocanXiangQingActivity.class);
			break;
			
		case R.id.ac_jigou_details_btn_yuyue:
			intent = new Intent(JigoDetailsActivity.this, YuyueTimeActivity.class);
			break;
		default:
			break;
		}
		// intent stays null for any id not listed, so a view wired to myClick without its own case
		// starts nothing.
		if (intent!=null) {
			startActivity(intent);
		}
	}
}
