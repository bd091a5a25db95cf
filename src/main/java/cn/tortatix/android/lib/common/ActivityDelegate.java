/*
 * Provides no-op default hooks that BaseActivity calls for each lifecycle and input event, so a
 * subclass handed out by DelegateFactory can add behaviour without subclassing every activity.
 * Boolean hooks report whether the event was handled. Returning false, as every default here does,
 * lets BaseActivity run the framework's own handling.
 */
package cn.tortatix.android.lib.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

public class ActivityDelegate {

    public BaseActivity activity;

    public ActivityDelegate(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * A true result makes BaseActivity skip its super call for this activity result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    	return false;
	}
    
    public void onBackPressed() {
    }

    /**
     * BaseActivity ignores this result and always calls super first.
     */
    public boolean onConfigurationChanged(Configuration newConfig) {
    	return false;
	}

    public void onCreate(Bundle savedInstanceState) {
    }
    
    public void onDestroy() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
    
    public void onPause() {
    }
    
    /**
     * A true result keeps BaseActivity from passing the intent to super.
     */
    public boolean onNewIntent(Intent intent) {
    	return false;
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
    
    public void onStart() {
    }

	public void onStop() {
	}
	
    
    public void onAttachFragment(Fragment fragment) {
    }

    public void onLowMemory() {
    }
}
