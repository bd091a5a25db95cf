/*
 * Forwards each activity lifecycle and input callback to an ActivityDelegate obtained from
 * DelegateFactory when the activity is constructed. For callbacks without a result, the
 * framework's super implementation runs first and the delegate second. For onActivityResult,
 * onNewIntent and onKeyDown, the delegate runs first, and a true result from it suppresses the
 * super call. Replacing the factory with DelegateFactory.setInstance changes the delegate only for
 * activities constructed afterwards.
 */
package cn.tortatix.android.lib.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

public class BaseActivity extends FragmentActivity {
	
	/**
	 * Every hook checks this for null, so a factory that returns null simply turns forwarding off.
	 */
	protected ActivityDelegate delegate;
	
	public BaseActivity() {
		// Created in the constructor, before onCreate, so the delegate exists for every callback.
		// Its own constructor must not use the activity as a Context yet.
		delegate = DelegateFactory.getInstance().createActivityDelegate(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean isHandled = delegate == null ? false : delegate.onActivityResult(requestCode, resultCode, data);
		if (!isHandled) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Super runs first, so the default back handling, which may finish the activity, has
		// already happened when the delegate is told.
		super.onBackPressed();
		if(delegate != null) {
			delegate.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The framework requires the super call, so the delegate's result cannot replace it.
		super.onConfigurationChanged(newConfig);
		if (delegate != null) {
			delegate.onConfigurationChanged(newConfig);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (delegate != null) {
			delegate.onCreate(savedInstanceState);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (delegate != null) {
			delegate.onDestroy();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true without calling super when the delegate handles the key. Otherwise the
		// framework's default handling decides the result.
		return delegate != null && delegate.onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(delegate != null) {
			delegate.onPause();
		}
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if(delegate != null) {
			delegate.onLowMemory();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		boolean isHandled = delegate == null ? false : delegate.onNewIntent(intent);
		if (!isHandled) {
			super.onNewIntent(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(delegate != null) {
			delegate.onResume();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The delegate gets the bundle after super has written the view state, so it can add its
		// own entries alongside.
		super.onSaveInstanceState(outState);
		if(delegate != null) {
			delegate.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(delegate != null) {
			delegate.onStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(delegate != null) {
			delegate.onStop();
		}
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if(delegate != null) {
			delegate.onAttachFragment(fragment);
		}
	}
}
