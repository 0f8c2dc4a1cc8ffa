/*
 * Shows the products of one category in a grid, with a horizontal strip of every category above
 * it. onCreate reads the category list and a starting index from the intent extras, requests that
 * category's first page, and then builds the strip with that index highlighted. Tapping a strip
 * item reloads the grid for that category and moves the highlight. Tapping a grid item opens the
 * product detail screen with that product's model. Each load posts the community id, category id
 * and page number, optionally decrypts the reply, parses the products and prefixes their image
 * paths with the image host.
 */
package com.renmevex.shequ.activity.legou;

import com.renmevex.shequ.api.ApiConfig;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.adapter.FenLeiGridAdapter;
import com.renmevex.shequ.adapter.QuanBufenleiAdapter;
import com.renmevex.shequ.afinal.BaseAjaxParams;
import com.renmevex.shequ.applicatiion.BaseActivity;
import com.renmevex.shequ.applicatiion.NameValues;
import com.renmevex.shequ.commons.CommonUtils;
import com.renmevex.shequ.commons.Constants;
import com.renmevex.shequ.commons.DESUtil;
import com.renmevex.shequ.commons.JsonUtil;
import com.renmevex.shequ.commons.SharedPreferencesUtils;
import com.renmevex.shequ.commons.UtilsLog;
import com.renmevex.shequ.model.LeGouSaleModel;
import com.renmevex.shequ.model.LegouIndexCategoryModel;
import com.renmevex.shequ.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部分类（其实用了两个ui）
 * 
 */
public class QuanBufenleiActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	FenLeiGridAdapter adapter;
	private GridView gridView;
	/**
	 * Categories passed in through the "fenlei" extra; the strip positions and the starting index
	 * are positions in this list, so they must be smaller than its size.
	 */
	private List<LegouIndexCategoryModel> legouIndexCategoryModels;
	/**
	 * Products from the latest non-empty response; each load replaces the list instead of
	 * appending to it.
	 */
	private List<LeGouSaleModel> leGouSaleModels;
	/**
	 * Defaults to 1 when the extra is absent, so a list with only one category would make the
	 * lookup in onCreate throw.
	 */
	private int fenlei_index;

	HorizontalListView hListView;
	QuanBufenleiAdapter hListViewAdapter;
	View olderSelectView = null;


	String[] data_name = { "牛板筋", "牛板筋", "牛板筋", "牛板筋", "牛板筋", "牛板筋" };

	String[] data_price = { "20元", "20元", "20元", "20元", "20元", "20元" };

	String[] data_yishou = { "已售0件", "已售0件", "已售0件", "已售0件", "已售0件", "已售0件"
			, "已售0件" };

	int[] imgId = { R.drawable.legou_pic01, R.drawable.legou_pic01,
			R.drawable.legou_pic01, R.drawable.legou_pic01,
			R.drawable.legou_pic01, R.drawable.legou_pic01 };

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_quanbufenlei);
		// getExtras returns null when the intent carries no extras, so this screen must always be
		// started with extras.
		legouIndexCategoryModels = (List<LegouIndexCategoryModel>) getIntent().getExtras().get("fenlei");
		fenlei_index = getIntent().getExtras().getInt("fenlei_index",1);


		setBackBtn();
		setTopTitle("全部分类");

		gridView = (GridView) findViewById(R.id.grid_fenlei);
		gridView.setOnItemClickListener(new MyOnitemtClick());
		hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
		hListView.setOnItemClickListener(this);
		// Every call site passes page "1", so only the first page of a category is ever requested.
		getData(legouIndexCategoryModels.get(fenlei_index).getId(),"1");
		initUI();
	}

	private void initUI(){
		hListViewAdapter = new QuanBufenleiAdapter(this,legouIndexCategoryModels);
		hListView.setAdapter(hListViewAdapter);

		hListViewAdapter.setSelectedPosition(fenlei_index);
		hListViewAdapter.notifyDataSetChanged();
	}


	//横向分类列表点击：重新加载所选分类的商品
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The highlight moves at once, before the new category's response arrives.
		getData(legouIndexCategoryModels.get(position).getId(),"1");
		hListViewAdapter.setSelectedPosition(position);
		hListViewAdapter.notifyDataSetChanged();
	}


	/**
	 * @param type 分类id
	 * @param pagenum 页码
	 */
	private void getData(String type,String pagenum) {
		List<NameValues> keyValues = new ArrayList<NameValues>();
		// The community id comes from the user info stored in shared preferences.
		keyValues.add(new NameValues("cid", SharedPreferencesUtils.getUserModelInfor(QuanBufenleiActivity.this).getCommunityId()));
		keyValues.add(new NameValues("type", type));
		keyValues.add(new NameValues("pagenum", pagenum));
		BaseAjaxParams params = CommonUtils.AddAjaxParamValuse(keyValues,QuanBufenleiActivity.this);
		FinalHttp fh = new FinalHttp();

		// This URL is built only for the log; the request below posts the params instead of using
		// a query string.
		String url = FinalHttp.getUrlWithQueryString(ApiConfig.LEGOU_FENLEI_LIST_JIAN, params);
		UtilsLog.d(Constants.log_tag, "===乐购=分类列表==url===" + url);
		fh.post(ApiConfig.LEGOU_FENLEI_LIST_JIAN, params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						String result = t;
						// When Constants.isEncryption is set, the body is DES-decrypted before it
						// is parsed as JSON.
						if (Constants.isEncryption) {
							result = DESUtil.decrypt(result);
							UtilsLog.d(Constants.log_tag, "===乐购=分类列表===result===" + result);
						} else {
							UtilsLog.d(Constants.log_tag, "===乐购=分类列表===result===" + result);
						}
						try {
							JSONObject object = new JSONObject(result);
							if (object.has("result")) {
								String r = object.optString("result");
								if ("true".equals(r)) {
									String products = object.optString("products");
									// An empty or "[]" product list clears the grid and shows a
									// "no data" toast, but leGouSaleModels keeps the previous
									// list.
									if (TextUtils.isEmpty(products)||products.equals("[]")) {
										gridView.setAdapter(null);
										Toast.makeText(getApplicationContext(),
												"暂无数据", Toast.LENGTH_LONG).show();
									} else {
										leGouSaleModels=JsonUtil.stringToArray(object.optString("products"), LeGouSaleModel[].class);
										// If parsing yields null or an empty list, the grid keeps
										// whatever adapter it had before.
										if (leGouSaleModels!=null&&leGouSaleModels.size()>0) {
											for (int i = 0; i < leGouSaleModels.size(); i++) {
												ArrayList<String> pics=null;
												// Pics is a comma-separated list; for "a.jpg,,b.jpg"
												// the empty middle piece is skipped, giving two
												// URLs. A product with no pics gets a null list, not
												// an empty one.
												if (!TextUtils.isEmpty(leGouSaleModels.get(i).getPics())) {
													pics = new ArrayList<String>();
													String[] str_pics = leGouSaleModels.get(i).getPics().split(",");
													for (int j = 0; j < str_pics.length; j++) {
														if (!TextUtils.isEmpty(str_pics[j])) {
															pics.add(ApiConfig.IMAGE_HOST_URL+str_pics[j]);
														}
													}
												}
												leGouSaleModels.get(i).setList_pics(pics);
											}
											adapter = new FenLeiGridAdapter(QuanBufenleiActivity.this,leGouSaleModels);
											gridView.setAdapter(adapter);
										} 
									}
								} else {
									if(object.has("code"))
										;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						CommonUtils.hideLoadingDialog(QuanBufenleiActivity.this);
					}

					@Override
					public void onStart() {
						// onStart shows the loading dialog; both onSuccess and onFailure hide it.
						CommonUtils.showLoadingDialog(QuanBufenleiActivity.this, "加载中...");
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						CommonUtils.hideLoadingDialog(QuanBufenleiActivity.this);
					}
				});
	}

	class MyOnitemtClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The cast relies on the grid's adapter returning LeGouSaleModel items from getItem.
			LeGouSaleModel leGouSaleModel=(LeGouSaleModel) parent.getAdapter().getItem(position);
			Intent intent =new Intent(QuanBufenleiActivity.this,ProductXiangqingActivity.class);
			intent.putExtra("leGouSaleModel_model", leGouSaleModel);
			startActivity(intent);

		}

	}

}
