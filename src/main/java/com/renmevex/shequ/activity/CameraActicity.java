/*
 * Opens a screen that shows the ac_camera layout under a back button and the title 摄像头, and it
 * loads no data and handles no input.
 */
package com.renmevex.shequ.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.renmevex.shequ.R;
import com.renmevex.shequ.applicatiion.BaseActivity;

/**
 * 摄像头画面（视频设备未接入，显示占位画面）
 * */
public class CameraActicity extends BaseActivity {

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_camera);
		setBackBtn();
		setTopTitle("摄像头");
	}
}
