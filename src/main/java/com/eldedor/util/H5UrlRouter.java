/*
 * Opens H5 pages from encoded link strings and fetches tab theme data from the app's API.
 * openH5Url pulls the target link and display options out of the query-like part of a string. It
 * then starts Html5Activity as a new task from the application context. The two request methods
 * build GET requests against apiBaseUrl, with an image size chosen from screen density. They run
 * these through the shared RequestRunner, and results go to the caller's handler.
 */
package com.eldedor.util;

import android.content.Intent;
import android.text.TextUtils;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.api.ApiClient;
import cn.tortatix.android.lib.api.ApiRequest;
import cn.tortatix.android.lib.api.NetworkChecker;
import cn.tortatix.android.lib.api.RequestRunner;
import cn.tortatix.android.lib.api.ResponseHandler;
import cn.tortatix.android.lib.common.AppConstants;
import cn.tortatix.android.lib.html5.Html5Activity;
import cn.tortatix.android.lib.utils.Logger;

import com.eldedor.mainimage.VersionParser;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * h5 界面路由
 *
 */
public class H5UrlRouter {
    /**
     * Built once from the configured host when the class loads.
     */
    public static String apiBaseUrl = "http://" + AppConstants.HostConfig.HOST + "/api/";

    /**
     * h5 页面的跳转器,本方法会解析H5 页面的跳转标识
     * 含有http的参数为跳转的url
     * isShowTitleBar 是否显示标题
     */
    public static void openH5Url(String url) {
        if (!TextUtils.isEmpty(url)) {
            Logger.info("liu", "url:" + url);
            // Everything after the first = is parsed; with no =, indexOf gives -1 and the whole
            // string is used.
            int i = url.indexOf("=");

            Logger.info("liu", "i :  " + i);
            String text = url.substring(i + 1);
            Logger.info("liu", "text :  " + url);
            try {
                String[] params = text.trim().split("\\&");
                //参数 分别放到map 中
                Map<String, String> paramsMap = new HashMap<>();
                String link = null;

                for (int k = 0; k < params.length; k++) {
                    // Any piece containing http is taken as the target link and URL-decoded, and
                    // if several do, the last one wins. Other pieces are split on =, and only the
                    // first two parts are kept, only when both are non-empty, so a=b=c stores a as
                    // b.
                    if (params[k].contains("http")) {
                        link = URLDecoder.decode(params[k]);
                    } else {
                        String[] key_value = params[k].split("=");
                        if (key_value.length > 1 && !TextUtils.isEmpty(key_value[0]) && !TextUtils.isEmpty(key_value[1])) {
                            paramsMap.put(key_value[0], key_value[1]);
                        }
                    }
                }
                // If no piece contained http, the extra_url extra is null.
                Intent intent = new Intent(AppInfo.context, Html5Activity.class);
                intent.putExtra("extra_url", link);

                if (paramsMap != null && paramsMap.size() > 0) {
                    Set<Map.Entry<String, String>> entries = paramsMap.entrySet();
                    for (Map.Entry<String, String> entry : entries) {
                        // Only isShowTitleBar is used; Boolean.parseBoolean turns anything other
                        // than true, ignoring case, into false.
                        if ("isShowTitleBar".equals(entry.getKey())) {
                            intent.putExtra("extra_show_title_bar", Boolean.parseBoolean(entry.getValue()));
                        }
                    }
                }
                // NEW_TASK is needed because the application context, not an activity, starts the
                // screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppInfo.context.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取tabth的皮肤
     */
    public static void requestTabThemes(ResponseHandler handler) {
        // Without network nothing is sent and the handler is never called. Size is 3 when density
        // is above 2.0 and 2 otherwise, so 1.5 or 2.0 gives 2 and 3.0 gives 3.
        if (NetworkChecker.isNetworkAvailable()) {
            int size;
            if (AppInfo.density > 1.0 && AppInfo.density <= 2.0) {
                size = 2;
            } else if (AppInfo.density > 2.0) {
                size = 3;
            } else {
                size = 2;
            }
            ApiRequest request = new ApiRequest();
            request.setUrl(apiBaseUrl + "tabtheme?size=" + size);
            request.setMethod("GET");
            request.addParam("updateTime", VersionParser.loadUpdateTime()+"");
            ApiClient.addCommonParams(request);
            request.setResponseHandler(handler);
            RequestRunner.getInstance().enqueue(request);
        }
    }


    /**
     * 获取tabTheme的tabth
     */
    public static void requestTabThemeTabs(int themeId, ResponseHandler handler) {
        // Same network check and size rule as requestTabThemes, but with the theme id in the path
        // and no updateTime parameter.
        if (NetworkChecker.isNetworkAvailable()) {
            int size = 2;
            if (AppInfo.density > 1.0 && AppInfo.density <= 2.0) {
                size = 2;
            } else if (AppInfo.density > 2.0) {
                size = 3;
            }else {
                size = 2;
            }
            ApiRequest request = new ApiRequest();
            request.setUrl(apiBaseUrl + "tabtheme/" + themeId + "/tabs?size=" + size);
            request.setMethod("GET");
            ApiClient.addCommonParams(request);
            request.setResponseHandler(handler);
            RequestRunner.getInstance().enqueue(request);
        }
    }
}
