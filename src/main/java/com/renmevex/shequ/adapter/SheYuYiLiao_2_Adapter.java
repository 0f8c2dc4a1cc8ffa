/*
 * Feeds a grid with nine fixed entries, each pairing a drawable from imgs with the label at the
 * same index in names. getCount sizes the grid from imgs, and getView inflates a cell once, then
 * reuses it through a ViewHolder stored in the view's tag.
 */
package com.renmevex.shequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.api.ApiConfig;

import java.util.List;

public class SheYuYiLiao_2_Adapter extends BaseAdapter implements ApiConfig {

	private Context context;
	private LayoutInflater inflater;
	private List<String> list;

	public SheYuYiLiao_2_Adapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count comes from imgs alone, so names must have at least as many entries; both hold
		// nine, giving positions 0 to 8.
		return imgs.length;
	}

	@Override
	public Object getItem(int positon) {
		// The item handed back is the position itself, boxed as an Integer, not an entry from
		// either array.
		return positon;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A cell is inflated only when there is no recycled view to reuse; its two child views are
		// looked up once and cached in the holder. A recycled cell skips these lookups and reads
		// the holder back from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_jiazheng_service_gridview, null);

			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.item_jiazheng_service_gridview_txt);

			holder.picture = (ImageView) convertView
					.findViewById(R.id.item_jiazheng_service_gridview_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(names[position]);
		holder.picture.setImageResource(imgs[position]);

		return convertView;
	}

	class ViewHolder {
		TextView title;
		ImageView picture;
	}

	/**
	 * This array is parallel to names, so reordering one without the other mismatches icons and
	 * labels.
	 */
	private int[] imgs = { R.drawable.health_tijian22, R.drawable.health_neike,
			R.drawable.health_waike, R.drawable.health_fuke,
			R.drawable.health_wuguan, R.drawable.health_zhongliu,
			R.drawable.health_xinli, R.drawable.health_zhongyi,
			R.drawable.health_qita };

	private String[] names = {"预约体检", "内科", "外科", "妇科", "五官科",
			"肿瘤科", "精神心理科", "中医科", "其他科室" };
}
