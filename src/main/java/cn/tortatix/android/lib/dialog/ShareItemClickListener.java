/*
 * Handles a tap on a share-menu row: it dismisses the dialog, shrinks an oversized thumbnail in
 * place, then uses the row's position to pick the channel and reports the channel's label through
 * ShareListener.onShare. The thumbnail must be non-null.
 */
package cn.tortatix.android.lib.dialog;

import android.view.View;
import android.widget.AdapterView;

import cn.tortatix.android.lib.utils.BitmapUtils;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final ShareDialog dialog;

	ShareItemClickListener(ShareDialog d) {
		dialog = d;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();

		String type = null;
		// scale the thumbnail down to at most 300x300
		if (dialog.content.getThumbnail().getWidth() > ShareDialog.THUMB_MAX_WIDTH || dialog.content.getThumbnail().getHeight() > ShareDialog.THUMB_MAX_HEIGHT) {
			dialog.content.setThumbnail(BitmapUtils.scaleBitmap(dialog.content.getThumbnail(), ShareDialog.THUMB_MAX_WIDTH, ShareDialog.THUMB_MAX_HEIGHT));
		}

		// Positions follow the row order in showWithContent; any position beyond 3 only dismisses
		// and scales.
		switch (position) {
			case 0:
				type = "分享到微信朋友圈";
				dialog.shareToWeixin(true);
				if (dialog.listener != null) {
					dialog.listener.onShare("朋友圈");
				}
				break;
			case 1:
				dialog.shareToWeixin(false);
				if (dialog.listener != null) {
					dialog.listener.onShare("微信");
				}
				type = "分享到微信好友";
				break;
			case 2:
				dialog.shareToWeibo();
				type = "分享到微博";
				if (dialog.listener != null) {
					dialog.listener.onShare("微博");
				}
				break;
			case 3:
				dialog.shareByChooser();
				if (dialog.listener != null) {
					dialog.listener.onShare("更多");
				}
				break;
		}

	}
}
