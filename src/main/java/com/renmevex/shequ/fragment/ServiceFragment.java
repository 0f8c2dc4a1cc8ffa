/*
 * Builds the life-service tab of the home screen: a banner at the top and a grid of service
 * entries filled from a server response. onCreateView inflates the layout, then initView finds the
 * views and seeds a two-entry URL list, initData sizes the banner adapter from that list, and
 * getData posts the community id to the service endpoint. On success the body is DES-decrypted
 * when the encryption flag is on, parsed, and its "houses" array becomes the grid's adapter, with
 * a loading dialog shown while the request runs. The banner auto-scrolls from onResume until
 * onDestroyView, and tapping the first grid item opens a web page for that item's id.
 */
package com.renmevex.shequ.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.renmevex.shequ.activity.HomeActivity;
import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.activity.WebviewActivity;
import com.renmevex.shequ.activity.YiJianHuJiao;
import com.renmevex.shequ.activity.service.SheQuGongGaoActivity;
import com.renmevex.shequ.adapter.ShengHuoServiceAdapter;
import com.renmevex.shequ.afinal.BaseAjaxParams;
import com.renmevex.shequ.api.ApiConfig;
import com.renmevex.shequ.applicatiion.NameValues;
import com.renmevex.shequ.commons.CommonUtils;
import com.renmevex.shequ.commons.Constants;
import com.renmevex.shequ.commons.DESUtil;
import com.renmevex.shequ.commons.JsonUtil;
import com.renmevex.shequ.commons.SharedPreferencesUtils;
import com.renmevex.shequ.commons.UtilsLog;
import com.renmevex.shequ.model.JiaZhengServiceModel;
import com.renmevex.shequ.widget.BannerView;
import com.renmevex.shequ.widget.ImagePageAdapter;
import com.renmevex.shequ.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceFragment extends Fragment implements ApiConfig, AdapterView.OnItemClickListener {

    private View rootView;
    private HomeActivity homeActivity;
    /**
     * Stays null until a response with result "true" and a non-empty houses array arrives; until
     * then the grid has no adapter.
     */
    private List<JiaZhengServiceModel> jiaZhengServiceModels;
    private ShengHuoServiceAdapter serviceAdapter;
    private MyGridView gridView;
    private YiJianHuJiao yiJianHuJiao;

    private BannerView viewBanner;
    /**
     * Its size, two after initView, sets how many pages the banner adapter reports; the pages
     * themselves show a local drawable, not these URLs.
     */
    private ArrayList<String> mImageUrl = null;
    private ImagePageAdapter imagePageAdapter;
    private String imageUrl1 = "http://img2.imgtn.bdimg.com/it/u=3582553046,3226892710&fm=21&gp=0.jpg";
    private String imageUrl2 = "http://img4.imgtn.bdimg.com/it/u=1605038109,2378308087&fm=21&gp=0.jpg";

    private boolean hadIntercept;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable
                                     Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shenghuo, container, false);
        // The cast throws ClassCastException if the fragment is hosted by any other activity;
        // getData needs this reference to read the stored user.
        homeActivity = (HomeActivity) getActivity();
        // initView must run before initData, because initData reads mImageUrl.size() and
        // viewBanner, both of which are null until initView assigns them.
        initView();
        initData();
        getData();
        return rootView;
    }

    private void initData() {
        // Page count comes from the URL list, so with the two URLs added in initView the banner
        // has two pages.
        imagePageAdapter = new ImagePageAdapter(getActivity(), mImageUrl.size());
        imagePageAdapter.addImagePageAdapterListener(new ImagePageAdapter.ImagePageAdapterListener() {

            @Override
            public void dispalyImage(ImageView banner, final int position) {
                banner.setImageResource(R.drawable.fuwu_banner);
                banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), SheQuGongGaoActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });

        viewBanner.setBannerAdapter(imagePageAdapter);
    }

    private void initView() {
        viewBanner = (BannerView) rootView.findViewById(R.id.shenghuo_viewBanner);
        mImageUrl = new ArrayList<String>();
        mImageUrl.add(imageUrl1);
        mImageUrl.add(imageUrl2);

        gridView = (MyGridView) rootView.findViewById(R.id.fragment_service_grid_view);
        gridView.setOnItemClickListener(this);

        // Keep the scroll view positioned at the top view when opened
        View topView = rootView.findViewById(R.id.fragment_service_top_view);
        ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.fragment_service_sl);
        scrollView.requestChildFocus(topView, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll runs from each resume until the view is torn down, where it is stopped.
        viewBanner.startAutoScroll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewBanner.stopAutoScroll();
    }

    private void getData() {
        List<NameValues> keyValues = new ArrayList<>();
        // The community id comes from the user model kept in shared preferences; cid is the only
        // parameter built here before AddAjaxParamValuse wraps the list.
        NameValues communityId = new NameValues("cid", SharedPreferencesUtils.getUserModelInfor(homeActivity).getCommunityId());
        keyValues.add(communityId);

        BaseAjaxParams ajaxParams = CommonUtils.AddAjaxParamValuse(keyValues, homeActivity);
        FinalHttp finalHttp = new FinalHttp();
        // The full URL is built only for the debug log; the post below sends the params
        // separately.
        String url = FinalHttp.getUrlWithQueryString(ApiConfig.SHENGHUO_SERVICE_URL, ajaxParams);
        UtilsLog.d(Constants.log_tag, "===生活服务===url===" + url);
        finalHttp.post(ApiConfig.SHENGHUO_SERVICE_URL, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                // The dialog opened here is closed at the end of onSuccess, even after a
                // JSONException, and in onFailure.
                CommonUtils.showLoadingDialog(homeActivity, "加载中...");
            }

            @Override
            public void onSuccess(String t) {

                // The encryption flag decides whether the body is decrypted before parsing; both
                // branches log the text that will be parsed.
                if (Constants.isEncryption) {
                    t = DESUtil.decrypt(t);
                    UtilsLog.d(Constants.log_tag, "===生活服务===result===" + t);
                } else {
                    UtilsLog.d(Constants.log_tag, "===生活服务===result===" + t);
                }

                try {
                    JSONObject jsonObject = new JSONObject(t);
                    if (jsonObject.has("result")) {
                        String result = jsonObject.optString("result");

                        // optString turns a JSON boolean true into "true", so both true and "true"
                        // pass; any other value or a missing key leaves the grid unchanged.
                        if ("true".equals(result)) {
                            String houses = jsonObject.optString("houses");
                            // An empty string or an empty array leaves the grid as it was; for
                            // example {"result":"true","houses":[]} gives "[]" here and nothing is
                            // shown.
                            if (!TextUtils.isEmpty(houses) && !houses.equals("[]")) {
                                // Each successful load builds a new adapter from the array,
                                // replacing whatever the grid showed before.
                                jiaZhengServiceModels = JsonUtil.stringToArray(jsonObject.optString("houses"), JiaZhengServiceModel[].class);
                                serviceAdapter = new ShengHuoServiceAdapter(homeActivity, jiaZhengServiceModels);
                                gridView.setAdapter(serviceAdapter);
                            }
                        } else {
                            jsonObject.has("code");
                        }

                    }
                } catch (JSONException e) {
                    // Catching the exception here lets the dialog be hidden on the next line even
                    // when the body is not valid JSON.
                    e.printStackTrace();
                }
                CommonUtils.hideLoadingDialog(homeActivity);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                CommonUtils.hideLoadingDialog(homeActivity);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the first grid cell opens a page; a tap on position 2, for example, does nothing.
        if (position == 0) {
            JiaZhengServiceModel jiaZhengServiceModel = (JiaZhengServiceModel) parent.getAdapter().getItem(position);
            Intent intent = new Intent(homeActivity, WebviewActivity.class);
            // The tapped item's id is passed to the web view screen under the "jia_zheng_id" key.
            intent.putExtra("jia_zheng_id", jiaZhengServiceModel.getId());
            homeActivity.startActivity(intent);
        }
    }
}
