package com.renmevex.shequ.commons;

public class Constants {

	/** Whether requests and answers are encrypted; the server speaks plain text. */
	public static final boolean isEncryption = false;

	public static final String log_tag = "shequ";
}
