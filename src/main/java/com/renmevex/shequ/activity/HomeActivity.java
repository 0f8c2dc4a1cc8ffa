/*
 * Hosts the app's five bottom tabs and keeps one fragment at a time in the ac_home_fl_content
 * container. onCreate binds the tab views, starts Baidu push with the manifest api_key and tag
 * "1", shows the home fragment through the shared ft transaction, then rebuilds the cart list from
 * saved preferences. Each tab tap begins a fresh ft on fm, gives one tab label its _pre drawable
 * and the other four their plain one, calls the matching helper to queue a replace, then commits.
 * showServiceTab does the same for the service tab when called from outside. A second back press
 * within two seconds exits the app.
 */
package com.renmevex.shequ.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.renmevex.shequ.afinal.BaseAjaxParams;
import com.renmevex.shequ.api.ApiConfig;
import com.renmevex.shequ.applicatiion.BaseApplication;
import com.renmevex.shequ.applicatiion.NameValues;
import com.renmevex.shequ.baidu.push.Utils;
import com.renmevex.shequ.cache.Data;
import com.renmevex.shequ.commons.CommonUtils;
import com.renmevex.shequ.commons.Constants;
import com.renmevex.shequ.commons.JsonUtil;
import com.renmevex.shequ.commons.SharedPreferencesUtils;
import com.renmevex.shequ.commons.UtilsLog;
import com.renmevex.shequ.fragment.BackHandledInterface;
import com.renmevex.shequ.fragment.BaseFragment;
import com.renmevex.shequ.fragment.HomeFragment;
import com.renmevex.shequ.fragment.LeGouFragment;
import com.renmevex.shequ.fragment.PersionalCenterFragment;
import com.renmevex.shequ.fragment.ServiceFragment;
import com.renmevex.shequ.fragment.YiKaTongFragment1;
import com.renmevex.shequ.model.CardInforModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends FragmentActivity implements OnClickListener,
        ApiConfig, BackHandledInterface {

    /**
     * Tab rows. initView decides which XML id feeds which field, and the ids do not follow the
     * field names.
     */
    private LinearLayout layout_home, layout_legou, layout_card,layout_service,layout_my;
    /**
     * Tab labels whose background marks the selection: the _pre drawable when selected, the plain
     * one otherwise.
     */
    private TextView tv_home, tv_legou, tv_card,tv_service,tv_my;
    /**
     * Each holds the last instance its helper created. A new instance is made on every switch, so
     * a fragment's state is not reused when its tab is shown again.
     */
    private HomeFragment homeFragment;
    private LeGouFragment legouFragment;
    private ServiceFragment serviceFragment;
    private YiKaTongFragment1 yikatongFragment1;
    private PersionalCenterFragment personalCenterFragment;
    private HomeActivity homeActivity;

    /**
     * Public and reassigned in showServiceTab.
     */
    public FragmentManager fm;
    /**
     * The transaction the tab helpers write into. It is replaced by a new one on every tab switch.
     */
    private FragmentTransaction ft;
    private List<CardInforModel> cardInforModels;
    private boolean denglu_flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_home);
        // initView must run first, because onClick and showServiceTab set backgrounds on the tv_
        // fields it assigns.
        initView();
        // Push registration uses the api_key meta-data value read through Utils.getMetaValue. The
        // tag list holds the single tag "1", so every install sets the same tag.
        PushManager.startWork(this.getApplicationContext(),
                PushConstants.LOGIN_TYPE_API_KEY,
                Utils.getMetaValue(this, "api_key"));
        // 设置本地tag
        List<String> tagList = new ArrayList<String>();
        tagList.add("1");
        PushManager.setTags(this, tagList);

        // The first transaction shows the home tab. home() only queues the replace, so the commit
        // right after it is what makes it take effect.
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();

        home();
        ft.commit();

        // Cart restore runs after the first fragment commit and does not touch the UI.
        getSaveData();
    }

    private void getSaveData() {
        // the saved cart replaces what the shared cart held, one new map per saved entry
        Data.arrayList_cart.clear();
        SharedPreferences sharedPreferences = getSharedPreferences("SAVE_CART",Context.MODE_PRIVATE);
        // Only the saved entry count is read from the private SAVE_CART preferences. A missing key
        // gives 0, which leaves the cart empty.
        int itemcount = sharedPreferences.getInt("ArrayCart_size",0);

        for(int i=0;i<itemcount;i++)
        {
            // For a stored size of 3 the cart ends up with three entries, each carrying the same
            // type, color and num strings set below.
            HashMap<String, Object> tempPoint = new HashMap<String, Object>();
            tempPoint.put( "type","55");
            tempPoint.put( "color","66");
            tempPoint.put( "num","77");
            Data.arrayList_cart.add(tempPoint);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Pairs each layout with its label: ll_home/tv_home is the home tab, ll_my/tv_my the legou
     * tab, ll_service/tv_service the card tab, ll_service2/tv_service2 the service tab, and
     * ll_service3/tv_service3 the personal tab. onClick switches on the same ids. All five layouts
     * must exist in ac_home, or setOnClickListener is called on null.
     */
    private void initView() {
        layout_home = (LinearLayout) findViewById(R.id.ac_home_ll_home);
        layout_legou = (LinearLayout) findViewById(R.id.ac_home_ll_my);
        layout_card = (LinearLayout) findViewById(R.id.ac_home_ll_service);
        layout_service = (LinearLayout) findViewById(R.id.ac_home_ll_service2);
        layout_my = (LinearLayout) findViewById(R.id.ac_home_ll_service3);
        layout_home.setOnClickListener(this);
        layout_legou.setOnClickListener(this);
        layout_card.setOnClickListener(this);
        layout_service.setOnClickListener(this);
        layout_my.setOnClickListener(this);
        tv_home = (TextView) findViewById(R.id.ac_home_tv_home);
        tv_legou = (TextView) findViewById(R.id.ac_home_tv_my);
        tv_card = (TextView) findViewById(R.id.ac_home_tv_service);
        tv_service=(TextView) findViewById(R.id.ac_home_tv_service2);
        tv_my = (TextView) findViewById(R.id.ac_home_tv_service3);
    }

    private void yikatong(){
        List<NameValues> keyValues = new ArrayList<NameValues>();
        keyValues.add(new NameValues("cid", SharedPreferencesUtils.getUserModelInfor(homeActivity).getCommunityId()));
        BaseAjaxParams params = CommonUtils.AddAjaxParamValuse(keyValues,homeActivity);
        FinalHttp fh = new FinalHttp();
        String url=FinalHttp.getUrlWithQueryString(ApiConfig.YI_KA_TONG_INFOR_URL, params);
        UtilsLog.d(Constants.log_tag, "===一卡通===url==="+url);
        fh.post(ApiConfig.YI_KA_TONG_INFOR_URL, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject object=new JSONObject(t);
                    if (object.has("result")) {
                        String r=object.optString("result");
                        if("true".equals(r)){
                            String cards=object.optString("card");
                            if (!TextUtils.isEmpty(cards)&&!cards.equals("[]")) {
                                cardInforModels=JsonUtil.stringToArray(object.optString("card"), CardInforModel[].class);
                                SharedPreferencesUtils.setUserBalance(homeActivity, cardInforModels.get(0).getPrice());
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            }
        });
    }
    private void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 设置返回键
    private long exitTime = 0;

    /**
     * A first press, or one more than 2000 ms after the last hint, shows the toast and records the
     * time; a press within 2000 ms exits through BaseApplication and finishes. Example: a first
     * press at t=50000 ms gives 50000 - 0 > 2000, so the toast shows and exitTime becomes 50000. A
     * press at 51200 gives 1200, so the app exits; a press at 53000 instead gives 3000 and toasts
     * again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                BaseApplication.getSelf().exit(this);
                finish();
            }
            // Both back branches return true, so the default back handling is not run.
            return true;
        }
        // Other keys fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Swaps the title bar's left image button for the text button: it hides title_btn_left and
     * shows title_btn_left_txt with str and click. Each view is skipped if findViewById returns
     * null. The text view must be a Button, or the cast fails. Concatenating with "" makes a null
     * str display as "null".
     */
    public void setLeftTxt(String str, OnClickListener click) {
        View view = findViewById(R.id.title_btn_left);
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        View view2 = findViewById(R.id.title_btn_left_txt);
        if (view2 != null) {
            view2.setVisibility(View.VISIBLE);
            ((Button) view2).setText("" + str);
            view2.setOnClickListener(click);
        }

    }

    /**
     * Right-side counterpart of setLeftTxt, with the same hide-image and show-text steps, the same
     * null checks and the same Button cast.
     */
    public void setRightTxt(String str, OnClickListener click) {
        View view = findViewById(R.id.title_btn_right);
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        View view2 = findViewById(R.id.title_btn_right_txt);
        if (view2 != null) {
            view2.setVisibility(View.VISIBLE);
            ((Button) view2).setText("" + str);
            view2.setOnClickListener(click);
        }

    }

    /**
     * Shows the right image button with the given drawable and listener. Unlike setRightTxt it
     * leaves the text button's visibility alone, so after an earlier setRightTxt both right views
     * are visible.
     */
    public void setRightBtnClick(int BgResourceID, OnClickListener click) {
        View view = findViewById(R.id.title_btn_right);
        if (view != null) {
            ((ImageButton) view).setImageResource(BgResourceID);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(click);
        }
    }

    /**
     * home(), legou(), card(), service() and personalCenter() only queue a replace on the current
     * ft. The caller must begin ft beforehand and commit it afterwards.
     */
    public void home() {
        homeFragment = new HomeFragment();
        // Replacing rather than adding removes whatever fragment the container held, so only one
        // tab's fragment is attached at a time.
        ft.replace(R.id.ac_home_fl_content, homeFragment);
    }

    public void legou() {
        legouFragment = new LeGouFragment();
        ft.replace(R.id.ac_home_fl_content, legouFragment);

    }

    public void service() {
        serviceFragment = new ServiceFragment();
        ft.replace(R.id.ac_home_fl_content, serviceFragment);
    }
    public void card() {
        yikatongFragment1 = new YiKaTongFragment1();
        ft.replace(R.id.ac_home_fl_content, yikatongFragment1);

    }

    public void personalCenter(){
        personalCenterFragment = new PersionalCenterFragment();
        ft.replace(R.id.ac_home_fl_content, personalCenterFragment);
    }
    // switches to the service tab in a new transaction
    public void showServiceTab() {
        // Both fm and ft are reassigned here, so afterwards ft points at this already committed
        // transaction. The tab helpers must not be called on it until onClick or another caller
        // begins a new one.
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        serviceFragment = new ServiceFragment();
        ft.replace(R.id.ac_home_fl_content, serviceFragment);
        ft.commit();
        // These backgrounds match onClick's ll_service2 case: only tv_service gets its _pre
        // drawable.
        tv_home.setBackgroundResource(R.drawable.tab_home);
        tv_legou.setBackgroundResource(R.drawable.tab_legou);
        tv_card.setBackgroundResource(R.drawable.tab_card);
        tv_service.setBackgroundResource(R.drawable.tab_fuwu_pre);
        tv_my.setBackgroundResource(R.drawable.tab_wode);
    }
    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // A new transaction is begun for every click, before the id is checked. The default case
        // never commits it, so a tap on an unknown view changes nothing.
        ft = fm.beginTransaction();
        switch (v.getId()) {
            // Every case follows the same pattern: one label gets its _pre drawable, the other
            // four their plain one, then the helper queues the replace and commit applies it.
            // Tapping the tab that is already selected still builds and swaps in a new fragment
            // instance.
            case R.id.ac_home_ll_home:
                tv_home.setBackgroundResource(R.drawable.tab_home_pre);
                tv_legou.setBackgroundResource(R.drawable.tab_legou);
                tv_card.setBackgroundResource(R.drawable.tab_card);
                tv_service.setBackgroundResource(R.drawable.tab_fuwu);
                tv_my.setBackgroundResource(R.drawable.tab_wode);
                home();
                ft.commit();
                break;
            // ll_my is the legou tab, not the personal one.
            case R.id.ac_home_ll_my:
                tv_home.setBackgroundResource(R.drawable.tab_home);
                tv_legou.setBackgroundResource(R.drawable.tab_legou_pre);
                tv_card.setBackgroundResource(R.drawable.tab_card);
                tv_service.setBackgroundResource(R.drawable.tab_fuwu);
                tv_my.setBackgroundResource(R.drawable.tab_wode);
                legou();
                ft.commit();
                break;
            // ll_service is the card tab. The service tab is ll_service2 and the personal tab is
            // ll_service3.
            case R.id.ac_home_ll_service:
                tv_home.setBackgroundResource(R.drawable.tab_home);
                tv_legou.setBackgroundResource(R.drawable.tab_legou);
                tv_card.setBackgroundResource(R.drawable.tab_card_pre);
                tv_service.setBackgroundResource(R.drawable.tab_fuwu);
                tv_my.setBackgroundResource(R.drawable.tab_wode);
                card();
                ft.commit();
                break;
            case R.id.ac_home_ll_service2:
                tv_home.setBackgroundResource(R.drawable.tab_home);
                tv_legou.setBackgroundResource(R.drawable.tab_legou);
                tv_card.setBackgroundResource(R.drawable.tab_card);
                tv_service.setBackgroundResource(R.drawable.tab_fuwu_pre);
                tv_my.setBackgroundResource(R.drawable.tab_wode);
                service();
                ft.commit();
                break;
            case R.id.ac_home_ll_service3:
                tv_home.setBackgroundResource(R.drawable.tab_home);
                tv_legou.setBackgroundResource(R.drawable.tab_legou);
                tv_card.setBackgroundResource(R.drawable.tab_card);
                tv_service.setBackgroundResource(R.drawable.tab_fuwu);
                tv_my.setBackgroundResource(R.drawable.tab_wode_pre);
                personalCenter();
                ft.commit();
                break;
            default:
                break;
        }
    }
}
