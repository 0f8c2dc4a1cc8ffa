/*
 * Common fragment base type; adds nothing to the support Fragment.
 */
package com.renmevex.shequ.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
