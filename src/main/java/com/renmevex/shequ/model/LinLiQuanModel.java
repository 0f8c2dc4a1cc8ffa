/*
 * Serializable record shared by several kinds of forum entries, so any given entry may fill only
 * some of its string fields. Counts are strings, and the image list is a separate field that
 * setPic does not rebuild. Callers must therefore set pic and pic2 together to keep them
 * consistent.
 */
package com.renmevex.shequ.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A forum theme (id, name), note or reply; pic2 are the urls the caller builds from pic.
 */
public class LinLiQuanModel implements Serializable {

	/**
	 * An explicit version id keeps serialized entries readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String truename;
	private String sex;
	private String photo;
	private String date;
	private String content;
	private String pic;
	/**
	 * Like and reply counts arrive as strings; incrementing one in place needs a parse and a
	 * setter call.
	 */
	private String likecnt;
	private String replycnt;
	/**
	 * Holds whatever list was last set; the getter hands back that same list, not a copy.
	 */
	private ArrayList<String> pic2;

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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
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

	public String getLikecnt() {
		return likecnt;
	}

	public void setLikecnt(String likecnt) {
		this.likecnt = likecnt;
	}

	public String getReplycnt() {
		return replycnt;
	}

	public void setReplycnt(String replycnt) {
		this.replycnt = replycnt;
	}

	public ArrayList<String> getPic2() {
		return pic2;
	}

	public void setPic2(ArrayList<String> pic2) {
		this.pic2 = pic2;
	}
}
