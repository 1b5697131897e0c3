/*
 * Checks how MarketSDK forwards AppsFlyer results. Conversion callbacks that arrive before a proxy
 * listener exists are buffered in ThirdAppsflyer's lists and replayed once a listener is set.
 * Found deep links fill the OneLink bundle, and invite links are delivered on the main thread.
 * Results are injected through AppsFlyerLib's deliver methods, and each callback appends a line to
 * got.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;
import com.syvinor.market.MarketSDK;
import com.syvinor.market.third.interfaces.OnProxyAppsFlyerConversionListener;
import com.syvinor.market.third.interfaces.OnResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Conversion replay through the proxy, OneLink deep-link data and invite links. */
@RunWith(RobolectricTestRunner.class)
public class AppsflyerProxyTest extends MarketTestBase {
    private final List<String> got = new ArrayList<>();

    @Test
    public void bufferedResultsAreReplayedByKindThenCleared() {
        init(cfg("af_dev_key", "dev1"));
        AppsFlyerLib.deliverAttributionFailure("af1");
        AppsFlyerLib.deliverConversionData(Map.of("c", "1"));
        AppsFlyerLib.deliverAppOpenAttribution(Map.of("o", "1"));
        AppsFlyerLib.deliverConversionFail("f1");
        AppsFlyerLib.deliverConversionData(Map.of("c", "2"));

        // Setting a null proxy must keep the buffer, so both conversion successes are still held.
        MarketSDK.setProxyAppsFlyerConversionListener(null);
        assertEquals(2, ThirdAppsflyer.onConversionDataSuccessList.size());
        OnProxyAppsFlyerConversionListener proxy = new OnProxyAppsFlyerConversionListener() {
            public void onConversionDataSuccess(Map<String, Object> data) { got.add("success " + data); }
            public void onConversionDataFail(String error) { got.add("fail " + error); }
            public void onAppOpenAttribution(Map<String, String> data) { got.add("open " + data); }
            public void onAttributionFailure(String error) { got.add("attrFail " + error); }
        };
        MarketSDK.setProxyAppsFlyerConversionListener(proxy);
        // Replay goes by kind, not arrival: successes, then conversion failures, then app-open
        // attributions, then attribution failures. So af1, which arrived first, comes last.
        assertEquals(List.of("success {c=1}", "success {c=2}", "fail f1", "open {o=1}", "attrFail af1"), got);
        assertTrue(ThirdAppsflyer.onConversionDataSuccessList.isEmpty() && ThirdAppsflyer.onConversionDataFailList.isEmpty()
                && ThirdAppsflyer.onAppOpenAttributionList.isEmpty() && ThirdAppsflyer.onAttributionFailureList.isEmpty());

        // Once a proxy is set, a new failure goes straight to it as the sixth entry and is not
        // buffered.
        AppsFlyerLib.deliverConversionFail("f2");
        assertEquals("fail f2", got.get(5));
        assertTrue(ThirdAppsflyer.onConversionDataFailList.isEmpty());
    }

    @Test
    public void foundDeepLinkFillsTheOneLinkData() {
        init(cfg("af_dev_key", "dev1", "template_id", "tpl"));
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // A NOT_FOUND result stores no OneLink data, so the getter returns null.
        AppsFlyerLib.deliverDeepLink(new DeepLinkResult(DeepLinkResult.Status.NOT_FOUND, null, null));
        assertNull(MarketSDK.getAppsflyerOneLinkData(activity));

        AppsFlyerLib.deliverDeepLink(new DeepLinkResult(DeepLinkResult.Status.FOUND,
                new DeepLink(Map.of("deep_link_value", "shop", "deep_link_sub1", "promo")), null));
        Bundle data = MarketSDK.getAppsflyerOneLinkData(activity);
        // Only keys present in the deep link are copied, so deep_link_sub2 is absent.
        assertEquals(List.of("shop", "promo"), List.of(data.getString("deep_link_value"), data.getString("deep_link_sub1")));
        assertTrue(!data.containsKey("deep_link_sub2"));
    }

    @Test
    public void inviteLinkComesOnTheUiThreadAndAnErrorWithoutTemplate() throws Exception {
        init(cfg("af_dev_key", "dev1"));
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Without template_id the request ends in an error, and the error is reported on the main
        // thread.
        askLinkOffMainThread(activity);
        assertEquals(List.of("error true"), got);

        init(cfg("af_dev_key", "dev1", "template_id", "tpl"));
        got.clear();
        askLinkOffMainThread(activity);
        assertEquals(1, got.size());
        // With template_id the link is reported on the main thread and contains tpl and the
        // deep_link_value=shop passed in.
        assertTrue(got.get(0), got.get(0).matches("link true .*tpl.*deep_link_value=shop.*"));
    }

    /**
     * Asks for the link from a worker thread and joins it. No callback may have run yet because
     * the result is posted to the main looper, which is then idled to deliver it.
     */
    private void askLinkOffMainThread(Activity activity) throws InterruptedException {
        OnResultListener listener = new OnResultListener() {
            public void onSuccess(String link) { got.add("link " + (Looper.myLooper() == Looper.getMainLooper()) + " " + link); }
            public void onError(String error) { got.add("error " + (Looper.myLooper() == Looper.getMainLooper())); }
        };
        Thread worker = new Thread(() -> MarketSDK.getAppsflyerOneLinkUrl(activity, bundle("deep_link_value", "shop"), listener));
        worker.start();
        worker.join();
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
