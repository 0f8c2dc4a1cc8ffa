/*
 * Shows a list of maps in two row layouts, picked by position in repeating blocks of six.
 * getItemViewType and getViewTypeCount let the ListView hand back only a recycled view of the same
 * type, so the tag can be cast to that type's holder. Each layout reads its own set of keys from
 * the row's map.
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

import java.util.List;
import java.util.Map;

public class GonggaoAdapter extends BaseAdapter {
	final int VIEW_TYPE = 2;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	Context context ;
	LayoutInflater inflater;
	private List<Map<String, Object>> data;

	

	public GonggaoAdapter(Context context, List<Map<String, Object>> data) {
		super();
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public int getItemViewType(int position) {
		// p is 0 to 5 within each block: 0, 3, 4 and 5 take the first layout, 1 and 2 the second.
		// Example: position 7 gives p 1, so TYPE_2; position 9 gives p 3, so TYPE_1.
		int p = position%6;
		if(p == 0 || p>=3){
			return TYPE_1;
		}else{
			return TYPE_2;
		}
	}
	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType returns, here 0 and 1.
		return VIEW_TYPE;
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder_left holder1 = null;
		ViewHolder_right holder2 = null;
		if(convertView == null){
			switch (type) {
			case TYPE_1:
				// Passing the parent with false applies the parent's layout params without
				// attaching the view.
				convertView = inflater.inflate(R.layout.item_shequgonggao_listview, parent, false);
				holder1 = new ViewHolder_left();
				holder1.shequ_imageView = (ImageView) convertView.findViewById(R.id.im_shequ);
				holder1.shequ_txttop = (TextView) convertView.findViewById(R.id.shequ_texttop);
				holder1.shequtxt_bottom = (TextView) convertView.findViewById(R.id.shequ_textbottom);
				holder1.shequ_txtmiddle = (TextView) convertView.findViewById(R.id.shequ_time);
				convertView.setTag(holder1);
				break;
			case TYPE_2:
				convertView = inflater.inflate(R.layout.item_guanfangonggao_listview, parent, false);
				holder2 = new ViewHolder_right();
				holder2.guanfang_txttop = (TextView) convertView.findViewById(R.id.guanfang_txttop);
				holder2.guanfang_txtmiddle = (TextView) convertView.findViewById(R.id.guanfang_txtmiddle);
				holder2.guanfang_txtbottom = (TextView) convertView.findViewById(R.id.guanfang_txtbottom);
				convertView.setTag(holder2);
				break;

			default:
				break;
			}
		}else{
			// Relies on the ListView passing a view of the same type, which the view-type methods
			// arrange.
			switch (type) {
			case TYPE_1:
				holder1 = (ViewHolder_left)convertView.getTag();
				break;
			case TYPE_2:
				holder2 = (ViewHolder_right)convertView.getTag();
				break;
			default:
				break;
			}
		}
		switch (type) {
		case TYPE_1:
			// "image" must hold an Integer drawable id; another type throws ClassCastException.
			holder1.shequ_imageView.setBackgroundResource((Integer) data.get(position).get("image"));
			holder1.shequ_txttop.setText((String)data.get(position).get("txt_top"));
			holder1.shequtxt_bottom.setText((String)data.get(position).get("txt_bottom"));
			holder1.shequ_txtmiddle.setText((String)data.get(position).get("time"));
			break;
		case TYPE_2:
			// The bottom text shows the "txt2_middle" value, and the middle text shows "time".
			holder2.guanfang_txttop.setText((String)data.get(position).get("txt2_top"));
			holder2.guanfang_txtmiddle.setText((String)data.get(position).get("time"));
			holder2.guanfang_txtbottom.setText((String)data.get(position).get("txt2_middle"));
			break;

		default:
			break;
		}
		return convertView;
	}
	class ViewHolder_left{
		ImageView shequ_imageView;
		TextView shequ_txttop;
		TextView  shequ_txtmiddle;
		TextView  shequtxt_bottom;
	}
	class ViewHolder_right{
		TextView guanfang_txttop;
		TextView guanfang_txtmiddle;
		TextView  guanfang_txtbottom;
	}
	
	
}
