package com.renmevex.shequ.activity.legou;

/**
 * 商品详情中的条目（只作为 ProductXiangqingActivity 的字段类型出现）
 * */
public class ItemEntity {
}
