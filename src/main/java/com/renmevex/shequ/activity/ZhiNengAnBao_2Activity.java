/*
 * Shows an auto-scrolling banner of two remote images above an entry that leads to the camera grid
 * screen. onCreate fills the URL list, then gives BannerView an ImagePageAdapter whose listener
 * loads each page's image with ImageLoader. Scrolling starts in onResume and is stopped in
 * onDestroy. Taps on the entry reach myClick through the ViewInject click binding.
 */
package com.renmevex.shequ.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevex.shequ.R;
import com.renmevex.shequ.applicatiion.BaseActivity;
import com.renmevex.shequ.widget.BannerView;
import com.renmevex.shequ.widget.ImagePageAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class ZhiNengAnBao_2Activity extends BaseActivity{
    private BannerView viewBanner;
    private ArrayList<String> mImageUrl = null;
    private ImagePageAdapter imagePageAdapter;
    private String imageUrl1 = "http://img2.imgtn.bdimg.com/it/u=3582553046,3226892710&fm=21&gp=0.jpg";
    private String imageUrl2 = "http://img4.imgtn.bdimg.com/it/u=1605038109,2378308087&fm=21&gp=0.jpg";
    //小区安防控制中心
    @ViewInject(click="myClick",id = R.id.ac_zhi_neng_anbao_1)
    private TextView tv_shequ_anfang;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_zhi_neng_an_bao_2);
		setBackBtn();
		setTopTitle("智能安保");
		viewBanner = (BannerView) findViewById(R.id.ac_zhi_neng_anbao_viewBanner);
		mImageUrl = new ArrayList<String>();
		mImageUrl.add(imageUrl1);
		mImageUrl.add(imageUrl2);
		// Runs after both URLs are added, because the adapter takes its page count from
		// mImageUrl.size() when it is built, here 2.
		initData_banner();	
	}
	@Override
	public void onResume() {
		super.onResume();
		// Started on each resume; the matching stop is in onDestroy.
		viewBanner.startAutoScroll();
	}
	 @Override
	    public void onDestroy() {
	        super.onDestroy();
	        viewBanner.stopAutoScroll();
	    }
    private void initData_banner() {
        imagePageAdapter = new ImagePageAdapter(this, mImageUrl.size());
        imagePageAdapter.addImagePageAdapterListener(new ImagePageAdapter.ImagePageAdapterListener() {

            @Override
            public void dispalyImage(ImageView banner, final int position) {
                // position indexes mImageUrl, so it must stay below the count given to the
                // adapter, here 0 or 1.
                ImageLoader.getInstance().displayImage(mImageUrl.get(position), banner);
            }

        });
        viewBanner.setBannerAdapter(imagePageAdapter);
    }
	public void myClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ac_zhi_neng_anbao_1:
			intent = new Intent(this, ZhiNengAnBaoActivity.class);
			break;
		}
		// Ids without a case leave intent null and start nothing.
		if (intent != null) {
			startActivity(intent);
		}
	}
}
