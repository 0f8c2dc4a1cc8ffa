/*
 * Shows a user's card payments as two-line rows. onCreate binds data to a SimpleAdapter on the
 * built-in simple_list_item_2 layout. getData fetches YI_KA_TONG_XIAOFEI_URL with the user id and
 * community id through CommonUtils.loadRows, reading the "records" array through a RowMaker.
 */
package com.renmevex.shequ.activity.yikatong;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.api.ApiConfig;
import com.renmevex.shequ.applicatiion.BaseActivity;
import com.renmevex.shequ.applicatiion.NameValues;
import com.renmevex.shequ.commons.CommonUtils;
import com.renmevex.shequ.commons.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 一卡通消费记录
 * */
public class XiaoFeiRecord extends BaseActivity {
	private ListView listView;
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_xiaofei_record);
		setBackBtn();
		setTopTitle("消费记录");
		listView = (ListView) findViewById(R.id.ac_xiaofei_record_list);
		// The keys content and time map in order onto text1 and text2, so makeRow must fill
		// exactly those keys; SimpleAdapter shows an empty line for a missing one.
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				android.R.layout.simple_list_item_2, new String[] { "content", "time" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		listView.setAdapter(adapter);
		getData(adapter);
	}

	/** 消费记录：该用户一卡通的每笔支付，最新的在前 */
	private void getData(SimpleAdapter adapter) {
		List<NameValues> keyValues = new ArrayList<NameValues>();
		keyValues.add(new NameValues("id", SharedPreferencesUtils.getUserModelInfor(this).getId()));
		keyValues.add(new NameValues("cid", SharedPreferencesUtils.getUserModelInfor(this).getCommunityId()));
		CommonUtils.loadRows(this, ApiConfig.YI_KA_TONG_XIAOFEI_URL, keyValues, "records", data, adapter,
				new CommonUtils.RowMaker() {
					@Override
					public Map<String, Object> makeRow(JSONObject record) {
						Map<String, Object> map = new HashMap<String, Object>();
						// The price is shown as a charge, e.g. content 午餐 and price 12.5 give "午餐
						// -￥12.5"; the price text is used as sent, not reformatted.
						map.put("content", record.optString("content") + "  -￥" + record.optString("price"));
						map.put("time", record.optString("paydate"));
						return map;
					}
				});
	}
}
