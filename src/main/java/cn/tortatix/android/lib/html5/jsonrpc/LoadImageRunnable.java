package cn.tortatix.android.lib.html5.jsonrpc;

import cn.tortatix.android.lib.dialog.ShareDialog;

class LoadImageRunnable implements Runnable {
    final DefaultJsonRpcServer server;
    final ShareDialog loader;
    final ShareDialog.ShareContent task;

    LoadImageRunnable(DefaultJsonRpcServer server, ShareDialog loader, ShareDialog.ShareContent task) {
        this.server = server;
        this.loader = loader;
        this.task = task;
    }

    @Override
    public void run() {
        loader.showWithContent(task);
    }
}
