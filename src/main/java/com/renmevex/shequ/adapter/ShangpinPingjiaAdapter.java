/*
 * Shows product reviews as rows with the reviewer's name, date, text, a rounded avatar and up to
 * three pictures. On each bind the shared slot array is pointed at the row's three picture views,
 * all three are hidden, and then one slot is shown per usable picture. The avatar URL is built
 * from ApiConfig.IMAGE_HOST_URL plus the review's photo value.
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
import com.renmevex.shequ.commons.UtilsLog;
import com.renmevex.shequ.model.LeGouPingJiaModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ShangpinPingjiaAdapter extends BaseAdapter implements ApiConfig {
	private Context context;
	private List<LeGouPingJiaModel> leGouPingJiaModels;
	private LayoutInflater minflater;
	private DisplayImageOptions options;
	/**
	 * One array for the whole adapter, overwritten on each getView, so it is valid only during
	 * that call.
	 */
	private ImageView[] ivs = new ImageView[3];

	public ShangpinPingjiaAdapter(Context context,
			List<LeGouPingJiaModel> leGouPingJiaModels) {
		super();
		this.context = context;
		this.leGouPingJiaModels = leGouPingJiaModels;
		minflater = LayoutInflater.from(context);

		// Only the avatar uses these options: the launcher icon shows while loading and on
		// failure, images are cached in memory and on disc, and a corner radius of 360 px gives
		// round corners. Review pictures load with the loader's defaults.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(360)).build();
	}

	@Override
	public int getCount() {
		return leGouPingJiaModels.size();
	}

	@Override
	public Object getItem(int position) {
		return leGouPingJiaModels.get(position);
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
			convertView = minflater.inflate(R.layout.item_pingjia_listview,
					null);
			holder.name = (TextView) convertView.findViewById(R.id.pingjia_name);
			holder.time = (TextView) convertView.findViewById(R.id.pingjia_time);
			holder.neirong = (TextView) convertView
					.findViewById(R.id.pingjia_neirong);
			holder.touxiang = (ImageView) convertView
					.findViewById(R.id.pingjia_touxiang);
			holder.iv_1 = (ImageView) convertView.findViewById(R.id.pingjia_img3);
			holder.iv_2 = (ImageView) convertView.findViewById(R.id.pingjia_img4);
			holder.iv_3 = (ImageView) convertView.findViewById(R.id.pingjia_img5);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// the image slots must belong to the row being bound, also for recycled rows
		ivs[0] = holder.iv_1;
		ivs[1] = holder.iv_2;
		ivs[2] = holder.iv_3;
		for (ImageView iv : ivs) {
			// Hiding all three first means a recycled row shows no pictures from its last item.
			iv.setVisibility(View.GONE);
		}
		holder.time.setText(leGouPingJiaModels.get(position).getDates());
		holder.name.setText(leGouPingJiaModels.get(position).getUsername());
		holder.neirong.setText(leGouPingJiaModels.get(position).getContent());
		ImageLoader.getInstance()
				.displayImage(ApiConfig.IMAGE_HOST_URL + leGouPingJiaModels.get(position).getPhoto(),
						holder.touxiang, options);
		UtilsLog.d("==img=="+ApiConfig.IMAGE_HOST_URL + leGouPingJiaModels.get(position).getPhoto());
		// Picture i goes to slot i. An empty entry leaves its slot hidden, and a list of more than
		// three pictures shows none of them.
		if (leGouPingJiaModels.get(position).getList_pics() != null
				&& leGouPingJiaModels.get(position).getList_pics().size() > 0) {
			for (int i = 0; i < leGouPingJiaModels.get(position).getList_pics()
					.size(); i++) {
				if (TextUtils.isEmpty(leGouPingJiaModels.get(position)
						.getList_pics().get(i))) {
					continue;
				} else {
					if (leGouPingJiaModels.get(position).getList_pics().size() > 3) {
						continue;
					} else {
						// Example: pictures ["a", "", "c"] show slots 0 and 2 and leave slot 1
						// hidden.
						ivs[i].setVisibility(View.VISIBLE);
						ImageLoader
								.getInstance()
								.displayImage(
										leGouPingJiaModels.get(position)
												.getList_pics().get(i),
										ivs[i]);
					}
				}
			}
		} else {
			// Returns the same view as the end of the method; the slots simply stay hidden.
			return convertView;
		}
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView time;
		TextView neirong;
		ImageView touxiang;
		ImageView iv_1;
		ImageView iv_2;
		ImageView iv_3;

	}

}
