/*
 * Checks how ad and tracking URLs are assembled from the QySdk configuration, the device's
 * location and advertising id, and each request's own parameters. It also checks how AdResponse
 * orders ads and how AdEventReporter reports video progress. QySdk.init runs before any URL is
 * built, because the app id and name in each expected URL come from it. Results that arrive later,
 * such as the advertising id and tracked lines, are polled with IqyTestSupport.waitFor.
 */
package ybad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Parcel;

import com.norvabex.sspsdk.QySdk;
import com.norvabex.sspsdk.QySdkConfig;
import com.yb.adsdk.iqiyi.adapter.IqyTestSupport;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdRequestRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        IqyTestSupport.fresh();
    }

    /**
     * LinkedHashMap keeps t before n in the URL. The slot id follows as a, with its space
     * form-encoded, so "slot 1" ends the URL as a=slot+1.
     */
    private static AdRequest bannerRequest() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("t", "banner");
        params.put("n", 2);
        return new AdRequest("slot 1", params);
    }

    @Test
    public void urlsJoinTheConfiguredServerTheCommonParamsAndTheRequestsOwn() throws Exception {
        QySdk.init(app, QySdkConfig.newAdConfig().appId("app1").appName("Demo").build());

        List<String> urls = new AdUrlBuilder().buildUrls(bannerRequest(), null);
        assertEquals(1, urls.size());
        assertTrue(urls.get(0), urls.get(0).startsWith("http://127.0.0.1:18080/qy/ad?app=app1&appname=Demo&os=android&"));
        assertTrue(urls.get(0), urls.get(0).endsWith("&t=banner&n=2&a=slot+1"));

        // A baseUrl that already holds a query (?k=v) gets the common params joined with & instead
        // of a second ?.
        AdUrlBuilder builder = new AdUrlBuilder();
        builder.baseUrl = "http://127.0.0.1:18080/other?k=v";
        assertTrue(builder.buildUrls(bannerRequest(), null).get(0).startsWith("http://127.0.0.1:18080/other?k=v&app=app1&"));

        // QueryRequest builds on the track path and ends with the ad's id, so {"id":7} gives
        // &ad=7.
        String track = new QueryRequest().getUrls(new AdRequest("e", new LinkedHashMap<>()), new AdData(new JSONObject("{\"id\":7}"))).get(0);
        assertTrue(track, track.startsWith("http://127.0.0.1:18080/qy/track?app=app1&") && track.endsWith("&ad=7"));
    }

    @Test
    public void theDevicesLocationAndAdvertisingIdFeedTheCommonParams() throws Exception {
        // Sets up the GPS last known location (31.5, 121.25) and binds the advertising id service
        // to a Binder. The Binder checks the interface token, answers the first call transaction
        // with "gaid-1" and answers any other code with int 0.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(121.25);
        fix.setTime(1000);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(playStore);
        Intent gaidService = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(gaidService,
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        reply.writeNoException();
                        if (code == FIRST_CALL_TRANSACTION) {
                            reply.writeString("gaid-1");
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    }
                });

        QySdk.init(app, QySdkConfig.newAdConfig().appId("app1").build());
        // The id is not yet set when init returns, so the test polls Config.getAdvertisingId
        // before building a URL.
        IqyTestSupport.waitFor(() -> ybad.Config.getAdvertisingId() != null);

        String url = new AdUrlBuilder().buildUrls(bannerRequest(), null).get(0);
        assertTrue(url, url.contains("&gaid=gaid-1&lat=31.5&lng=121.25&"));
    }

    @Test
    public void responseAdsAreOrderedByTheirOrderValue() throws Exception {
        // Ads sort ascending by order, so ids 1, 2, 3 with orders 3, 1, 2 come out as 2, 3, 1.
        AdResponse response = new AdResponse("{\"ads\":[{\"id\":1,\"order\":3},{\"id\":2,\"order\":1},{\"id\":3,\"order\":2}]}");
        List<Integer> ids = new ArrayList<>();
        for (AdData ad : response.getAds()) {
            ids.add(ad.getAdId());
        }
        assertEquals(List.of(2, 3, 1), ids);
        try {
            new AdResponse("<html>");
            // Only reached when the constructor accepts non-JSON. This AssertionError is not a
            // JSONException, so the catch below lets it fail the test.
            throw new AssertionError("not an answer");
        } catch (JSONException expected) {
            // the loader answers this with ErrorCode.COMMON_NO_AD_ERROR
        }
    }

    @Test
    public void progressReportsEachQuarterOfTheVideoOnce() throws Exception {
        QySdk.init(app, QySdkConfig.newAdConfig().appId("app1").build());
        // With duration 8000: 1000 is 12.5% and gives no report, 2000 reaches 25%, 2500 stays
        // there, 4100 passes 50%, and 8000 twice is 100%. The expected result is one q each for
        // 25, 50 and 100, with no 75 and no repeat.
        AdData ad = new AdData(new JSONObject("{\"id\":424242,\"duration\":8000}"));
        // Counts earlier lines so they are skipped; below, only lines for ad=424242 are kept.
        int before = IqyTestSupport.tracked().size();
        for (int pos : new int[]{1000, 2000, 2500, 4100, 8000, 8000}) {
            AdEventReporter.getInstance().reportProgress(ad, pos);
        }
        IqyTestSupport.waitFor(() -> {
            try {
                return IqyTestSupport.tracked().size() - before >= 3;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Once three new lines exist, this pause lets a late duplicate report land, so a repeated
        // quarter would show.
        Thread.sleep(200);
        List<String> quarters = new ArrayList<>();
        List<String> lines = IqyTestSupport.tracked();
        for (String line : lines.subList(before, lines.size())) {
            if (line.contains("ad=424242")) {
                quarters.add(line.replaceAll(".*&q=(\\d+).*", "$1"));
            }
        }
        // A null comparator sorts in natural String order, which puts "100" before "25" and "50".
        quarters.sort(null);
        assertEquals(List.of("100", "25", "50"), quarters);
    }
}
