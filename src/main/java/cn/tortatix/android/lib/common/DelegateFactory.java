/*
 * Holds a replaceable process-wide factory that creates the delegates and JSON-RPC helpers used by
 * the base classes. Installing a subclass with setInstance before activities or fragments are
 * constructed lets the app supply its own delegate types. Each create method returns a new object
 * on every call.
 */
package cn.tortatix.android.lib.common;

import cn.tortatix.android.lib.html5.jsonrpc.DefaultJsonRpcServer;
import cn.tortatix.android.lib.html5.jsonrpc.NativeEventDispatcher;

public class DelegateFactory {
	private static DelegateFactory instance = new DelegateFactory();

	public static DelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Affects only objects created after this call; existing activities and fragments keep their
	 * delegates.
	 */
	public static void setInstance(DelegateFactory instance) {
		DelegateFactory.instance = instance;
	}

	public NativeEventDispatcher createRpcHandler() {
		return new NativeEventDispatcher();
	}

	public DefaultJsonRpcServer createRpcServer() {
		return new DefaultJsonRpcServer();
	}
	
	public ActivityDelegate createActivityDelegate(BaseActivity activity) {
		return new ActivityDelegate(activity);
	}

	public FragmentDelegate createFragmentDelegate(BaseFragment fragment) {
		return new FragmentDelegate(fragment);
	}
}
