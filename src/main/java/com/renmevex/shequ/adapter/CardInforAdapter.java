/*
 * Lists CardInforModel items, one text row each, showing the card number with a main-card or
 * secondary-card label chosen by the item's type.
 */
package com.renmevex.shequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.model.CardInforModel;

import java.util.List;

public class CardInforAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater minflater;
	private List<CardInforModel> data;
	public CardInforAdapter(Context context,List<CardInforModel> data) {
		super();
		this.context = context;
		this.data = data;
		minflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position rather than the model, so callers get the model through the data
		// list.
		return position;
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
			convertView = minflater.inflate(R.layout.item_cardinfo_listview,
					null);
			holder.yikatong_card = (TextView) convertView
					.findViewById(R.id.card);
			holder.yikatong_bang = (TextView) convertView
					.findViewById(R.id.card_bangjing);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only type "0" gets the main-card prefix. Any other value, null included, gets the
		// secondary one, and the constant-first equals avoids a null dereference. Example: type
		// "1" with card number 123 shows "(副卡)  123".
		String type = data.get(position).getType();
		if ("0".equals(type)) {
			holder.yikatong_card.setText("(主卡)  " + data.get(position).getCardno());
		} else {
			holder.yikatong_card.setText("(副卡)  " + data.get(position).getCardno());
		}
		return convertView;
	}
	static class ViewHolder {
		TextView yikatong_card;
		TextView yikatong_bang;
	}
}
