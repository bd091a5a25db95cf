/*
 * Web fragment whose start page is the cart route appended to the shared H5 base URL.
 */
package com.eldedor.webpage;

import cn.tortatix.android.lib.common.AppConstants;
import cn.tortatix.android.lib.html5.Html5Fragment;

public class CartPage extends Html5Fragment {

    @Override
    public String getStartUrl() {
        return AppConstants.H5Config.BASE_URL + "#/cart";
    }
}
