package com.renmevex.shequ.activity.service;

import com.renmevex.shequ.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 官方公告: the same list as 社区公告, with its own rows
 * */
public class Fragmen_guanfanggonggao extends Fragment_shequgonggao {

	@Override
	protected List<Map<String, Object>> getData() {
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
