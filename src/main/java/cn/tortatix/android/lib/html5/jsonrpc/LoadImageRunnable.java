/*
 * Opens the given share dialog with its content when run, so showing it can be posted as a task
 * instead of called directly.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import cn.tortatix.android.lib.dialog.ShareDialog;

class LoadImageRunnable implements Runnable {
    final DefaultJsonRpcServer server;
    final ShareDialog dialog;
    final ShareDialog.ShareContent content;

    LoadImageRunnable(DefaultJsonRpcServer server, ShareDialog dialog, ShareDialog.ShareContent content) {
        this.server = server;
        this.dialog = dialog;
        this.content = content;
    }

    @Override
    public void run() {
        dialog.showWithContent(content);
    }
}
