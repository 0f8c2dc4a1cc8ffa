/*
 * Shows the logged-in user's profile from locally saved data, with no network call. onCreate runs
 * inintData and then inintView, and that order matters: inintData copies the name, sex, birthday
 * and address from the stored user model into fields, and inintView puts those fields into four
 * edit boxes. inintView then loads the user's photo into a rounded image view.
 */
package com.renmevex.shequ.activity.my;

import com.renmevex.shequ.api.ApiConfig;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.applicatiion.BaseActivity;
import com.renmevex.shequ.commons.SharedPreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class MyZiLiao extends BaseActivity {
	private String my_nicheng, my_sex, my_birth, my_address;
	private EditText edit_nicheng, edit_sex, edit_birth, edit_address;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_myziliao);
		inintData();
		inintView();

	}

	DisplayImageOptions options;
	private ImageView my_touxiang;

	private void inintData() {

		// Each of these four getters fetches the stored user model again through
		// getUserModelInfor, so all four values come from the same saved record.
		my_nicheng = SharedPreferencesUtils.getUserModelInfor(MyZiLiao.this)
				.getTruename();

		my_sex = SharedPreferencesUtils.getUserModelInfor(MyZiLiao.this)
				.getSex();

		my_birth = SharedPreferencesUtils.getUserModelInfor(MyZiLiao.this)
				.getBirthday();
		my_address = SharedPreferencesUtils.getUserModelInfor(MyZiLiao.this)
				.getAddress();
	}

	private void inintView() {
		setBackBtn();
		setTopTitle("我的资料");

		edit_nicheng = (EditText) findViewById(R.id.ziliao_nicheng);
		edit_nicheng.setText(my_nicheng);

		edit_sex = (EditText) findViewById(R.id.ziliao_xingbie);
		edit_sex.setText(my_sex);

		edit_birth = (EditText) findViewById(R.id.ziliao_birth);
		edit_birth.setText(my_birth);

		edit_address = (EditText) findViewById(R.id.ziliao_address);
		edit_address.setText(my_address);

		my_touxiang = (ImageView) findViewById(R.id.ziliao_touxiang);

		// The launcher icon shows while the image loads and if it fails. The bitmap is cached in
		// memory and on disk, and RoundedBitmapDisplayer draws it with a corner radius of 120.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(120))
				.build();

		// The photo URL is IMAGE_HOST_URL joined directly to the stored photo path, with no
		// separator added here.
		ImageLoader.getInstance().displayImage(
				ApiConfig.IMAGE_HOST_URL
						+ SharedPreferencesUtils.getUserModelInfor(
								MyZiLiao.this).getPhoto(), my_touxiang, options);

	}

}
