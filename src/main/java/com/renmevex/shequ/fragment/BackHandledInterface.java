/*
 * Lets a fragment tell its host which BaseFragment is selected.
 */
package com.renmevex.shequ.fragment;

public interface BackHandledInterface {

	void setSelectedFragment(BaseFragment selectedFragment);
}
