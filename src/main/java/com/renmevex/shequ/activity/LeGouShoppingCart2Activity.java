/*
 * Shows the cart rows saved in the local FinalDb table for LeGouSaleModel and lets the user select
 * rows, delete the selected ones from both the database and the list, or pass the list on to the
 * order confirmation screen. Row selection lives in CaiGouLanAdapter's static isSelected map,
 * keyed by row position, and the select-all box, row clicks and delete all read or write it. The
 * select-all box sends a "card_0" broadcast through sendMsg, and mBroadcastReceiver uses its count
 * and flag to set the total text and keep the select-all box in step. The receiver is registered
 * at the start of onCreate and unregistered in onDestroy.
 */
package com.renmevex.shequ.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmevex.shequ.activity.legou.QueRenDingDanActivity;
import com.renmevex.shequ.adapter.CaiGouLanAdapter;
import com.renmevex.shequ.applicatiion.BaseActivity;
import com.renmevex.shequ.applicatiion.BaseApplication;
import com.renmevex.shequ.cache.Data;
import com.renmevex.shequ.commons.Arithmetic4Double;
import com.renmevex.shequ.commons.UtilsLog;
import com.renmevex.shequ.model.LeGouSaleModel;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class LeGouShoppingCart2Activity extends BaseActivity implements android.widget.AdapterView.OnItemClickListener {

    @ViewInject(id = R.id.cb_cart_all)
    private CheckBox cb_cart_all;
    @ViewInject(id = R.id.tv_cart_buy_or_del, click = "myClick")
    private TextView tv_cart_buy_Ordel;
    @ViewInject(id = R.id.tv_cart_Allprice, click = "myClick")
    private TextView tv_cart_Allprice;
    private ListView listView_cart;
    /**
     * True means checkout mode and false means delete mode; only the title-bar button flips it.
     */
    private boolean isCheckout = true;
    private String str_checkout = "结算";
    private FinalDb fb = BaseApplication.getSelf().finalDb;
    private List<LeGouSaleModel> list_leGouSaleModels;
    private boolean is_choice[];
    private float shopping_amount;
    private LinearLayout ll_cart;
    public static List<LeGouSaleModel> db_list_leGouSaleModels;
    public static boolean is_all_selected;

    @ViewInject(id = R.id.title_btn_right_txt, click = "myClick")
    private Button bt_cart_edit;
    private CaiGouLanAdapter caiGouLanAdapter;
    /**
     * Summed once in onCreate from the loaded rows; in this file they are only logged.
     */
    public int caigou_amount = 0;
    public double caigou_totalprice = 0.0;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_shopping_cart);
        // Registered before any view is set up, and paired with the unregister call in onDestroy.
        registerBoradcastReceiver();
        setBackBtn();
        setTopTitle("购物车");
        setRightTxt("编辑", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // isCheckout true means checkout mode. The bottom button text switches between
                // str_checkout and "删除", and myClick reads that text to choose delete or checkout.
                // Data.Allprice_cart goes back to 0 on either switch.
                if (isCheckout) {
                    isCheckout = false;
                    tv_cart_buy_Ordel.setText("删除");
                    bt_cart_edit.setText("完成");
                    Data.Allprice_cart = 0.0f;
                } else {
                    isCheckout = true;
                    Data.Allprice_cart = 0.0f;
                    bt_cart_edit.setText("编辑");
                    tv_cart_buy_Ordel.setText(str_checkout);
                }
            }
        });
        ll_cart = (LinearLayout) findViewById(R.id.ll_cart);
        listView_cart = (ListView) findViewById(R.id.listView_cart);
        listView_cart.setOnItemClickListener(this);

        // Loads every saved row. If the result is null or empty, no adapter is set, initDatas
        // never runs, and the select-all box gets no listener.
        db_list_leGouSaleModels = fb.findAll(LeGouSaleModel.class);
        list_leGouSaleModels = db_list_leGouSaleModels;

        if (db_list_leGouSaleModels != null && db_list_leGouSaleModels.size() > 0) {
            UtilsLog.d("db_card_size===" + db_list_leGouSaleModels.size());
            // Adds amount and price × amount for each row. For example, rows ("3.50", 2) and
            // ("1.00", 1) give an amount of 3 and a total of 8.0. A price that is not numeric
            // makes Double.parseDouble throw NumberFormatException.
            for (int i = 0; i < db_list_leGouSaleModels.size(); i++) {
                caigou_amount = caigou_amount + db_list_leGouSaleModels.get(i).getDb_amount();
                caigou_totalprice = caigou_totalprice + (Double.parseDouble(db_list_leGouSaleModels.get(i).getPrice()) * db_list_leGouSaleModels.get(i).getDb_amount());
            }

            UtilsLog.d("总计===" + Arithmetic4Double.keepTwo(caigou_totalprice));
            UtilsLog.d("商品数量===" + String.valueOf(caigou_amount));
            caiGouLanAdapter = new CaiGouLanAdapter(this);
            listView_cart.setAdapter(caiGouLanAdapter);
            // ll_cart acts as the empty-cart view: it is hidden while rows exist and shown again
            // after the last row is deleted.
            ll_cart.setVisibility(View.GONE);
            tv_cart_buy_Ordel.setText(str_checkout);
            initDatas();
        }
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        // Writes the new state for every index into the adapter's static map, then broadcasts.
        // With 3 rows, checking sends (3, true), so the receiver sees 3 == size and keeps the box
        // checked. Unchecking sends (0, false), so the receiver sets the total text and unchecks
        // the box.
        cb_cart_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked) {
                    for (int i = 0; i < db_list_leGouSaleModels.size(); i++) {
                        CaiGouLanAdapter.getIsSelected().put(i, true);
                    }
                    sendMsg(db_list_leGouSaleModels.size(), true);
                } else {
                    for (int i = 0; i < db_list_leGouSaleModels.size(); i++) {
                        CaiGouLanAdapter.getIsSelected().put(i, false);
                    }
                    sendMsg(0, false);
                }
            }
        });
    }

    /**
     * The broadcast is delivered to mBroadcastReceiver later, not inside this call.
     */
    private void sendMsg(int amount, boolean flag) {
        Intent intent = new Intent();
        intent.setAction("card_0");
        intent.putExtra("CaiGouLanActivity_amount", amount);
        intent.putExtra("CaiGouLanActivity_amount_flag", flag);
        sendBroadcast(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cart_buy_or_del:   //结算开始页面
            {
                // The action is chosen from the button text, not from isCheckout. The edit button
                // keeps the two in step.
                if (tv_cart_buy_Ordel.getText().toString().trim().equals("删除")) {
                    if (db_list_leGouSaleModels.size() != 0) {
                        // 倒序遍历，删除后不会跳过后面的元素
                        for (int i = db_list_leGouSaleModels.size() - 1; i >= 0; i--) {
                            // Every index must already have an entry in the map, because the
                            // Boolean is unboxed here.
                            if (CaiGouLanAdapter.getIsSelected().get(i)) {
                                String id = db_list_leGouSaleModels.get(i).getId();
                                // Single quotes in the id are doubled so the value stays inside
                                // the SQL string literal.
                                fb.deleteByWhere(LeGouSaleModel.class, "id='" + String.valueOf(id).replace("'", "''") + "';");
                                CaiGouLanAdapter.getIsSelected().put(i, false);
                                db_list_leGouSaleModels.remove(i);
                            }
                        }
                    }
                    if (db_list_leGouSaleModels.size() == 0) {
                        ll_cart.setVisibility(View.VISIBLE);
                    }
                    if (caiGouLanAdapter != null) {
                        caiGouLanAdapter.notifyDataSetChanged();
                    }
                } else {
                    UtilsLog.d("db_card_size=22==" + db_list_leGouSaleModels.size());
                    if (db_list_leGouSaleModels.size() == 0) {
                        Toast.makeText(this, "暂时无法结算", Toast.LENGTH_SHORT).show();
                    } else {
                        // Sends the whole list, not only the selected rows.
                        Intent intent = new Intent(this, QueRenDingDanActivity.class);
                        intent.putExtra("card", (Serializable) list_leGouSaleModels);
                        startActivity(intent);
                    }
                }
            }
            break;
        }
    }

    /**
     * 根据索引删除数组中的值
     */

    public static boolean[] deleteByIndex(boolean[] array, int index) {
        // Copies every element except the one at index. For example, [a, b, c] with index 1 gives
        // [a, c]. An empty array makes the new length -1 and throws.
        boolean[] newArray = new boolean[array.length - 1];
        for (int i = 0; i < newArray.length; i++) {
            if (i < index) {
                newArray[i] = array[i];
            } else {
                newArray[i] = array[i + 1];
            }
        }
        return newArray;
    }


    /**
     * ListView的点击事件
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
        // The row's tag must be the adapter's ViewHolder. This only toggles the box and records it
        // in the map; it sends no broadcast and leaves the total text unchanged.
        CaiGouLanAdapter.ViewHolder holder = (CaiGouLanAdapter.ViewHolder) view.getTag();      //取得ViewHolder对象，这样就省去了通过层层的findViewById去实例化我们需要的cb实例的步骤
        holder.checkBox.toggle();                   //改变CheckBox的状态
        CaiGouLanAdapter.getIsSelected().put(position, holder.checkBox.isChecked());   //将CheckBox的选中状况记录下来


    }


    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("card_0");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    // 这个函数处理来自广播系统
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("card_0")) {
                boolean flag = intent.getExtras().getBoolean("CaiGouLanActivity_amount_flag");
                int checkedCount = intent.getExtras().getInt("CaiGouLanActivity_amount");
                // When flag is false, the total text is rebuilt from the broadcast. When it is
                // true, only the flag is printed.
                if (!flag) {

                    int selectCount = 0;
                    for (int i = 0; i < db_list_leGouSaleModels.size(); i++) {
                        if (db_list_leGouSaleModels.get(i).getIsSelect() == 1) {
                            selectCount++;
                        }
                    }
                    //计算总额
                    double total_price_s = intent.getExtras().getDouble("CaiGouLanActivity_total_price");
                    UtilsLog.d("tag", "total_price_s===" + total_price_s);
                    tv_cart_Allprice.setText("合计：￥" + Arithmetic4Double.keepTwo(total_price_s));
                } else {
                    System.out.println("flag===" + flag);
                }

                // The box is checked only when the count equals the list size. With 3 rows, a
                // count of 3 checks it and a count of 2 clears it. setChecked does not call the
                // listener again when the state is unchanged, which stops a broadcast loop.
                if (checkedCount == db_list_leGouSaleModels.size()) {
                    cb_cart_all.setChecked(true);
                } else {
                    cb_cart_all.setChecked(false);
                }

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销广播
        unregisterReceiver(mBroadcastReceiver);
    }
}
