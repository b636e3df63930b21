// Stands in for OpenWeatherMap's current-weather service (/data/2.5/weather?q=CITY&units=metric).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Answers the current weather of the cities in weather-cities.csv, and "city not found" for the rest.
 */
public class WeatherServer {
    /** The cities' data; a test may point it at its own file. */
    public static String DATA = "stubs/standin/weather-cities.csv";

    /** Starts the server on 127.0.0.1 (port 0: a free one) and returns it. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/data/2.5/weather", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String city = "";
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    // Only q is read in this stub. OpenWeatherMap also requires appid, answering
                    // 401 without a valid one, and converts temp by units, while here temp is
                    // returned as stored.
                    if (pair.startsWith("q=")) {
                        city = URLDecoder.decode(pair.substring(2), "UTF-8");
                    }
                }
                long now = System.currentTimeMillis() / 1000;
                int status = 404;
                String body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
                for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
                    String[] f = line.split(",");
                    if (!line.startsWith("#") && f[0].equalsIgnoreCase(city)) {
                        status = 200;
                        // Today's sunrise and sunset: the stored ones moved by whole days into the
                        // city's solar day (noon +/- 12 h) that holds now.
                        long sunrise = Long.parseLong(f[3]), sunset = Long.parseLong(f[4]);
                        long shift = Math.floorDiv(now - (sunrise + sunset) / 2 + 43200, 86400) * 86400;
                        body = "{\"weather\":[{\"id\":" + f[1] + "}],\"main\":{\"temp\":" + f[2]
                                + "},\"sys\":{\"sunrise\":" + (sunrise + shift) + ",\"sunset\":" + (sunset + shift)
                                + "},\"name\":\"" + f[0] + "\",\"cod\":200}";
                    }
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("Weather stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/weather");
    }
}
