/*
 * A menu screen titled "健康管家" with four text views whose clicks are bound to myClick through
 * ViewInject. Only ac_shequ_yiliao_4 (JianKangRecordActivity) and ac_shequ_yiliao_2
 * (SheQuYiliao_2_Activity) lead anywhere. Taps on the other two leave the intent null, so nothing
 * starts.
 */
package com.renmevex.shequ.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevex.shequ.R;
import com.renmevex.shequ.applicatiion.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class ShequYiliaoActivity extends BaseActivity implements View.OnClickListener {
	private ImageView im_top;
	@ViewInject(id=R.id.ac_shequ_yiliao_4,click="myClick")
	private TextView tv_jiankang_jilu;
	@ViewInject(id=R.id.ac_shequ_yiliao_3,click="myClick")
	private TextView tv_zhuanjia_menzhen;
	@ViewInject(id=R.id.ac_shequ_yiliao_2,click="myClick")
	private TextView tv_yuyue_tijian;
	@ViewInject(id=R.id.ac_shequ_yiliao_1,click="myClick")
	private TextView tv_zhenliao_jilu;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_shequ_yiliao);
		setBackBtn();
		setTopTitle("健康管家");
	}
	public void myClick(View v){
		Intent intent=null;
		switch (v.getId()) {
		case R.id.ac_shequ_yiliao_4:
			intent=new Intent(this, JianKangRecordActivity.class);
			break;
		case R.id.ac_shequ_yiliao_2:
			intent=new Intent(this, SheQuYiliao_2_Activity.class);
			break;	
		default:
			break;
		}
		if(intent!=null){
			startActivity(intent);
		}
	}
	

	/**
	 * Left empty because every click here goes through myClick.
	 */
	@Override
	public void onClick(View v) {
	}
	}
