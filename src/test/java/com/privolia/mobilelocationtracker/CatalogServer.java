package com.privolia.mobilelocationtracker;

import android.os.AsyncTask;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Serves a folder (by default stubs/, the catalog server's replacement) on 127.0.0.1 and points
 * the moreapps.server setting at it, once the AsyncTasks of earlier screens are done, so that
 * none of them reads this catalog into the shared static lists.
 */
public class CatalogServer {
    private final HttpServer server;

    public CatalogServer(File root) throws Exception {
        CountDownLatch earlierTasksDone = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(earlierTasksDone::countDown);
        earlierTasksDone.await(10, TimeUnit.SECONDS);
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

    public CatalogServer() throws Exception {
        this(new File("stubs"));
    }

    public void stop() {
        System.clearProperty("moreapps.server");
        server.stop(0);
    }
}
