/*
 * Shows the detail of one record whose id arrives as the "baoxiu_id" extra. Each time the screen
 * resumes it posts that id to BAOXIU_RENWU_DETAILS_URL and fills the text fields and picture grid
 * from the "repair" object. Unless the "flag_btn" extra is 1, it also posts the id to
 * BAOXIU_PINGJIA_URL, and that reply decides whether an existing rating block or the button that
 * opens WoYaoPingJiaActivity is shown. The detail response fills list_pic, and the grid's click
 * handler reads it to open ImagePagerActivity at the tapped index.
 */
package com.renmevex.shequ.activity;

import com.renmevex.shequ.api.ApiConfig;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renmevex.shequ.R;
import com.renmevex.shequ.activity.legou.ImagePagerActivity;
import com.renmevex.shequ.adapter.RenWuGridviewAdapter;
import com.renmevex.shequ.afinal.BaseAjaxParams;
import com.renmevex.shequ.applicatiion.BaseActivity;
import com.renmevex.shequ.applicatiion.NameValues;
import com.renmevex.shequ.commons.CommonUtils;
import com.renmevex.shequ.commons.Constants;
import com.renmevex.shequ.commons.JsonUtil;
import com.renmevex.shequ.commons.UtilsLog;
import com.renmevex.shequ.model.WuYeRepairModel;
import com.renmevex.shequ.model.WuyePingjiaModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class RenWuXiangQingActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(id=R.id.renwu_line_layout)
	private LinearLayout layout_pingjia;
	private TextView tv_title;
	@ViewInject(id=R.id.renwu_tv_c)
	private TextView tv_c;
	@ViewInject(id=R.id.renwu_tv_time)
	private TextView tv_time;
    @ViewInject(id = R.id.renwu_no)
	private TextView txt_no;
    @ViewInject(id = R.id.renwu_address)
  	private TextView txt_address;
    @ViewInject(id = R.id.renwu_fanshi)
 	private TextView txt_fangshi;
    @ViewInject(id = R.id.fankuitime)
    private TextView txt_fankui;
    @ViewInject(id = R.id.renwu_name)
    private TextView txt_name;
    @ViewInject(id = R.id.renwu_content)
    private TextView txt_content;
	private GridView gridView_picture;
	private Button btn_jieshou;
	private RatingBar ratingBar;
	private RenWuGridviewAdapter adapter;
	@ViewInject(id=R.id.renwu_tel,click="myClick")
	private ImageView img_tel;
	/**
	 * Raw comma-separated picture names from the last detail response, before empty entries are
	 * dropped and the host prefix is added.
	 */
	private String[] shuzu_pic;
	private int[] imgId = { R.drawable.anbao, R.drawable.anbao,
			R.drawable.anbao };
	private String tuisong_type,pop_type,tuisong_id,btn_flag,flag_tuisong;
	private List<WuYeRepairModel> pictureModels;
	private WuYeRepairModel repairModel;
	private String serviceuser;
	/**
	 * Read once from the "flag_btn" extra with a default of 0. A value of 1 hides the rating block
	 * and button and skips the rating request.
	 */
	private int flag_btn;
	/**
	 * Full image URLs shared by the grid adapter (through repairModel.setPic2) and the grid click
	 * handler, so a tapped position indexes the same list the grid shows.
	 */
	private ArrayList<String>list_pic=new ArrayList<String>();
	/**
	 * Record id sent to both endpoints and forwarded to WoYaoPingJiaActivity. It falls back to ""
	 * when the extra is absent.
	 */
	private String baoxiu_id="";
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_renwuxiangqing);
		baoxiu_id=getIntent().getExtras().getString("baoxiu_id", "");
		flag_btn=getIntent().getExtras().getInt("flag_btn", 0);
		// Must run before onResume, which touches btn_jieshou and gridView_picture.
		inintView();
	}

	/**
	 * Both requests are re-sent on every resume, so coming back from WoYaoPingJiaActivity
	 * refetches the rating state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		baoxiujilu_xiangqing(baoxiu_id);
		if(flag_btn==1){
			layout_pingjia.setVisibility(View.GONE);
			 btn_jieshou.setVisibility(View.GONE);
		}else{//加载评价
			baoxiu_pingjia(baoxiu_id);
		}
		
	}
	private void inintView() {
		setBackBtn();
		setTopTitle("详情");
		gridView_picture = (GridView) findViewById(R.id.grid_view);
		gridView_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				imageBrower(position, list_pic);
			}
		});
		ratingBar = (RatingBar) findViewById(R.id.renwu_rb);
		// Caps the bar at five stars, the range the rating response's getServe value is shown in.
		ratingBar.setMax(5);
		btn_jieshou = (Button) findViewById(R.id.renwu_btn);
		btn_jieshou.setOnClickListener(this);
	}
		/**
		 * Bound through the ViewInject click attribute on img_tel rather than through onClick.
		 */
		public void myClick(View v){
			switch (v.getId()) {
			case R.id.renwu_tel:
				String tel_number=txt_fangshi.getText().toString();
				// An empty number text, for example before the detail response arrives, does
				// nothing.
				if(tel_number.length()!=0){
					// ACTION_CALL dials straight away instead of opening the dialer, which Android
					// allows only with the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + tel_number));
					startActivity(intent);
				}
				

				break;

			default:
				break;
			}
		}
	
	private void baoxiujilu_xiangqing(String id){
		List<NameValues>keyValues=new ArrayList<NameValues>();
		keyValues.add(new NameValues("id", id));
		BaseAjaxParams params=AddAjaxParamValuse(keyValues);
		FinalHttp fh= new FinalHttp();
		// The query-string form is built only for the log line; the request itself posts params to
		// the bare URL.
		String url=fh.getUrlWithQueryString(ApiConfig.BAOXIU_RENWU_DETAILS_URL, params);
		UtilsLog.d(url);
		fh.post(ApiConfig.BAOXIU_RENWU_DETAILS_URL, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				CommonUtils.showLoadingDialog(RenWuXiangQingActivity.this, "加载中...");
			}
			@Override
			public void onSuccess(String t) {
				String result=t;
				UtilsLog.d(Constants.log_tag,"===报修详情===result==="+result);
				try {
					JSONObject object=new JSONObject(result);
					 if (object.has("result")) {
							String jieguo=object.optString("result");
							// Only the literal string "true" counts as success; any other value
							// leaves the fields untouched.
							if("true".equals(jieguo)){
								String repair=object.optString("repair");
								// A blank or "[]" repair value is skipped, so Gson is never asked
								// to map an empty array onto WoYeRepairModel.
								if (!TextUtils.isEmpty(repair)&&!repair.equals("[]")) {
									repairModel=JsonUtil.fromJson(repair, WuYeRepairModel.class);
									
									String No=repairModel.getNo();
									String fankui_time=repairModel.getRepairDate();
									String name=repairModel.getRepairUser();
									String address=repairModel.getAddress();
									String phone=repairModel.getLinktel();
									String content=repairModel.getContent();
									txt_no.setText(No);
									txt_fankui.setText(fankui_time);
									txt_name.setText(name);
									txt_address.setText(address);
									txt_fangshi.setText(phone);
									txt_content.setText(content);
									String tupian=repairModel.getPic();
									// Example: "a.jpg,,b.jpg" splits into three parts. The empty
									// middle part is skipped below, giving two URLs, each prefixed
									// with IMAGE_HOST_URL.
									shuzu_pic = tupian.split(",");
									// Cleared first because each resume refetches, and without
									// this the URLs would pile up twice.
									list_pic.clear();
									for (int i = 0; i < shuzu_pic.length; i++) {
										if(!"".equals(shuzu_pic[i])){
										  list_pic.add(ApiConfig.IMAGE_HOST_URL + shuzu_pic[i]);
										}
										
									}
									repairModel.setPic2(list_pic);
									if(!"".equals(list_pic)&&list_pic.size()!=0){
										  // The adapter is built only when at least one picture
										  // URL exists, so a record with no pictures keeps
										  // whatever adapter the grid already had.
										  adapter = new RenWuGridviewAdapter(RenWuXiangQingActivity.this,repairModel);
										  gridView_picture.setAdapter(adapter);
									}
									
								
								  
								}
							}
							
					 }
					
					 
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Reached after a JSONException too, since that is caught above, so the dialog
				// opened in onStart is closed on a malformed reply.
				CommonUtils.hideLoadingDialog(RenWuXiangQingActivity.this);
			}
			 @Override
			    public void onFailure(Throwable t, int errorNo, String strMsg) {
				 CommonUtils.hideLoadingDialog(RenWuXiangQingActivity.this);
			}
			
		});
	}

	protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(RenWuXiangQingActivity.this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
	}
	
	/**
	 * Asks BAOXIU_PINGJIA_URL, keyed by "objId", whether the record already has a rating. It shows
	 * no loading dialog.
	 */
	private void baoxiu_pingjia(String id){
		List<NameValues>keyValues=new ArrayList<NameValues>();
		keyValues.add(new NameValues("objId", id));
		BaseAjaxParams params=AddAjaxParamValuse(keyValues);
		FinalHttp fh= new FinalHttp();
		String url=fh.getUrlWithQueryString(ApiConfig.BAOXIU_PINGJIA_URL, params);
		UtilsLog.d(url);
		fh.post(ApiConfig.BAOXIU_PINGJIA_URL, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(String t) {
				String result=t;
				UtilsLog.d(Constants.log_tag,"===报修评价===result==="+result);
				try {
					JSONObject object=new JSONObject(result);
					 if (object.has("result")) {
							String jieguo=object.optString("result");
							 // The button is shown first, then hidden again below whenever the
							 // result is anything but "false".
							 btn_jieshou.setVisibility(View.VISIBLE);
							if(!"false".equals(jieguo)){
								 btn_jieshou.setVisibility(View.GONE);
								layout_pingjia.setVisibility(View.VISIBLE);
								String evaluates=object.optString("evaluates");
								// Only the first element of "evaluates" is displayed. Its getServe
								// string is parsed as a float for the rating bar.
								List<WuyePingjiaModel> pingjiaModels=JsonUtil.stringToArray(evaluates, WuyePingjiaModel[].class);
								if (pingjiaModels!=null) {
								    tv_time.setText(pingjiaModels.get(0).getDates());
									tv_c.setText(pingjiaModels.get(0).getContent());
									ratingBar.setRating(Float.valueOf(pingjiaModels.get(0).getServe()));

								}
							
							
							}else{
								 btn_jieshou.setVisibility(View.VISIBLE);
								layout_pingjia.setVisibility(View.GONE);
							}
							
					 }
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			 // On network failure the button and rating block keep the visibility they had before.
			 @Override
			    public void onFailure(Throwable t, int errorNo, String strMsg) {
			}
			
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.renwu_btn:
			Intent intent=new Intent(RenWuXiangQingActivity.this, WoYaoPingJiaActivity.class);
			// The id travels under the key "pingnimeia_baoxiu_id", which WoYaoPingJiaActivity must
			// read by that exact name.
			intent.putExtra("pingnimeia_baoxiu_id", baoxiu_id);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}

}
