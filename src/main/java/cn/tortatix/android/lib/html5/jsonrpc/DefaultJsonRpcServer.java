/*
 * Native endpoint for JSON-RPC calls that come from a WebView page. onReceiveCall finds a public
 * method with the same name by reflection, runs it, and turns the JSONObject it returns into a
 * result or error response. Methods that return null give no immediate response. Many of them keep
 * the request in a field (mRequestPay, mPendingMakePhoneCallRequest, mPendingShareRequest) and
 * answer later, through mRpcRouter, from dialog listeners, broadcasts or onActivityResult.
 * setActivity and setJsonRpcRouter must be called before any call arrives, because most methods
 * use mActivity or mRpcRouter without a null check.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;

import cn.tortatix.android.lib.AppConfig;
import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.dialog.DialogFactory;
import cn.tortatix.android.lib.dialog.DialogFactory.DialogBuilder;
import cn.tortatix.android.lib.dialog.ShareDialog;
import cn.tortatix.android.lib.common.AppConstants;
import cn.tortatix.android.lib.html5.Html5Activity;
import cn.tortatix.android.lib.html5.LocalStorage;
import cn.tortatix.android.lib.image.ImageManager;
import cn.tortatix.android.lib.image.ImageRequest;
import cn.tortatix.android.lib.pay.AlipayPayer;
import cn.tortatix.android.lib.pay.WeChatPay;
import cn.tortatix.android.lib.share.ShareHelper;
import cn.tortatix.android.lib.utils.AppUtils;
import cn.tortatix.android.lib.utils.BitmapUtils;
import cn.tortatix.android.lib.utils.Callbacks;
import cn.tortatix.android.lib.utils.Logger;
import cn.tortatix.android.lib.utils.ParseUtils;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultJsonRpcServer implements JsonRpcCallHandler {
	/**
	 * Receives title and header-button updates; the methods that use it do nothing while it is
	 * null.
	 */
	protected HostCallback mHostActivity;

	public Activity mActivity;
	public JsonRpcRouter mRpcRouter;
	protected Callbacks.StringCallback listener;// 切换到当前tab

	public DefaultJsonRpcServer() {
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void setOnSelectTabCurrentListener(Callbacks.StringCallback listener) {
		this.listener = listener;
	}

	public void setJsonRpcRouter(JsonRpcRouter router) {
		mRpcRouter = router;
	}

	public void setHostActivity(HostCallback hostActivity) {
		this.mHostActivity = hostActivity;
	}

	/**
	 * The method is resolved with getMethod, so only public methods that take exactly one
	 * JsonRpcRequest can be reached, inherited ones included. A failed lookup, or a return type
	 * other than JSONObject, is reported as METHOD_NOT_FOUND. For example, method "pay" reaches
	 * pay(JsonRpcRequest), while the private onTabChange can never be reached.
	 */
	@Override
	public JsonRpcResponse onReceiveCall(JsonRpcRequest request) throws JsonRpcException {
		Method method = null;
		try {
			method = getClass().getMethod(request.method, JsonRpcRequest.class);
			Class<?> returnType = method.getReturnType();
			if (returnType != JSONObject.class) {
				throw new JsonRpcException(JsonRpcError.METHOD_NOT_FOUND);
			}
		} catch (Exception e) {
			throw new JsonRpcException(JsonRpcError.METHOD_NOT_FOUND);
		}

		// The methods read req.params without null checks, so a missing params member is replaced
		// by an empty object here.
		if (request.params == null) {
			request.params = new JSONObject();
		}
		if (!(request.params instanceof JSONObject)) {
			throw new JsonRpcException(JsonRpcError.INVALID_PARAMS);
		}

		JSONObject returnValue = null;
		JsonRpcResponse response = null;

		try {
			// Reflection wraps whatever the method throws, so the cause is inspected. A
			// JSONException (for example from confirm) maps to INVALID_PARAMS; every other failure
			// maps to INTERNAL_ERROR.
			returnValue = (JSONObject) method.invoke(this, request);
		} catch (Exception e) {
			Throwable t = e.getCause();
			if (t instanceof JSONException) {
				throw new JsonRpcException(JsonRpcError.INVALID_PARAMS);
			} else {
				throw new JsonRpcException(JsonRpcError.INTERNAL_ERROR);
			}
		}

		// A null return leaves response null, meaning the method answers later or not at all. A
		// returned object that holds an is_error key becomes an error response built from its
		// code, message and data; for example, getUserInfo's object yields error code -32001 with
		// its message.
		if (returnValue != null) {
			if (returnValue.has("is_error")) {
				returnValue.remove("is_error");
				response = new JsonRpcResponse(request);
				JsonRpcError error = new JsonRpcError();
				error.code = returnValue.optInt("code");
				error.message = returnValue.optString("message");
				error.data = returnValue.optJSONObject("data");
				response.error = error;
			} else {
				response = new JsonRpcResponse(request);
				response.result = returnValue;
			}
		}

		return response;
	}

	@Override
	public void writeResponse(JsonRpcResponse response) {
		mRpcRouter.sendResponse(response);
	}

	/**
	 * Kept from the latest share call so that onActivityResult can pass results with request code
	 * 5668 to it.
	 */
	private ShareHelper umengUtils;

	private HashMap<String, String> mRecordLocalFilePaths = new HashMap<String, String>();
	/** 登录请求 */
	private JsonRpcRequest mPendingLoginRequest;
	/**
	 * Answered by onActivityResult when request code 2 comes back.
	 */
	private JsonRpcRequest mPendingMakePhoneCallRequest;
	/** 等待结果回调的支付请求 */
	protected JsonRpcRequest mRequestPay;
	/** 分享对话框的请求 */
	private JsonRpcRequest mPendingShareRequest;

	/**
	 * 显示确认提示信息。<br>
	 */
	public JSONObject confirm(final JsonRpcRequest req) throws JSONException {
		// The answer comes later through handleConfirm, from the button listeners, and the null
		// return means onReceiveCall sends nothing now. Missing texts become empty strings rather
		// than defaults.
		String title = req.params.optString("title");
		String message = req.params.optString("message");
		String yesBtnText = req.params.optString("yes_btn_text");
		String noBtnText = req.params.optString("no_btn_text");
		Dialog dialog =
				new DialogBuilder(mActivity).setType(DialogFactory.TYPE_TWO_BUTTON).setTitle(title).setMessage(message)
						.setPositiveButton(yesBtnText, new ConfirmYesClickListener(this, req)).setNegativeButton(noBtnText, new ConfirmNoClickListener(this, req)).create();
		// A separate cancel listener also receives the request, which covers the dialog being
		// dismissed without a button.
		dialog.setOnCancelListener(new ConfirmCancelListener(this, req));
		dialog.show();
		return null;
	}

	/**
	 * 显示提示信息。<br>
	 */
	public JSONObject alert(final JsonRpcRequest req) {
		String title = req.params.optString("title", "提示");
		String message = req.params.optString("message");
		String yesBtnText = req.params.optString("btn_text", "确定");
		title = ParseUtils.isEmpty(title) ? "提示" : title;
		// The answer comes through handleAlert, whose result maps YES to 0 and CLOSE to 1.
		Dialog dialog = new DialogBuilder(mActivity).setType(DialogFactory.TYPE_ONE_BUTTON).setTitle(title)
				.setMessage(message).setPositiveButton(yesBtnText, new AlertClickListener(this, req)).create();
		dialog.setOnCancelListener(new AlertCancelListener(this, req));
		dialog.show();
		return null;
	}

	/**
	 * 创建H5界面。<br>
	 */
	public JSONObject createWebView(final JsonRpcRequest req) {
		// Started with request code 3. When that screen returns with a status of true,
		// onActivityResult sends "resume" to this page.
		Intent intent = new Intent(Html5Activity.ACTION_VIEW_HTML5);
		try {
			String url = req.params.optString("url");
			boolean isShowTitleBar = req.params.optBoolean("isShowTitleBar");
			// Anything that is not http or https is prefixed with BASE_URL; for example,
			// "detail.html" becomes BASE_URL followed by "detail.html".
			if (isRelativePath(url)) {
				Logger.error("html5-rpc", "getAbsolutePath:" + url);
				url = AppConstants.H5Config.BASE_URL + url;
			}
			intent.putExtra("extra_url", url);
			intent.putExtra("extra_show_title_bar", isShowTitleBar);
			mActivity.startActivityForResult(intent, 3);
		} catch (Exception e) {
			Logger.exception("html5", e);
		}
		return null;
	}

	/**
	 * 返回上一页面。<br>
	 */
	public JSONObject back(final JsonRpcRequest req) {
		// Goes back in the WebView history when it can, otherwise closes the activity; without a
		// router nothing happens.
		if (mRpcRouter != null) {
			WebView mWebView = mRpcRouter.getWebView();
			if (mWebView != null && mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				mActivity.finish();
			}
		}
		return null;
	}

	/**
	 * WebView地址更新回调。<br>
	 */
	public JSONObject webViewCallback(final JsonRpcRequest req) {

		String url = req.params.optString("url");
		String absolutePath = null;
		// A relative url is resolved against the page's current address; if that address is empty
		// or malformed, the extra is null.
		if (url != null) {
			absolutePath = isRelativePath(url) ? getAbsolutePath(url) : url;
		}
		Intent data = new Intent();
		data.putExtra("webview_update_url", absolutePath);
		// Hands the url back with RESULT_OK to the activity that opened this one, then closes this
		// screen.
		mActivity.setResult(Activity.RESULT_OK, data);
		mActivity.finish();
		return null;
	}

	/**
	 * 返回用户信息。<br>
	 */
	public JSONObject getUserInfo(final JsonRpcRequest req) {
		// Always reports an error so the page treats the user as not logged in; the is_error key
		// makes onReceiveCall build an error response with code -32001.
		JSONObject json = new JSONObject();
		try {
			json.put("is_error", true);
			json.put("code", -32001);
			json.put("message", "请登录后再试");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return json;

	}

	/**
	 * 取得设备信息。<br>
	 */
	public JSONObject getDeviceInfo(JsonRpcRequest req) {
		JSONObject json = new JSONObject();
		try {
			json.put("productid", AppConfig.customerId);
			json.put("version", AppInfo.version);
			json.put("agency", AppConfig.agencyId);
			json.put("model", AppInfo.model);
			json.put("deviceid", AppInfo.deviceId);
			// gtid is included only when AppInfo.gtId is non-empty, so pages must cope with its
			// absence.
			if (!TextUtils.isEmpty(AppInfo.gtId)) {
				json.put("gtid", AppInfo.gtId);
			}
		} catch (JSONException e1) {
			Logger.exception("html5", e1);
		}
		return json;
	}

	/**
	 * 取得城市信息，目前返回空对象。<br>
	 */
	public JSONObject getCityInfo(final JsonRpcRequest req) {
		return new JSONObject();
	}

	/**
	 * 登录。<br>
	 */
	public JSONObject login(final JsonRpcRequest req) {
		return null;
	}

	/**
	 * 拨打电话。<br>
	 */
	public JSONObject makePhoneCall(final JsonRpcRequest req) {
		// Kept so that a result with request code 2 in onActivityResult can answer it with value
		// 0. Only the positive button is given a listener.
		mPendingMakePhoneCallRequest = req;
		final String number = req.params.optString("number");
		Dialog dialog =
				new DialogBuilder(mActivity).setType(DialogFactory.TYPE_TWO_BUTTON).setTitle("是否拨打电话")
						.setMessage(number).setPositiveButton("确定", new CallPhoneClickListener(this, number)).create();
		dialog.show();
		return null;
	}

	/**
	 * 更新标题。<br>
	 * 
	 */
	public JSONObject updateTitle(final JsonRpcRequest req) {
		// A missing text becomes an empty title; nothing happens while no HostCallback is set.
		if (mHostActivity != null) {
			String text = req.params.optString("text", "");
			mHostActivity.onTitleUpdate(text);
		}
		return null;
	}

	/**
	 * 分享。<br>
	 */
	public JSONObject share(JsonRpcRequest req) {
		// A fresh ShareHelper is configured on every call and kept in umengUtils for
		// onActivityResult.
		umengUtils = new ShareHelper(mActivity);
		umengUtils.configureSinaSso();
		umengUtils.configurePlatforms();
		umengUtils.addWeixinSso();

		String link = req.params.optString("link");
		String imgUrl = req.params.optString("imgUrl");
		String title = req.params.optString("title");
		String desc = req.params.optString("desc");

		// All four fields are required. If any is missing or empty, a toast is shown and the
		// request never gets a response.
		if (link.isEmpty() || imgUrl.isEmpty() || title.isEmpty() || desc.isEmpty()) {
			AppUtils.showToast("数据信息不完全");
		} else {
			umengUtils.shareWeixin(title, desc, imgUrl, link);
			umengUtils.shareQZone(title, desc, imgUrl, link);
			// Sina receives the title with the link appended, and no separate description.
			umengUtils.shareSina(title + link, imgUrl);
			umengUtils.openShare(new ShareResultListener(this, req));
		}
		return null;
	}

	/**
	 * 处理微信支付完成回调。<br>
	 */
	public void onReceive(Context context, Intent intent) {
		Logger.debug("WeiXinPay", "接收到微信广播:" + intent.getAction() + ",与自定义进行匹配："
				+ "weixin_pay");
		// Only the "weixin_pay" action is handled; other broadcasts are just logged.
		if ("weixin_pay".equals(intent.getAction())) {
			handleWeiXinRespIntent(intent);
			Logger.info("WeiXinPay", "发送数据告知后端");
		}
	}

	/**
	 * 处理微信支付处理的结果。<br>
	 * 
	 * @param intent
	 *            微信支付结果广播
	 */
	public void handleWeiXinRespIntent(Intent intent) {
		String status = intent.getStringExtra("pay_satus");
		String payResultInfo = intent.getStringExtra("pay_result_info");
		// Nothing is sent unless a WeChatPay instance exists and a pay request is pending. Success
		// sends {"status":"ok"}, cancel sends error -32005 and failure sends error -32004, each
		// with pay_result_info as its message. Any other status sends nothing.
		if (WeChatPay.getInstance() != null && mRequestPay != null) {
			JsonRpcResponse resp = new JsonRpcResponse(mRequestPay);
			if ("pay_success".equals(status)) {
				try {
					JSONObject json = new JSONObject();
					json.put("status", "ok");
					resp.result = json;
					mRpcRouter.sendResponse(resp);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if ("pay_cancle".equals(status)) {
				Logger.error("WeiXinPay", "weixin_pay cancle??");
				JsonRpcError error = new JsonRpcError();
				error.code = -32005;
				error.message = payResultInfo;
				Logger.error("WeiXinPay", "weixin_pay cancle info =" + payResultInfo);
				resp.error = error;
				mRpcRouter.sendResponse(resp);
			} else if ("pay_failed".equals(status)) {
				Logger.error("WeiXinPay", "weixin_pay failed??");
				JsonRpcError error = new JsonRpcError();
				error.code = -32004;
				error.message = payResultInfo;
				Logger.error("WeiXinPay", "weixin_pay failed" + payResultInfo);
				resp.error = error;
				mRpcRouter.sendResponse(resp);
			}
			// Cleared on every path so that pay accepts the next request.
			mRequestPay = null;
		}

	}

	/**
	 * 获取支付方式。<br>
	 */
	public JSONObject getPaymentGateways(JsonRpcRequest req) {
		try {

			// Sends the response itself and returns null, so onReceiveCall does not send a second
			// one; the result is {"types":["weixin","alipay"]}.
			JSONArray paymentTypes = new JSONArray();
			paymentTypes.put("weixin");
			paymentTypes.put("alipay");
			JsonRpcResponse res = new JsonRpcResponse(req);
			JSONObject data = new JSONObject();
			data.put("types", paymentTypes);
			res.result = data;
			mRpcRouter.sendResponse(res);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 支付。<br>
	 */
	public JSONObject pay(JsonRpcRequest req) {
		// Only one payment may be in flight. While mRequestPay is set, a new pay call is dropped
		// without any response.
		if (req != null && req.params != null && mRequestPay == null) {
			mRequestPay = req;
			String type = null;
			try {
				// A missing or non-object gateway throws here, which leaves type null; the request
				// then falls to the final branch and the slot is released.
				JSONObject gateway = req.params.getJSONObject("gateway");
				type = gateway.optString("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if ("alipay".equals(type)) {
				JSONObject params = req.params;
				// Alipay results reach the page through PayResultCallback, which is given the
				// original request.
				AlipayPayer payer = new AlipayPayer(mActivity);
				payer.pay(params);
				payer.setCallback(new PayResultCallback(this, req));
			} else if ("weixin".equals(type)) {
				String weixinOrder = req.params.optString("param");
				WeChatPay weXinPay = WeChatPay.getInstance();
				// When WeChat pay is available, the result arrives later as a broadcast handled by
				// handleWeiXinRespIntent. A JSONException from the order releases the slot at
				// once.
				if (weXinPay.isPayAvailable()) {
					try {
						weXinPay.pay(weixinOrder);
					} catch (JSONException e) {
						e.printStackTrace();
						Logger.exception("pay", e);
						mRequestPay = null;
					}
				} else {
					// The toast and error text depend on which check fails, and "not installed" is
					// checked before "unsupported API". The code -32005 is the same one used for a
					// cancelled WeChat payment.
					String message = null;
					if (!weXinPay.isWxAppInstalled()) {
						message = "请下载安装微信客户端";
					} else if (!weXinPay.isWxAppSupportApi()) {
						message = "请升级微信客户端";
					}
					AppUtils.showToast(message);
					JsonRpcResponse resp = new JsonRpcResponse(req);
					JsonRpcError error = new JsonRpcError();
					error.code = -32005;
					error.message = message;
					resp.error = error;
					mRpcRouter.executeScript(resp.toJsonString());
					mRequestPay = null;
				}
			} else {
				// 没有或不认识的支付方式：不占住下一次支付
				mRequestPay = null;
			}
		}
		return null;
	}

	/**
	 * 显示分享对话框。<br>
	 * 
	 * <pre>
	 * {
	 *     "title": &quot;&lt;标题&gt;&quot;,
	 *     "content": &quot;&lt;内容&gt;&quot;,
	 *     "url": &quot;&lt;链接地址&gt;&quot;,
	 *     "img": &quot;&lt;图片地址&gt;&quot;,
	 *     "captureScreen": true // 设置此参数为截图
	 * }
	 * </pre>
	 */
	public JSONObject showShareDialog(JsonRpcRequest req) {
		// The request is stored for onShareClick, which reports the chosen platform. params is
		// non-null when this is called through onReceiveCall.
		if (req != null) {
			String title = req.params.optString("title");
			String content = req.params.optString("content");
			String link = req.params.optString("url");
			String img = req.params.optString("img");
			boolean isCapture = req.params.optBoolean("captureScreen", false);
			String callbackTag = req.id;
			mPendingShareRequest = req;
			final ShareDialog shareDialog = new ShareDialog(mActivity, new ShareCallback(this, callbackTag, req));
			final ShareDialog.ShareContent shareContent = shareDialog.new ShareContent();
			shareContent.setUrl(link);
			shareContent.setTitle(title);
			shareContent.setType(ShareDialog.ShareContent.TYPE_DEFAULT);
			shareContent.setText(content);
			// 设置需要截图时，截取当前界面内容作为分享图片
			if (isCapture) {
				Bitmap bitmap =
						BitmapUtils.captureView(mActivity.getWindow().getDecorView().getRootView()
								.findViewById(android.R.id.content), 480, 800);
				if (bitmap != null) {
					shareContent.setThumbnail(bitmap);
					AppUtils.runOnUiThread(new LoadImageRunnable(this, shareDialog, shareContent));
				} else {
					// If the capture fails, the call returns {"isSuccess":false} as an immediate
					// result and no dialog is set up.
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("isSuccess", false);
					} catch (JSONException e) {
					}
					return jsonObject;
				}
			} else {
				// Without capture, the image at img is loaded through ImageManager, and
				// ImageLoadCallback receives both the content and the dialog.
				ImageRequest request = new ImageRequest();
				request.url = img;
				request.callback = new ImageLoadCallback(this, shareContent, shareDialog);
				ImageManager.getInstance().dispatchOrEnqueue(request);
			}
		}
		return null;
	}

	protected void onShareClick(String platform) {
		// 微信的两行已暂存内容，打开分享面板发出；微博和更多已自行发出
		ShareDialogResultListener listener = new ShareDialogResultListener(this, mPendingShareRequest, platform);
		if ("朋友圈".equals(platform) || "微信".equals(platform)) {
			new ShareHelper(mActivity).openShare(listener);
		} else {
			listener.sendResult(true);
		}
	}

	public JSONObject log(JsonRpcRequest req) {
		int code = req.params.optInt("code");
		String value = req.params.optString("value");

		return null;
	}

	/**
	 * 打开一个新的原生界面。<br>
	 */
	public JSONObject createNativeView(JsonRpcRequest req) {
		return null;
	}

	/**
	 * 返回到根页面。<br>
	 */
	public JSONObject backToRootView(JsonRpcRequest req) {
		// The target class is loaded by name at run time; if it is absent, the error is only
		// logged. The url travels as extra_target_url in a new task.
		String url = req.params.optString("url");

		String CONTROL_MAIN_CLASS = "com.eldedor.control.MainActivity";
		try {
			Class<?> mainActivity = Class.forName(CONTROL_MAIN_CLASS);

			Intent intent = new Intent(mActivity, mainActivity);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("extra_target_url", url);
			mActivity.startActivity(intent);
		} catch (ClassNotFoundException e) {
			Logger.exception("html5", e);
		}

		return null;
	}

	/**
	 * LocalStorage 本地存储操作。<br>
	 */
	public JSONObject storage(JsonRpcRequest req) {

		// A new LocalStorage is created for each call, and each answer wraps its outcome as
		// {"value": ...}. set echoes the stored value back, getLength and getSize are sent as
		// strings, and getKeys as an array. clear, an unknown action or any exception returns
		// null, so the page gets no response.
		try {

			LocalStorage local = new LocalStorage();

			String actionType = req.params.optString("action", "");
			String key = req.params.optString("key", "");
			String value = req.params.optString("value", "");

			if ("set".equals(actionType)) {

				local.set(key, value);
				return new JSONObject().put("value", local.get(key));
			}

			if ("get".equals(actionType)) {

				return new JSONObject().put("value", local.get(key));
			}

			if ("remove".equals(actionType)) {

				return new JSONObject().put("value", local.remove(key));
			}

			if ("clear".equals(actionType)) {

				local.clear();

				return null;
			}

			if ("getLength".equals(actionType)) {

				return new JSONObject().put("value", String.valueOf(local.getLength()));
			}

			if ("getSize".equals(actionType)) {

				return new JSONObject().put("value", String.valueOf(local.getSize()));
			}

			if ("getKeys".equals(actionType)) {

				JSONObject json = new JSONObject();
				String[] keys = local.getKeys();
				JSONArray ary = new JSONArray();
				for (String s : keys) {
					ary.put(s);
				}

				json.put("value", ary);

				return json;
			}

		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * 更新标题右侧按钮。<br>
	 */
	public JSONObject updateHeaderRightBtn(JsonRpcRequest req) {
		// The icon parameter is passed in the style slot of onHeaderRightBtnUpdate.
		if (mHostActivity != null) {
			String action = req.params.optString("action", "");
			String icon = req.params.optString("icon", "");
			String text = req.params.optString("text", "");
			JSONObject data = req.params.optJSONObject("data");
			mHostActivity.onHeaderRightBtnUpdate(action, icon, text, data);
		}
		return null;
	}

	/**
	 * 判断给出的URL是不是相对路径。<br>
	 * 
	 */
	private boolean isRelativePath(String url) {
		// Anything that is not an http or https URL counts as relative, including other schemes
		// such as file: and bare paths.
		return !URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url);
	}

	/**
	 * 把相对URL转换成绝对路径。<br>
	 * 
	 * @param relativePath
	 *            相对路径.
	 */
	private String getAbsolutePath(String relativePath) {
		// Resolves with java.net.URL rules against the WebView's current address: "c.html" against
		// a page at path /a/b.html gives /a/c.html. Returns null when the current address is empty
		// or malformed.
		WebView webView = mRpcRouter.getWebView();
		String currentUrl = webView.getUrl();
		if (!TextUtils.isEmpty(currentUrl)) {
			try {
				URL url = new URL(currentUrl);
				return new URL(url, relativePath).toString();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Routes results by request code. Code 1 answers the pending login request with an empty
	 * result, and 2 answers the phone-call request with value 0. Code 3 sends "resume" when status
	 * is true, 4 forwards the keyword to the page as a "search" request, and 5668 goes to the last
	 * ShareHelper. Always returns false.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

		// 登录后的回调
		if (requestCode == 1) {
			JSONObject json = new JSONObject();
			JsonRpcResponse resp = new JsonRpcResponse(mPendingLoginRequest);
			resp.result = json;

			mRpcRouter.executeScript(resp.toJsonString());

		} else if (requestCode == 2) {
			// 拨打电话的回调
			JSONObject json = new JSONObject();
			try {
				json.put("value", 0);
			} catch (JSONException e1) {
			}

			JsonRpcResponse resp = new JsonRpcResponse(mPendingMakePhoneCallRequest);
			resp.result = json;

			mRpcRouter.sendResponse(resp);
		} else if (requestCode == 3) { // 创建WebView的回调
			Logger.info("info", "h5 测试close,回调 resume");
			// 刷新
			if (data != null) {
				data.getStringExtra("webview_update_url");
				boolean status = data.getBooleanExtra("status", false);
				if (status) {
					onRefreshNextWebView();
				}
			}
		} else if (requestCode == 4) { // 搜索回调
			if (data != null) {
				String keyword = data.getStringExtra("keyword");
				JSONObject params = new JSONObject();
				try {
					params.put("keyword", keyword);
				} catch (JSONException e) {

				}
				JsonRpcRequest req = new JsonRpcRequest();
				req.method = "search";
				req.params = params;
				mRpcRouter.sendRequest(req);
			}
		} else if (requestCode == 5668) {// 分享回调
			if (umengUtils != null) {
				umengUtils.onActivityResult(requestCode, resultCode, data);
			}
		}
		return false;
	}

	/**
	 * Sends a "resume" request to the page; skipped while no router is set.
	 */
	public void onRefreshNextWebView() {
		Logger.info("info", "回调 resume");
		JsonRpcRequest req = new JsonRpcRequest();
		req.method = "resume";
		if (mRpcRouter != null) {
			mRpcRouter.sendRequest(req);
		}
	}

	/**
	 * Sends the chosen button id as value, together with the constants YES=1, NO=0 and CLOSE=2, so
	 * the page can compare against them without hard-coding them.
	 */
	final void handleConfirm(final JsonRpcRequest req, int id) {
		JSONObject json = new JSONObject();
		try {
			json.put("value", id);
			json.put("YES", 1);
			json.put("NO", 0);
			json.put("CLOSE", 2);
		} catch (JSONException e) {
			Logger.exception("html5", e);
		}

		JsonRpcResponse resp = new JsonRpcResponse(req);
		resp.result = json;
		mRpcRouter.getHandler().writeResponse(resp);
	}

	/**
	 * Same shape as handleConfirm, but the alert buttons use YES=0 and CLOSE=1.
	 */
	final void handleAlert(final JsonRpcRequest req, int id) {
		JSONObject json = new JSONObject();
		try {
			json.put("value", id);
			json.put("YES", 0);
			json.put("CLOSE", 1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JsonRpcResponse resp = new JsonRpcResponse(req);
		resp.result = json;
		mRpcRouter.getHandler().writeResponse(resp);
	}

	/**
	 * 切换Tab页。<br>
	 */
	private JSONObject onTabChange(JsonRpcRequest req, int tabIndex) {

		JSONObject params = req.params;
		if (params != null) {
			String name = params.optString("name");
			params.optJSONObject("data");

			if (!TextUtils.isEmpty(name)) {

				if ("".equals(name)) {
					if (listener != null) {
						listener.onMessage(name);
					}
				}

			}
		}

		return null;
	}

	/**
	 * Implemented by the host screen so that page requests can change its title bar and right-hand
	 * header button.
	 */
	public interface HostCallback {
		void onTitleUpdate(String title);

		void onHeaderRightBtnUpdate(String action, String style, String title, JSONObject data);

		void onImagesSelected(final ArrayList<String> images);
	}
}
