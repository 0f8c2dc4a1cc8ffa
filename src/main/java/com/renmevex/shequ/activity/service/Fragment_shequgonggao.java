/*
 * Shows a community's notices in a list. onCreateView binds an empty row list to a GonggaoAdapter
 * and calls getData. getData sends the community id and getKind's kind to SHE_QU_GONG_GAO_URL
 * through CommonUtils.loadRows, with "notices" as the array key and a RowMaker that maps each
 * notice to a row. Fragmen_guanfanggonggao reuses all of this and only overrides getKind to return
 * 官方.
 */
package com.renmevex.shequ.activity.service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.adapter.GonggaoAdapter;
import com.renmevex.shequ.api.ApiConfig;
import com.renmevex.shequ.applicatiion.NameValues;
import com.renmevex.shequ.commons.CommonUtils;
import com.renmevex.shequ.commons.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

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
		// A new list is made on each onCreateView, so a recreated view starts empty and is filled
		// by a fresh request.
		data = new ArrayList<Map<String, Object>>();
		GonggaoAdapter adapter = new GonggaoAdapter(getActivity(), data);
		listView.setAdapter(adapter);
		getData(adapter);
		return view;
	}

	/** 公告的种类：社区 或 官方 */
	protected String getKind() {
		return "社区";
	}

	/** 本社区这一种类的公告，最新的在前 */
	private void getData(GonggaoAdapter adapter) {
		List<NameValues> keyValues = new ArrayList<NameValues>();
		// The community id is read from the saved user model on each load.
		keyValues.add(new NameValues("cid", SharedPreferencesUtils.getUserModelInfor(getActivity()).getCommunityId()));
		keyValues.add(new NameValues("kind", getKind()));
		CommonUtils.loadRows(getActivity(), ApiConfig.SHE_QU_GONG_GAO_URL, keyValues, "notices", data, adapter,
				new CommonUtils.RowMaker() {
					@Override
					public Map<String, Object> makeRow(JSONObject record) {
						Map<String, Object> map = new HashMap<String, Object>();
						// title and content each go in under two keys, filling both text areas of
						// the row, and every row gets the same image_shequ picture.
						map.put("time", record.optString("dates"));
						map.put("txt_top", record.optString("title"));
						map.put("txt_bottom", record.optString("content"));
						map.put("image", R.drawable.image_shequ);
						map.put("txt2_top", record.optString("title"));
						map.put("txt2_middle", record.optString("content"));
						return map;
					}
				});
	}
}
