/*
 * Base list adapter backed by a Vector. Subclasses supply getView, while this class counts items,
 * looks them up, and replaces, appends or clears them. Observers are notified after each change. A
 * null items vector counts as empty.
 */
package com.eldedor.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Vector;

public abstract class VectorListAdapter extends BaseAdapter {
	/**
	 * setItems stores the caller's Vector itself, so replaceItems, appendItems and clearItems
	 * change the caller's list too; the one-argument constructor leaves this null.
	 */
	protected Vector items = new Vector();
	protected final Context context;
	protected final LayoutInflater inflater;
	protected boolean loading = false;
	/** 当前选择位置 */
	protected int selectedPosition = -1;

	public VectorListAdapter(Context context) {
		this(context, null);
	}

	public VectorListAdapter(Context context, Vector<?> items) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		setItems(items);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// The framework observable throws on a null observer, so null is ignored here.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	public void setItems(Vector<?> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void replaceItems(List list) {
		if (items == null)
			items = new Vector();

		items.removeAllElements();
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void appendItems(List list) {
		if (items == null)
			items = new Vector();

		items.addAll(list);
		notifyDataSetChanged();
	}

	public Vector<?> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return ((items == null) || items.isEmpty()) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		Object o = null;

		if ((items != null) && !items.isEmpty()) {
			int item_position = position;

			// Positions past the end map to the last item: with 3 items, position 5 returns index
			// 2.
			if (item_position > (items.size() - 1)) {
				item_position = items.size() - 1;
			}

			o = items.get(item_position);
		}

		return o;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setLoading(boolean state) {
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * 获取当前选择位置
	 */
	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void clearItems() {
		// Observers are notified only when there was something to remove.
		if ((items != null) && !items.isEmpty()) {
			items.removeAllElements();
			notifyDataSetChanged();
		}
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
}
