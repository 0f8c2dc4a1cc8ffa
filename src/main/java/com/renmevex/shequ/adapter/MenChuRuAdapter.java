/*
 * Lists maps as rows of three texts: the card and the in and out times, read from the "card",
 * "ru_time" and "chu_time" keys.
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

public class MenChuRuAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater minflater;
	private List<Map<String, Object>> data;

	public MenChuRuAdapter(Context context,List<Map<String, Object>> data) {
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
		// Returns the position rather than the map, so callers read the map from their own list.
		return position;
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
			convertView = minflater.inflate(R.layout.item_menchuru_listview,
					null);
			holder.yikatong_card = (TextView) convertView
					.findViewById(R.id.yikatong_card);
			holder.yikatong_ru = (TextView) convertView
					.findViewById(R.id.jin_time);
			holder.yikatong_chu = (TextView) convertView
					.findViewById(R.id.chu_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each value is cast to String, so a value of any other type throws ClassCastException.
		holder.yikatong_card.setText((String)data.get(position).get("card"));
		holder.yikatong_ru.setText((String)data.get(position).get("ru_time"));
		holder.yikatong_chu.setText((String)data.get(position).get("chu_time"));
		return convertView;
	}
	static class ViewHolder {
		TextView yikatong_card;
		TextView yikatong_ru;
		TextView yikatong_chu;
	}
}
