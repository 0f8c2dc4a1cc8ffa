package com.renmevex.shequ.activity.service;

/**
 * 官方公告: the same list as 社区公告, of the notices of the other kind
 * */
public class Fragmen_guanfanggonggao extends Fragment_shequgonggao {

	@Override
	protected String getKind() {
		return "官方";
	}
}
