/*
 * Binds a list of JiaZhengServiceModel records to grid cells, each with the service name and its
 * picture. Cells are recycled: a new cell is inflated only when convertView is null, and its two
 * views are cached in a ViewHolder set as the view's tag. The list is read at bind time, so
 * changes to it show once notifyDataSetChanged is called.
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
import com.renmevex.shequ.api.ApiConfig;
import com.renmevex.shequ.model.JiaZhengServiceModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of the community's home services: picture and name. getItem returns the model.
 */
public class ShengHuoServiceAdapter extends BaseAdapter implements ApiConfig {

	private Context context;
	private LayoutInflater inflater;
	private List<JiaZhengServiceModel> list;

	public ShengHuoServiceAdapter(Context context, List<JiaZhengServiceModel> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list gives an empty grid.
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
			convertView = inflater.inflate(R.layout.item_jiazheng_service_gridview, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.item_jiazheng_service_gridview_txt);
			holder.picture = (ImageView) convertView
					.findViewById(R.id.item_jiazheng_service_gridview_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JiaZhengServiceModel model = list.get(position);
		// Every field is rewritten on each bind because a recycled cell still holds the previous
		// record's values.
		holder.title.setText(model.getName());
		// pic is a path under the image host; an empty one clears the recycled cell's picture.
		if (!TextUtils.isEmpty(model.getPic())) {
			// For a pic of "a.png" the loader gets IMAGE_HOST_URL followed by "a.png".
			ImageLoader.getInstance().displayImage(ApiConfig.IMAGE_HOST_URL + model.getPic(), holder.picture);
		} else {
			ImageLoader.getInstance().displayImage(null, holder.picture);
		}
		return convertView;
	}

	class ViewHolder {
		TextView title;
		ImageView picture;
	}
}
