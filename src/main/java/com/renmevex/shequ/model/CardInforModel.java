/*
 * Serializable holder of a card's number, type and price, all kept as strings; any arithmetic on
 * the price must parse it first.
 */
package com.renmevex.shequ.model;

import java.io.Serializable;

/**
 * One card of the user; price is its balance.
 */
public class CardInforModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cardno;
	private String type;
	private String price;

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
