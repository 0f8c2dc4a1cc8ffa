/*
 * Feeds a GridView with one picture cell per address in the repair model's pic2 list. getView
 * inflates a cell only when the grid offers no recycled view, keeps the cell's ImageView in a
 * ViewHolder set as the view's tag so later binds skip the lookup, and hands the address to the
 * shared ImageLoader, which BaseApplication.onCreate initialises.
 */
package com.renmevex.shequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.api.ApiConfig;
import com.renmevex.shequ.model.WuYeRepairModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of a repair's pictures. pic2 holds the full addresses (image host + path) of the non-empty
 * paths of the repair's comma list, shown as they are.
 */
public class RenWuGridviewAdapter extends BaseAdapter implements ApiConfig {

	private Context context;
	private LayoutInflater inflater;
	private List<String> pics;

	public RenWuGridviewAdapter(Context context, WuYeRepairModel repairModel) {
		super();
		this.context = context;
		this.pics = repairModel.getPic2();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null pic2 list shows an empty grid instead of failing.
		return pics == null ? 0 : pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_renwu_gridview, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.item_renwu_gridview_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each bind loads the position's address again, so the loader replaces whatever picture
		// the recycled cell showed before.
		ImageLoader.getInstance().displayImage(pics.get(position), holder.img);
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
	}
}
