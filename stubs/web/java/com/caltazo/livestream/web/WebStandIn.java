// A local stand-in for the sites and feeds the app reads, serving made-up files from
// stubs/web/sites/<host>/<path>. It acts as the JVM's HTTP proxy, so the app keeps its own
// addresses; "{port}" in a served file becomes this server's port.
package com.caltazo.livestream.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class WebStandIn {

    private final HttpServer mServer;

    private WebStandIn() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
    }

    public static WebStandIn start() {
        try {
            WebStandIn standIn = new WebStandIn();
            standIn.mServer.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(standIn.getPort()));
            return standIn;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        mServer.stop(0);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        // A proxied request names its host in the URI; a direct one only in the Host header.
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost()
                : exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        Path file = Paths.get("stubs/web/sites", host, uri.getPath());
        if (Files.isDirectory(file)) {
            file = file.resolve("index.html");
        }
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".json") ? "application/json"
                : name.endsWith(".m3u") ? "text/plain" : "text/html";
        byte[] body = new String(Files.readAllBytes(file), StandardCharsets.UTF_8)
                .replace("{port}", String.valueOf(getPort())).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
