package com.eldedor.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the upload server's /api/file (m.upload.example): a POST stores the multipart part
 * named "file" in a temp folder and answers {name, size, url}; a GET of /api/file/<name> serves a
 * stored file back.
 */
class FileUploadHandler implements HttpHandler {
    private final AtomicInteger sequence = new AtomicInteger();
    private File dir;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (dir == null) {
            dir = Files.createTempDirectory("portal-upload").toFile();
        }
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod())) {
            File file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
            if (file.isFile()) {
                PortalServer.send(exchange, 200, "image/jpeg", Files.readAllBytes(file.toPath()));
            } else {
                PortalServer.send(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] part = null;
        String fileName = null;
        if (b >= 0) {
            // Parts are read in ISO-8859-1, which keeps one char per byte.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + type.substring(b + 9).trim();
            for (int start = text.indexOf(delimiter); start >= 0 && part == null; ) {
                int next = text.indexOf("\r\n" + delimiter, start + delimiter.length());
                int headEnd = text.indexOf("\r\n\r\n", start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = text.substring(start, headEnd);
                if (head.contains("name=\"file\"")) {
                    int f = head.indexOf("filename=\"");
                    fileName = f < 0 ? "file" : new File(head.substring(f + 10, head.indexOf('"', f + 10))).getName();
                    part = Arrays.copyOfRange(body, headEnd + 4, next);
                }
                start = next + 2;
            }
        }
        if (part == null) {
            PortalServer.send(exchange, 400, "application/json", "{\"error\":\"no file part\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = sequence.incrementAndGet() + "-" + fileName;
        Files.write(new File(dir, name).toPath(), part);
        String quoted = name.replace("\\", "\\\\").replace("\"", "\\\"");
        String answer = "{\"name\":\"" + quoted + "\",\"size\":" + part.length + ",\"url\":\"http://"
                + exchange.getRequestHeaders().getFirst("Host") + "/api/file/" + quoted + "\"}";
        PortalServer.send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }
}
