/*
 * Adds app-specific JSON-RPC methods that the H5 page calls on the native side: opening a link,
 * closing the page, storing the user id, choosing and uploading images, and third-party login.
 * Most methods return null and reply later from a callback through mRpcRouter.sendResponse. Image
 * handling runs in a fixed order. chooseImage stores the request and opens the picker, and
 * onActivityResult receives the picked files. The album or camera callback then calls
 * sendChosenImages, which answers the stored request with wm1t localIds and remembers them.
 * uploadImage accepts only those remembered ids.
 */
package com.eldedor.h5;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.api.ApiRequest;
import cn.tortatix.android.lib.api.NetworkChecker;
import cn.tortatix.android.lib.api.RequestRunner;
import cn.tortatix.android.lib.api.ShareInfo;
import cn.tortatix.android.lib.dialog.DialogFactory;
import cn.tortatix.android.lib.html5.jsonrpc.DefaultJsonRpcServer;
import cn.tortatix.android.lib.html5.jsonrpc.JsonRpcError;
import cn.tortatix.android.lib.html5.jsonrpc.JsonRpcRequest;
import cn.tortatix.android.lib.html5.jsonrpc.JsonRpcResponse;
import cn.tortatix.android.lib.pay.WeChatPay;
import cn.tortatix.android.lib.share.ShareHelper;
import cn.tortatix.android.lib.utils.AppUtils;
import cn.tortatix.android.lib.utils.ExpiringCache;
import cn.tortatix.android.lib.utils.FileUtil;
import cn.tortatix.android.lib.utils.IoUtils;
import cn.tortatix.android.lib.utils.Logger;

import com.eldedor.constants.PhotoPickerConstants;
import com.eldedor.util.ImageChooser;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WMJsonRpcServer extends DefaultJsonRpcServer {
    private final static int SHOW_SHARE_DIALOG = 1;
    private JsonRpcRequest mShareReq;
    private JsonRpcRequest mWeixinShareRequest;
    /**
     * Request that the next sendChosenImages call answers; chooseImage and setMainView both
     * overwrite it.
     */
    private JsonRpcRequest mChooseReq;
    /**
     * Created anew on every thirdPartyLogin call; onActivityResult forwards results with request
     * code 5668 to the latest instance.
     */
    private ShareHelper umengUtils;
    // 通过 chooseImage 返回给 h5 的 localId
    private final Set<String> mChosenLocalIds = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public JSONObject createNativeView(JsonRpcRequest req) {
        JSONObject params = req.params;
        if (params != null) {
            try {
                // A missing url throws JSONException, which is only logged. The Intent carries
                // only the parsed Uri and no explicit action, and no response is sent.
                String downloadurl = params.getString("url");
                Uri uri = Uri.parse(downloadurl);
                // 用手机原生的方式打开此链接
                Intent webintent = new Intent();
                webintent.setData(uri);
                mActivity.startActivity(webintent);
            } catch (JSONException e) {
                if (Logger.enabled) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public JSONObject close(JsonRpcRequest req) {
        if (mActivity != null && !mActivity.isFinishing()) {
            // Reports RESULT_OK with status true and an empty webview_update_url to the caller
            // before finishing; this is skipped if the activity is already gone.
            Intent intent = new Intent();
            intent.putExtra("status", true);
            intent.putExtra("webview_update_url", "");
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        }
        return null;
    }

    /**
     * 保存H5登录的用户id
     */

    public JSONObject saveUserId(JsonRpcRequest req) {
        // req.params must not be null. An empty or missing userid leaves the stored value
        // unchanged; otherwise commit writes it synchronously to wm_generic.
        String userid = req.params.optString("userid");
        if (!TextUtils.isEmpty(userid)) {
            SharedPreferences sharedPreferences = AppInfo.context.getSharedPreferences("wm_generic", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("h5_login_userid", userid).commit();
        }
        return null;
    }

    public void performResult(String jsCallback, String jsonString) {
        // Unlike sendResponse, this builds a response whose id is the given JS callback name and
        // runs its JSON text directly as script.
        JsonRpcResponse response = new JsonRpcResponse();
        response.id = jsCallback;
        response.stringResult = jsonString;
        mRpcRouter.executeScript(response.toJsonString());
    }

    public void onH5Fenxiang(Context context, Intent intent) {
        String type = intent.getAction();
        if (mShareReq != null) {
            String jsCallBack = mShareReq.id;
        }

    }

    @Override
    protected void onShareClick(String url) {
        super.onShareClick(url);
    }

    public JSONObject chooseImage(JsonRpcRequest req) {
        mChooseReq = req;
        // count defaults to 1 and sizeType to an empty string; ImageChooser passes both on to the
        // album screen.
        int count = req.params.optInt("count", 1);
        String sizeType = req.params.optString("sizeType");

        JSONArray sourceType = req.params.optJSONArray("sourceType");
        String[] itemNames = null;
        // 图片来源，相册或者照相机
        if (sourceType != null) {
            // Without a sourceType array, itemNames stays null and ImageChooser shows no dialog,
            // so this request is never answered.
            itemNames = new String[sourceType.length()];
            for (int i = 0; i < sourceType.length(); i++) {
                itemNames[i] = sourceType.optString(i);
            }
        }

        ImageChooser.showChooseDialog(mActivity, itemNames, count, sizeType);
        return null;
    }


    public JSONObject uploadImage(JsonRpcRequest req) {
        // Without network, only a toast is shown and no response is sent.
        if (!NetworkChecker.isNetworkAvailable()) {
            AppUtils.showToast("请检查网络连接情况");
        } else {
            String localId = req.params.optString("localId");
            Logger.info("info","return path:"+localId);
            JsonRpcResponse response = new JsonRpcResponse(req);
            // Only ids previously issued by sendChosenImages are uploaded; anything else gets
            // error -32005 at once.
            if (TextUtils.isEmpty(localId) || !mChosenLocalIds.contains(localId)) {
                JsonRpcError error = new JsonRpcError();
                error.code = -32005;
                error.message = "上传图片失败";
                response.error = error;
                mRpcRouter.sendResponse(response);
                return null;
            }
            Uri uri = Uri.parse(localId);
            String imageUrl = FileUtil.getPathFromUri(uri);

            File file = new File(imageUrl);
            // The ShareInfo passed to setFileInfo holds the local path, the fixed title "file",
            // the file name and "image/jpeg".
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.url = imageUrl;//指定上传图片的本地地址
            Logger.info("info", "file 的绝对路径：" + file.getAbsolutePath());
            shareInfo.title = "file";
            shareInfo.description = file.getName();
            shareInfo.imagePath = "image/jpeg";

            ApiRequest request = new ApiRequest();
            request.setUrl("http://m.upload.example/api/file");
            request.setMethod("POST");
            // The dialog is shown before the request is queued; UploadCallback dismisses it and
            // sends the response when the upload finishes.
            Dialog uploadProgress = createProgressDialog("正在上传图片");
            uploadProgress.show();
            request.setResponseHandler(new UploadCallback(this, uploadProgress, response));
            request.setFileInfo(shareInfo);
            RequestRunner.getInstance().enqueue(request);
        }
        return null;
    }

    /**
     * 返回支持的第三方登录类型
     */

    public JSONObject getThirdPartyLoginTypes(JsonRpcRequest req) {
        try {
            // Fixed list matching the three type strings that thirdPartyLogin accepts.
            JSONArray array = new JSONArray();
            array.put("weixin");
            array.put("weibo");
            array.put("qq");
            JsonRpcResponse response = new JsonRpcResponse(req);
            JSONObject result = new JSONObject();
            result.put("types", array);
            response.result = result;
            mRpcRouter.sendResponse(response);

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return null;
    }

    public JSONObject thirdPartyLogin(JsonRpcRequest req) {
        try {
            String type = req.params.optString("type");
            // A fresh helper replaces any previous one, is configured and has its auth cache
            // cleared before the listener is attached.
            umengUtils = new ShareHelper(mActivity);
            umengUtils.configureSinaSso();
            umengUtils.configurePlatforms();
            umengUtils.clearAuthCache();
            final Dialog dialog = createProgressDialog("正在进行授权···");
            umengUtils
                    .setAuthCallback(new ThirdPartyLoginListener(this, dialog, req));
            // optString returns an empty string when type is missing, so an absent or unknown type
            // starts nothing and sends no response. WeChat login needs the app installed, and
            // Weibo starts without showing the progress dialog.
            if (type.equals("weixin")) {
                if (WeChatPay.getInstance().isWxAppInstalled()) {
                    dialog.show();
                    umengUtils.doOauth(SHARE_MEDIA.WEIXIN);
                } else {
                    AppUtils.showToast("请先安装微信！");
                }
            } else if (type.equals("weibo")) {
                umengUtils.doOauth(SHARE_MEDIA.SINA);
            } else if (type.equals("qq")) {
                dialog.show();
                umengUtils.doOauth(SHARE_MEDIA.QQ);
            }
        } catch (Exception e) {
            // Any exception, such as one from null params, is only logged.
            if (Logger.enabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 处理activity返回
     */

    @Override
    public boolean onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Gallery results name an ExpiringCache key in the albumphotos extra. The list stored
        // under that key is copied into an array and processed before it reaches sendChosenImages.
        if (requestCode == PhotoPickerConstants.REQUEST_CODE_GALLERY && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                String photosKey = data.getStringExtra("albumphotos");
                final List<String> result = (List<String>) ExpiringCache.get(photosKey);

                if (result != null && result.size() > 0) {
                    final int size = result.size();
                    final String[] images = new String[size];
                    for (int i = 0; i < size; i++) {
                        images[i] = result.get(i);
                    }
                    IoUtils.processImages(images, new AlbumPhotoCallback(this));
                }
            }
        } else if (requestCode == PhotoPickerConstants.REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            {
                // ChooseItemListener stored the camera output path under this key before opening
                // the camera.
                String filePath= (String) ExpiringCache.get("camera_output_path");
                Logger.info("camera", "camera_output_path:" + filePath);
                if (!TextUtils.isEmpty(filePath)) {
                    IoUtils.processImages(new String[]{filePath},new CameraPhotoCallback(this));
                }
            }

        } else if (requestCode == 5668) {
            if (umengUtils != null) {
                umengUtils.onActivityResult(requestCode, resultCode, data);
            }
        }
        // The superclass also receives every result, and its return value is returned.
        return super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 拿到图片返回的数据
     * localId的返回格式为wm1t://+图片存在本地的真是路径
     */
    final void sendChosenImages(String[] paths, String sourceType) {
        try {
            if(paths!=null && paths.length>0){
                JSONArray localIds = new JSONArray();
                for (int i = 0; i < paths.length; i++) {
                    if(paths[i].startsWith("file:")){
                        paths[i]=paths[i].replaceFirst("file", "wm1t");
                        mChosenLocalIds.add(paths[i]);
                        localIds.put(paths[i]);
                    }else{
                        String localId = "wm1t://" + paths[i];
                        mChosenLocalIds.add(localId);
                        localIds.put(localId);
                    }
                }
                // Answers the request stored in mChooseReq with the source type and the localIds.
                JsonRpcResponse response = new JsonRpcResponse(mChooseReq);
                JSONObject result = new JSONObject();
                result.put("sourceType", sourceType);
                result.put("localIds", localIds);
                response.result = result;
                mRpcRouter.sendResponse(response);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    public JSONObject setMainView(JsonRpcRequest req) {
        // Overwriting mChooseReq here means a later image result answers this request instead of
        // the last chooseImage call.
        mChooseReq = req;
        JSONArray urls = req.params.optJSONArray("urls");
        Logger.info("jsonrpc",String.valueOf(urls));
        if (urls != null) {
            ArrayList<String> images = new ArrayList<>(urls.length());
            for (int i = 0; i < urls.length(); i++) {
                images.add(urls.optString(i));
            }
            // The images go to the host activity only if one is attached, and no JSON-RPC response
            // is sent.
            if (images != null && mHostActivity != null) {
                mHostActivity.onImagesSelected(images);
            }
        }
        return null;
    }

    private Dialog createProgressDialog(String message) {
        // Returns a progress-style dialog titled 提示 without showing it; callers decide when to
        // show it.
        return new DialogFactory.DialogBuilder(mActivity).setTitle("提示").setMessage(message).setType(DialogFactory.TYPE_PROGRESS).create();
    }
}
