/*
 * Delegate factory that ConfigInitializer installs. The library asks it for activity and fragment
 * delegates and for the HTML5 JSON-RPC server and native event dispatcher. Every BaseActivity gets
 * an ActivityAnimDelegate, which supplies its transitions and title-bar back button.
 */
package com.eldedor;

import cn.tortatix.android.lib.common.ActivityDelegate;
import cn.tortatix.android.lib.common.BaseActivity;
import cn.tortatix.android.lib.common.BaseFragment;
import cn.tortatix.android.lib.common.DelegateFactory;
import cn.tortatix.android.lib.common.FragmentDelegate;
import cn.tortatix.android.lib.html5.jsonrpc.DefaultJsonRpcServer;
import cn.tortatix.android.lib.html5.jsonrpc.NativeEventDispatcher;

import com.eldedor.h5.H5NativeEventDispatcher;
import com.eldedor.h5.WMJsonRpcServer;

public class ComponentFactory extends DelegateFactory {
    @Override public ActivityDelegate createActivityDelegate(BaseActivity activity) {
        return new ActivityAnimDelegate(activity);
    }

    @Override public FragmentDelegate createFragmentDelegate(BaseFragment fragment) {
        // Fragments get DefaultFragmentDelegate, which adds nothing beyond FragmentDelegate.
        return new DefaultFragmentDelegate(fragment);
    }

    /**
     * Each call returns a new instance.
     */
    @Override public DefaultJsonRpcServer createRpcServer() {
        return new WMJsonRpcServer();
    }

    @Override public NativeEventDispatcher createRpcHandler() {
        return new H5NativeEventDispatcher();
    }
}
