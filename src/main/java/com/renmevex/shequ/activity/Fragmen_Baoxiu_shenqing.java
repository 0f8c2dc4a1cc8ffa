/*
 * Fragment for page 0 of BaoXiuRecordsActivity. It fetches the user's repair records with status
 * "0" and lists them. onCreateView posts the user id and status. The success callback decrypts the
 * body when encryption is on, accepts it only when "result" is "true", and builds the adapter from
 * the "repairs" array. Tapping a row opens RenWuXiangQingActivity with the record id and a
 * "flag_btn" value of 1.
 */
package com.renmevex.shequ.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renmevex.shequ.adapter.Baoxiu_fragmentAdapter;
import com.renmevex.shequ.afinal.BaseAjaxParams;
import com.renmevex.shequ.api.ApiConfig;
import com.renmevex.shequ.applicatiion.NameValues;
import com.renmevex.shequ.commons.CommonUtils;
import com.renmevex.shequ.commons.Constants;
import com.renmevex.shequ.commons.DESUtil;
import com.renmevex.shequ.commons.JsonUtil;
import com.renmevex.shequ.commons.SharedPreferencesUtils;
import com.renmevex.shequ.commons.UtilsLog;
import com.renmevex.shequ.model.BaoXiuRecordModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragmen_Baoxiu_shenqing extends Fragment implements ApiConfig,AdapterView.OnItemClickListener {

	ArrayList<String> listString;
	Baoxiu_fragmentAdapter adapter;
	private ListView listView;
	private List<Map<String, Object>> data;
	private BaoXiuRecordsActivity recordsActivity;
	List<BaoXiuRecordModel> baoXiuRecordModels;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragmen_shengqugonggao, null);
		// The cast requires the host to be a BaoXiuRecordsActivity. It is resolved before
		// getData_baoxiu, which uses it as the context.
		recordsActivity = (BaoXiuRecordsActivity) getActivity();
		listView = (ListView) view.findViewById(R.id.list_shequgonggao);
		listView.setOnItemClickListener(this);
		listString = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			listString.add(Integer.toString(i));
		}

		data = getData();
		// Runs on every view creation, so each new view refetches its records.
		getData_baoxiu();
		return view;
	}

	private List<Map<String, Object>> getData() {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 10; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("time", "2015-01-01 12:24");
			map.put("txt_top", "[抢礼攻略]  真正的高手是。。。");
			map.put("txt_bottom", "[抢礼攻略]  真正的高手是这张度过双十二的");
			map.put("image", R.drawable.image_shequ);

			map.put("txt2_top", "升级新版本，多重惊喜等着你");
			map.put("txt2_middle", "新版本上线啦！！你今天升级了吗？");
			list.add(map);
		}
		return list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	//报修记录申请
private void getData_baoxiu() {
	List<NameValues> keyValues = new ArrayList<NameValues>();
       //网络请求参数 
	keyValues.add(new NameValues("uid",SharedPreferencesUtils.getUserModelInfor(recordsActivity).getId()));
	// "0" asks for application records, as opposed to the finished tab's "1".
	keyValues.add(new NameValues("status","0"));
	BaseAjaxParams params = CommonUtils.AddAjaxParamValuse(keyValues, recordsActivity);
	FinalHttp fh = new FinalHttp();
	// Used only for logging; the request itself goes to BAOXIU_RECORD_URL with params.
	String url = FinalHttp.getUrlWithQueryString(ApiConfig.BAOXIU_RECORD_URL, params);
	UtilsLog.d(Constants.log_tag, "===报修记录申请===url==="+url);
	fh.post(ApiConfig.BAOXIU_RECORD_URL, params, new AjaxCallBack<String>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String t) {
			String result = t;
			// Constants.isEncryption decides whether the raw body is DES-decrypted before being
			// treated as JSON.
			if (Constants.isEncryption) {
				result =DESUtil.decrypt(t);
				UtilsLog.d(Constants.log_tag, "===报修记录申请===result==="+result);
			}else{
				UtilsLog.d(Constants.log_tag, "===报修记录申请===result==="+result);
			}
			
			JSONObject object;
			try {
				object = new JSONObject(result);
				if (object.has("result")) {
					String resultString = object.optString("result");
					// The comparison is against the string "true", so a missing or differently
					// spelled "result" shows nothing.
					if ("true".equals(resultString)) {
						String value = object.optString("repairs");
						
						
						// An empty or "[]" repairs string skips adapter creation and leaves the
						// list as it was.
						if (!TextUtils.isEmpty(value)&&!value.equals("[]")) {
							baoXiuRecordModels = JsonUtil.stringToArray(object.optString("repairs"),BaoXiuRecordModel[].class);
							adapter = new Baoxiu_fragmentAdapter(recordsActivity, baoXiuRecordModels);
							listView.setAdapter(adapter);
						}
						
					} else {
						object.has("code");
					}
				}
			} catch (JSONException e) {
				// Parse errors are printed only; no adapter is set.
				e.printStackTrace();
			}
		}

		// Failures are ignored; the list simply stays empty.
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			
		}
	});
}

@Override
public void onItemClick(AdapterView<?> parent, View arg1, int position,
        long arg3) {
    //通过适配器的getItem方法取得对应的报修记录
    BaoXiuRecordModel baoXiuRecordModel=(BaoXiuRecordModel)parent.getAdapter().getItem(position);
	Intent intent = new Intent(recordsActivity,RenWuXiangQingActivity.class);
	// "flag_btn" = 1 is sent only from this tab; the finished tab leaves it out when it opens the
	// same activity.
	intent.putExtra("flag_btn", 1);
	intent.putExtra("baoxiu_id", baoXiuRecordModel.getId());
	startActivity(intent);
    
}
}
