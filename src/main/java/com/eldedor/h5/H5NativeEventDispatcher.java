/*
 * Empty subclass that adds nothing to the library's NativeEventDispatcher.
 */
package com.eldedor.h5;

import cn.tortatix.android.lib.html5.jsonrpc.NativeEventDispatcher;

public class H5NativeEventDispatcher extends NativeEventDispatcher {
}
