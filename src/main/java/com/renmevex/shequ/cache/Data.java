package com.renmevex.shequ.cache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shopping cart state kept for the whole process.
 */
public class Data {

	public static ArrayList<HashMap<String, Object>> arrayList_cart = new ArrayList<HashMap<String, Object>>();

	public static float Allprice_cart = 0.0f;
}
