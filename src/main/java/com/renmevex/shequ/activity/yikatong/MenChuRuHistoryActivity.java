package com.renmevex.shequ.activity.yikatong;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ListView;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.adapter.MenChuRuAdapter;
import com.renmevex.shequ.applicatiion.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门禁出入记录
 * */
public class MenChuRuHistoryActivity extends BaseActivity {
	private ListView listView;
	private List<Map<String, Object>> data;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_menchuru_history);
		setBackBtn();
		setTopTitle("门禁记录");
		listView = (ListView) findViewById(R.id.ac_menchuru_history_list);
		data = getData();
		listView.setAdapter(new MenChuRuAdapter(this, data));
	}

	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 10; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("card", "366666(主卡)");
			map.put("ru_time", "进 2015-12-31 08:24");
			map.put("chu_time", "出 2015-12-31 18:10");
			list.add(map);
		}
		return list;
	}
}
