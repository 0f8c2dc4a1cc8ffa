/*
 * A detail screen whose list is filled by TiJianAdapter from seven identical locally built rows,
 * each holding only the "xiangmu" key. The "立即预约" text at the top right opens YuyueTimeActivity.
 */
package com.renmevex.shequ.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.renmevex.shequ.R;
import com.renmevex.shequ.adapter.TiJianAdapter;
import com.renmevex.shequ.applicatiion.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaocanXiangQingActivity extends BaseActivity {
	private ListView listView;
	private List<Map<String, Object>> data;
	private LinearLayout linearLayout;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_taocanxiangqing);
		inintView();
		// inintView must run first, since it assigns listView before the adapter is set.
		data=getData();
		TiJianAdapter adapter=new TiJianAdapter(this, data);
		listView.setAdapter(adapter);
	}
	private void inintView() {
		setBackBtn();
		setTopTitle("套餐详情");
		setRightTxt("立即预约", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(), YuyueTimeActivity.class);
				startActivity(intent);
			}
		});
		listView=(ListView) findViewById(R.id.tijian_listview);
		linearLayout=(LinearLayout) findViewById(R.id.ll_shiyi);
		ScrollView scrollView=(ScrollView) findViewById(R.id.tijian_scroll);
		// Asks the scroll view to bring ll_shiyi into view. Because this runs before layout, the
		// scroll happens once the view is measured.
		scrollView.requestChildFocus(linearLayout, null);
	}
	private List<Map<String,Object>> getData(){
		List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
		// Seven rows, each mapping "xiangmu" to the same text.
		for(int i=0;i<7;i++){
			Map<String,Object>map=new HashMap<String,Object>();
			map.put("xiangmu", "血常规");
			list.add(map);
		}
		return list;
	}
}
