package com.dradevik.lockscreen.lock;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;

import standin.WallpaperSite;

import static org.robolectric.Shadows.shadowOf;

/** The stand-in wallpaper site, started once, and a step of the phone's time for background work. */
public class WallpaperSiteHelper {
    /**
     * Null until the first site() call. Being static, it is shared by every test in the JVM, and
     * the server started for it is never stopped here.
     */
    private static String site;

    public static String site() throws IOException {
        if (site == null) {
            // Port 0 lets the system pick a free port, and the address read back gives the real
            // one.
            site = "http://127.0.0.1:" + WallpaperSite.start(0).getAddress().getPort() + "/";
        }
        return site;
    }

    /** A site that answers every address with this page. */
    public static String site(final String page) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = page.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
                // The length sent is the UTF-8 byte count, not the character count, so pages with
                // non-ASCII text are not cut short.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void idle() throws InterruptedException {
        // This advances the paused main looper by 100 ms of simulated time, running due tasks. The
        // 50 ms real sleep then gives worker threads time to post results for the next call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }
}
