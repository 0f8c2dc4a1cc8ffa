/*
 * Shows the top-up screen with a back button, a title and the balance that CardInforActivity last
 * saved in preferences, prefixed with "￥".
 */
package com.renmevex.shequ.activity.yikatong;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.applicatiion.BaseActivity;
import com.renmevex.shequ.commons.SharedPreferencesUtils;

import net.tsz.afinal.annotation.view.ViewInject;

/** 一卡通充值 **/
public class ChongZhiActivity extends BaseActivity {

	/**
	 * Names the view id and the click handler method "wuyeClick" for afinal's view injection.
	 */
	@ViewInject(id=R.id.yikatong_zhanghuyue, click="wuyeClick")
	private TextView tv_yu_e;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_yikatong_chongzhi);
		inintView();
		tv_yu_e.setText("￥"+SharedPreferencesUtils.getUserBalance(this));
	}

	/** 实例化控件 */
	private void inintView() {
		setBackBtn();
		setTopTitle("在线充值");
		
	}

}
