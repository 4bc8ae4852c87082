/*
 * Builds a LandingPageView in a plain activity from ad JSON that names a landing page, an apk on
 * StubServer and a privacy link, with app info and the download button turned on. One test checks
 * that the web view loads the landing URL and that the download button starts a download whose
 * file is 4096 bytes. The other opens the privacy popup and closes it.
 */
package ybad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvabex.sspsdk.PlayerHost;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.component.webview.QyWebViewDataBean;
import com.norvabex.sspsdk.component.webview.SspWebView;
import com.norvabex.sspsdk.core.download.DownloadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LandingPageViewTest {
    private static final String PAGE = StubServer.BASE_URL + "/ssp/page/";
    private LandingPageView page;

    @Before
    public void setUp() throws Exception {
        PlayerHost.init();
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both show flags are true here, and the tests expect the privacy link and the download
        // button to be present. extInfo.appInfo.privacy supplies the URL the popup loads.
        AdData ad = PlayerHost.ad("{\"title\":\"Game\",\"landingUrl\":\"" + PAGE + "landing\","
                + "\"downloadUrl\":\"" + StubServer.BASE_URL + "/ssp/app.apk\",\"showAppInfo\":true,"
                + "\"showDownloadButton\":true,\"extInfo\":{\"appInfo\":{\"privacy\":{\"title\":\"隐私\","
                + "\"url\":\"" + PAGE + "privacy\"}}}}");
        page = new LandingPageView(activity, new QyWebViewDataBean(ad), true);
        // Puts the page in the activity's window before any test looks up its views.
        activity.setContentView(page);
    }

    @Test
    public void loadsTheLandingUrlAndItsButtonDownloads() throws Exception {
        assertEquals(PAGE + "landing", shadowOf(page.getWebView()).getLastLoadedUrl());
        TextView button = (TextView) ((FrameLayout) page.findViewById(R.id.qy_web_view_download_btn)).getChildAt(0);
        assertEquals("立即下载", button.getText().toString());
        button.performClick();
        String url = StubServer.BASE_URL + "/ssp/app.apk";
        // Right after the click the status is STATUS_DOWNLOADING. The text turns to "立即安装" only
        // later, and then the file at getPath must hold 4096 bytes.
        assertEquals(DownloadManager.STATUS_DOWNLOADING, DownloadManager.getInstance().getStatus(url));
        assertTrue(PlayerHost.await(() -> "立即安装".contentEquals(button.getText())));
        assertEquals(4096, new File(DownloadManager.getInstance().getPath(url)).length());
    }

    @Test
    public void appInfoLinkOpensThePopupAndCloseRemovesIt() {
        TextView privacy = page.findViewById(R.id.qy_web_view_app_privacy);
        assertEquals(View.VISIBLE, privacy.getVisibility());
        privacy.performClick();
        FrameLayout popup = page.findViewById(R.id.qy_web_view_pop_info);
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals(PAGE + "privacy", shadowOf((SspWebView) popup.getChildAt(0)).getLastLoadedUrl());

        // Close hides the popup, but its one child stays in place.
        page.findViewById(R.id.qy_web_view_pop_info_close).performClick();
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals(1, popup.getChildCount());
    }
}
