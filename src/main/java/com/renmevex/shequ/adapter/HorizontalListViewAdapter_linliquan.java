/*
 * Adapts a list of LinLiQuanModel themes to single-text cells showing each theme's name, reusing
 * views through a ViewHolder in the cell's tag. getItem returns the model, so a click handler can
 * read the theme behind a cell. The list is kept by reference and read on every call.
 */
package com.renmevex.shequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.model.LinLiQuanModel;

import java.util.List;

/**
 * One-row list of the community's forum themes, by name.
 */
public class HorizontalListViewAdapter_linliquan extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<LinLiQuanModel> list;

	public HorizontalListViewAdapter_linliquan(Context context, List<LinLiQuanModel> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A null parent here means the item layout's root layout params are not applied; the
			// list's defaults are used.
			convertView = inflater.inflate(R.layout.item_horizontal_linliquan, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.item_horizontal_linliquan_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the name is bound; no other field of the model is shown.
		holder.name.setText(list.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
	}
}
