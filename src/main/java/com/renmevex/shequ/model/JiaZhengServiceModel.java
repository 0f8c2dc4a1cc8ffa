/*
 * Serializable holder of one home service record with six string fields. ShengHuoServiceAdapter
 * reads name and pic, prefixing pic with the image host.
 */
package com.renmevex.shequ.model;

import java.io.Serializable;

/**
 * A home service of the community; isOrder is "1" once booked.
 */
public class JiaZhengServiceModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * A path relative to the image host, not a full address.
	 */
	private String pic;
	private String content;
	private String linktel;
	private String isOrder;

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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLinktel() {
		return linktel;
	}

	public void setLinktel(String linktel) {
		this.linktel = linktel;
	}

	public String getIsOrder() {
		return isOrder;
	}

	public void setIsOrder(String isOrder) {
		this.isOrder = isOrder;
	}
}
