/*
 * Callback for tab selection changes, with an enabled check for each index.
 */
package com.eldedor.view;

public interface TabSelectListener {
	void onSelected();
	
	void onSelectedAt(int index);
	
	void onDeselected();
	
	boolean isEnabledAt(int index);
}
