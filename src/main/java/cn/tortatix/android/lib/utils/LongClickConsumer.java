/*
 * Returning true consumes each long press, so the view's default long-press handling never runs.
 */
package cn.tortatix.android.lib.utils;

import android.view.View;

final class LongClickConsumer implements View.OnLongClickListener {
	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
