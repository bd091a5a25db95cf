package com.eldedor.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

/**
 * Stand-in for the portal's tab-bar theme API, answering from the theme folders under
 * data/tabtheme (folder name = id, newest file = updateTime, theme.properties = name and tabs,
 * images in a folder per size):
 * GET /api/tabtheme?size=      the newest theme (empty body when there is none),
 * GET /api/tabtheme/ID/tabs?size=         its five tabs, GET /api/tabtheme/ID/package.zip?size=
 * the zip of its images at that size, GET /api/tabtheme/ID/SIZE/FILE one image.
 */
class TabThemeHandler implements HttpHandler {
    static final File THEMES = new File(PortalServer.DATA, "tabtheme");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = PortalServer.query(exchange);
        String size = "3".equals(query.get("size")) ? "3" : "2";
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/tabtheme/";
        String[] path = exchange.getRequestURI().getPath().substring("/api/tabtheme".length()).split("/");
        if (path.length <= 1) {
            File newest = null;
            File[] themes = THEMES.listFiles(File::isDirectory);
            for (File theme : themes == null ? new File[0] : themes) {
                if (newest == null || updateTime(theme) > updateTime(newest)) {
                    newest = theme;
                }
            }
            String body = "";
            if (newest != null) {
                Properties p = properties(newest);
                body = "{\"name\":" + quote(p.getProperty("name")) + ",\"id\":" + newest.getName()
                        + ",\"updateTime\":" + updateTime(newest) + ",\"description\":" + quote(p.getProperty("description"))
                        + ",\"packageUrl\":" + quote(base + newest.getName() + "/package.zip?size=" + size) + ",\"code\":0}";
            }
            PortalServer.send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
            return;
        }
        File theme = new File(THEMES, path[1]);
        if (!path[1].matches("\\d+") || !theme.isDirectory()) {
            PortalServer.send(exchange, 404, "text/plain", new byte[0]);
        } else if (path.length == 3 && path[2].equals("tabs")) {
            Properties p = properties(theme);
            StringBuilder body = new StringBuilder("[");
            for (int index = 1; index <= 5; index++) {
                String[] tab = p.getProperty("tab" + index, "").trim().split("\\s+");
                if (tab.length < 5) {
                    continue;
                }
                String images = base + path[1] + "/" + size + "/";
                body.append(body.length() > 1 ? "," : "").append("{\"id\":").append(index).append(",\"index\":").append(index)
                        .append(",\"image\":").append(quote(images + tab[0])).append(",\"imageSelect\":").append(quote(images + tab[1]))
                        .append(",\"backgroundImg\":").append(quote(images + tab[2])).append(",\"backgroundImgSelect\":").append(quote(images + tab[3]))
                        .append(",\"linkUrl\":").append(quote(tab[4])).append("}");
            }
            PortalServer.send(exchange, 200, "application/json", body.append("]").toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.length == 3 && path[2].equals("package.zip")) {
            PortalServer.send(exchange, 200, "application/zip", DownloadHandler.zip(new File(theme, size)));
        } else if (path.length == 4 && path[2].matches("\\d") && new File(theme, path[2] + "/" + path[3]).isFile()) {
            PortalServer.send(exchange, 200, "image/png", Files.readAllBytes(new File(theme, path[2] + "/" + path[3]).toPath()));
        } else {
            PortalServer.send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** The theme's updateTime: when a file in its folder last changed. */
    private static long updateTime(File theme) throws IOException {
        try (Stream<java.nio.file.Path> files = Files.walk(theme.toPath())) {
            return files.mapToLong(f -> f.toFile().lastModified()).max().orElse(0);
        }
    }

    private static Properties properties(File theme) throws IOException {
        Properties p = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(new File(theme, "theme.properties")), StandardCharsets.UTF_8)) {
            p.load(in);
        }
        return p;
    }

    private static String quote(String s) {
        return s == null ? "\"\"" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
