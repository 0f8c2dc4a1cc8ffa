/*
 * Serializable product record made of getters and setters with no logic. Server fields are
 * strings, while the two int fields hold local cart state and default to 0 until set. Nothing here
 * ties list_pics to pics, so a caller that changes one must rebuild the other.
 */
package com.renmevex.shequ.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product. Also the cart's table in FinalDb: db_amount, isSelect and db_img are kept there; list_pics (urls the caller builds from pics) is not stored.
 */
public class LeGouSaleModel implements Serializable {

	/**
	 * An explicit version id keeps streams from compatible class changes readable; change it only
	 * when the field layout changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * Price values are kept as strings, so any total or comparison must parse them first and
	 * handle null or non-numeric text.
	 */
	private String price;
	private String marketprice;
	private String pics;
	private String salecnt;
	private String content;
	/**
	 * A Java int starts at 0, so a product that never passed through the cart reports an amount of
	 * 0, not a missing value.
	 */
	private int db_amount;
	/**
	 * Stored as an int flag rather than a boolean; it also starts at 0 when never set.
	 */
	private int isSelect;
	private String db_img;
	/**
	 * Not kept in sync with pics, because setPics leaves this list untouched.
	 */
	private ArrayList<String> list_pics;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMarketprice() {
		return marketprice;
	}

	public void setMarketprice(String marketprice) {
		this.marketprice = marketprice;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public String getSalecnt() {
		return salecnt;
	}

	public void setSalecnt(String salecnt) {
		this.salecnt = salecnt;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getDb_amount() {
		return db_amount;
	}

	public void setDb_amount(int db_amount) {
		this.db_amount = db_amount;
	}

	public int getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}

	public String getDb_img() {
		return db_img;
	}

	public void setDb_img(String db_img) {
		this.db_img = db_img;
	}

	public ArrayList<String> getList_pics() {
		return list_pics;
	}

	public void setList_pics(ArrayList<String> list_pics) {
		this.list_pics = list_pics;
	}
}
