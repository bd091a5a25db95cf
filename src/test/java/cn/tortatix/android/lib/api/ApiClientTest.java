/*
 * Checks that an interface call through ApiClient sends its own arguments to a local PortalServer,
 * followed by common parameters: the user id saved in shared preferences and the product id. The
 * response arrives through a handler on the main looper, which the test drives by hand.
 */
package cn.tortatix.android.lib.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldedor.portal.PortalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void interfaceCallCarriesArgumentsAndCommonParamsWithSavedUserId() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("wm_generic", 0).edit().putString("h5_login_userid", "u42").commit();
        final ApiRequest[] answered = new ApiRequest[1];
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pflag", "1");
        PortalServer portal = new PortalServer().start();
        ApiClient.requestWithParams("GetWantedHotPv", new ResponseHandler() {
            @Override
            public void dispatchResponse(ApiRequest request, Response response) {
                answered[0] = request;
            }
        }, params, false);
        // Polls up to 50 times, 100 ms apart, about five seconds in all, idling the main looper
        // each round so the handler can run.
        for (int i = 0; i < 50 && answered[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        portal.stop();
        // Wrapping the query in & lets each check match whole name=value pairs, so userid=u42
        // cannot match inside a longer value.
        String query = "&" + answered[0].getQueryString() + "&";
        assertTrue(query, query.startsWith("&interface=GetWantedHotPv&pflag=1&"));
        assertTrue(query, query.contains("&userid=u42&") && query.contains("&productid=eldedor&"));
    }
}
