/*
 * Shows an order's products as rows, one per LeGouSaleModel, with a ViewHolder in each row's tag.
 * Unlike the category grid, it reads the picture from db_img and the count from db_amount rather
 * than list_pics and salecnt. The list is held by reference and read on each call.
 */
package com.renmevex.shequ.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.model.LeGouSaleModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Products of an order being confirmed: picture, name, unit price and count bought.
 */
public class ProductListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<LeGouSaleModel> list;

	public ProductListAdapter(Context context, List<LeGouSaleModel> list) {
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
			// Inflating with a null parent drops the row layout's root params in favour of the
			// list's defaults.
			convertView = inflater.inflate(R.layout.item_product_list, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.item_product_list_img);
			holder.name = (TextView) convertView.findViewById(R.id.item_product_list_name);
			holder.price = (TextView) convertView.findViewById(R.id.item_product_list_price);
			holder.number = (TextView) convertView.findViewById(R.id.item_product_list_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LeGouSaleModel model = list.get(position);
		// db_img is the full url of the first picture, kept when the product was put in the cart.
		if (!TextUtils.isEmpty(model.getDb_img())) {
			ImageLoader.getInstance().displayImage(model.getDb_img(), holder.img);
		} else {
			// Passing null clears a recycled row, so it does not keep showing the previous
			// product's picture.
			ImageLoader.getInstance().displayImage(null, holder.img);
		}
		holder.name.setText(model.getName());
		// The price shown is per item, not a line total, e.g. 3 items at 5.00 still show ￥ 5.00.
		holder.price.setText("￥ " + model.getPrice());
		// The count comes from the cart amount, e.g. db_amount 3 shows "x 3".
		holder.number.setText("x " + model.getDb_amount());
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
		TextView price;
		TextView number;
	}
}
