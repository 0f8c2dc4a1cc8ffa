/*
 * Serializable holder for one product evaluation, with plain getters and setters and no validation
 * or derived values. Every field stays null until its setter is called, and no setter updates
 * another field.
 */
package com.renmevex.shequ.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An evaluation of a product; list_pics are the urls the caller builds from pic.
 */
public class LeGouPingJiaModel implements Serializable {

	/**
	 * An explicit version id lets serialization read older streams after compatible changes, such
	 * as an added field; change it only when the field layout changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	private String username;
	private String photo;
	private String dates;
	private String content;
	private String pic;
	private ArrayList<String> list_pics;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getDates() {
		return dates;
	}

	public void setDates(String dates) {
		this.dates = dates;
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

	/**
	 * Returns the stored list itself rather than a copy, so a caller that adds to it changes this
	 * model.
	 */
	public ArrayList<String> getList_pics() {
		return list_pics;
	}

	public void setList_pics(ArrayList<String> list_pics) {
		this.list_pics = list_pics;
	}
}
