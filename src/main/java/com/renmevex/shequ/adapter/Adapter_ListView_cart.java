package com.renmevex.shequ.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.model.LeGouSaleModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Rows of the shopping cart: check box (id cb_choice), picture, name, price and count. Rows come
 * from the cart's models; every row starts unchecked. A tap on a check box is reported through
 * onCheckedChanged.getChoiceData, and the row keeps its checked state when it is bound again.
 */
public class Adapter_ListView_cart extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<LeGouSaleModel> list;
	/**
	 * Checked state of each product, kept by the model object rather than by position so that it
	 * stays with its row when the activity removes deleted rows from list. A missing entry is
	 * unchecked.
	 */
	private IdentityHashMap<LeGouSaleModel, Boolean> isSelected = new IdentityHashMap<LeGouSaleModel, Boolean>();
	private onCheckedChanged listener;

	/**
	 * @param arrayList the saved cart entries; rows are built from list alone
	 * @param list the cart's products, the same list object the activity edits
	 */
	public Adapter_ListView_cart(Context context, List<HashMap<String, Object>> arrayList,
			List<LeGouSaleModel> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public void setOnCheckedChanged(onCheckedChanged listener) {
		this.listener = listener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_listview_cart, null);
			holder = new ViewHolder();
			holder.cb_choice = (CheckBox) convertView.findViewById(R.id.cb_choice);
			holder.img = (ImageView) convertView.findViewById(R.id.item_listview_cart_img);
			holder.name = (TextView) convertView.findViewById(R.id.item_listview_cart_name);
			holder.price = (TextView) convertView.findViewById(R.id.item_listview_cart_price);
			holder.amount = (TextView) convertView.findViewById(R.id.item_listview_cart_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LeGouSaleModel model = list.get(position);
		// db_img is the full url of the product's first picture.
		if (!TextUtils.isEmpty(model.getDb_img())) {
			ImageLoader.getInstance().displayImage(model.getDb_img(), holder.img);
		} else {
			ImageLoader.getInstance().displayImage(null, holder.img);
		}
		holder.name.setText(model.getName());
		holder.price.setText("￥" + model.getPrice());
		holder.amount.setText("x " + model.getDb_amount());

		// Restoring the state must not be reported as a tap (the activity adds to its total on
		// each report), so the listener is attached only afterwards.
		holder.cb_choice.setOnCheckedChangeListener(null);
		Boolean checked = isSelected.get(model);
		holder.cb_choice.setChecked(checked != null && checked);
		holder.cb_choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isSelected.put(model, isChecked);
				if (listener != null) {
					listener.getChoiceData(position, isChecked);
				}
			}
		});
		return convertView;
	}

	/** Whether the row at position is checked, laid out or not. */
	public boolean isChecked(int position) {
		Boolean checked = isSelected.get(list.get(position));
		return checked != null && checked;
	}

	/** Checks or unchecks the row at position as a tap on its check box would, laid out or not. */
	public void setChecked(int position, boolean checked) {
		if (isChecked(position) != checked) {
			isSelected.put(list.get(position), checked);
			if (listener != null) {
				listener.getChoiceData(position, checked);
			}
		}
	}

	/**
	 * Told of each row whose check box the user (or the activity) checks or unchecks.
	 */
	public interface onCheckedChanged {
		void getChoiceData(int position, boolean isChoice);
	}

	static class ViewHolder {
		CheckBox cb_choice;
		ImageView img;
		TextView name;
		TextView price;
		TextView amount;
	}
}
