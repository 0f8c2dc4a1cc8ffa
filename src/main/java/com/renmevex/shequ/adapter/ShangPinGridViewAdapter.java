/*
 * Fills grid cells from a caller-supplied LeGouSaleModel list, each cell showing a name, a price
 * and the item's first picture. Cells are reused through a holder kept in the view's tag, so every
 * bind must reset both the texts and the picture's visibility.
 */
package com.renmevex.shequ.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.api.ApiConfig;
import com.renmevex.shequ.model.LeGouSaleModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShangPinGridViewAdapter extends BaseAdapter implements ApiConfig {

	/**
	 * The caller's list itself; changes to it appear once the adapter is told to refresh.
	 */
	private List<LeGouSaleModel> list;
	private Activity context;
	private LayoutInflater inflater;

	public ShangPinGridViewAdapter(List<LeGouSaleModel> list, Activity context) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int positon) {
		return list.get(positon);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the cell's own root layout params are not applied.
			convertView = inflater.inflate(R.layout.item_shangpin_gridview,
					null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.shangpin_name);
			holder.picture = (ImageView) convertView
					.findViewById(R.id.shangpin_img);
			holder.shangpin_price = (TextView) convertView
					.findViewById(R.id.shangpin_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each item needs a non-null name, or this throws. An empty name, no pictures or an empty
		// first picture gives a blank cell.
		if (list.get(position).getName().equals("") || list.get(position).getList_pics() == null
				|| TextUtils.isEmpty(list.get(position).getList_pics().get(0))) {
			// Texts are cleared as well, so a reused cell shows no stale name or price.
			holder.title.setText("");
			holder.shangpin_price.setText("");
			holder.picture.setVisibility(View.INVISIBLE);
		} else {
			holder.title.setText(list.get(position).getName());
			// Example: price "12.5" shows as "￥ 12.5".
			holder.shangpin_price.setText("￥ " + list.get(position).getPrice());
			// a recycled cell may have been hidden for an item without picture
			holder.picture.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					list.get(position).getList_pics().get(0), holder.picture);
		}
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView shangpin_price;
		ImageView picture;
	}

}
