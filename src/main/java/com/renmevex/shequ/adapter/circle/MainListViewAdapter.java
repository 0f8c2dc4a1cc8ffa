/*
 * Binds a list of LinLiQuanModel posts to feed rows, showing the poster's name, the content with
 * expression codes turned into spans, the date, a rounded avatar loaded by URL, a sex icon, like
 * and reply counts, and a nine-picture grid. Rows are recycled through a ViewHolder kept in each
 * view's tag. Tapping a picture in the grid calls back onImageCilckedA on this adapter, which
 * opens ImagePagerActivity with that row's picture list and the tapped index.
 */
package com.renmevex.shequ.adapter.circle;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.activity.baoqing.ExpressionUtil;
import com.renmevex.shequ.activity.legou.ImagePagerActivity;
import com.renmevex.shequ.api.ApiConfig;
import com.renmevex.shequ.commons.UtilsLog;
import com.renmevex.shequ.model.LinLiQuanModel;
import com.renmevex.shequ.widget.CommentListView;
import com.renmevex.shequ.widget.GridView;
import com.renmevex.shequ.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.wiyi.ninegridview.NineGridView;
import org.wiyi.ninegridview.linliquan.NetworkImageAdapter;

public class MainListViewAdapter extends BaseAdapter implements ApiConfig,
		NineGridView.OnImageClickListenerA {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * The caller's list is held by reference, so getCount and getView always read its current
	 * contents.
	 */
	List<LinLiQuanModel> list;
	/**
	 * Each bind of a row that has pictures replaces this with that row's list, so it ends up
	 * holding the list of the last such row bound.
	 */
	ArrayList<String> dianji_pics = new ArrayList<String>();
	/**
	 * This field is rebuilt on every getView call rather than once.
	 */
	DisplayImageOptions options;

	public MainListViewAdapter(Context context, List<LinLiQuanModel> list) {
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

			convertView = inflater
					.inflate(R.layout.listview_main_item, null);
			holder = new ViewHolder();
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.item_listivew_main_name);
			holder.txt_content = (TextView) convertView
					.findViewById(R.id.linliquan_content);
			holder.txt_time = (TextView) convertView
					.findViewById(R.id.tv_location);
			holder.mGridView = (GridView) convertView
					.findViewById(R.id.gv_comment_head);
			holder.gallery = (NineGridView) convertView
					.findViewById(R.id.gallery);
			holder.mListView = (CommentListView) convertView
					.findViewById(R.id.lv_item_listView);
			holder.im_touxiang = (RoundImageView) convertView
					.findViewById(R.id.item_listivew_main_photo);
			holder.im_sex = (ImageView) convertView
					.findViewById(R.id.item_listivew_main_sex_img);
			holder.txt_dianzan = (TextView) convertView
					.findViewById(R.id.item_listivew_main_zan);
			holder.txt_pinglun = (TextView) convertView
					.findViewById(R.id.item_listivew_main_pinlun);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txt_name.setText(list.get(position).getTruename());
		// 表情字符筛选
		String zhengze = "f0[0-9]{2}|f10[0-7]";
		SpannableString spannableString = ExpressionUtil.getExpressionString(
				context, list.get(position).getContent(), zhengze);

		holder.txt_content.setText(spannableString);
		holder.txt_time.setText(list.get(position).getDate());

		// A loading or failed avatar shows the launcher icon. Images are cached in memory and on
		// disk, and are drawn with rounded corners of radius 120.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(120))
				.build();

		// The avatar URL is IMAGE_HOST_URL with the model's photo path appended directly. A photo
		// of "upload/a.jpg" therefore resolves to HOST_URL + "SmartCommunity/upload/a.jpg".
		ImageLoader.getInstance().displayImage(
				ApiConfig.IMAGE_HOST_URL
						+ list.get(position).getPhoto(), holder.im_touxiang,
				options);

		String sex = list.get(position).getSex();

		// Only the exact string "1" selects the nan icon. Any other value, null included, selects
		// the nv icon, since calling equals on the literal cannot fail on null.
		if ("1".equals(sex)) {
			holder.im_sex.setImageResource(R.drawable.linli_nan_ico);
		} else {
			holder.im_sex.setImageResource(R.drawable.linli_nv_ico);
		}

		holder.mGridView.setVisibility(View.VISIBLE);
		holder.txt_dianzan.setText("赞" + list.get(position).getLikecnt());
		holder.txt_pinglun.setText("评论" + list.get(position).getReplycnt());

		// Clearing comes first because a recycled row may still show the previous post's pictures.
		// A post whose pic2 is null or empty is left with an empty gallery.
		holder.gallery.removeAllViews();
		if ((list.get(position).getPic2() != null)) {

			if (list.get(position).getPic2().size() != 0) {

				NetworkImageAdapter adapter = new NetworkImageAdapter(context,
						list.get(position).getPic2());
				dianji_pics = list.get(position).getPic2();
				holder.gallery.setAdapter(adapter, list.get(position).getPic2());
				// The gallery reports taps back to this adapter, which hands the picture list on
				// to imageBrower.
				holder.gallery.setOnImageClickListenerA(this);
			}
		}
		return convertView;
	}

	/**
	 * The picture URLs and the starting index are passed as the extras "image_urls" and
	 * "image_index", which ImagePagerActivity is expected to read.
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);

		context.startActivity(intent);
	}

	public class ViewHolder {
		private GridView mImgGridView;
		private GridView mGridView;
		private CommentListView mListView;
		private ImageView im_sex;
		private TextView txt_name;
		private TextView txt_content;
		private TextView txt_time;
		private RoundImageView im_touxiang;
		private TextView txt_dianzan;
		private TextView txt_pinglun;
		public NineGridView gallery;

	}

	@Override
	public void onImageCilckedA(int position, View view, List<String> pics) {

		UtilsLog.d("------------" + pics.get(0));

		// The cast requires the gallery to pass an ArrayList, because putExtra needs that concrete
		// type for a string list extra.
		imageBrower(position, (ArrayList<String>) pics);

	}

}
