package com.renmevex.shequ.adapter;

import android.content.Context;

/**
 * Grid of cameras: the drawable imgId[i] above the name data[i], the same cells as the fee grid.
 */
public class AnBaoAdapter extends WuYejiaofeiAdapter {

	public AnBaoAdapter(Context context, String[] data, int[] imgId) {
		super(data, imgId, context);
	}
}
