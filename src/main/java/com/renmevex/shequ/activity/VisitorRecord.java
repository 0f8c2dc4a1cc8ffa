/*
 * A list screen filled by VistorRecordAdapter with ten identical locally built rows, each holding
 * time, name, address and "shouquan" keys. The title depends on the int extra "flag": 1 gives
 * "访客记录", 2 gives "维修记录", and any other value leaves the title unset.
 */
package com.renmevex.shequ.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.renmevex.shequ.R;
import com.renmevex.shequ.adapter.VistorRecordAdapter;
import com.renmevex.shequ.applicatiion.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitorRecord extends BaseActivity {
	private ListView list_visitor;
	private List<Map<String, Object>> data;
	VistorRecordAdapter adapter;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_visitor_record);
		// Must come before the adapter is set, because it assigns list_visitor.
		inintView();
		data = getData();
		adapter = new VistorRecordAdapter(this, data);
		list_visitor.setAdapter(adapter);
	}

	private void inintView() {
		setBackBtn();
		Intent intent = getIntent();
		if (intent != null) {

			// A missing "flag" reads as 0, which falls to the default branch and sets no title.
			int flag_title = intent.getExtras().getInt("flag");
			switch (flag_title) {
			case 1:
				setTopTitle("访客记录");

				break;
			case 2:
				setTopTitle("维修记录");
				break;

			default:
				break;
			}

		}
		list_visitor = (ListView) findViewById(R.id.visitor_list);
	}

	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Ten rows, each holding the same four values.
		for (int i = 0; i < 10; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("time", "2015-12-31 12:24");
			map.put("name", "张三");
			map.put("address", "幸福小区2号楼2单元");
			map.put("shouquan", "已授权");
			list.add(map);
		}
		return list;
	}
}
