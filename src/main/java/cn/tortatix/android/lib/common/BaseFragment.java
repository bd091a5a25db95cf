/*
 * Mirrors BaseActivity for support fragments: a FragmentDelegate from DelegateFactory is created
 * in the constructor and receives each lifecycle callback. Void callbacks call super first and
 * then the delegate. onActivityResult and onConfigurationChanged ask the delegate first and call
 * super only when it returns false. Unlike BaseActivity, a delegate here can suppress the super
 * call for configuration changes.
 */
package cn.tortatix.android.lib.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment that forwards its lifecycle callbacks to a FragmentDelegate.
 */
public class BaseFragment extends Fragment {

	protected FragmentDelegate delegate;
	
	public BaseFragment() {
		// Built during construction, so replacing the factory later does not affect fragments
		// already created. The framework's re-creation of a fragment through this no-argument
		// constructor gets a fresh delegate.
		delegate = DelegateFactory.getInstance().createFragmentDelegate(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A true result means the delegate consumed the result, and super is skipped.
		boolean isHandled = delegate == null ? false : delegate.onActivityResult(requestCode, resultCode, data);
		if (!isHandled) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (delegate != null) {
			delegate.onAttach(activity);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (delegate != null) {
            delegate.onCreate(savedInstanceState);
        }
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        if (delegate != null) {
            delegate.onViewCreated(view, savedInstanceState);
        }
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        if (delegate != null) {
            delegate.onActivityCreated(savedInstanceState);
        }
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (delegate != null) {
			delegate.onStart();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (delegate != null) {
			delegate.onDestroy();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        if (delegate != null) {
            delegate.onSaveInstanceState(outState);
        }
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Super runs only when the change is unhandled, so a delegate that returns true takes over
		// all of super's work for it.
		boolean isHandled = delegate == null ? false : delegate.onConfigurationChanged(newConfig);
		if (!isHandled) {
			super.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (delegate != null) {
			delegate.onPause();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (delegate != null) {
			delegate.onResume();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (delegate != null) {
			delegate.onStop();
		}
	}
	
	@Override
	public void onDestroyView() {
		// The delegate hears about the view teardown after super, and onDestroy follows later as a
		// separate call.
		super.onDestroyView();
		if (delegate != null) {
			delegate.onDestroyView();
		}
	}
}
