package com.privolia.mobilelocationtracker;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves a folder (by default stubs/, the catalog server's replacement) on 127.0.0.1 and points
 * the moreapps.server setting at it.
 */
public class CatalogServer {
    private final HttpServer server;

    public CatalogServer(File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("moreapps.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public CatalogServer() throws IOException {
        this(new File("stubs"));
    }

    public void stop() {
        System.clearProperty("moreapps.server");
        server.stop(0);
    }
}
