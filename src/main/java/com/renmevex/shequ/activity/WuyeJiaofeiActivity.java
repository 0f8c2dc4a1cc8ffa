/*
 * Entry menu for property payments. A grid is filled from the parallel arrays data and imgId
 * through WuYejiaofeiAdapter. Tapping the wuye_jiaofei text opens WuyeJiaoFeiActivityStep2.
 */
package com.renmevex.shequ.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renmevex.shequ.R;
import com.renmevex.shequ.adapter.WuYejiaofeiAdapter;
import com.renmevex.shequ.applicatiion.BaseActivity;
import com.renmevex.shequ.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class WuyeJiaofeiActivity extends BaseActivity {
	
	private HashMap<String, Object> map;
	/**
	 * Seven icons, paired by index with the first seven labels in data.
	 */
	private int[] imgId = {R.drawable.pay_qunuan,R.drawable.pay_ranqi,R.drawable.pay_zhuangxiu,R.drawable.pay_youc,R.drawable.pay_changdi,R.drawable.pay_laji,R.drawable.pay_yzfentan};
	private MyGridView gridView ;
	private WuYejiaofeiAdapter wuYejiaofeiAdapter;
	/**
	 * Nine labels; the two trailing empty strings have no matching icon in imgId.
	 */
	private String[] data = {"取暖费","燃气费","装修保证金","有偿服务费","租赁场地费","垃圾清运费","业主分摊费","",""};
	@ViewInject(id = R.id.wuye_jiaofei,click="wuyeClick")
	private TextView tv_wuyejiaofei;
	private List<HashMap<String, Object>> list;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_wuyejiaofei);
		// Init must run before setData because it assigns gridView.
		Init();
		setData();
		
	}
	private void setData() {
		wuYejiaofeiAdapter = new WuYejiaofeiAdapter(data, imgId, this);
		gridView.setAdapter(wuYejiaofeiAdapter);
		
	}
	 private void Init(){
		 setTopTitle("物业缴费");
		 setBackBtn();
		 gridView =(MyGridView) findViewById(R.id.grid_view);
		 ImageView imageView = (ImageView) findViewById(R.id.wuyejiaofeiImg);
		 ScrollView scrollView = (ScrollView) findViewById(R.id.wuye_scoll);
		 // Asks the ScrollView to bring the top image into view, so the page opens scrolled to it.
		 scrollView.requestChildFocus(imageView, null);
		 list = new ArrayList<HashMap<String,Object>>();
	 }
	 /**
	  * Bound through ViewInject; only the wuye_jiaofei id acts, and all other ids fall through.
	  */
	 public void wuyeClick(View view){
		 int id = view.getId();
		 switch (id) {
		case R.id.wuye_jiaofei:
			Intent intent = new Intent(WuyeJiaofeiActivity.this,WuyeJiaoFeiActivityStep2.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	 }
}
