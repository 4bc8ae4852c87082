/*
 * Binds CompleteOverlayView, built on what PlayerHost.init returns, then taps its button, icon and
 * title, collecting each AdEvent its click listener receives. The first test checks the bound
 * texts and that each tap yields one event of the expected element type. The second follows the
 * button's click type before and after the bound URL's download completes, and again after
 * rebinding without download.
 */
package ybad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvabex.sspsdk.PlayerHost;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.core.download.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompleteOverlayViewTest {
    private final List<AdEvent> events = new ArrayList<>();

    /**
     * Sends a down and an up at one point, so the view gets a whole tap rather than performClick.
     */
    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 20, 0));
    }

    private CompleteOverlayView overlay() {
        CompleteOverlayView overlay = new CompleteOverlayView(PlayerHost.init());
        overlay.setClickListener(events::add);
        return overlay;
    }

    @Test
    public void touchesOnButtonIconAndTitleSendOneEventEach() {
        CompleteOverlayView overlay = overlay();
        overlay.bind(false, "Title", "game.apk", "http://127.0.0.1:18080/ssp/app.apk", "", "Open");
        assertEquals("Title", ((TextView) overlay.findViewById(R.id.qy_roll_ad_player_complete_overlay_name)).getText().toString());
        ViewGroup button = overlay.findViewById(R.id.qy_roll_ad_player_complete_overlay_btn);
        assertEquals("Open", ((TextView) button.getChildAt(0)).getText().toString());

        touch(button);
        touch(overlay.findViewById(R.id.qy_roll_ad_player_complete_overlay_icon));
        touch(overlay.findViewById(R.id.qy_roll_ad_player_complete_overlay_name));
        // Three taps give three events: the button reports LAYER_BUTTON and the icon and title
        // report LAYER_GRAPHIC, with click type 0 from a plain button.
        assertEquals(3, events.size());
        assertEquals(AdElementType.LAYER_BUTTON, events.get(0).getElementType());
        assertEquals(AdElementType.LAYER_GRAPHIC, events.get(1).getElementType());
        assertEquals(AdElementType.LAYER_GRAPHIC, events.get(2).getElementType());
        assertEquals(0, events.get(0).getClickType());
    }

    @Test
    public void downloadButtonShowsItsDownloadAndTypesTheClick() throws Exception {
        StubServer.start();
        // The ?overlay query keeps this URL distinct from the plain app.apk URL, so the shared
        // DownloadManager tracks it apart.
        String url = StubServer.BASE_URL + "/ssp/app.apk?overlay";
        CompleteOverlayView overlay = overlay();
        overlay.bind(true, "Title", "game.apk", url, "", "Open");
        ViewGroup container = overlay.findViewById(R.id.qy_roll_ad_player_complete_overlay_btn);
        TextView button = (TextView) container.getChildAt(0);
        // Even when bound for download, a tap before any download has click type 0.
        touch(container);
        assertEquals(0, events.get(0).getClickType());

        DownloadManager.getInstance().addTask(new DownloadRequest.Builder().setDownloadUrl(url).build());
        // Waits until the button reads "立即安装"; a tap then has click type 2.
        assertTrue(PlayerHost.await(() -> "立即安装".contentEquals(button.getText())));
        touch(container);
        assertEquals(2, events.get(1).getClickType());
        assertEquals(AdElementType.LAYER_BUTTON, events.get(1).getElementType());

        overlay.bind(false, "Title", "game.apk", url, "", "Open");
        touch(container);
        assertEquals("a plain button types no click", 0, events.get(2).getClickType());
    }
}
