/*
 * Plain serializable holder for one repair entry; all five fields are strings, including the date
 * and the status text, and are set and read only through the accessors.
 */
package com.renmevex.shequ.model;

import java.io.Serializable;

/**
 * One repair in the user's repair list.
 */
public class BaoXiuRecordModel implements Serializable {

	/**
	 * Fixed so serialized copies stay readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String content;
	private String pic;
	private String repairDate;
	private String statusStr;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getRepairDate() {
		return repairDate;
	}

	public void setRepairDate(String repairDate) {
		this.repairDate = repairDate;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}
}
