// Stand-in for the ad SDK's ad server and tracking server: ads made from the request, tracking
// requests recorded, and placeholder media.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * GET /qy/ad?a=slot&t=type&n=count answers {"ads": [...]} with n ads for the slot, listed in
 * descending order value. A slot id containing "empty" gets no ads, "slow" waits 1.5 s first,
 * "noprice" carries no price, "novideo" no video. GET /qy/track records its query;
 * GET /qy/tracked lists the recorded queries, one a line.
 */
public final class AdRoutes {

    private static final AtomicInteger nextId = new AtomicInteger();
    private static final List<String> tracked = new ArrayList<>();

    private AdRoutes() {
    }

    static void register(HttpServer http) {
        StubServer.route(http, "/qy/ad", exchange -> {
            Map<String, String> query = StubServer.query(exchange.getRequestURI());
            String slot = query.getOrDefault("a", "");
            if (slot.contains("slow")) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            int count = slot.contains("empty") ? 0 : Math.max(1, Integer.parseInt(query.getOrDefault("n", "1")));
            JsonArray ads = new JsonArray();
            for (int order = count; order >= 1; order--) {
                ads.add(ad(slot, query.getOrDefault("t", ""), order));
            }
            JsonObject body = new JsonObject();
            body.add("ads", ads);
            StubServer.sendText(exchange, 200, "application/json", body.toString());
        });
        StubServer.route(http, "/qy/track", exchange -> {
            synchronized (tracked) {
                tracked.add(exchange.getRequestURI().getRawQuery());
            }
            StubServer.sendText(exchange, 200, "text/plain", "ok");
        });
        StubServer.route(http, "/qy/tracked", exchange -> {
            synchronized (tracked) {
                StubServer.sendText(exchange, 200, "text/plain", String.join("\n", tracked));
            }
        });
        StubServer.route(http, "/qy/media/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith(".png")) {
                StubServer.send(exchange, 200, "image/png", png());
            } else {
                StubServer.send(exchange, 200, "video/mp4", new byte[1024]);
            }
        });
        StubServer.route(http, "/qy/landing/", exchange -> StubServer.sendText(exchange, 200, "text/html",
                "<html><body><h1>Landing page " + exchange.getRequestURI().getPath() + "</h1></body></html>"));
    }

    private static JsonObject ad(String slot, String type, int order) {
        int id = nextId.incrementAndGet();
        String media = StubServer.BASE_URL + "/qy/media/" + id;
        JsonObject ad = new JsonObject();
        ad.addProperty("id", id);
        ad.addProperty("order", order);
        ad.addProperty("title", slot + " " + type + " ad " + order);
        ad.addProperty("subtitle", "Subtitle of ad " + id);
        ad.addProperty("buttonText", "Open");
        ad.addProperty("landingUrl", StubServer.BASE_URL + "/qy/landing/" + id);
        if (!slot.contains("novideo")) {
            ad.addProperty("videoUrl", media + ".mp4");
            ad.addProperty("backupVideoUrl", media + "-backup.mp4");
        }
        ad.addProperty("duration", 15000);
        ad.addProperty("adDuration", 0);
        JsonArray retryTimeouts = new JsonArray();
        retryTimeouts.add(5000);
        retryTimeouts.add(5000);
        ad.add("retryTimeouts", retryTimeouts);
        ad.addProperty("background", media + ".png");
        ad.addProperty("appIcon", media + "-icon.png");
        ad.addProperty("appName", "App " + id);
        ad.addProperty("apkName", "app" + id + ".apk");
        JsonObject extra = new JsonObject();
        if (!slot.contains("noprice")) {
            extra.addProperty("price", "150");
        }
        ad.add("extra", extra);
        return ad;
    }

    /** A 16x9 grey PNG. */
    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 9; y++) {
                image.setRGB(x, y, Color.GRAY.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
