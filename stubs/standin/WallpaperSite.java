// Stands in for the wallpaper web site (Constant.HTTP_LINK) that the app reads with jsoup.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Serves the pictures in stubs/standin/wallpapers (one category per folder): the category list,
 * each category a page at a time, a page per picture and the picture itself, whole or resized.
 */
public class WallpaperSite implements HttpHandler {
    private static final File DIR = new File("stubs/standin/wallpapers");
    private static final int PER_PAGE = 12;
    private static final String THUMB = "90x160";
    private static final String[] SIZES = {"320x480", "640x960", "640x1136", "750x1334", "1080x1920",
            "1242x2208", "768x1024", "1536x2048"};

    /** Port 0 takes a free port. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new WallpaperSite());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
        System.out.println("Wallpaper site at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String home = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        // "", category/C/, category/C/page/N/, picture/C/P/ or image/C/P?size=WxH
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        File category = path.length > 1 ? find(DIR, path[1]) : null;
        File picture = path.length > 2 && category != null ? find(category, path[2]) : null;
        StringBuilder html = new StringBuilder("<html><body>");
        if (path[0].isEmpty()) {
            html.append("<div class=\"list-group\">");
            for (File folder : list(DIR)) {
                html.append("<a href=\"").append(home).append("category/").append(folder.getName())
                        .append("/\"><span>").append(list(folder).length).append("</span>")
                        .append(folder.getName()).append("</a>");
            }
            html.append("</div>");
        } else if (path[0].equals("category") && category != null) {
            File[] pictures = list(category);
            String link = home + "category/" + category.getName() + "/";
            int page = path.length > 3 ? Integer.parseInt(path[3]) : 1;
            int from = (page - 1) * PER_PAGE;
            if (page < 1 || from >= pictures.length) {
                send(exchange, 404, "text/plain", "Not found".getBytes());
                return;
            }
            html.append("<div class=\"row\"><h1>").append(category.getName()).append("</h1><div class=\"row\">");
            for (int i = from; i < Math.min(from + PER_PAGE, pictures.length); i++) {
                String name = pictures[i].getName();
                html.append("<a href=\"").append(home).append("picture/").append(category.getName()).append('/')
                        .append(name).append("/\"><img src=\"").append(image(home, pictures[i]))
                        .append("?size=").append(THUMB).append("\" alt=\"").append(title(name)).append("\"></a>");
            }
            html.append("</div></div>");
            if (page > 1) {
                html.append("<a href=\"").append(link).append("page/").append(page - 1).append("/\">Previous</a>");
            }
            if (from + PER_PAGE < pictures.length) {
                html.append("<a href=\"").append(link).append("page/").append(page + 1).append("/\">Next</a>");
            }
        } else if (path[0].equals("picture") && picture != null) {
            // The app takes the 11th link of the rows as the whole picture.
            String image = image(home, picture);
            html.append("<div class=\"row\"><h1>").append(title(picture.getName())).append("</h1><a href=\"")
                    .append(home).append("\">Home</a> <a href=\"").append(home).append("category/")
                    .append(category.getName()).append("/\">").append(category.getName()).append("</a><img src=\"")
                    .append(image).append("\"><p>Download:");
            for (String size : SIZES) {
                html.append(" <a href=\"").append(image).append("?size=").append(size).append("\">").append(size)
                        .append("</a>");
            }
            html.append(" <a href=\"").append(image).append("\" title=\"").append(title(picture.getName()))
                    .append("\">Original</a></p></div>");
        } else if (path[0].equals("image") && picture != null) {
            String size = exchange.getRequestURI().getQuery();
            byte[] body = Files.readAllBytes(picture.toPath());
            if (size != null) {
                String[] wh = size.substring("size=".length()).split("x");
                BufferedImage resized = new BufferedImage(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]),
                        BufferedImage.TYPE_INT_RGB);
                Graphics2D g = resized.createGraphics();
                g.drawImage(ImageIO.read(picture), 0, 0, resized.getWidth(), resized.getHeight(), null);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(resized, "png", out);
                body = out.toByteArray();
            }
            send(exchange, 200, "image/png", body);
            return;
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes());
            return;
        }
        send(exchange, 200, "text/html; charset=UTF-8", html.append("</body></html>").toString().getBytes("UTF-8"));
    }

    private static String image(String home, File picture) {
        return home + "image/" + picture.getParentFile().getName() + "/" + picture.getName();
    }

    private static String title(String name) {
        return name.substring(0, name.lastIndexOf('.'));
    }

    private static File[] list(File dir) {
        File[] files = dir.listFiles();
        Arrays.sort(files);
        return files;
    }

    private static File find(File dir, String name) {
        for (File file : list(dir)) {
            if (file.getName().equals(name)) {
                return file;
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
