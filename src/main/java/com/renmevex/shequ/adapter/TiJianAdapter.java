/*
 * Shows a list of maps as one-line rows, reading the text under "xiangmu" from each map. Rows
 * reuse recycled views through a ViewHolder tag, and getItem returns the whole map rather than the
 * text.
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
 * Rows of a check-up package: one examination item each, from the key "xiangmu".
 */
public class TiJianAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater minflater;
	private List<Map<String, Object>> data;

	public TiJianAdapter(Context context, List<Map<String, Object>> data) {
		super();
		this.context = context;
		this.data = data;
		minflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// data must not be null; each position indexes straight into it.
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
			convertView = minflater.inflate(R.layout.item_tijian, null);
			holder.xiangmu = (TextView) convertView.findViewById(R.id.item_tijian_xiangmu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The value is cast to String, so any other type under "xiangmu" throws
		// ClassCastException; a missing key gives null, which TextView shows as empty text.
		holder.xiangmu.setText((String) data.get(position).get("xiangmu"));
		return convertView;
	}

	static class ViewHolder {
		TextView xiangmu;
	}
}
