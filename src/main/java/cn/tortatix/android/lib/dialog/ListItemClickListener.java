/*
 * Reports a tapped ListDialog row to the optional ItemSelectListener, giving items[position], and
 * then dismisses the dialog, even when there is no listener.
 */
package cn.tortatix.android.lib.dialog;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final ListDialog dialog;
	final ListDialog.ItemSelectListener listener;
	final String[] items;
	ListItemClickListener(ListDialog d, ListDialog.ItemSelectListener l, String[] items) {
		dialog = d;
		listener = l;
		this.items = items;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			listener.onItemSelected(position, items[position]);
		}
		dialog.dismiss();
	}
}
