/*
 * A screen titled "访客授权" whose top-right text opens VisitorRecord with flag 1, so that screen
 * shows the "访客记录" title.
 */
package com.renmevex.shequ.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renmevex.shequ.R;
import com.renmevex.shequ.applicatiion.BaseActivity;

public class VisitorShouquan extends BaseActivity{

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_visitorshouquan);
		initview();
	}
	private void initview(){
		setBackBtn();
		setTopTitle("访客授权");
		setRightTxt("访客记录", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(VisitorShouquan.this, VisitorRecord.class);
				intent.putExtra("flag", 1);
				startActivity(intent);
			}
		});
	}
}
