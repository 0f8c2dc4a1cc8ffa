/*
 * Turns a list of maps into visitor record rows of four text views. A new row is inflated only
 * when no recycled view is offered; its text views are found once and kept in a ViewHolder stored
 * as the row's tag. Each bind then copies the four string values of the position's map into those
 * views.
 */
package com.renmevex.shequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmevex.shequ.activity.R;

import java.util.List;
import java.util.Map;

/**
 * Visitor record rows: time, visitor name, address and authorisation state, from the keys
 * "time", "name", "address" and "shouquan".
 */
public class VistorRecordAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater minflater;
	private List<Map<String, Object>> data;

	public VistorRecordAdapter(Context context, List<Map<String, Object>> data) {
		super();
		this.context = context;
		this.data = data;
		minflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = minflater.inflate(R.layout.item_vistor_record, null);
			holder.time = (TextView) convertView.findViewById(R.id.item_vistor_record_time);
			holder.name = (TextView) convertView.findViewById(R.id.item_vistor_record_name);
			holder.address = (TextView) convertView.findViewById(R.id.item_vistor_record_address);
			holder.shouquan = (TextView) convertView.findViewById(R.id.item_vistor_record_shouquan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The map is looked up once and read for all four fields; each value is cast to String, so
		// a value of another type throws ClassCastException while a missing key just leaves that
		// view empty.
		Map<String, Object> map = data.get(position);
		holder.time.setText((String) map.get("time"));
		holder.name.setText((String) map.get("name"));
		holder.address.setText((String) map.get("address"));
		holder.shouquan.setText((String) map.get("shouquan"));
		return convertView;
	}

	static class ViewHolder {
		TextView time;
		TextView name;
		TextView address;
		TextView shouquan;
	}
}
