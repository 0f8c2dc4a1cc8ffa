/*
 * Shows the stored user's avatar and phone number on the personal tab and refreshes them when a
 * login_success broadcast arrives. onCreateView loads the user model, builds rounded image
 * options, registers the receiver and then looks up the views. onResume redraws from the userModel
 * field, while the receiver reloads that field from storage before it redraws. Tapping the avatar
 * opens the login screen, and the receiver is unregistered from the host activity in onDestroy.
 */
package com.renmevex.shequ.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmevex.shequ.activity.HomeActivity;
import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.activity.service.DengLuActivity;
import com.renmevex.shequ.api.ApiConfig;
import com.renmevex.shequ.commons.Constants;
import com.renmevex.shequ.commons.SharedPreferencesUtils;
import com.renmevex.shequ.commons.UtilsLog;
import com.renmevex.shequ.model.UserModel;
import com.renmevex.shequ.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class PersionalCenterFragment extends Fragment implements View.OnClickListener,ApiConfig {
	private View rootView;
	private HomeActivity homeActivity;
	private LinearLayout my_xiaoqu;
	private RoundImageView iv_avar;
	DisplayImageOptions options;
	private TextView tv_phone;
	private UserModel userModel;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_persional_center, container, false);
		homeActivity = (HomeActivity) getActivity();
		// Read once here, so onResume shows this copy until a login_success broadcast replaces it.
		userModel = SharedPreferencesUtils.getUserModelInfor(homeActivity);
		// Options with a placeholder, a fallback image, memory and disk caching and a rounded
		// displayer, shared by onResume and the receiver.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher) // image在加载中显示的图片
				.showImageOnFail(R.drawable.ic_launcher) // image加载失败的时候显示的图片
				.cacheInMemory(true) // 是否緩存都內存中
				.cacheOnDisc(true) // 是否緩存到sd卡上
				.displayer(new RoundedBitmapDisplayer(120)) // 图片圆形化
				.build();
		// The receiver is registered on the host activity, which is why onDestroy unregisters it
		// through homeActivity.
		registerBoradcastReceiver();
		initView();
		initData();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The avatar URL is IMAGE_HOST_URL followed by the stored photo path, and this call uses
		// the rounded options.
		ImageLoader.getInstance().displayImage(ApiConfig.IMAGE_HOST_URL+userModel.getPhoto(), iv_avar, options);
		UtilsLog.d(Constants.log_tag, "===img===result==="+ApiConfig.IMAGE_HOST_URL+userModel.getPhoto());
		ImageLoader.getInstance().displayImage(ApiConfig.IMAGE_HOST_URL+userModel.getPhoto(), iv_avar);
		tv_phone.setText(userModel.getLinktel());
	}

	/**
	 * Despite its name, this is where the views are looked up, and iv_avar and tv_phone must exist
	 * before onResume uses them.
	 */
	private void initData() {
		my_xiaoqu = (LinearLayout) rootView.findViewById(R.id.my_xiaoqu);
		// onClick has no case for this id, so a tap here reaches the default branch and starts
		// nothing.
		my_xiaoqu.setOnClickListener(this);
		iv_avar = (RoundImageView) rootView.findViewById(R.id.person_touxiang);
		iv_avar.setOnClickListener(this);
		tv_phone = (TextView) rootView.findViewById(R.id.person_phone);
	}

	private void initView() {

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.person_touxiang:
			intent=new Intent(getActivity(), DengLuActivity.class);
			break;
		default:
			break;
		}
		if (intent!=null) {
			startActivity(intent);
		}
	}
	
	private boolean hadIntercept;
	/**
	 * 注册自定义广播
	 */
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("login_success");
		// 注册广播
		// 这个方法两个参数，第一个是广播接收者，第二个是intentfilter（参数是你刚刚创建的）
		homeActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * 定义广播接收者
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the login_success action is handled, matching the single action in the filter.
			if(intent.getAction().equals("login_success")){
				// The fresh model is stored in the field, so later onResume calls show the
				// logged-in user as well.
				userModel = SharedPreferencesUtils.getUserModelInfor(homeActivity);
				ImageLoader.getInstance().displayImage(ApiConfig.IMAGE_HOST_URL+userModel.getPhoto(), iv_avar, options);
				tv_phone.setText(userModel.getLinktel());
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		homeActivity.unregisterReceiver(mBroadcastReceiver);
	}
}
