/*
 * Serializable detail of one repair request, with plain accessors. The comma-separated pic string
 * and the pic2 list are independent fields: setting one never updates the other. A caller that
 * edits the pictures must rebuild pic2 itself before showing it.
 */
package com.renmevex.shequ.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One repair's detail; pic is a comma list, pic2 the urls the caller builds from it.
 */
public class WuYeRepairModel implements Serializable {

	/**
	 * An explicit version id keeps serialized repairs readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private String no;
	private String repairDate;
	private String repairUser;
	private String address;
	private String linktel;
	private String content;
	private String pic;
	/**
	 * The getter returns this same list, so changes made through it are visible to every holder of
	 * the model.
	 */
	private ArrayList<String> pic2;

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getRepairDate() {
		return repairDate;
	}

	public void setRepairDate(String repairDate) {
		this.repairDate = repairDate;
	}

	public String getRepairUser() {
		return repairUser;
	}

	public void setRepairUser(String repairUser) {
		this.repairUser = repairUser;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLinktel() {
		return linktel;
	}

	public void setLinktel(String linktel) {
		this.linktel = linktel;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public ArrayList<String> getPic2() {
		return pic2;
	}

	public void setPic2(ArrayList<String> pic2) {
		this.pic2 = pic2;
	}
}
