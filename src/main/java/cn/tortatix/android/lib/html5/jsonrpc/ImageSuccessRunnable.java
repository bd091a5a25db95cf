/*
 * Opens the share dialog with the parent's content after a successfully loaded bitmap was set as
 * its thumbnail.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

class ImageSuccessRunnable implements Runnable {
    final ImageLoadCallback parent;

    ImageSuccessRunnable(ImageLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.dialog.showWithContent(parent.content);
    }
}
