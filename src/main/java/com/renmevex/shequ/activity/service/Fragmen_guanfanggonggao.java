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
 * 官方公告
 * */
public class Fragmen_guanfanggonggao extends Fragment {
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

	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 10; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("time", "2015-01-01 12:24");
			map.put("txt_top", "[官方公告]  物业费缴纳通知");
			map.put("txt_bottom", "2016年度物业费可在物业缴费中在线缴纳");
			map.put("image", R.drawable.image_shequ);
			map.put("txt2_top", "升级新版本，多重惊喜等着你");
			map.put("txt2_middle", "新版本上线啦！！你今天升级了吗？");
			list.add(map);
		}
		return list;
	}
}
