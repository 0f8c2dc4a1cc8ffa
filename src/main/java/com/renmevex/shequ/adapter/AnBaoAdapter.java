package com.renmevex.shequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevex.shequ.activity.R;

/**
 * Grid of cameras: the drawable imgId[i] above the name data[i]. Both arrays must have one entry
 * per cell.
 */
public class AnBaoAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private String[] data;
	private int[] imgId;

	public AnBaoAdapter(Context context, String[] data, int[] imgId) {
		super();
		this.context = context;
		this.data = data;
		this.imgId = imgId;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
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
			convertView = inflater.inflate(R.layout.item_anbao, null);
			holder.img = (ImageView) convertView.findViewById(R.id.item_anbao_img);
			holder.name = (TextView) convertView.findViewById(R.id.item_anbao_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.img.setImageResource(imgId[position]);
		holder.name.setText(data[position]);
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
	}
}
