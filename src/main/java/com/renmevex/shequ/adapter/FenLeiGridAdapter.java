/*
 * Supplies grid cells for a list of LeGouSaleModel objects, reusing each cell's views through a
 * ViewHolder kept in the view's tag. getView fills name, price and sold count, and loads the first
 * picture url with ImageLoader. The list is held by reference, so changes a caller makes to it
 * show on the next redraw.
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
 * Grid of one category's products: first picture, name, price and number sold. getItem returns
 * the model.
 */
public class FenLeiGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<LeGouSaleModel> list;

	public FenLeiGridAdapter(Context context, List<LeGouSaleModel> list) {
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
		// The id is just the position, so it changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent drops the item layout's own root layout params in
			// favour of the grid's defaults.
			convertView = inflater.inflate(R.layout.item_fenlei_grid, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.item_fenlei_grid_img);
			holder.name = (TextView) convertView.findViewById(R.id.item_fenlei_grid_name);
			holder.price = (TextView) convertView.findViewById(R.id.item_fenlei_grid_price);
			holder.yishou = (TextView) convertView.findViewById(R.id.item_fenlei_grid_yishou);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LeGouSaleModel model = list.get(position);
		holder.name.setText(model.getName());
		holder.price.setText("￥ " + model.getPrice());
		// A null sale count shows as 0, e.g. 已售0件; any other object is shown through its string
		// form.
		Object salecnt = model.getSalecnt();
		holder.yishou.setText("已售" + (salecnt == null ? "0" : salecnt) + "件");
		// list_pics holds full urls built by the caller; it is null for a product without pictures.
		String pic = null;
		if (model.getList_pics() != null && model.getList_pics().size() > 0) {
			pic = model.getList_pics().get(0);
		}
		// With no picture url, displayImage is still called with null, which clears a picture left
		// over from a recycled cell.
		if (!TextUtils.isEmpty(pic)) {
			ImageLoader.getInstance().displayImage(pic, holder.img);
		} else {
			ImageLoader.getInstance().displayImage(null, holder.img);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
		TextView price;
		TextView yishou;
	}
}
