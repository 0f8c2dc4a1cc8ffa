/*
 * Runs the neighbourhood-circle screen, with a horizontal strip of topics for the user's community
 * and a pull-to-refresh list of posts for the chosen topic. onCreate loads the strip through
 * getfriend_Data and page 1 of topic "1" through gettiezi. Tapping a topic, pulling to refresh or
 * loading more changes the shared state (choose_themeid, page, update_data_flag,
 * LinliquanModels_first) before calling gettiezi again. Both requests post parameters built by
 * AddAjaxParamValuse, decrypt the reply with DESUtil when Constants.isEncryption is set, and act
 * only when the JSON "result" equals "true".
 */
package com.renmevex.shequ.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renmevex.shequ.R;
import com.renmevex.shequ.adapter.HorizontalListViewAdapter_linliquan;
import com.renmevex.shequ.adapter.circle.MainListViewAdapter;
import com.renmevex.shequ.afinal.BaseAjaxParams;
import com.renmevex.shequ.api.ApiConfig;
import com.renmevex.shequ.applicatiion.BaseActivity;
import com.renmevex.shequ.applicatiion.NameValues;
import com.renmevex.shequ.commons.CommonUtils;
import com.renmevex.shequ.commons.Constants;
import com.renmevex.shequ.commons.DESUtil;
import com.renmevex.shequ.commons.JsonUtil;
import com.renmevex.shequ.commons.SharedPreferencesUtils;
import com.renmevex.shequ.commons.UtilsLog;
import com.renmevex.shequ.model.LinLiQuanModel;
import com.renmevex.shequ.widget.HorizontalListView;
import com.renmevex.shequ.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.wiyi.ninegridview.linliquan.Moment;

public class LinliQaunActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener,AdapterView.OnItemClickListener,
		ApiConfig {
	// 邻里圈标题
	@ViewInject(id = R.id.ac_linli_quan_fragment_top_title_center)
	private TextView tv_title;
	// 邻里圈标题右边编辑
	@ViewInject(id = R.id.ac_linli_quan_fragment_top_title_right, click = "myClick")
	private TextView tv_edit;
	// 邻里圈标题右边搜索
	@ViewInject(id = R.id.ac_linli_quan_fragment_top_title_right2, click = "myClick")
	private TextView tv_search;
	// 邻里圈标题左边返回
	@ViewInject(id = R.id.ac_linli_quan_fragment_top_title_left, click = "myClick")
	private ImageButton ib_back;
	// 邻里圈主列表
	private List<LinLiQuanModel> LinliquanModels = new ArrayList<LinLiQuanModel>();
	/**
	 * Holds the posts of every page fetched since the last refresh or topic tap; the list view
	 * shows it in load-more mode.
	 */
	private List<LinLiQuanModel> LinliquanModels_first = new ArrayList<LinLiQuanModel>();
	// 九宫格列表
	private ArrayList<String> list_pic = new ArrayList<String>();
	private ArrayList<Moment> moments = new ArrayList<Moment>(9);
	// 邻里圈横向listview
	private HorizontalListView hlv;
	private HorizontalListViewAdapter_linliquan hlv_adapter;
	// 邻里圈主listview
	private XListView mListView;
	private Handler mHandler;
	private RelativeLayout mReplaceBackground;
	MainListViewAdapter listadpter;
	private String[] shuzu_pic;
	private ProgressBar pb_head;
	private List<TextView> tv_huati_names;

	// 当前选中的话题
	private String choose_themeid = "1";
	/**
	 * One-based page number sent as "pagenum"; refresh and topic taps reset it to 1, and
	 * onLoadMore increments it.
	 */
	int page = 1;
	/**
	 * "1" makes the next post reply replace the list with that page alone; "2" shows the whole
	 * list built so far and scrolls to the new page.
	 */
	String update_data_flag = "1";
	/**
	 * Size of the last non-empty post reply; an empty reply leaves the old count in place.
	 */
	int total_data;// 得到数据的长度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_linli_quan);
		initview();
		tv_title.setText("邻里圈");
		// The request is sent before mListView is looked up below, and its reply callback uses
		// mListView, so that lookup must stay in onCreate.
		gettiezi();

		mHandler = new Handler();
		mListView = (XListView) findViewById(R.id.ll_main_listView);
		pb_head = (ProgressBar) findViewById(R.id.pb_head);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View mHead = inflater.inflate(R.layout.head_listview, null);
		mReplaceBackground = (RelativeLayout) mHead
				.findViewById(R.id.rl_click_replace_background);
		mReplaceBackground.setBackgroundResource(R.drawable.linli);
		mReplaceBackground.setOnClickListener(this);
		mListView.addHeaderView(mHead);

		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		// 加载更多
		mListView.setXListViewListener(this);
		// 允许加载更多
		mListView.setPullLoadEnable(true);
		// 允许下拉刷新
		mListView.setPullRefreshEnable(true);
		getfriend_Data();

	}

	private void initview() {
		hlv = (HorizontalListView) findViewById(R.id.ac_linliquan_listview);
		hlv.setOnItemClickListener(new linliquan_item());
	}

	// 邻里圈标题左边返回，右边编辑、搜索
	public void myClick(View v) {
		// Stays null for the back button, so only the search and compose buttons start an
		// activity.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ac_linli_quan_fragment_top_title_left:
			finish();
			break;
		case R.id.ac_linli_quan_fragment_top_title_right2:
			intent = new Intent(this, LinliquanSearchActivity.class);
			break;
		case R.id.ac_linli_quan_fragment_top_title_right:
			intent = new Intent(this, FabuTieziActivity.class);
			// Passes the selected topic id to the compose screen.
			intent.putExtra("choose_themeid", choose_themeid);
			break;

		}
		if (null != intent) {
			startActivity(intent);
		}
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	public void onRefresh() {
		update_data_flag = "1";
		pb_head.setVisibility(View.VISIBLE);
		// After a 2000 ms delay the spinner and list indicators are cleared, page returns to 1,
		// the saved posts are dropped and load-more is enabled again. Then page 1 is fetched, and
		// because the flag is "1" it replaces the list.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				pb_head.setVisibility(View.GONE);
				onLoad();
				page = 1;
				LinliquanModels_first.clear();
				mListView.setPullLoadEnable(true);
				gettiezi();
			}
		}, 2000);
	}

	public void onLoadMore() {
		update_data_flag = "2";
		// page goes up before the check, so it moves on even when no request is sent; a refresh or
		// topic tap resets it.
		page++;

		// A reply of 18 posts or fewer counts as the last page. For example, 12 posts show the
		// "all loaded" toast and turn off load-more, while 20 posts fetch the next page.
		if (total_data < 19) {
			Toast.makeText(getApplicationContext(), "数据已加载完", Toast.LENGTH_SHORT)
					.show();
			mListView.stopLoadMore();
			mListView.setPullLoadEnable(false);
		} else {
			gettiezi();
		}
	}

	private void getfriend_Data() {
		List<NameValues> keyValues = new ArrayList<NameValues>();
		// Sends the community id from the stored user model as "cid".
		keyValues.add(new NameValues("cid", SharedPreferencesUtils
				.getUserModelInfor(this).getCommunityId()));
		BaseAjaxParams params = AddAjaxParamValuse(keyValues);
		FinalHttp fh = new FinalHttp();

		// The URL is built only for the log; the request posts the params to the same endpoint.
		String url = FinalHttp.getUrlWithQueryString(ApiConfig.SHE_QU_HUA_TI, params);
		UtilsLog.d(Constants.log_tag, "===获取社区下话题===url===" + url);
		fh.post(ApiConfig.SHE_QU_HUA_TI, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				// The dialog shown here is hidden at the end of onSuccess and in onFailure.
				CommonUtils.showLoadingDialog(LinliQaunActivity.this, "加载中...");
			}

			@Override
			public void onSuccess(String t) {
				String result = t;
				if (Constants.isEncryption) {// 返回数据需解密
					result = DESUtil.decrypt(result);
					UtilsLog.d(Constants.log_tag, "===获取社区下话题===result===" + result);
				} else {
					UtilsLog.d(Constants.log_tag, "===获取社区下话题===result===" + result);
				}
				try {

					JSONObject object = new JSONObject(result);
					if (object.has("result")) {
						String r = object.optString("result");

						if ("true".equals(r)) {
							String themes = object.optString("themes");
							// An empty string or "[]" leaves the topic strip as it was.
							if (!TextUtils.isEmpty(themes) && !themes.equals("[]")) {
								// Topics go into LinliquanModels, the same field that post replies
								// later overwrite; the strip's adapter keeps the list passed to it
								// here.
								LinliquanModels = JsonUtil.stringToArray(
										object.optString("themes"),
										LinLiQuanModel[].class);
								hlv_adapter = new HorizontalListViewAdapter_linliquan(
										LinliQaunActivity.this, LinliquanModels);
								hlv.setAdapter(hlv_adapter);

							}
						} else {
							// Any "result" other than "true" shows a toast. A reply with no
							// "result" key is ignored without any message.
							Toast.makeText(
									getApplicationContext(),
									"提交建议失败",
									3000).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				CommonUtils.hideLoadingDialog(LinliQaunActivity.this);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				CommonUtils.hideLoadingDialog(LinliQaunActivity.this);
			}
		});
	}

	private void gettiezi() {
		List<NameValues> keyValues = new ArrayList<NameValues>();
		// Asks for one page of posts in the current topic.
		keyValues.add(new NameValues("themeId", choose_themeid));
		keyValues.add(new NameValues("pagenum", page + ""));
		BaseAjaxParams params = AddAjaxParamValuse(keyValues);
		FinalHttp fh = new FinalHttp();

		String url = FinalHttp.getUrlWithQueryString(ApiConfig.SHE_QU_TIE_ZI,
				params);
		UtilsLog.d(Constants.log_tag, "===获取话题下的帖子===url===" + url);
		fh.post(ApiConfig.SHE_QU_TIE_ZI, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String t) {
				CommonUtils.hideLoadingDialog(LinliQaunActivity.this);
				String result = t;
				if (Constants.isEncryption) {// 返回数据需解密
					result = DESUtil.decrypt(result);
					UtilsLog.d(Constants.log_tag, "===获取话题下的帖子===result===" + result);
				} else {
					UtilsLog.d(Constants.log_tag, "===获取话题下的帖子===result===" + result);
				}
				try {
					JSONObject object = new JSONObject(result);
					if (object.has("result")) {
						String r = object.optString("result");
						if ("true".equals(r)) {
							String notes = object.optString("notes");
							// An empty page only stops the load-more indicator, and total_data
							// keeps its earlier value.
							if (!TextUtils.isEmpty(notes) && !notes.equals("[]")) {
								LinliquanModels = JsonUtil.stringToArray(
										object.optString("notes"),
										LinLiQuanModel[].class);
								total_data = LinliquanModels.size();
								UtilsLog.d("得到的长度" + total_data);

								// 处理图片
								for (int i = 0; i < LinliquanModels.size(); i++) {
									// A fresh list for each post, so the posts do not share one
									// list.
									list_pic = new ArrayList<String>();
									String tupian = LinliquanModels.get(i)
											.getPic();
									if (!"".equals(tupian)) {
										shuzu_pic = tupian.split(",");
										for (int j = 0; j < shuzu_pic.length; j++) {
											if (!"".equals(shuzu_pic[j])) {
												list_pic.add(ApiConfig.IMAGE_HOST_URL
														+ shuzu_pic[j]);
											}

										}
										LinliquanModels.get(i)
												.setPic2(list_pic);
									}
								}

								// Appended in both modes, so after a refresh this list already
								// holds page 1 for the next load-more.
								LinliquanModels_first
										.addAll(LinliquanModels);

								if (update_data_flag.equals("1")) {
									listadpter = new MainListViewAdapter(
											LinliQaunActivity.this,
											LinliquanModels);
									mListView.setAdapter(listadpter);

								} else {
									listadpter = new MainListViewAdapter(
											LinliQaunActivity.this,
											LinliquanModels_first);
									mListView.setAdapter(listadpter);

									// Scrolls near the first row of the new page, counting 20
									// posts per page: page 2 gives 21 and page 3 gives 41.
									mListView.setSelection(page * 20 - 19);
									mListView.stopLoadMore();
								}

							} else {
								mListView.stopLoadMore();
							}
						} else {
							Toast.makeText(
									getApplicationContext(),
									"提交建议失败",
									3000).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				CommonUtils.hideLoadingDialog(LinliQaunActivity.this);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				CommonUtils.hideLoadingDialog(LinliQaunActivity.this);
			}
		});
	}

	/**
	 * The header background only shows a "not supported" toast.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_click_replace_background:
			Toast.makeText(getApplicationContext(), "暂不支持该功能噢,亲!!!",
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}



	/**
	 * Opens the detail screen with the tapped post under "linli_detail". The item comes from the
	 * adapter the list actually holds, so header rows are counted in position.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Intent intent = new Intent(getApplicationContext(),
				LinliQuanDetailsActivity.class);
		LinLiQuanModel model = (LinLiQuanModel) parent.getAdapter().getItem(
				position);
		intent.putExtra("linli_detail", model);
		startActivity(intent);
	}


	/**
	 * Handles taps on the topic strip.
	 */
	class linliquan_item implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Switches topic, then resets paging and the saved posts before fetching page 1.
			// update_data_flag is not reset here, so after a load-more it stays "2" and the reply
			// is shown through the saved list, which holds only the new page.
			choose_themeid = ((LinLiQuanModel) parent.getItemAtPosition(position)).getId();
			page=1;
			// 允许加载更多
			mListView.setPullLoadEnable(true);
			if (LinliquanModels_first != null) {
				LinliquanModels_first.clear();
			}
			gettiezi();
		}

	}

}
