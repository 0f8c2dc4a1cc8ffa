/*
 * Shows one neighbourhood-circle post, passed in the launching Intent under "linli_detail", and
 * lets the user like or unlike it, comment on it and share it. onCreate builds the popup, reads
 * the post, binds the views and the nine-grid gallery, then loads the first page of replies. Each
 * request method builds NameValues pairs, turns them into params with AddAjaxParamValuse, posts
 * them with FinalHttp, decrypts the reply with DESUtil when Constants.isEncryption is set, and
 * reads the JSON "result" key. The text of txt_dianzan holds the like state: onClick chooses like
 * or unlike from it, and the success callbacks rewrite it.
 */
package com.renmevex.shequ.activity;

import com.renmevex.shequ.api.ApiConfig;
import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.renmevex.shequ.activity.baoqing.ExpressionUtil;
import com.renmevex.shequ.adapter.LinliquanDetailsAdapter;
import com.renmevex.shequ.afinal.BaseAjaxParams;
import com.renmevex.shequ.applicatiion.BaseActivity;
import com.renmevex.shequ.applicatiion.NameValues;
import com.renmevex.shequ.commons.CommonUtils;
import com.renmevex.shequ.commons.Constants;
import com.renmevex.shequ.commons.DESUtil;
import com.renmevex.shequ.commons.JsonUtil;
import com.renmevex.shequ.commons.SharedPreferencesUtils;
import com.renmevex.shequ.commons.UtilsLog;
import com.renmevex.shequ.model.LinLiQuanModel;
import com.renmevex.shequ.widget.CommentListView;
import com.renmevex.shequ.widget.GridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.wiyi.ninegridview.NineGridView;
import org.wiyi.ninegridview.linliquan.NetworkImageAdapter;

public class LinliQuanDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView im_touxiang, im_sex;
	private TextView txt_name, txt_time, txt_dianzan, txt_fenxiang, txt_content;
	private GridView gd_img;
	/**
	 * Avatar display options built in onCreate: ic_launcher is shown while loading and on failure,
	 * the image is cached in memory and on disc, and it is drawn with a rounded radius of 120.
	 */
	DisplayImageOptions options;
	private EditText et_contnet;

	/**
	 * pop菜单
	 */
	private PopupWindow pop_fenxiang = null;
	/**
	 * Content view of pop_fenxiang, inflated from ac_fengxiang_item in pop_buttom.
	 */
	View view_fenxiang;
	private Button btn_pinglun;

	private CommentListView commentListView;
	private LinliquanDetailsAdapter linliquanDetailsAdapter;
	/**
	 * Replies for the post, replaced as a whole each time gettiezi_reply receives a non-empty
	 * array.
	 */
	private List<LinLiQuanModel> LinliquanModels;
	/**
	 * The launching Intent must carry this extra, since onCreate, setView and every request read
	 * it without a null check.
	 */
	private LinLiQuanModel recevie_model;

	public NineGridView gallery;// 九宫格

	private View parentView;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater()
				.inflate(R.layout.ac_linliquan_details, null);
		setContentView(parentView);
		// Built first because the popup depends only on the layout inflater, not on the post or
		// the bound views.
		pop_buttom();

		recevie_model = (LinLiQuanModel) getIntent().getSerializableExtra(
				"linli_detail");

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(120))
				.build();

		setBackBtn();
		setTopTitle("邻里圈详情");
		// Must run before the gallery block below, because gallery is only assigned inside
		// initViews.
		initViews();

		// With no picture list, the gallery gets no adapter and stays empty.
		if (recevie_model.getPic2() != null) {
			NetworkImageAdapter adapter = new NetworkImageAdapter(
					LinliQuanDetailsActivity.this, recevie_model.getPic2());
			gallery.setAdapter(adapter);
		}

		// Runs after options is built, because setView passes options to the avatar load.
		setView();

		gettiezi_reply();
	}

	/**
	 * Binds the gallery, the comment list and the like, comment and share controls, and registers
	 * this activity as the click listener for three of them; the header views are bound later in
	 * setView.
	 */
	private void initViews() {

		gallery = (NineGridView) findViewById(R.id.gallery_detail);
		commentListView = (CommentListView) findViewById(R.id.ac_linliquan_details_center_listview);

		txt_dianzan = (TextView) findViewById(R.id.item_listivew_main_zan);
		txt_dianzan.setOnClickListener(this);

		btn_pinglun = (Button) findViewById(R.id.ac_search_linliquan_bt_search);
		btn_pinglun.setOnClickListener(this);
		et_contnet = (EditText) findViewById(R.id.ac_search_linliquan_et_input);

		txt_fenxiang = (TextView) findViewById(R.id.item_listivew_main_share);
		txt_fenxiang.setOnClickListener(this);

	}

	/**
	 * Fills the header from recevie_model: avatar, sex icon, name, date and content with
	 * expression codes.
	 */
	private void setView() {
		im_touxiang = (ImageView) findViewById(R.id.item_listivew_main_photo);
		im_sex = (ImageView) findViewById(R.id.item_listivew_main_sex_img);
		txt_name = (TextView) findViewById(R.id.item_listivew_main_name);
		txt_time = (TextView) findViewById(R.id.tv_location);
		txt_content = (TextView) findViewById(R.id.txt_content);

		ImageLoader.getInstance().displayImage(ApiConfig.IMAGE_HOST_URL+recevie_model.getPhoto(),
				im_touxiang, options);

		String sex = recevie_model.getSex();
		// Only the exact string "1" selects linli_nan_ico; any other value, null included, selects
		// linli_nv_ico.
		if ("1".equals(sex)) {
			im_sex.setImageResource(R.drawable.linli_nan_ico);
		} else {
			im_sex.setImageResource(R.drawable.linli_nv_ico);
		}

		txt_name.setText(recevie_model.getTruename());
		txt_time.setText(recevie_model.getDate());

		// Pattern for the expression codes handed to ExpressionUtil. "f0" plus two digits covers
		// f000 to f099, and "f10" plus 0 to 7 covers f100 to f107, so "f105" matches and "f108"
		// does not.
		String zhengze = "f0[0-9]{2}|f10[0-7]";
		SpannableString spannableString = ExpressionUtil.getExpressionString(
				this, recevie_model.getContent(), zhengze);

		txt_content.setText(spannableString);

	}

	/**
	 * @Title: gettiezi_reply
	 * @Description: 获取话题下的回复
	 */
	private void gettiezi_reply() {
		// Always asks for page 1 only; the same call reloads the list after a successful comment.
		List<NameValues> keyValues = new ArrayList<NameValues>();
		keyValues.add(new NameValues("noteId", recevie_model.getId()));

		keyValues.add(new NameValues("pagenum", "1"));

		BaseAjaxParams params = AddAjaxParamValuse(keyValues);
		FinalHttp fh = new FinalHttp();
		// The query-string URL is built only for the debug log; the request itself is a POST
		// carrying params.
		String url = FinalHttp.getUrlWithQueryString(
				ApiConfig.TIEZ_ZI_HUI_FU, params);
		UtilsLog.d(Constants.log_tag, "===获取话题下的回复===url===" + url);
		fh.post(ApiConfig.TIEZ_ZI_HUI_FU, params,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						CommonUtils.hideLoadingDialog(LinliQuanDetailsActivity.this);
					}

					@Override
					public void onSuccess(String t) {
						CommonUtils.hideLoadingDialog(LinliQuanDetailsActivity.this);
						String result = t;
						if (Constants.isEncryption) {
							result = DESUtil.decrypt(t);
							UtilsLog.d(Constants.log_tag, "===获取话题下的回复===result===" + result);
						} else {
							UtilsLog.d(Constants.log_tag, "===获取话题下的回复===result===" + result);
						}

						try {
							JSONObject object = new JSONObject(result);

							// Replies are read only when the response has a "result" key. An empty
							// "replys" value or "[]" leaves the current list and adapter as they
							// are.
							if (object.has("result")) {
								String replys = object.optString("replys");
								if (TextUtils.isEmpty(replys)
										|| replys.equals("[]")) {
								} else {
									// Each load builds a new adapter over the parsed array rather
									// than updating the old one.
									LinliquanModels = JsonUtil
											.stringToArray(
													object.optString("replys"),
													LinLiQuanModel[].class);
									linliquanDetailsAdapter = new LinliquanDetailsAdapter(LinliQuanDetailsActivity.this, LinliquanModels);
									commentListView.setAdapter(linliquanDetailsAdapter);
								}

							}
						} catch (JSONException e) {
							// Malformed JSON is only printed, and the list keeps what it showed
							// before.
							e.printStackTrace();
						}
						CommonUtils.hideLoadingDialog(LinliQuanDetailsActivity.this);

					}

					@Override
					public void onStart() {
					}
				});

	}

	/**
	 * @Title: gettiezi_dianzan
	 * @Description: 给帖子点赞
	 */
	private void gettiezi_dianzan() {
		// Sends the community and user ids from the stored user profile together with the post id.
		List<NameValues> keyValues = new ArrayList<NameValues>();
		keyValues.add(new NameValues("communityId", SharedPreferencesUtils
				.getUserModelInfor(LinliQuanDetailsActivity.this)
				.getCommunityId()));
		
		keyValues.add(new NameValues("noteId", recevie_model.getId()));

		keyValues.add(new NameValues("userId", SharedPreferencesUtils
				.getUserModelInfor(LinliQuanDetailsActivity.this).getId()));

		BaseAjaxParams params = AddAjaxParamValuse(keyValues);
		FinalHttp fh = new FinalHttp();
		String url = FinalHttp.getUrlWithQueryString(
				ApiConfig.DIAN_ZAN, params);
		UtilsLog.d(Constants.log_tag, "===给帖子点赞===url===" + url);
		fh.post(ApiConfig.DIAN_ZAN, params,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						CommonUtils.hideLoadingDialog(LinliQuanDetailsActivity.this);
					}

					@Override
					public void onSuccess(String t) {
						CommonUtils.hideLoadingDialog(LinliQuanDetailsActivity.this);
						String result = t;
						if (Constants.isEncryption) {
							result = DESUtil.decrypt(t);
							UtilsLog.d(Constants.log_tag, "===给帖子点赞===result===" + result);
						} else {
							UtilsLog.d(Constants.log_tag, "===给帖子点赞===result===" + result);
						}

						try {
							JSONObject object = new JSONObject(result);
							if (object.has("result")) {
								String result2 = object.optString("result");
								// Only the literal string "true" counts as success. Any other
								// value shows nothing and leaves the label at "赞", so the next tap
								// tries the like again.
								if ("true".equals(result2)) {
									Toast.makeText(
											LinliQuanDetailsActivity.this
													.getApplicationContext(),
											"点赞成功", Toast.LENGTH_LONG).show();
									// onClick reads this label, so after "已赞" the next tap sends
									// an unlike.
									txt_dianzan.setText("已赞");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						CommonUtils.hideLoadingDialog(LinliQuanDetailsActivity.this);

					}

					@Override
					public void onStart() {
					}
				});

	}

	/**
	 * @Title: gettiezi_quxiao_dianzan
	 * @Description: 给帖子取消点赞
	 */
	private void gettiezi_quxiao_dianzan() {
		// Sends only the post id under "id", with no user or community id.
		List<NameValues> keyValues = new ArrayList<NameValues>();

		keyValues.add(new NameValues("id", recevie_model.getId()));

		BaseAjaxParams params = AddAjaxParamValuse(keyValues);
		FinalHttp fh = new FinalHttp();
		String url = FinalHttp
				.getUrlWithQueryString(ApiConfig.QU_XIAO_DIAN_ZAN, params);
		UtilsLog.d(Constants.log_tag, "===给帖子取消点赞===url===" + url);
		fh.post(ApiConfig.QU_XIAO_DIAN_ZAN,
				params, new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						CommonUtils.hideLoadingDialog(LinliQuanDetailsActivity.this);
					}

					@Override
					public void onSuccess(String t) {
						CommonUtils.hideLoadingDialog(LinliQuanDetailsActivity.this);
						String result = t;
						if (Constants.isEncryption) {
							result = DESUtil.decrypt(t);
							UtilsLog.d(Constants.log_tag, "===给帖子取消点赞===result===" + result);
						} else {
							UtilsLog.d(Constants.log_tag, "===给帖子取消点赞===result===" + result);
						}

						try {
							JSONObject object = new JSONObject(result);
							if (object.has("result")) {
								String result2 = object.optString("result");
								// On "true" the label goes back to "赞" and re-enables liking. Any
								// other value shows a failure toast and keeps the label. A
								// response with no "result" key shows nothing.
								if ("true".equals(result2)) {
									Toast.makeText(
											LinliQuanDetailsActivity.this
													.getApplicationContext(),
											"取消点赞", Toast.LENGTH_LONG).show();
									txt_dianzan.setText("赞");
								}else {
									Toast.makeText(
											LinliQuanDetailsActivity.this
													.getApplicationContext(),
											"取消点赞失败", Toast.LENGTH_LONG).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						CommonUtils.hideLoadingDialog(LinliQuanDetailsActivity.this);

					}

					@Override
					public void onStart() {
					}
				});

	}

	/**
	 * @Title: gettiezi_pinglun
	 * @Description: 给帖子评论
	 * @param content 评论内容
	 */
	private void gettiezi_pinglun(String content) {
		// content is the trimmed, non-empty text that onClick checked before calling this.
		List<NameValues> keyValues = new ArrayList<NameValues>();
		keyValues.add(new NameValues("communityId", SharedPreferencesUtils
				.getUserModelInfor(LinliQuanDetailsActivity.this)
				.getCommunityId()));
		
		keyValues.add(new NameValues("noteId", recevie_model.getId()));

		keyValues.add(new NameValues("userId", SharedPreferencesUtils
				.getUserModelInfor(LinliQuanDetailsActivity.this).getId()));

		keyValues.add(new NameValues("content", content));

		BaseAjaxParams params = AddAjaxParamValuse(keyValues);
		FinalHttp fh = new FinalHttp();
		String url = FinalHttp.getUrlWithQueryString(
				ApiConfig.TIE_ZI_PING_LUN, params);
		UtilsLog.d(Constants.log_tag, "===评论===url===" + url);
		fh.post(ApiConfig.TIE_ZI_PING_LUN, params,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						CommonUtils.hideLoadingDialog(LinliQuanDetailsActivity.this);
					}

					@Override
					public void onSuccess(String t) {
						CommonUtils.hideLoadingDialog(LinliQuanDetailsActivity.this);
						String result = t;
						if (Constants.isEncryption) {
							result = DESUtil.decrypt(t);
							UtilsLog.d(Constants.log_tag, "===评论===result===" + result);
						} else {
							UtilsLog.d(Constants.log_tag, "===评论===result===" + result);
						}

						try {
							JSONObject object = new JSONObject(result);
							if (object.has("result")) {
								String result2 = object.optString("result");
								if ("true".equals(result2)) {
									Toast.makeText(
											LinliQuanDetailsActivity.this
													.getApplicationContext(),
											"评论成功", Toast.LENGTH_LONG).show();
									// Clears the input and reloads page 1 of the replies so that
									// the new comment appears.
									et_contnet.setText("");
									gettiezi_reply();
								}else {
									Toast.makeText(LinliQuanDetailsActivity.this
											.getApplicationContext(), "评论失败", Toast.LENGTH_LONG)
											.show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						CommonUtils.hideLoadingDialog(LinliQuanDetailsActivity.this);

					}

					@Override
					public void onStart() {
					}
				});

	}

	/*
	 * 九宫格图片适配器监听
	 */
	class GridViewOnItemClick implements AdapterView.OnItemClickListener {

		/**
		 * Taps on grid items do nothing for any position.
		 */
		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long arg3) {
		}
	}

	/**
	 * buttom菜单
	 * 
	 */
	private void pop_buttom() {
		// Full-width popup that wraps its content. A non-null background drawable together with
		// outside-touchable lets a touch outside the window dismiss it.
		pop_fenxiang = new PopupWindow(LinliQuanDetailsActivity.this);
		view_fenxiang = getLayoutInflater().inflate(R.layout.ac_fengxiang_item, null);
		RelativeLayout rl_fenxiang = (RelativeLayout) view_fenxiang
				.findViewById(R.id.layout_fenxiang);
		
		pop_fenxiang.setWidth(LayoutParams.MATCH_PARENT);
		pop_fenxiang.setHeight(LayoutParams.WRAP_CONTENT);
		pop_fenxiang.setBackgroundDrawable(new BitmapDrawable());
		pop_fenxiang.setFocusable(true);
		pop_fenxiang.setOutsideTouchable(true);
		pop_fenxiang.setContentView(view_fenxiang);

		// Tapping the layout_fenxiang area closes the popup.
		rl_fenxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pop_fenxiang.dismiss();
			}
		});

	}

	/**
	 * Replaced with a new instance on every showShare call.
	 */
	OnekeyShare oks;

	// 分享功能
	private void showShare() {

		// The title and text come from what the header shows, the name and the content as plain
		// text, and the image is the poster's avatar URL.
		ShareSDK.initSDK(this);
		oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(txt_name.getText().toString().trim());
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://sharesdk.cn");

		// text是分享文本
		oks.setText(txt_content.getText().toString().trim());

		// imageUrl是图片的网络路径
		oks.setImageUrl(ApiConfig.IMAGE_HOST_URL+recevie_model.getPhoto());

		oks.setUrl("http://sharesdk.cn");

		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));

		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://sharesdk.cn");

		// 按平台自定义分享内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * For a platform named "WechatMoments" the title is replaced with the post content. Every
	 * other platform keeps the poster's name set in showShare.
	 */
	public class ShareContentCustomizeDemo implements
			ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			// 分享到朋友圈时以帖子内容作为标题
			UtilsLog.d("平台的名字========" + platform.getName());
			if("WechatMoments".equals(platform.getName())){
				paramsToShare.setTitle(txt_content.getText().toString());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_listivew_main_zan:
			// Any label other than "赞", such as "已赞", sends an unlike.
			if ("赞".equals(txt_dianzan.getText().toString().trim())) {
				gettiezi_dianzan();
			} else {
				gettiezi_quxiao_dianzan();
			}

			break;
		case R.id.ac_search_linliquan_bt_search:
			// Input made only of whitespace counts as empty, and the trimmed text is what gets
			// sent.
			if ("".equals(et_contnet.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "评论内容不能为空", Toast.LENGTH_LONG).show();
			} else {
				gettiezi_pinglun(et_contnet.getText().toString().trim());
			}
			break;
		case R.id.item_listivew_main_share:
			showShare();
			break;

		default:
			break;
		}

	}

}
