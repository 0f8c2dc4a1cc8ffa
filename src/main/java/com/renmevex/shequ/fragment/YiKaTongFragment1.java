/*
 * Builds the card tab: a one-page banner, three tappable rows that open the recharge, card-info
 * and door entry-history screens, and a request for card information. onCreateView calls getData
 * first, which needs only homeActivity, then initView, which finds the views, and then initData,
 * which needs the viewBanner that initView assigns. The request posts the community id and the
 * user id; on success the body is decrypted when the encryption flag is on, logged, and its result
 * and types fields are read. Banner auto-scroll starts on each onResume and stops in
 * onDestroyView.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmevex.shequ.activity.HomeActivity;
import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.activity.yikatong.CardInforActivity;
import com.renmevex.shequ.activity.yikatong.ChongZhiActivity;
import com.renmevex.shequ.activity.yikatong.MenChuRuHistoryActivity;
import com.renmevex.shequ.afinal.BaseAjaxParams;
import com.renmevex.shequ.api.ApiConfig;
import com.renmevex.shequ.applicatiion.NameValues;
import com.renmevex.shequ.commons.CommonUtils;
import com.renmevex.shequ.commons.Constants;
import com.renmevex.shequ.commons.DESUtil;
import com.renmevex.shequ.commons.SharedPreferencesUtils;
import com.renmevex.shequ.commons.UtilsLog;
import com.renmevex.shequ.widget.BannerView;
import com.renmevex.shequ.widget.ImagePageAdapter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class YiKaTongFragment1 extends Fragment implements View.OnClickListener, ApiConfig {
    private TextView btn_chongzhi;
    private RelativeLayout rl_yikatonginfor;
    private RelativeLayout rl_menjinHistory;

    private View rootView;
    private HomeActivity homeActivity;

    private boolean hadIntercept;

    private BannerView viewBanner;
    private ArrayList<String> mImageUrl = null;
    private ImagePageAdapter imagePageAdapter;
    private String imageUrl1 = "http://img2.imgtn.bdimg.com/it/u=3582553046,3226892710&fm=21&gp=0.jpg";
    private String imageUrl2 = "http://img4.imgtn.bdimg.com/it/u=1605038109,2378308087&fm=21&gp=0.jpg";


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable
                                     Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_yi_ka_tong, container, false);
        // The cast fails with ClassCastException under any host other than HomeActivity; getData,
        // called next, reads the stored user through it.
        homeActivity = (HomeActivity) getActivity();

        // Calling getData before initView is fine because it touches no view, but initData must
        // follow initView or viewBanner is still null.
        getData();
        initView();
        initData();
        return rootView;
    }

    private void initData() {
        // The page count is fixed at one, independent of the two URLs in mImageUrl.
        imagePageAdapter = new ImagePageAdapter(getActivity(), 1);
        imagePageAdapter.addImagePageAdapterListener(new ImagePageAdapter.ImagePageAdapterListener() {

            @Override
            public void dispalyImage(ImageView banner, final int position) {
                // Each page shows the local card drawable and has no click listener, so tapping
                // the banner does nothing.
                banner.setImageResource(R.drawable.card_banner);
            }
        });

        viewBanner.setBannerAdapter(imagePageAdapter);
    }

    private void initView() {
        btn_chongzhi = (TextView) rootView.findViewById(R.id.chongzhi_right);
        btn_chongzhi.setOnClickListener(this);

        viewBanner = (BannerView) rootView.findViewById(R.id.yikatong_viewBanner);
        mImageUrl = new ArrayList<String>();
        mImageUrl.add(imageUrl1);
        mImageUrl.add(imageUrl2);

        rl_menjinHistory = (RelativeLayout) rootView.findViewById(R.id.rl_menjin);
        rl_menjinHistory.setOnClickListener(this);

        rl_yikatonginfor = (RelativeLayout) rootView.findViewById(R.id.rl_yikatong);
        rl_yikatonginfor.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewBanner.startAutoScroll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewBanner.stopAutoScroll();
    }

    @Override
    public void onClick(View v) {
        // Stays null for any view id the switch does not list, so the check below skips
        // startActivity for it.
        Intent intent = null;
        switch (v.getId()) {
            // Each case only picks the target screen; the single startActivity call after the
            // switch launches it.
            case R.id.chongzhi_right:
                intent = new Intent(getActivity(), ChongZhiActivity.class);
                break;

            case R.id.rl_yikatong:
                intent = new Intent(getActivity(), CardInforActivity.class);
                break;

            case R.id.rl_menjin:
                intent = new Intent(getActivity(), MenChuRuHistoryActivity.class);
                break;

            default:
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    private void getData() {
        List<NameValues> keyValues = new ArrayList<>();
        // Each call reads the stored user model again; cid and id are the two values sent with
        // this request.
        NameValues communityId = new NameValues("cid", SharedPreferencesUtils.getUserModelInfor(homeActivity).getCommunityId());
        NameValues id = new NameValues("id", SharedPreferencesUtils.getUserModelInfor(homeActivity).getId());
        keyValues.add(communityId);
        keyValues.add(id);

        BaseAjaxParams ajaxParams = CommonUtils.AddAjaxParamValuse(keyValues, homeActivity);
        FinalHttp finalHttp = new FinalHttp();
        // This URL is used only for the debug log; the post sends the params separately to the
        // same endpoint.
        String url = FinalHttp.getUrlWithQueryString(ApiConfig.YI_KA_TONG_INFOR_URL, ajaxParams);
        UtilsLog.d(Constants.log_tag, "===一卡通===url===" + url);
        finalHttp.post(ApiConfig.YI_KA_TONG_INFOR_URL, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String t) {

                // The encryption flag decides whether the body is decrypted first; both branches
                // log the text that is then parsed.
                if (Constants.isEncryption) {
                    t = DESUtil.decrypt(t);
                    UtilsLog.d(Constants.log_tag, "===一卡通===result===" + t);
                } else {
                    UtilsLog.d(Constants.log_tag, "===一卡通===result===" + t);
                }

                try {
                    JSONObject jsonObject = new JSONObject(t);
                    if (jsonObject.has("result")) {
                        String result = jsonObject.optString("result");

                        // optString turns a JSON boolean true into "true", so either form passes;
                        // any other value goes to the else branch.
                        if ("true".equals(result)) {
                            String types = jsonObject.optString("types");
                            // An empty or missing types value skips the inner check.
                            if (!TextUtils.isEmpty(types)) {
                                types.equals("[]");
                            }
                        } else {
                            jsonObject.has("code");
                        }

                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only printed to the stack trace log;
                    // nothing else is done with it.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

            }
        });
    }
}
