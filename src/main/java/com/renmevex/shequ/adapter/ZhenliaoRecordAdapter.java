/*
 * Binds a list of string maps to three-line rows. Recycled rows keep their text views in a
 * ViewHolder tag, so only a fresh row pays for inflation and the findViewById lookups, and every
 * bind overwrites all three texts.
 */
package com.renmevex.shequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmevex.shequ.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 * Health record rows: three lines of text from the keys "time", "address" and "docotor".
 */
public class ZhenliaoRecordAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater minflater;
	/**
	 * Values are already strings, so binding needs no cast.
	 */
	private List<HashMap<String, String>> data;

	public ZhenliaoRecordAdapter(Context context, List<HashMap<String, String>> data) {
		super();
		this.context = context;
		this.data = data;
		minflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// data must not be null; each row's position indexes straight into it.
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
			convertView = minflater.inflate(R.layout.item_zhenliao_record, null);
			holder.time = (TextView) convertView.findViewById(R.id.item_zhenliao_record_time);
			holder.address = (TextView) convertView.findViewById(R.id.item_zhenliao_record_address);
			holder.doctor = (TextView) convertView.findViewById(R.id.item_zhenliao_record_doctor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.time.setText(data.get(position).get("time"));
		holder.address.setText(data.get(position).get("address"));
		// The doctor view reads the key spelled "docotor"; a map that uses "doctor" instead leaves
		// this line empty.
		holder.doctor.setText(data.get(position).get("docotor"));
		return convertView;
	}

	static class ViewHolder {
		TextView time;
		TextView address;
		TextView doctor;
	}
}
