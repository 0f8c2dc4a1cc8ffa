package com.renmevex.shequ.activity;

import com.renmevex.shequ.applicatiion.BaseActivity;

/**
 * 一键呼叫（只作为 ServiceFragment 的字段类型出现，没有界面）
 * */
public class YiJianHuJiao extends BaseActivity {
}
