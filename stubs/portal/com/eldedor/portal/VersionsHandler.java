package com.eldedor.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the backend's version check, GET /api/versions/?version=&h5version=&...: from
 * data/versions.properties (the app releases it holds and the lowest supported one) and the
 * folders of data/h5 (its H5 packages), it answers the newest app and H5 package against the
 * client's own, each force (below the lowest supported), optional (below the newest) or latest.
 */
class VersionsHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = PortalServer.query(exchange);
        Properties data = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(new File(PortalServer.DATA, "versions.properties")), "UTF-8")) {
            data.load(in);
        }
        String app = null;
        for (String key : data.stringPropertyNames()) {
            if (key.matches("app\\.[0-9.]+\\.apk") && (app == null || compare(key.substring(4, key.length() - 4), app) > 0)) {
                app = key.substring(4, key.length() - 4);
            }
        }
        String h5 = null;
        for (File dir : new File(PortalServer.DATA, "h5").listFiles()) {
            if (dir.isDirectory() && (h5 == null || compare(dir.getName(), h5) > 0)) {
                h5 = dir.getName();
            }
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/download/";
        File apk = new File(PortalServer.DATA, "apk/" + data.getProperty("app." + app + ".apk"));
        JSONObject answer = new JSONObject();
        try {
            answer.put("api_version", data.getProperty("api_version"));
            answer.put("app_version", new JSONObject().put("url", base + "apk/" + apk.getName()).put("size", String.valueOf(apk.length()))
                    .put("description", data.getProperty("app." + app + ".description")).put("version", app)
                    .put("upgradeType", type(query.get("version"), data.getProperty("app.supported"), app)));
            answer.put("h5_version", new JSONObject().put("url", base + "h5/" + h5 + ".zip").put("size", String.valueOf(DownloadHandler.zip(new File(PortalServer.DATA, "h5/" + h5)).length))
                    .put("version", h5).put("upgradeType", type(query.get("h5version"), data.getProperty("h5.supported"), h5)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        PortalServer.send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
    }

    private static String type(String client, String supported, String newest) {
        return compare(client, supported) < 0 ? "force" : compare(client, newest) < 0 ? "optional" : "latest";
    }

    /** Compares dotted version numbers part by part; a missing or non-numeric part counts as 0. */
    private static int compare(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Long.compare(number(x, i), number(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static long number(String[] parts, int i) {
        return i < parts.length && parts[i].matches("[0-9]{1,18}") ? Long.parseLong(parts[i]) : 0;
    }
}
