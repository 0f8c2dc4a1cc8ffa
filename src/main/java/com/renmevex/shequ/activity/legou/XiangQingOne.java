/*
 * Fragment for a product detail page that keeps a purchase quantity in a TextView and lets plus
 * and minus buttons change it within 1 to 10. A banner view starts auto-scrolling in onResume and
 * stops in onDestroy, in each case only when it is non-null. getData produces ten identical sample
 * review rows, each with a time, name, text and avatar drawable.
 */
package com.renmevex.shequ.activity.legou;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.adapter.ShangpinPingjiaAdapter;
import com.renmevex.shequ.widget.BannerView;
import com.renmevex.shequ.widget.ImagePageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiangQingOne extends Fragment implements View.OnClickListener{

	private View rootView;
	private TextView number_xianshi,old_price;
	private ImageView number_jian,number_add;
	private ListView list_pingja;
	private List<Map<String,Object>> data;
	ShangpinPingjiaAdapter adapter;
	
	/**
	 * Starting quantity; the stepper's bounds are written as literal strings in onClick.
	 */
	private final int init_number=1;
	private BannerView viewBanner;
	private ImagePageAdapter imagePageAdapter;
	private ArrayList<String> mImageUrl = null;
	private String imageUrl1="http://img2.imgtn.bdimg.com/it/u=3582553046,3226892710&fm=21&gp=0.jpg";
	private String imageUrl2="http://img4.imgtn.bdimg.com/it/u=1605038109,2378308087&fm=21&gp=0.jpg";
	private ProductXiangqingActivity productXiangqingActivity;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		// Returns the rootView field without inflating a layout.
		return rootView;
	}
	private List<Map<String, Object>> getData(){
		List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
		Map<String, Object> map;
		for (int i = 0; i < 10; i++) {
			map=new HashMap<String, Object>();
			map.put("time", "2015-12-31 12:24");
			map.put("name", "张三");
			map.put("neirong", "老板性格好，宝贝也好，戴上去也很舒服，超赞！！2. 效果很不错，以后会长期服用。掌柜人不错 。鞋子很好 服务很热情。");
			map.put("touxiang", R.drawable.legou_user);
			list.add(map);
		}
		return list;
		}
	@Override
	public void onResume() {
		super.onResume();
		// The null check covers the case where no banner has been assigned.
		if (viewBanner != null) {
			viewBanner.startAutoScroll();
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (viewBanner != null) {
			viewBanner.stopAutoScroll();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jia:
			// The upper bound is a string comparison with "10". For example, 9 becomes 10, and
			// further presses show the limit toast instead.
			if (!number_xianshi.getText().toString().equals("10")) {
				// Integer.valueOf throws NumberFormatException if the text is not a plain integer.
				String num_add=String.valueOf(Integer.valueOf(number_xianshi.getText().toString())+1);
				number_xianshi.setText(num_add);
			}else {
				Toast.makeText(getActivity(), "购买数量不能大于10件", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.shuliang_jian:
			// The lower bound mirrors the upper one: at "1" a toast replaces the decrement, so the
			// count never goes below 1.
			if (!number_xianshi.getText().toString().equals("1")) {
				String num_reduce=String.valueOf(Integer.valueOf(number_xianshi.getText().toString())-1);
				number_xianshi.setText(num_reduce);
			}else {
				Toast.makeText(getActivity(), "购买数量不能低于1件", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
}
