/*
 * Fills one row per LinLiQuanModel reply, reusing inflated rows through a ViewHolder in the row's
 * tag. getView joins IMAGE_HOST_URL with the reply's photo path for ImageLoader, then sets the
 * author's name, the date and the content. Implementing ApiConfig lets its constants be used here
 * without qualification.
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
import com.renmevex.shequ.model.LinLiQuanModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Replies to a forum note: avatar, author, date and text.
 */
public class LinliquanDetailsAdapter extends BaseAdapter implements ApiConfig {

	private Context context;
	private LayoutInflater minflater;
	private List<LinLiQuanModel> list;

	public LinliquanDetailsAdapter(Context context, List<LinLiQuanModel> list) {
		super();
		this.context = context;
		this.list = list;
		minflater = LayoutInflater.from(context);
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
			holder = new ViewHolder();
			// With a null parent the row layout's root params are dropped and the list's defaults
			// apply.
			convertView = minflater.inflate(R.layout.item_linliquan_details, null);
			holder.photo = (ImageView) convertView.findViewById(R.id.item_linliquan_details_photo);
			holder.name = (TextView) convertView.findViewById(R.id.item_linliquan_details_name);
			holder.time = (TextView) convertView.findViewById(R.id.item_linliquan_details_time);
			holder.content = (TextView) convertView.findViewById(R.id.item_linliquan_details_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LinLiQuanModel model = list.get(position);
		// photo is a path under the image host; an empty one clears the recycled row's avatar.
		if (!TextUtils.isEmpty(model.getPhoto())) {
			// The path is appended with no separator added, so photo must fit IMAGE_HOST_URL as
			// given; e.g. a host ending in a slash needs a path that does not start with one.
			ImageLoader.getInstance().displayImage(ApiConfig.IMAGE_HOST_URL + model.getPhoto(), holder.photo);
		} else {
			ImageLoader.getInstance().displayImage(null, holder.photo);
		}
		// The author line uses getTruename, not a name field.
		holder.name.setText(model.getTruename());
		holder.time.setText(model.getDate());
		holder.content.setText(model.getContent());
		return convertView;
	}

	static class ViewHolder {
		ImageView photo;
		TextView name;
		TextView time;
		TextView content;
	}
}
