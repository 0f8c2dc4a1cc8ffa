/*
 * Home screen fragment that turns taps on nine entry views into navigation. onCreateView inflates
 * the layout and registers this fragment as the click listener of each id in ids; onClick maps the
 * tapped id to an activity class and starts it, except the last entry, which asks the host
 * activity to switch tabs instead.
 */
package com.renmevex.shequ.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmevex.shequ.activity.BaoXiuRecordsActivity;
import com.renmevex.shequ.activity.HomeActivity;
import com.renmevex.shequ.activity.LinliQaunActivity;
import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.activity.ShequYiliaoActivity;
import com.renmevex.shequ.activity.TouSuyijianActivity;
import com.renmevex.shequ.activity.VisitorShouquan;
import com.renmevex.shequ.activity.WuyeJiaofeiActivity;
import com.renmevex.shequ.activity.ZhiNengAnBao_2Activity;
import com.renmevex.shequ.activity.service.SheQuGongGaoActivity;

/**
 * 首页：各项服务的入口
 * */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;
	/**
	 * Each id here must exist in fragment_home, or findViewById returns null and onCreateView
	 * fails.
	 */
	private final int[] ids = { R.id.fragment_home_gonggao,
			R.id.fragment_home_baoxiu, R.id.fragment_home_tousu,
			R.id.fragment_home_linliquan, R.id.fragment_home_jiaofei,
			R.id.fragment_home_fangke, R.id.fragment_home_anbao,
			R.id.fragment_home_jiankang, R.id.fragment_home_more };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_home, container, false);
		for (int i = 0; i < ids.length; i++) {
			// One listener serves all entries; onClick tells them apart by view id.
			rootView.findViewById(ids[i]).setOnClickListener(this);
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Stays null for the tab switch and unknown ids, so nothing is started for them.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.fragment_home_gonggao:
			intent = new Intent(getActivity(), SheQuGongGaoActivity.class);
			break;
		case R.id.fragment_home_baoxiu:
			intent = new Intent(getActivity(), BaoXiuRecordsActivity.class);
			break;
		case R.id.fragment_home_tousu:
			intent = new Intent(getActivity(), TouSuyijianActivity.class);
			break;
		case R.id.fragment_home_linliquan:
			intent = new Intent(getActivity(), LinliQaunActivity.class);
			break;
		case R.id.fragment_home_jiaofei:
			intent = new Intent(getActivity(), WuyeJiaofeiActivity.class);
			break;
		case R.id.fragment_home_fangke:
			intent = new Intent(getActivity(), VisitorShouquan.class);
			break;
		case R.id.fragment_home_anbao:
			intent = new Intent(getActivity(), ZhiNengAnBao_2Activity.class);
			break;
		case R.id.fragment_home_jiankang:
			intent = new Intent(getActivity(), ShequYiliaoActivity.class);
			break;
		// The cast below requires the fragment to be hosted by HomeActivity; any other host throws
		// ClassCastException.
		case R.id.fragment_home_more:
			((HomeActivity) getActivity()).showServiceTab();
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
}
