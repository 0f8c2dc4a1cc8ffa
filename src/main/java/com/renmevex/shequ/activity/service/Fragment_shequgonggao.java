package com.renmevex.shequ.activity.service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.adapter.GonggaoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区公告
 * */
public class Fragment_shequgonggao extends Fragment {
	private ListView listView;
	private List<Map<String, Object>> data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragmen_shengqugonggao, container, false);
		listView = (ListView) view.findViewById(R.id.list_shequgonggao);
		data = getData();
		listView.setAdapter(new GonggaoAdapter(getActivity(), data));
		return view;
	}

	protected List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 10; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("time", "2015-12-31 12:24");
			map.put("txt_top", "[社区通知]  小区停水通知");
			map.put("txt_bottom", "因管道维修，明日8:00-12:00小区停水，请提前储水");
			map.put("image", R.drawable.image_shequ);
			map.put("txt2_top", "社区元旦联欢会");
			map.put("txt2_middle", "元旦当天在社区广场举办联欢会，欢迎居民参加");
			list.add(map);
		}
		return list;
	}
}
