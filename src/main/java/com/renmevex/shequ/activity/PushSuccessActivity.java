/*
 * Confirmation screen titled "成功" that shows the stored user's address. It relies on @ViewInject
 * having bound tv_address by the time onCreate sets its text after setContentView.
 */
package com.renmevex.shequ.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import com.renmevex.shequ.applicatiion.BaseActivity;
import com.renmevex.shequ.commons.SharedPreferencesUtils;

import net.tsz.afinal.annotation.view.ViewInject;

public class PushSuccessActivity extends BaseActivity {

	@ViewInject(id = R.id.ac_push_success_address)
	private TextView tv_address;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_push_success);
		
		setBackBtn();
		setTopTitle("成功");
		
		tv_address.setText("地址：" + SharedPreferencesUtils.getUserModelInfor(PushSuccessActivity.this).getAddress());
	}

}
