/*
 * Supplies one center-cropped ImageView per url, with the image loaded through the shared
 * ImageLoader. The url list must not be null, because count, item and view all read it directly.
 */
package org.wiyi.ninegridview.linliquan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 九宫格的适配器：每个网址一个 ImageView，由 ImageLoader 加载。
 */
public class NetworkImageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> urls;

	public NetworkImageAdapter(Context context, ArrayList<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so ids change meaning if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A recycled ImageView is reused; NineGridView always passes null here, so a new view is
		// made each time there.
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Uses the ImageLoader singleton, which must be configured before the first call.
		ImageLoader.getInstance().displayImage(urls.get(position), imageView);
		return imageView;
	}
}
