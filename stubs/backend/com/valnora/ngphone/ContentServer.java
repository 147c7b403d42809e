// Stands in for the app's backend (api.example, photos.example, gallery-service.example, ...): serves the
// files under stubs/backend/www on 127.0.0.1; the hosts file beside www maps those hosts to 127.0.0.1.
package com.valnora.ngphone;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ContentServer {
    private ContentServer() {
    }

    /**
     * Serves system property "content.root" (default stubs/backend/www) on 127.0.0.1, port "content.port" (default 80).
     * A port already bound means a server is running already, maybe started from another class loader.
     */
    public static synchronized void start() {
        int port = Integer.getInteger("content.port", 80);
        Path root = Paths.get(System.getProperty("content.root", "stubs/backend/www")).toAbsolutePath();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException alreadyRunning) {
            return;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getFileName().toString()));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    private static String contentType(String name) {
        if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".json")) {
            return "application/json; charset=utf-8";
        }
        return "application/octet-stream";
    }

    public static void main(String[] args) {
        start();
        System.out.println("Serving " + System.getProperty("content.root", "stubs/backend/www")
                + " on 127.0.0.1:" + Integer.getInteger("content.port", 80));
    }
}
