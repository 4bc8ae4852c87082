/*
 * Drives one payment under Robolectric from the host activity through the payment dialog to the
 * cashier web page, recording each PayListener callback as a string in heard. Robolectric only
 * records started intents, so each step takes the next intent from the host's shadow and builds
 * the target activity from it by hand: bridge, dialog, then cashier. The first test ends the
 * payment with a failure from the page's web client and checks both the listener and the message
 * given to UnityPlayer. The second covers the dialog's agreement link and close button.
 */
package com.yb.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.sdk.MainActivity;
import com.unity3d.player.UnityPlayer;
import com.yb.adsdk.R;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.pay.listener.PayListener;
import com.yb.adsdk.polysdk.PolyReset;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import ybad.PayOrder;

/** The pay round trip: the dialog, the method choice, the H5 cashier page and what the listener hears. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {

    @Before
    public void fresh() throws Exception {
        PolyReset.reset();
    }

    private final List<String> heard = new ArrayList<>();
    /**
     * Each callback appends one line: start and request carry the goods id, and failure carries
     * its error text. A test can then compare the whole order of callbacks with one list equality.
     */
    private final PayListener listener = new PayListener() {
        @Override
        public void onPayStart(PayOrder order) {
            heard.add("start " + order.getGoodsId());
        }

        @Override
        public void onPayRequest(PayOrder order) {
            heard.add("request " + order.getGoodsId());
        }

        @Override
        public void onPayFailure(PayOrder order, String error) {
            heard.add("failure " + error);
        }

        @Override
        public void onPaySuccess(PayOrder order) {
            heard.add("success");
        }
    };

    /**
     * Starts StubServer once, before any test, because the cashier URL must begin with its
     * BASE_URL and is fetched over the network.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /**
     * Reads, through the drawable's shadow, the resource id the drawable was created from, which
     * tells pay_btn_s from pay_btn_n on a choice icon.
     */
    private static int shownIcon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void payDialogToCashierNeverPaid() throws Exception {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        SDKBridge.openPayActivity(listener, "PayObj", "OnPayFail", "OnPaySuccess");
        Intent dialogIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), dialogIntent.getComponent().getClassName());
        assertEquals(InitManager.GOODS_ID, dialogIntent.getStringExtra("goods_id"));

        // Robolectric does not launch the started intent, so the dialog is built from it, and
        // setup runs it through create, start and resume.
        PayActivity dialog = Robolectric.buildActivity(PayActivity.class, dialogIntent).setup().get();
        assertEquals("¥6", ((TextView) dialog.findViewById(R.id.yl_text_goods_price)).getText().toString());
        ImageView ali = dialog.findViewById(R.id.bg_xuanze_ali);
        ImageView wx = dialog.findViewById(R.id.bg_xuanze_wx);
        // The wx icon starts selected. A click on btnAliPay moves pay_btn_s to the ali icon and
        // sets wx back to pay_btn_n.
        assertEquals(R.drawable.pay_btn_s, shownIcon(wx));
        dialog.findViewById(R.id.btnAliPay).performClick();
        assertEquals(R.drawable.pay_btn_s, shownIcon(ali));
        assertEquals(R.drawable.pay_btn_n, shownIcon(wx));

        // Confirm finishes the dialog and opens PayWebView. With ali chosen, the query begins
        // type=0 then goods_id, and only that prefix is checked, so more parameters may follow.
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertTrue(dialog.isFinishing());
        Intent cashier = shadowOf(host).getNextStartedActivity();
        assertEquals(PayWebView.class.getName(), cashier.getComponent().getClassName());
        String url = cashier.getStringExtra("url");
        assertTrue(url, url.startsWith(StubServer.BASE_URL + "/cashier?type=0&goods_id=" + InitManager.GOODS_ID));

        PayWebView web = Robolectric.buildActivity(PayWebView.class, cashier).setup().get();
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Fetches the same URL from StubServer directly and expects the pending page. By this
        // point the listener has heard only start and request.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("待支付"));
        }
        assertEquals(List.of("start " + InitManager.GOODS_ID, "request " + InitManager.GOODS_ID), heard);

        // A scheme that is neither http nor a pay app ends the payment as a failure.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "intent://pay");
        // Runs the tasks queued on the main looper, so callbacks posted there are heard before the
        // checks.
        ShadowLooper.idleMainLooper();
        // The failure text is "支付错误:" followed by the refused URL. The same text reaches the Unity
        // object and method named in the bridge call, and the cashier activity finishes.
        assertEquals("failure 支付错误:intent://pay", heard.get(2));
        assertEquals("PayObj.OnPayFail(支付错误:intent://pay)", UnityPlayer.sent.get(UnityPlayer.sent.size() - 1));
        assertTrue(web.isFinishing());
        assertFalse(heard.contains("success"));
    }

    @Test
    public void agreementOpensFromTheHostAndCloseFinishes() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        SDKBridge.openPayActivity(listener);
        PayActivity dialog = Robolectric.buildActivity(PayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The agreement link starts an ACTION_VIEW intent carrying USER_AGREEMENT_URL, read from
        // the host's shadow like the other intents.
        dialog.findViewById(R.id.agreement).performClick();
        Intent agreement = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, agreement.getAction());
        assertEquals(InitManager.USER_AGREEMENT_URL, agreement.getDataString());
        dialog.findViewById(R.id.btn_close).performClick();
        assertTrue(dialog.isFinishing());
    }
}
