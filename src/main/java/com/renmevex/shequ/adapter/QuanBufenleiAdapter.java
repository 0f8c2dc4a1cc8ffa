package com.renmevex.shequ.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.model.LegouIndexCategoryModel;

import java.util.List;

/**
 * One-row list of category names; the category at the selected position is drawn in orange on
 * white, the others in dark grey on light grey.
 */
public class QuanBufenleiAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<LegouIndexCategoryModel> list;
	/** -1 until setSelectedPosition is called: no category marked. */
	private int selectedPosition = -1;

	public QuanBufenleiAdapter(Context context, List<LegouIndexCategoryModel> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Marks the category at position; callers call notifyDataSetChanged afterwards to redraw.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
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
			convertView = inflater.inflate(R.layout.item_quanbufenlei, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.item_quanbufenlei_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getName());
		if (position == selectedPosition) {
			holder.name.setTextColor(Color.parseColor("#FF6600"));
			holder.name.setBackgroundColor(Color.WHITE);
		} else {
			holder.name.setTextColor(Color.parseColor("#333333"));
			holder.name.setBackgroundColor(Color.parseColor("#EEEEEE"));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView name;
	}
}
