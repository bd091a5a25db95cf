/*
 * Shows a title bar and a list of strings in a full-width dialog. Tapping a row passes its
 * position and text to the ItemSelectListener and then dismisses; the back button only dismisses.
 * ListAdapter is package-visible and ShareDialog reuses it for its menu.
 */
package cn.tortatix.android.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.tortatix.android.lib.ResourceIds.LayoutIds;
import cn.tortatix.android.lib.ResourceIds.ViewIds;

public class ListDialog extends Dialog {

	/**
	 * Receives the tapped row's index and its string from the items array.
	 */
	public interface ItemSelectListener {
		void onItemSelected(int position, String item);
	}

	/**
	 * Caches a row's views in its tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		TextView title;
		ImageView icon;
	}

	/**
	 * items must not be null, since the adapter reads items.length; l may be null, in which case
	 * taps only dismiss.
	 */
	public ListDialog(Context context, String title, String[] items, ItemSelectListener l) {
		super(context);

		Window w = getWindow();
		w.requestFeature(Window.FEATURE_NO_TITLE);
		w.setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(LayoutIds.dialog_list);
		LayoutParams lp = w.getAttributes();
		lp.width = LayoutParams.MATCH_PARENT;

		TextView backBtn = (TextView)findViewById(ViewIds.left_text_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new ListCancelListener(this));

		TextView titleView = (TextView)findViewById(ViewIds.center_text);
		// With a null or empty title the layout's own text stays.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		ListView listView = (ListView)findViewById(ViewIds.listView);
		listView.setAdapter(new ListAdapter(context, items));

		listView.setOnItemClickListener(new ListItemClickListener(this, l, items));
	}

	/**
	 * Sets the width to MATCH_PARENT again right before showing.
	 */
	@Override
	public void show() {
		LayoutParams lp = getWindow().getAttributes();
		lp.width = LayoutParams.MATCH_PARENT;
		super.show();
	}

	static class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private String[] items;

		public ListAdapter(Context context, String[] items) {
			this.inflater = LayoutInflater.from(context);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when the list offers no recycled view; otherwise the
			// holder is taken from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(LayoutIds.item_simple_text, parent, false);
				holder = new ViewHolder();
				holder.title = (TextView)convertView.findViewById(ViewIds.text);
				holder.icon = (ImageView)convertView.findViewById(ViewIds.right_icon);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();
			}
			// Hidden on every bind, whether the row is new or recycled.
			holder.icon.setVisibility(View.GONE);
			holder.title.setText(items[position]);
			return convertView;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			// The id is the position, e.g. row 2 has id 2.
			return position;
		}

	}
}
