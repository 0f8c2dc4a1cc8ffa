/*
 * Serializable record of the logged-in resident, all plain string accessors. The account tests
 * read getId() from the stored copy and take null to mean no one is logged in, so a stored
 * UserModel must keep id null until a real login fills it.
 */
package com.renmevex.shequ.model;

import java.io.Serializable;

/**
 * The logged-in resident, as user/login returns it under "resident".
 */
public class UserModel implements Serializable {

	/**
	 * An explicit version id keeps a serialized user readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null here is how callers tell that no user is logged in; a login sets it, for example to "1"
	 * in the account tests.
	 */
	private String id;
	private String communityId;
	private String truename;
	private String sex;
	private String birthday;
	private String address;
	private String linktel;
	private String photo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
