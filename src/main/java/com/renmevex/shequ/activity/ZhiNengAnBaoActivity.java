/*
 * Shows a grid of camera entries and opens the camera screen when one is tapped. onCreate looks up
 * the grid first, then builds an AnBaoAdapter from the parallel label and drawable arrays and
 * attaches it. The click handler maps the tapped position back to its drawable to choose where to
 * go.
 */
package com.renmevex.shequ.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renmevex.shequ.R;
import com.renmevex.shequ.adapter.AnBaoAdapter;
import com.renmevex.shequ.applicatiion.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class ZhiNengAnBaoActivity extends BaseActivity{
	private AnBaoAdapter adapter = null;
	private List<HashMap<String, Object>> list = null;
	private HashMap<String, Object> map = null;
	/**
	 * Labels paired by index with imgId; both arrays hold 16 entries, so position n shows data[n]
	 * with imgId[n].
	 */
	private String[] data = {"摄像头1","摄像头2","摄像头3","摄像头4","摄像头5","摄像头6","摄像头7","摄像头8","摄像头9"
			                 ,"摄像头10","摄像头11","摄像头12","摄像头13","摄像头14","摄像头15","摄像头16"};
	private int[] imgId = {R.drawable.anbao,R.drawable.anbao,R.drawable.anbao,R.drawable.anbao,R.drawable.anbao,
			               R.drawable.anbao,R.drawable.anbao,R.drawable.anbao,R.drawable.anbao,R.drawable.anbao,
			               R.drawable.anbao,R.drawable.anbao,R.drawable.anbao,R.drawable.anbao,R.drawable.anbao,
			               R.drawable.anbao,};
	/**
	 * itemClick binds taps to gridviewClick by name, so renaming that method breaks tap handling.
	 */
	@ViewInject(id = R.id.anbao_gridview,itemClick="gridviewClick")
	private GridView gridView = null;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_zhinenganbao);
		// Must run before setData, which calls setAdapter on the grid looked up here.
		inintView();
		setData();
	}
	
	
	private void setData() {
		adapter = new AnBaoAdapter(this, data, imgId);
		gridView.setAdapter(adapter);	
	}

    /** 初始化布局信息 **/
	private void inintView() {
		setBackBtn();
		setTopTitle("智能安保");
		gridView = (GridView) findViewById(R.id.anbao_gridview);
		list = new ArrayList<HashMap<String,Object>>();
	}

	public void gridviewClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Dispatch is by drawable, not position; every imgId entry is anbao, so any tap, e.g.
		// position 15, opens CameraActicity.
		switch (imgId[position]) {
		case R.drawable.anbao:
			Intent intent = new Intent(this, CameraActicity.class); 
			startActivity(intent);
			break;
		default:
			break;
		}
	}	
}
