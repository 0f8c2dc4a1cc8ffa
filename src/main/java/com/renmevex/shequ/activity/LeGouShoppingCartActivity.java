/*
 * Reloads cart rows from FinalDb on every resume and shows them through Adapter_ListView_cart,
 * which keeps each row's check state and calls getChoiceData on each change. getChoiceData keeps a
 * running float total in shopping_amount, copies the adapter's state into is_choice, and sets the
 * select-all box. is_choice then decides both which rows are deleted and which rows are sent to
 * QueRenDingDanActivity. The title-bar button switches the bottom button between checkout and
 * delete text, and myClick picks its action from that text. adapter and is_choice exist only after
 * initDatas, which onResume calls only when the table has rows.
 */
package com.renmevex.shequ.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.renmevex.shequ.adapter.Adapter_ListView_cart;
import com.renmevex.shequ.applicatiion.BaseActivity;
import com.renmevex.shequ.applicatiion.BaseApplication;
import com.renmevex.shequ.cache.Data;
import com.renmevex.shequ.commons.UtilsLog;
import com.renmevex.shequ.model.LeGouSaleModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class LeGouShoppingCartActivity extends BaseActivity implements Adapter_ListView_cart.onCheckedChanged {

    @ViewInject(id = R.id.cb_cart_all)
    private CheckBox cb_cart_all;
    @ViewInject(id = R.id.tv_cart_buy_or_del, click = "myClick")
    private TextView tv_cart_buy_Ordel;
    @ViewInject(id = R.id.tv_cart_Allprice, click = "myClick")
    private TextView tv_cart_Allprice;
    private ListView listView_cart;
    private boolean isCheckout = true;
    private String str_checkout = "结算";
    private FinalDb fb = BaseApplication.getSelf().finalDb;
    /**
     * Starts empty and is only appended to during checkout, just before the activity finishes.
     */
    private List<LeGouSaleModel> list_leGouSaleModels = new ArrayList<>();
    /**
     * Mirrors the adapter's check state, one entry per row. It is resized in initDatas and again
     * after a delete.
     */
    private boolean is_choice[];
    /**
     * Running sum of price × amount for rows as they are checked and unchecked. onResume does not
     * reset it.
     */
    private float shopping_amount;
    public static List<LeGouSaleModel> db_list_leGouSaleModels;
    private Adapter_ListView_cart adapter;
    private LinearLayout ll_cart;

    @ViewInject(id = R.id.title_btn_right_txt, click = "myClick")
    private Button bt_cart_edit;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_shopping_cart);

        setBackBtn();
        setTopTitle("购物车");
        setRightTxt("编辑", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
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

    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        // Must match the row count, because getChoiceData writes is_choice[i] for each row index.
        is_choice = new boolean[db_list_leGouSaleModels.size()];
        tv_cart_buy_Ordel.setText(str_checkout);

        // Checking sets every row. Unchecking clears the rows only if all of them were checked.
        // For example, if all 3 rows are checked and the user unchecks one, getChoiceData unchecks
        // this box, this listener counts 2 of 3, and the other two rows stay checked.
        cb_cart_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                int isChoice_all = 0;
                if (isChecked) {
                    // The adapter keeps every row's state, also of rows that are not laid out.
                    for (int i = 0; i < db_list_leGouSaleModels.size(); i++) {
                        adapter.setChecked(i, true);
                    }
                } else {
                    for (int i = 0; i < db_list_leGouSaleModels.size(); i++) {
                        if (adapter.isChecked(i)) {
                            isChoice_all = isChoice_all + 1;
                        }
                    }
                    if (isChoice_all == db_list_leGouSaleModels.size()) {
                        for (int i = 0; i < db_list_leGouSaleModels.size(); i++) {
                            adapter.setChecked(i, false);
                        }
                    }
                }
            }
        });
        // initDatas runs only when rows exist, so the else branch is not reached from onResume.
        if (db_list_leGouSaleModels != null && db_list_leGouSaleModels.size() != 0) {
            adapter = new Adapter_ListView_cart(this, Data.arrayList_cart, db_list_leGouSaleModels);
            adapter.setOnCheckedChanged(this);
            listView_cart.setAdapter(adapter);
            ll_cart.setVisibility(View.GONE);
        } else {
            ll_cart.setVisibility(View.VISIBLE);
        }


        // Does nothing; row selection reaches this class through the adapter callback instead.
        listView_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
            }
        });
    }

    /**
     * 刷新
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the rows on each resume, and initDatas then builds a new adapter over them.
        db_list_leGouSaleModels = fb.findAll(LeGouSaleModel.class);

        if (db_list_leGouSaleModels != null && db_list_leGouSaleModels.size() > 0) {
            UtilsLog.d("db_card_size===" + db_list_leGouSaleModels.size());
            initDatas();
        }

    }

    @Override
    public void getChoiceData(int position, boolean isChoice) {
        Message msg = new Message();
        msg.arg1 = position;
        // Adds price × amount when a row is checked and subtracts it when unchecked. For example,
        // price "2.5" with amount 4 adds 10.0, and unchecking it takes 10.0 away again.
        if (isChoice) {
            if (db_list_leGouSaleModels.size() != 0) {
                msg.what = 1;
                float db_amount = Float.valueOf(db_list_leGouSaleModels.get(position).getDb_amount());
                shopping_amount = shopping_amount + (Float.valueOf(db_list_leGouSaleModels.get(position).getPrice()) * db_amount);
            }

        } else {
            if (db_list_leGouSaleModels.size() != 0) {
                msg.what = 2;
                float db_amount = Float.valueOf(db_list_leGouSaleModels.get(position).getDb_amount());
                shopping_amount = shopping_amount - (Float.valueOf(db_list_leGouSaleModels.get(position).getPrice()) * db_amount);
            }

        }
        // Checked rows count +1 and others count -1. With 3 rows all checked the result is 3, and
        // with one unchecked it is 1, so it equals the size only when every row is checked.
        int num_choice = 0;
        for (int i = 0; i < db_list_leGouSaleModels.size(); i++) {
            if (adapter.isChecked(i)) {
                num_choice = num_choice + 1;
                is_choice[i] = true;
            } else {
                is_choice[i] = false;
                num_choice = num_choice - 1;
            }
        }

        if (num_choice == db_list_leGouSaleModels.size()) {
            cb_cart_all.setChecked(true);
        } else {
            cb_cart_all.setChecked(false);
        }
        // Shows the raw float with no rounding, for example "合计：￥10.0".
        tv_cart_Allprice.setText("合计：￥" + shopping_amount);
        System.out.println("选择的位置--->" + position);
        adapter.notifyDataSetChanged();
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
                // Starts as the same array object as is_choice.
                boolean is_choice_temp[] = is_choice;
                if (tv_cart_buy_Ordel.getText().toString().trim().equals("删除")) {
                    if (db_list_leGouSaleModels.size() != 0) {
                        // Walks from the end so that each remove leaves the lower indexes still to
                        // be visited unchanged. Each selected row is unchecked in the adapter,
                        // deleted from the table by id, and removed from the list.
                        for (int i = is_choice_temp.length - 1; i >= 0; i--) {
                            if (is_choice_temp[i]) {
                                String id = db_list_leGouSaleModels.get(i).getId();
                                adapter.setChecked(i, false);
                                fb.deleteByWhere(LeGouSaleModel.class, "id='" + String.valueOf(id).replace("'", "''") + "';");
                                db_list_leGouSaleModels.remove(i);
                                is_choice_temp = deleteByIndex(is_choice, i);
                            }
                        }
                    }
                    if (db_list_leGouSaleModels.size() == 0) {
                        ll_cart.setVisibility(View.VISIBLE);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Rebuilt all false at the new size, so nothing counts as selected until the
                    // adapter reports a change again.
                    is_choice = new boolean[db_list_leGouSaleModels.size()];
                    System.out.println("此时的长度---->" + is_choice.length);
                    Toast.makeText(getApplicationContext(), "删除成功", 2000).show();
                } else {
                    UtilsLog.d("db_card_size=22==" + db_list_leGouSaleModels.size());
                    if (db_list_leGouSaleModels.size() == 0) {
                        Toast.makeText(this, "暂时无法结算", Toast.LENGTH_SHORT).show();
                    } else {
                        UtilsLog.d("is_choice.length=22==" + is_choice.length);
                        // Collects only the rows marked in is_choice. The list is appended without
                        // being cleared, but finish() ends the activity once the intent is sent.
                        for (int i = 0; i < is_choice.length; i++) {
                            UtilsLog.d("is_choice.length=22==" + is_choice[i]);
                            if (is_choice[i]) {
                                list_leGouSaleModels.add(db_list_leGouSaleModels.get(i));
                            }
                        }
                        if (list_leGouSaleModels.size() > 0 && list_leGouSaleModels != null) {
                            Intent intent = new Intent(this, QueRenDingDanActivity.class);
                            intent.putExtra("card", (Serializable) list_leGouSaleModels);
                            startActivity(intent);
                            finish();
                        } else
                            Toast.makeText(this, "还没有选择商品", Toast.LENGTH_SHORT).show();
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
        // Copies every element except the one at index. For example, [t, f, t] with index 0 gives
        // [f, t]. An empty array throws because the new length would be -1.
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
     * For what 1, adds price × amount of row arg1 to shopping_amount; for what 2, subtracts it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position = msg.arg1;
            switch (msg.what) {
                case 1:
                    float db_amount = Float.valueOf(db_list_leGouSaleModels.get(position).getDb_amount());
                    shopping_amount = shopping_amount + (Float.valueOf(db_list_leGouSaleModels.get(position).getPrice()) * db_amount);
                    break;

                case 2:
                    float db_amount_1 = Float.valueOf(db_list_leGouSaleModels.get(position).getDb_amount());
                    shopping_amount = shopping_amount - (Float.valueOf(db_list_leGouSaleModels.get(position).getPrice()) * db_amount_1);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Repeats the tail of getChoiceData: it shows the total, syncs is_choice and sets the
     * select-all box. It touches views, so it must run on the main thread.
     */
    Runnable update_thread = new Runnable() {

        @Override
        public void run() {
            tv_cart_Allprice.setText("合计：￥" + shopping_amount);

            int num_choice = 0;
            for (int i = 0; i < db_list_leGouSaleModels.size(); i++) {
                if (adapter.isChecked(i)) {
                    num_choice = num_choice + 1;
                    is_choice[i] = true;
                } else {
                    is_choice[i] = false;
                    num_choice = num_choice - 1;
                }
            }

            if (num_choice == db_list_leGouSaleModels.size()) {
                cb_cart_all.setChecked(true);
            } else {
                cb_cart_all.setChecked(false);
            }
            adapter.notifyDataSetChanged();
        }
    };
}
