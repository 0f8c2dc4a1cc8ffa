/*
 * Serializable record of one repair evaluation: three string fields with plain accessors and no
 * logic.
 */
package com.renmevex.shequ.model;

import java.io.Serializable;

/**
 * An evaluation of a repair; serve is the star count.
 */
public class WuyePingjiaModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dates;
	private String content;
	/**
	 * The star count is a string, so showing it as a rating needs a parse, and null or non-numeric
	 * text must be handled.
	 */
	private String serve;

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

	public String getServe() {
		return serve;
	}

	public void setServe(String serve) {
		this.serve = serve;
	}
}
