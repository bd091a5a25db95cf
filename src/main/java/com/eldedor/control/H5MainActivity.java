/*
 * Hosts an HTML5 page through Html5Activity and catches the back key so that, instead of leaving,
 * it shows a two-button exit confirmation whose positive button is handled by
 * H5CloseClickListener.
 */
package com.eldedor.control;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.tortatix.android.lib.api.ApiClient;
import cn.tortatix.android.lib.html5.Html5Activity;
import cn.tortatix.android.lib.dialog.DialogFactory;
import cn.tortatix.android.lib.dialog.DialogFactory.DialogBuilder;
import cn.tortatix.android.lib.utils.UpdateManager;

public class H5MainActivity extends Html5Activity{
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing()) {
			finish();
		}
	}
	private void setSearchEditable(final boolean isEditable){
		ApiClient.requestVersion(UpdateManager.getSavedH5Version(), new H5RequestCallback(H5MainActivity.this,isEditable));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = false;
		// Back is always consumed to show the dialog; every other key returns false without
		// calling super.onKeyDown.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			confirmExit();
			r = true;
		}
		return r;
	}
	// 弹出退出确认对话框
	private void confirmExit() {
		// Only the positive button has a listener, which gets this activity; the negative button
		// is given null.
		new DialogBuilder(this).setType(DialogFactory.TYPE_TWO_BUTTON).setNegativeButton("取消", null)
				.setPositiveButton("退出", new H5CloseClickListener(this)).setTitle("提示")
				.setMessage("确定要退出悦享1天").create().show();
	}
	
}
