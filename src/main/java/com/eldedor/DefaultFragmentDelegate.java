/*
 * Binds a BaseFragment to FragmentDelegate by passing it to the base constructor. onCreate only
 * forwards the saved state to the base implementation.
 */
package com.eldedor;

import android.os.Bundle;

import cn.tortatix.android.lib.common.BaseFragment;
import cn.tortatix.android.lib.common.FragmentDelegate;

/**
 * Fragment delegate with no extra behaviour; ComponentFactory uses it for fragments.
 */
public class DefaultFragmentDelegate extends FragmentDelegate {
	public DefaultFragmentDelegate(BaseFragment fragment) {
		super(fragment);
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
