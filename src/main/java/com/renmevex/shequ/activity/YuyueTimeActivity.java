/*
 * Lists six booking slots, two morning periods on each of the next three days. A tap shows the
 * chosen slot in a toast and closes the screen; no request is sent.
 */
package com.renmevex.shequ.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.renmevex.shequ.R;
import com.renmevex.shequ.applicatiion.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 选择体检时间
 * */
public class YuyueTimeActivity extends BaseActivity {
	@ViewInject(id = R.id.ac_yuyue_time_list, itemClick = "listClick")
	private ListView listView;
	/**
	 * This is the same list the adapter shows, so listClick can read the tapped slot's text by
	 * position.
	 */
	private List<String> data;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_yuyue_time);
		setBackBtn();
		setTopTitle("选择预约时间");
		data = getData();
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, data));
	}

	// 之后三天，每天上午两个时段
	private List<String> getData() {
		List<String> list = new ArrayList<String>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < 3; i++) {
			// The day is advanced before formatting, so the first slot is tomorrow, not today.
			// Calendar carries over month ends, e.g. starting on the 31st of a month gives the
			// 1st, 2nd and 3rd of the next.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			String day = format.format(calendar.getTime());
			list.add(day + " 08:00-10:00");
			list.add(day + " 10:00-12:00");
		}
		return list;
	}

	public void listClick(AdapterView<?> parent, View view, int position, long id) {
		Toast.makeText(getApplicationContext(), "已预约：" + data.get(position),
				Toast.LENGTH_SHORT).show();
		finish();
	}
}
