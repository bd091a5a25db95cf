/*
 * Forwards a tap on a grid checkbox to the adapter's item-check listener, along with the bound
 * position and its path.
 */
package com.eldedor.album;

import android.view.View;

class CheckClickListener implements View.OnClickListener {
    final AlbumGridAdapter adapter;
    final int position;
    final AlbumGridAdapter.ViewHolder holder;

    CheckClickListener(AlbumGridAdapter adapter, int position, AlbumGridAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Skips the call when no listener is set or when the list has shrunk below the bound
        // position since the cell was bound.
        if (adapter.paths != null && adapter.listener != null && position < adapter.paths.size()) {
            adapter.listener.onCheck(holder.checkBox, position, adapter.paths.get(position));
        }
    }
}
