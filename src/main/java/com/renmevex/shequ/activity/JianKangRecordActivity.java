/*
 * Shows a health record screen with a back button and a title, and fills its list with six rows of
 * fixed medication text through ZhenliaoRecordAdapter. Tapping a row only prints to standard
 * output.
 */
package com.renmevex.shequ.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renmevex.shequ.adapter.ZhenliaoRecordAdapter;
import com.renmevex.shequ.applicatiion.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class JianKangRecordActivity extends BaseActivity{
	/**
	 * Bound by afinal's ViewInject, which also routes item clicks to myItemClick by method name,
	 * so renaming that method breaks the binding.
	 */
	@ViewInject(id=R.id.ac_zhenliao_record_lv,itemClick="myItemClick")
	private ListView lv_record;
	private List<HashMap<String, String>> list_content;
	private ZhenliaoRecordAdapter zhenliaoRecordAdapter;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_zhenliao_record);
		setBackBtn();
		setTopTitle("健康记录");
		initData();
	}

	@Override
	protected void initData() {
		list_content = new ArrayList<HashMap<String,String>>();
		// Each of the six maps is a new object, but all hold the same three strings under the keys
		// time, address and docotor.
		for (int i = 0; i < 6; i++) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("time", "药品名称：盐酸二甲双瓜片");
			hashMap.put("address","用量：30mg  次数：1次/天   天数：5");
			hashMap.put("docotor", "用法:口服");
			list_content.add(hashMap);
		}
		zhenliaoRecordAdapter = new ZhenliaoRecordAdapter(this, list_content);
		lv_record.setAdapter(zhenliaoRecordAdapter);
		
		
	}
	public void myItemClick(AdapterView<?> parent, View view, int position,long id) {
		System.out.println("--myItemClick--");
	}

}
