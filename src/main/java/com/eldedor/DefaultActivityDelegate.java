package com.eldedor;

import android.os.Bundle;

import cn.tortatix.android.lib.common.BaseFragment;
import cn.tortatix.android.lib.common.FragmentDelegate;

/**
 * Fragment delegate with no extra behaviour; ComponentFactory uses it for fragments despite the
 * name.
 */
public class DefaultActivityDelegate extends FragmentDelegate {
	public DefaultActivityDelegate(BaseFragment activity) {
		super(activity);
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
