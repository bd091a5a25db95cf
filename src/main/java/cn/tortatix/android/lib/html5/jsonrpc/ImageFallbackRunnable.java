/*
 * Opens the share dialog with the parent's content after the default icon was set as its
 * thumbnail.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

class ImageFallbackRunnable implements Runnable {
    final ImageLoadCallback parent;

    ImageFallbackRunnable(ImageLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.dialog.showWithContent(parent.content);
    }
}
