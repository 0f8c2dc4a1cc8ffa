/*
 * Serializable holder for one order line: product id, quantity and price, all strings, so a
 * quantity of 2 travels as the text "2".
 */
package com.renmevex.shequ.model;

import java.io.Serializable;

/**
 * One line of an order, sent as JSON.
 */
public class LeGouOrderModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productId;
	private String buynum;
	private String buyprice;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getBuynum() {
		return buynum;
	}

	public void setBuynum(String buynum) {
		this.buynum = buynum;
	}

	public String getBuyprice() {
		return buyprice;
	}

	public void setBuyprice(String buyprice) {
		this.buyprice = buyprice;
	}
}
