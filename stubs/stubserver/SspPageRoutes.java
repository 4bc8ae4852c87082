// Stand-in for the ad's own web servers: the landing page, its app-info pages and the APK it offers.
package stubserver;

import com.sun.net.httpserver.HttpServer;

final class SspPageRoutes {
    private SspPageRoutes() {
    }

    static void register(HttpServer http) {
        StubServer.route(http, "/ssp/page/", exchange -> StubServer.sendText(exchange, 200, "text/html",
                "<html><body><h1>" + exchange.getRequestURI().getPath() + "</h1></body></html>"));
        StubServer.route(http, "/ssp/app.apk", exchange -> StubServer.send(exchange, 200,
                "application/vnd.android.package-archive", new byte[4096]));
    }
}
