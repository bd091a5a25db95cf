/*
 * Closes the owning ListDialog when its back button is tapped, without reporting anything.
 */
package cn.tortatix.android.lib.dialog;

import android.view.View;

class ListCancelListener implements View.OnClickListener {
	final ListDialog dialog;

	ListCancelListener(ListDialog d) {
		dialog = d;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
