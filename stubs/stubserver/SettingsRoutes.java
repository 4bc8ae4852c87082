// Stand-in for the product's settings server, the remote-config service and its H5 cashier (a
// billing service), which can't be had here. Settings, remote-config and waterfall files are served
// from a folder (system property stubserver.settings, by default stubs/stubserver/settings); the
// cashier shows the order and never reports it paid.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

final class SettingsRoutes {

    private SettingsRoutes() {
    }

    static void register(HttpServer http) {
        File folder = new File(System.getProperty("stubserver.settings", "stubs/stubserver/settings"));
        // /settings?package=P&ab=A: the file P_A.json, or P.json when there is none for the AB value.
        StubServer.route(http, "/settings", exchange -> {
            Map<String, String> q = StubServer.query(exchange.getRequestURI());
            File file = new File(folder, q.get("package") + "_" + q.get("ab") + ".json");
            if (!file.isFile()) {
                file = new File(folder, q.get("package") + ".json");
            }
            sendFile(exchange, file);
        });
        // /waterfall/<name id>/<file name>
        StubServer.route(http, "/waterfall/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring("/waterfall/".length());
            sendFile(exchange, path.contains("..") ? null : new File(new File(folder, "waterfall"), path));
        });
        // /remote_config: the remote-config service's values for this app
        StubServer.route(http, "/remote_config", exchange -> sendFile(exchange, new File(folder, "remote_config.json")));
        StubServer.route(http, "/cashier", exchange -> {
            Map<String, String> q = StubServer.query(exchange.getRequestURI());
            String page = "<html><body><p>待支付订单</p><p>" + escape(q.get("goods_name")) + " ¥"
                    + escape(q.get("price")) + "</p><p>支付方式 " + escape(q.get("type")) + "</p></body></html>";
            StubServer.sendText(exchange, 200, "text/html", page);
        });
    }

    private static void sendFile(com.sun.net.httpserver.HttpExchange exchange, File file) throws IOException {
        if (file == null || !file.isFile()) {
            StubServer.sendText(exchange, 404, "text/plain", "not found");
            return;
        }
        StubServer.send(exchange, 200, "application/json; charset=utf-8", Files.readAllBytes(file.toPath()));
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
