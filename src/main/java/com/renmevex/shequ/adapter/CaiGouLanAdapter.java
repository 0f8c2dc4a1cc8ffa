/*
 * Binds the activity's shared cart list to checkable rows with plus and minus buttons. Each row's
 * count and checked state live in two static maps keyed by position. The constructor fills both
 * maps from the list, taking each count from the item's db_amount and clearing every item's select
 * flag, so the list must be filled before the adapter is built. A tap on a button or the checkbox
 * updates the item, the maps and the shown text, then sends a "card_0" broadcast with the row, its
 * checked state and totals computed over the whole list.
 */
package com.renmevex.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevex.shequ.activity.LeGouShoppingCart2Activity;
import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.commons.Arithmetic4Double;
import com.renmevex.shequ.model.LeGouSaleModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CaiGouLanAdapter extends BaseAdapter {
	/**
	 * Starts as the activity's flag. Each getCheckedCount call sets it again, to true only when
	 * every row is checked.
	 */
	private boolean is_all_selected=false;
	
	
	private FinalBitmap fb;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * This is the activity's static list object itself, so item changes made here are seen through
	 * that field too.
	 */
	private List<LeGouSaleModel> list = LeGouShoppingCart2Activity.db_list_leGouSaleModels;
	/**
	 * Position to checked flag. It is static, so every new adapter replaces the map for every
	 * reader that goes through getIsSelected.
	 */
	public static HashMap<Integer, Boolean> isSelected;
	/**
	 * Position to count. It is kept apart from db_amount because unchecking sets db_amount to 0
	 * while the count stays.
	 */
	public static HashMap<Integer, Integer> counts;

	public CaiGouLanAdapter(Context context) {
		super();
		this.context = context;
		this.is_all_selected = LeGouShoppingCart2Activity.is_all_selected;
		inflater = LayoutInflater.from(context);
		isSelected = new HashMap<Integer, Boolean>();
		counts = new HashMap<Integer, Integer>();

		fb = FinalBitmap.create(context);

		fb.configBitmapMaxHeight(60);

		// Runs after both maps exist. getCount already works here because the list field is set
		// before the constructor body runs.
		initDate();
	}

	/**
	 * Example: two items with db_amount 3 and 0 give counts {0:3, 1:0} and isSelected {0:false,
	 * 1:false}. Each item's db_amount is left as it was.
	 */
	private void initDate() {
		for (int i = 0; i < getCount(); i++) {
			getIsSelected().put(i, false);
			getCounts().put(i, list.get(i).getDb_amount());
			list.get(i).setIsSelect(0);
		}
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
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_caigou, null);
			viewHolder = new ViewHolder();
			viewHolder.number = (TextView) convertView.findViewById(R.id.item_caigou_my_you_amount);
			viewHolder.name = (TextView) convertView.findViewById(R.id.item_caigou_food_name);
			viewHolder.price = (TextView) convertView.findViewById(R.id.item_caigou_food_price);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_caigou_checkbox);
			viewHolder.btn_jia = (Button) convertView.findViewById(R.id.item_caigou_food_bnt_jia);
			viewHolder.btn_jian = (Button) convertView.findViewById(R.id.item_caigou_food_btn_jian);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.item_caigou_food_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.checkBox.setVisibility(View.VISIBLE);

		// A null image URL leaves whatever picture the reused view last showed.
		if (list.get(position).getDb_img() != null) {
			ImageLoader.getInstance().displayImage(list.get(position).getDb_img(), viewHolder.img); 
		}

		if (!TextUtils.isEmpty(list.get(position).getName())) {
			viewHolder.name.setText(list.get(position).getName());
		}

		if (!TextUtils.isEmpty(list.get(position).getPrice())) {
			viewHolder.price.setText("￥" + list.get(position).getPrice());
		}

		// An amount of 0 leaves the text unchanged. A count kept in counts overwrites this text
		// further down.
		if (list.get(position).getDb_amount() != 0) {
			viewHolder.number.setText(new StringBuilder().append(list.get(position).getDb_amount()).toString());
		}
		
		// The row's own count, also when the text still shows a recycled row's count.
		int c_number = getCounts().get(position);
		// Both listeners read the row's text at tap time rather than c_number, so they count on
		// from what is shown.
		viewHolder.btn_jian.setOnClickListener(new btn_jian_OnClickListener(viewHolder.number,  position,c_number,viewHolder.checkBox));
		viewHolder.btn_jia.setOnClickListener(new btn_jia_OnClickListener(viewHolder.number,  position, c_number,viewHolder.checkBox));
		// The checkbox tag keeps the count at bind time. Checking the row restores the count that
		// the row shows now as db_amount, and unchecking sets db_amount to 0.
		viewHolder.checkBox.setTag(c_number);
		// Restoring the state is no tap: the listener, also a recycled row's, is attached after it.
		viewHolder.checkBox.setOnCheckedChangeListener(null);
		// Positions with no entry in the map keep the checkbox state of the reused view.
		if (getIsSelected().get(position) != null) {
			viewHolder.checkBox.setChecked(getIsSelected().get(position));
		}
		viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// The map is updated before the broadcast, so the totals sent already
						// include this change.
						getIsSelected().put(position, isChecked);
						if(isChecked){
							list.get(position).setIsSelect(1);
							list.get(position).setDb_amount(getCounts().get(position));
						}else{
							list.get(position).setIsSelect(0);
							list.get(position).setDb_amount(0);
						}
						sendCartBroadcast(position,isChecked,viewHolder.number.getText().toString().trim());
					}
				});
		// The kept count wins over db_amount. Example: an unchecked row has db_amount 0 and count
		// 2, so it shows 2.
		if (getCounts().get(position) != null) {
			viewHolder.number.setText(String.valueOf(getCounts().get(position)));
		}
		return convertView;
	}
	/**
	 * Sends the changed row and the current totals as a "card_0" broadcast.
	 */
	private void sendCartBroadcast(int index,boolean isChecked,String sum) {
		// A receiver must register for the "card_0" action. "amount" is the number of checked
		// rows, while "is_select_amount" sums the counts of all rows, checked or not. Example:
		// counts {0:2, 1:3}, only row 0 checked, price "1.50": total_price 3.0, amount 1,
		// is_select_amount 5.
		Intent intent = new Intent("card_0");
		intent.putExtra("CaiGouLanActivity_index", index);
		intent.putExtra("CaiGouLanActivity_isChecked", isChecked);
		intent.putExtra("CaiGouLanActivity_sum",sum);
		intent.putExtra("CaiGouLanActivity_total_price", getTotalPrice());
		intent.putExtra("CaiGouLanActivity_amount", getCheckedCount());
		intent.putExtra("CaiGouLanActivity_is_select_amount", getTotalCount());
		context.sendBroadcast(intent);
	}
	
	public static class ViewHolder {
		public TextView name;
		public Button btn_jia;
		public Button btn_jian;
		public ImageView img;
		public TextView number;
		public TextView price;
		public CheckBox checkBox;
	}

	/**
	 * Adds one to the number shown in its row. It marks the item selected, but leaves isSelected
	 * alone, so the row enters the total price only while its checkbox is checked.
	 */
	private class btn_jia_OnClickListener implements View.OnClickListener{
		private TextView tv_sum;
		private int position=0;
		private int current_number=0;
		private CheckBox checkBox;
		
		public btn_jia_OnClickListener(TextView tv_sum, int position,int current_number,CheckBox checkBox) {
			super();
			this.tv_sum = tv_sum;
			this.position = position;
			this.current_number=current_number;
			this.checkBox=checkBox;
		}

		@Override
		public void onClick(View v) {
			
			int i = Integer.parseInt(tv_sum.getText().toString().trim());
			// Example: "9998" becomes 9999; at "9999" a tap does nothing. Text that is not an
			// integer makes parseInt throw.
			if (i < 9999 && i >= 0) {
				i = i + 1;
				tv_sum.setText(String.valueOf(i));
				list.get(position).setIsSelect(1);
				list.get(position).setDb_amount(i);
				getCounts().put(position, i);
				sendCartBroadcast(position,checkBox.isChecked(),String.valueOf(i));
			}
		}
		
	}
	/**
	 * Takes one from the number shown in its row and writes it back to the item, the counts map
	 * and the text.
	 */
	private class btn_jian_OnClickListener implements View.OnClickListener{
		private TextView tv_sum;
		private int position;
		private int current_number=0;
		private CheckBox checkBox;
		
		public btn_jian_OnClickListener(TextView tv_sum, int position,int current_number,CheckBox checkBox) {
			super();
			this.tv_sum = tv_sum;
			this.position = position;
			this.current_number=current_number;
			this.checkBox=checkBox;
		}

		@Override
		public void onClick(View v) {
			int i = Integer.parseInt(tv_sum.getText().toString().trim());
			// Example: "1" becomes 0; at "0" a tap does nothing, so the count never goes below
			// zero.
			if (i > 0) {
				i = i - 1;
				tv_sum.setText(String.valueOf(i));
				list.get(position).setIsSelect(1);
				list.get(position).setDb_amount(i);
				getCounts().put(position, i);
				sendCartBroadcast(position,checkBox.isChecked(),String.valueOf(i));
			}
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the map used by every adapter instance and its listeners.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		CaiGouLanAdapter.isSelected = isSelected;
	}

	public static HashMap<Integer, Integer> getCounts() {
		return counts;
	}

	/**
	 * Replaces the map used by every adapter instance and its listeners.
	 */
	public static void setCounts(HashMap<Integer, Integer> counts) {
		CaiGouLanAdapter.counts = counts;
	}
	
	/**
	 * Sums price times count over the checked rows and rounds the sum to two decimals. Each price
	 * must parse as a double, and each index needs an entry in isSelected, which initDate puts in.
	 */
	private double getTotalPrice(){
		double total_price=0;
		for (int i = 0; i < list.size(); i++) {
			System.out.println("==11=="+list.get(i).getPrice());
			System.out.println("==22=="+String.valueOf(getCounts().get(i)));
			if (getIsSelected().get(i)) {
				total_price+=Double.parseDouble(list.get(i).getPrice())*getCounts().get(i);
			}
		}
		return Arithmetic4Double.round(total_price, 2);
	}
	
	/**
	 * Counts the checked rows. For an empty list, 0 equals the size, so is_all_selected becomes
	 * true.
	 */
	private int getCheckedCount(){
		int checked=0;
		for (int i = 0; i < list.size(); i++) {
			if (getIsSelected().get(i)) {
				checked+=1;
			}
		}
		
		if(checked==list.size()){
			is_all_selected=true;
		}else{
			is_all_selected=false;
		}
		return checked;
	}
	
	/**
	 * Sums the counts of every row, checked or not.
	 */
	private int getTotalCount(){
		int total=0;
		for (int i = 0; i < list.size(); i++) {
				total+=getCounts().get(i);
		}
		return total;
	}
	
}
