package com.eldedor.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the backend's downloads that VersionsHandler's answers point at:
 * /download/apk/NAME sends the file data/apk/NAME, /download/h5/VERSION.zip a zip made from the
 * folder data/h5/VERSION (its files at the zip's root).
 */
class DownloadHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        if (parts.length == 4 && parts[2].equals("apk") && new File(PortalServer.DATA, "apk/" + parts[3]).isFile()) {
            PortalServer.send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(new File(PortalServer.DATA, "apk/" + parts[3]).toPath()));
        } else if (parts.length == 4 && parts[2].equals("h5") && parts[3].endsWith(".zip")
                && new File(PortalServer.DATA, "h5/" + parts[3].replaceAll("\\.zip$", "")).isDirectory()) {
            PortalServer.send(exchange, 200, "application/zip", zip(new File(PortalServer.DATA, "h5/" + parts[3].replaceAll("\\.zip$", ""))));
        } else {
            PortalServer.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
        }
    }

    static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            add(zip, dir, "");
        }
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                add(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                Files.copy(file.toPath(), zip);
                zip.closeEntry();
            }
        }
    }
}
