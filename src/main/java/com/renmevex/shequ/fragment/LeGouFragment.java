/*
 * Builds the shopping tab, with a banner, six category slots, a cart button and a product grid,
 * and fills them from two server calls. onCreateView runs initView before initData, getData and
 * getData_cuxiao_sale, because the later steps use the views that initView looks up. getData posts
 * the community id and, when the result is true, stores the category list that initCatagoryData
 * and onClick share. getData_cuxiao_sale fetches promoted products, turns each comma-separated
 * pics string into full image URLs and gives the list to the grid adapter. Clicks open the cart,
 * the category browser at the tapped slot, or a product detail screen.
 */
package com.renmevex.shequ.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmevex.shequ.activity.HomeActivity;
import com.renmevex.shequ.activity.LeGouShoppingCartActivity;
import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.activity.legou.ProductXiangqingActivity;
import com.renmevex.shequ.activity.legou.QuanBufenleiActivity;
import com.renmevex.shequ.adapter.ShangPinGridViewAdapter;
import com.renmevex.shequ.afinal.BaseAjaxParams;
import com.renmevex.shequ.api.ApiConfig;
import com.renmevex.shequ.applicatiion.NameValues;
import com.renmevex.shequ.commons.CommonUtils;
import com.renmevex.shequ.commons.Constants;
import com.renmevex.shequ.commons.DESUtil;
import com.renmevex.shequ.commons.JsonUtil;
import com.renmevex.shequ.commons.SharedPreferencesUtils;
import com.renmevex.shequ.commons.UtilsLog;
import com.renmevex.shequ.model.LeGouSaleModel;
import com.renmevex.shequ.model.LegouIndexCategoryModel;
import com.renmevex.shequ.widget.BannerView;
import com.renmevex.shequ.widget.ImagePageAdapter;
import com.renmevex.shequ.widget.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the gesture listener, but every gesture callback below returns false or does
 * nothing, so no gesture is consumed here.
 */
public class LeGouFragment extends Fragment implements View.OnClickListener, GestureDetector.OnGestureListener, ApiConfig,AdapterView.OnItemClickListener {
	private BannerView viewBanner;
	private ArrayList<String> mImageUrl = null;
	private View rootView;
	private HomeActivity homeActivity;
	private String imageUrl1 = "http://img2.imgtn.bdimg.com/it/u=3582553046,3226892710&fm=21&gp=0.jpg";
	private String imageUrl2 = "http://img4.imgtn.bdimg.com/it/u=1605038109,2378308087&fm=21&gp=0.jpg";
	private ImagePageAdapter imagePageAdapter;
	private ImageButton imageButton;
	private ImageView shuiping_imageView1;
	private ImageView iv_1, iv_2, iv_3, iv_4, iv_5, iv_6;
	private TextView tv_1, tv_2, tv_3, tv_4, tv_5, tv_6;
	/**
	 * Stays null until getData gets a true result with a non-empty types array, and onClick passes
	 * it on as it is at tap time.
	 */
	private List<LegouIndexCategoryModel> legouIndexCategoryModels;
	/**
	 * Replaced by each successful promotion response, and each entry gets its list_pics filled in
	 * before the grid adapter sees it.
	 */
	private List<LeGouSaleModel> leGouSaleModels;
	private LinearLayout ll_layout_1,ll_layout_2,ll_layout_3,ll_layout_4,ll_layout_5,ll_layout_6;
	
	//商品商品
	private MyGridView gridView;
	private ShangPinGridViewAdapter shangpinAdapter;
	private String[] data = { "好丽友1", "好丽友2", "好丽友3", "好丽友4", "好丽友5", "好丽友6", "好丽友7",
			"好丽友8", "好丽友9" };
	private String[] data_price = { "￥1", "￥2", "￥3", "￥4", "￥5", "￥6",
			"￥7", "￥8", "￥9" };
	private int[] imgId = { R.drawable.haoliyou, R.drawable.haoliyou,
			R.drawable.haoliyou, R.drawable.haoliyou, R.drawable.haoliyou,
			R.drawable.haoliyou, R.drawable.haoliyou, R.drawable.haoliyou,
			R.drawable.haoliyou};
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Passing false leaves attaching the view to the fragment manager, and the field keeps it
		// for the later findViewById calls.
		rootView = inflater.inflate(R.layout.fragment_store, container, false);
		// The cast means this fragment can only be hosted by HomeActivity, and homeActivity is
		// later used as the context for requests, toasts and dialogs.
		homeActivity = (HomeActivity) getActivity();
		// initView must run first, since initData needs viewBanner and both requests need the grid
		// and slot views.
		initView();
		initData();
		getData();
		getData_cuxiao_sale();
		return rootView;
	}

	/**
	 * Position i in this list and in tv_category_names is slot i+1, so category i from the server
	 * fills slot i+1.
	 */
	private List<ImageView> iv_category_pics;
	private List<TextView> tv_category_names;
	/**
	 * Gets one map per category with the keys name, id and pid, and each initCatagoryData call
	 * appends to it without clearing it.
	 */
	private ArrayList<HashMap<String, String>>intent_category_names=new ArrayList<>();
	private void initData() {
		imagePageAdapter = new ImagePageAdapter(getActivity(), 2);
		// The listener indexes imgs by position, so the banner positions must stay within its two
		// entries.
		imagePageAdapter.addImagePageAdapterListener(new ImagePageAdapter.ImagePageAdapterListener() {

			@Override
			public void dispalyImage(ImageView banner, int position) {
				// Shows local drawables, not the remote URLs collected in mImageUrl.
				banner.setImageResource(imgs[position]);
			}
		});
		viewBanner.setBannerAdapter(imagePageAdapter);
	}

	private void initView() {
		imageButton = (ImageButton) rootView.findViewById(R.id.shop_car_car);
		imageButton.setOnClickListener(this);

		viewBanner = (BannerView) rootView.findViewById(R.id.shop_viewBanner);
		mImageUrl = new ArrayList<>();
		mImageUrl.add(imageUrl1);
		mImageUrl.add(imageUrl2);

		gridView=(MyGridView) rootView.findViewById(R.id.shop_gridview);
		gridView.setOnItemClickListener(this);
		
		ScrollView scrollView=(ScrollView) rootView.findViewById(R.id.scrollview_goumai);
		scrollView.requestChildFocus(viewBanner, null);
		
		
		shuiping_imageView1 = (ImageView) rootView.findViewById(R.id.shuiping_imageView1);
		shuiping_imageView1.setOnClickListener(this);
		
		tv_1 = (TextView) rootView.findViewById(R.id.fragment_store_tv_1);
		iv_1 = (ImageView) rootView.findViewById(R.id.fragment_store_img_1);
		ll_layout_1=(LinearLayout) rootView.findViewById(R.id.fragment_store_ll_1);
		ll_layout_1.setOnClickListener(this);
		// Only the first slot's text also listens, and onClick sends both it and its layout to
		// index 0.
		tv_1.setOnClickListener(this);
		
		tv_2 = (TextView) rootView.findViewById(R.id.fragment_store_tv_2);
		iv_2 = (ImageView) rootView.findViewById(R.id.fragment_store_img_2);
		ll_layout_2=(LinearLayout) rootView.findViewById(R.id.fragment_store_ll_2);
		ll_layout_2.setOnClickListener(this);
		
		tv_3 = (TextView) rootView.findViewById(R.id.fragment_store_tv_3);
		iv_3 = (ImageView) rootView.findViewById(R.id.fragment_store_img_3);
		ll_layout_3=(LinearLayout) rootView.findViewById(R.id.fragment_store_ll_3);
		ll_layout_3.setOnClickListener(this);
		
		tv_4 = (TextView) rootView.findViewById(R.id.fragment_store_tv_4);
		iv_4 = (ImageView) rootView.findViewById(R.id.fragment_store_img_4);
		ll_layout_4=(LinearLayout) rootView.findViewById(R.id.fragment_store_ll_4);
		ll_layout_4.setOnClickListener(this);
		
		tv_5 = (TextView) rootView.findViewById(R.id.fragment_store_tv_5);
		iv_5 = (ImageView) rootView.findViewById(R.id.fragment_store_img_5);
		ll_layout_5=(LinearLayout) rootView.findViewById(R.id.fragment_store_ll_5);
		ll_layout_5.setOnClickListener(this);
		
		tv_6 = (TextView) rootView.findViewById(R.id.fragment_store_tv_6);
		iv_6 = (ImageView) rootView.findViewById(R.id.fragment_store_img_6);
		ll_layout_6=(LinearLayout) rootView.findViewById(R.id.fragment_store_ll_6);
		ll_layout_6.setOnClickListener(this);

		tv_category_names=new ArrayList<>();
		tv_category_names.add(tv_1);
		tv_category_names.add(tv_2);
		tv_category_names.add(tv_3);
		tv_category_names.add(tv_4);
		tv_category_names.add(tv_5);
		tv_category_names.add(tv_6);

		iv_category_pics=new ArrayList<>();
		iv_category_pics.add(iv_1);
		iv_category_pics.add(iv_2);
		iv_category_pics.add(iv_3);
		iv_category_pics.add(iv_4);
		iv_category_pics.add(iv_5);
		iv_category_pics.add(iv_6);
	}
	
	private void initCatagoryData(List<LegouIndexCategoryModel> list_category) {
		// A null or empty list leaves the slots as the layout defines them.
		if(list_category!=null&&list_category.size()>0){
			for(int i=0;i<list_category.size();i++){
				HashMap<String, String> hashMap=new HashMap<>();
				hashMap.put("name",list_category.get(i).getName());
				hashMap.put("id",list_category.get(i).getId());
				hashMap.put("pid",list_category.get(i).getPid());
				intent_category_names.add(hashMap);
				// For example, the category at i=2 sets its name on tv_3 and loads IMAGE_HOST_URL
				// plus its icon path into iv_3.
				tv_category_names.get(i).setText(list_category.get(i).getName());
				ImageLoader.getInstance().displayImage(ApiConfig.IMAGE_HOST_URL+list_category.get(i).getIcon(), iv_category_pics.get(i));
			}
		}
	}

	private int[] imgs = { R.drawable.shop_banner,R.drawable.shop_banner1 };

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// An id with no case leaves intent null, so nothing starts.
		switch (v.getId()) {
		case R.id.shop_car_car:
			intent = new Intent(homeActivity, LeGouShoppingCartActivity.class);
			break;
		case R.id.fragment_store_tv_1:
		case R.id.fragment_store_ll_1:
			intent=new Intent(getActivity(), QuanBufenleiActivity.class);
			// The cast needs the list from JsonUtil to be Serializable at run time, and
			// fenlei_index tells the browser which entry was tapped, e.g. the fourth slot sends 3.
			intent.putExtra("fenlei",(Serializable)legouIndexCategoryModels);
			intent.putExtra("fenlei_index", 0);
			break;
		case R.id.fragment_store_ll_2:
			intent=new Intent(getActivity(), QuanBufenleiActivity.class);
			intent.putExtra("fenlei",(Serializable)legouIndexCategoryModels);
			intent.putExtra("fenlei_index", 1);
			break;
		case R.id.fragment_store_ll_3:
			intent=new Intent(getActivity(), QuanBufenleiActivity.class);
			intent.putExtra("fenlei",(Serializable)legouIndexCategoryModels);
			intent.putExtra("fenlei_index", 2);
			break;
		case R.id.fragment_store_ll_4:
			intent=new Intent(getActivity(), QuanBufenleiActivity.class);
			intent.putExtra("fenlei",(Serializable)legouIndexCategoryModels);
			intent.putExtra("fenlei_index", 3);
			break;
		case R.id.fragment_store_ll_5:
			intent=new Intent(getActivity(), QuanBufenleiActivity.class);
			intent.putExtra("fenlei",(Serializable)legouIndexCategoryModels);
			intent.putExtra("fenlei_index", 4);
			break;
		case R.id.fragment_store_ll_6:
			intent=new Intent(getActivity(), QuanBufenleiActivity.class);
			intent.putExtra("fenlei",(Serializable)legouIndexCategoryModels);
			intent.putExtra("fenlei_index", 5);
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Auto-scroll starts on every resume and is stopped only when the view is destroyed.
		viewBanner.startAutoScroll();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the banner's timer together with the view that holds it.
		viewBanner.stopAutoScroll();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	private void getData(){
		List<NameValues> values = new ArrayList<>();
		// The community id comes from the stored user model, and CommonUtils builds the request
		// params from these pairs.
		values.add(new NameValues("cid", SharedPreferencesUtils.getUserModelInfor(homeActivity).getCommunityId()));
		BaseAjaxParams params = CommonUtils.AddAjaxParamValuse(values,homeActivity);
		FinalHttp fh = new FinalHttp();
		// This URL is only built for the log line, while the post below sends params separately.
		String url = FinalHttp.getUrlWithQueryString(ApiConfig.LEGOU_INDEX_fCATEGORY_URL, params);
		UtilsLog.d(Constants.log_tag, "===乐购===url==="+url);
		fh.post(ApiConfig.LEGOU_INDEX_fCATEGORY_URL, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(String t) {
				String result = t;
				// With Constants.isEncryption set, the body is DES-decrypted before it is parsed,
				// so both modes log the same readable text.
				if(Constants.isEncryption){
					result=DESUtil.decrypt(result);
					UtilsLog.d(Constants.log_tag, "===乐购===result==="+ result);
				}else {
					UtilsLog.d(Constants.log_tag, "===乐购===result==="+ result);
				}
				try {
					JSONObject object = new JSONObject(result);
					if (object.has("result")) {
						String r = object.optString("result");
						// optString turns a JSON boolean true into "true", so both the boolean and
						// the string form pass.
						if ("true".equals(r)) {
							String types = object.optString("types");
							// An empty or "[]" types value shows a toast and returns, keeping the
							// earlier slots and models.
							if(TextUtils.isEmpty(types)||types.equals("[]")){
								Toast.makeText(homeActivity, "暂时没有数据", Toast.LENGTH_LONG).show();
								return;
							}
							legouIndexCategoryModels=JsonUtil.stringToArray(object.optString("types"), LegouIndexCategoryModel[].class);
							initCatagoryData(legouIndexCategoryModels);
						} else {
							// A false result, with or without a code, changes nothing on screen.
							if (object.has("code")) {
								
							} else {//json数据结构错误,联系管理员
								
							}
						}
					}
				} catch (JSONException e) {
					// A body that is not valid JSON is only logged, and the slots stay as they
					// were.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

			}
		});
	}
	private void getData_cuxiao_sale(){
		List<NameValues> values = new ArrayList<>();
		values.add(new NameValues("cid", SharedPreferencesUtils.getUserModelInfor(homeActivity).getCommunityId()));
		BaseAjaxParams params = CommonUtils.AddAjaxParamValuse(values,homeActivity);
		FinalHttp fh = new FinalHttp();
		String url = FinalHttp.getUrlWithQueryString(ApiConfig.LEGOU_CUXIAO_URL, params);
		UtilsLog.d(Constants.log_tag, "===乐购-促销-推荐-商品===url==="+url);
		fh.post(ApiConfig.LEGOU_CUXIAO_URL, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				// The loading dialog is shown only for this request, and it is hidden after
				// parsing at the end of onSuccess or in onFailure.
				CommonUtils.showLoadingDialog(homeActivity, "加载中...");
			}
			@Override
			public void onSuccess(String t) {
				String result = t;
				if(Constants.isEncryption){
					result=DESUtil.decrypt(result);
					UtilsLog.d(Constants.log_tag, "===乐购-促销-推荐-商品===result==="+ result);
				}else {
					UtilsLog.d(Constants.log_tag, "===乐购-促销-推荐-商品===result==="+ result);
				}
				try {
					JSONObject object = new JSONObject(result);
					if (object.has("result")) {
						String r = object.optString("result");
						if ("true".equals(r)) {
							String products = object.optString("products");
							if(!TextUtils.isEmpty(products)&&!products.equals("[]")){
								leGouSaleModels=JsonUtil.stringToArray(object.optString("products"), LeGouSaleModel[].class);
								// A null or empty parsed list leaves the grid with its previous
								// adapter.
								if(leGouSaleModels!=null&&leGouSaleModels.size()>0){
									for(int i=0;i<leGouSaleModels.size();i++){
										ArrayList<String> pics =null;
										if(!TextUtils.isEmpty(leGouSaleModels.get(i).getPics())){
											pics=new ArrayList<>();
											// For example, "a.jpg,,b.jpg" splits into three parts,
											// the empty one is skipped, and list_pics becomes
											// [IMAGE_HOST_URL+"a.jpg", IMAGE_HOST_URL+"b.jpg"].
											String[] str_pics = leGouSaleModels.get(i).getPics().split(",");
											for(int j=0;j<str_pics.length;j++){
												if(!TextUtils.isEmpty(str_pics[j])){
													pics.add(ApiConfig.IMAGE_HOST_URL+str_pics[j]);
												}
											}
										}
										// An empty pics string stores null, not an empty list, so
										// the adapter and detail screen must handle null.
										leGouSaleModels.get(i).setList_pics(pics);
									}
									// Each successful response creates a fresh adapter instead of
									// updating the old one.
									shangpinAdapter = new ShangPinGridViewAdapter(leGouSaleModels, homeActivity);
									gridView.setAdapter(shangpinAdapter);
								}
							}
						} else {
							if (object.has("code")) {
								
							} else {//json数据结构错误,联系管理员
								
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the try block, so a JSON parse error still hides the dialog.
				CommonUtils.hideLoadingDialog(homeActivity);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				CommonUtils.hideLoadingDialog(homeActivity);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The item comes from the adapter at the tapped position, which is the LeGouSaleModel list
		// set in getData_cuxiao_sale.
		LeGouSaleModel leGouSaleModel = (LeGouSaleModel) parent.getAdapter().getItem(position);
		Intent intent=new Intent(homeActivity, ProductXiangqingActivity.class);
		// The whole model goes to the detail screen under the key leGouSaleModel_model.
		intent.putExtra("leGouSaleModel_model", leGouSaleModel);
		homeActivity.startActivity(intent);
	}

}
