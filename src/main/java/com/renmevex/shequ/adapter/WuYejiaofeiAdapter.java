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
 * Grid of fee kinds: an icon above each name. There may be more names than icons (blank names
 * fill the last grid row); a cell past the end of imgId shows no icon.
 */
public class WuYejiaofeiAdapter extends BaseAdapter {

	private String[] data;
	private int[] imgId;
	private Context context;
	private LayoutInflater inflater;

	public WuYejiaofeiAdapter(String[] data, int[] imgId, Context context) {
		super();
		this.data = data;
		this.imgId = imgId;
		this.context = context;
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
			convertView = inflater.inflate(R.layout.item_wuyejiaofei, null);
			holder.img = (ImageView) convertView.findViewById(R.id.item_wuyejiaofei_img);
			holder.name = (TextView) convertView.findViewById(R.id.item_wuyejiaofei_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position < imgId.length) {
			holder.img.setVisibility(View.VISIBLE);
			holder.img.setImageResource(imgId[position]);
		} else {
			// INVISIBLE keeps the cell as tall as the others.
			holder.img.setVisibility(View.INVISIBLE);
		}
		holder.name.setText(data[position]);
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
	}
}
