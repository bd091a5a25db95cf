/*
 * Supplies empty default hooks for each BaseFragment lifecycle callback, to be overridden by a
 * delegate class returned from DelegateFactory. The two boolean hooks return false by default,
 * which tells BaseFragment to run the framework's own handling.
 */
package cn.tortatix.android.lib.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

public class FragmentDelegate {
	
	protected BaseFragment fragment;
	
	public FragmentDelegate(BaseFragment fragment) {
		this.fragment = fragment;
	}
	
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
	
	public void onAttach(Activity activity) {
	}
	
	public void onCreate(Bundle savedInstanceState) {
	}
	
	/**
	 * Returning true makes BaseFragment skip Fragment.onConfigurationChanged for this change.
	 */
	public boolean onConfigurationChanged(Configuration newConfig) {
		return false;
	}
	
	public void onViewCreated(View view, Bundle savedInstanceState) {
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
	}
	
	public void onStart() {
	}
	
	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onPause() {
	}
	
	public void onResume() {
	}
	
	public void onStop() {
	}
	
	public void onDestroyView() {
	}
}
