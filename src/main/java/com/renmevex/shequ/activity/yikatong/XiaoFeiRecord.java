package com.renmevex.shequ.activity.yikatong;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.applicatiion.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一卡通消费记录
 * */
public class XiaoFeiRecord extends BaseActivity {
	private ListView listView;
	private List<Map<String, Object>> data;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_xiaofei_record);
		setBackBtn();
		setTopTitle("消费记录");
		listView = (ListView) findViewById(R.id.ac_xiaofei_record_list);
		data = getData();
		listView.setAdapter(new SimpleAdapter(this, data,
				android.R.layout.simple_list_item_2, new String[] { "content", "time" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 10; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("content", "社区超市消费  -￥25.00");
			map.put("time", "2015-12-31 12:24");
			list.add(map);
		}
		return list;
	}
}
