/*
 * Shows a user's door-access history. onCreate binds the data list to a MenChuRuAdapter. getData
 * passes the user id and community id to CommonUtils.loadRows for MEN_JIN_RECORD_URL, with
 * "records" as the array key and a RowMaker that turns each JSON record into one row.
 */
package com.renmevex.shequ.activity.yikatong;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ListView;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.adapter.MenChuRuAdapter;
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
 * 门禁出入记录
 * */
public class MenChuRuHistoryActivity extends BaseActivity {
	private ListView listView;
	/**
	 * The adapter holds this same list object, so rows must go into it rather than into a
	 * replacement list.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_menchuru_history);
		setBackBtn();
		setTopTitle("门禁记录");
		listView = (ListView) findViewById(R.id.ac_menchuru_history_list);
		MenChuRuAdapter adapter = new MenChuRuAdapter(this, data);
		listView.setAdapter(adapter);
		getData(adapter);
	}

	/** 门禁记录：该用户各张卡的进出记录，最新的在前 */
	private void getData(MenChuRuAdapter adapter) {
		List<NameValues> keyValues = new ArrayList<NameValues>();
		keyValues.add(new NameValues("id", SharedPreferencesUtils.getUserModelInfor(this).getId()));
		keyValues.add(new NameValues("cid", SharedPreferencesUtils.getUserModelInfor(this).getCommunityId()));
		CommonUtils.loadRows(this, ApiConfig.MEN_JIN_RECORD_URL, keyValues, "records", data, adapter,
				new CommonUtils.RowMaker() {
					@Override
					public Map<String, Object> makeRow(JSONObject record) {
						Map<String, Object> map = new HashMap<String, Object>();
						// type "0" marks the main card. Any other value, including a missing one
						// (optString gives ""), shows as a secondary card, e.g. cardno 1234 with
						// type 1 shows 1234(副卡).
						map.put("card", record.optString("cardno") + ("0".equals(record.optString("type")) ? "(主卡)" : "(副卡)"));
						// A missing time still shows its prefix, e.g. an absent outtime gives "出
						// ".
						map.put("ru_time", "进 " + record.optString("intime"));
						map.put("chu_time", "出 " + record.optString("outtime"));
						return map;
					}
				});
	}
}
