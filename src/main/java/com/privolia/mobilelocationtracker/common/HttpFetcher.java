/*
 * A single static method opens an HttpURLConnection with ten-second connect and read timeouts,
 * requires status 200, reads the whole body into memory and decodes it as UTF-8; the connection is
 * disconnected whether the call returns or throws.
 */
package com.privolia.mobilelocationtracker.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL's body as text. The system property moreapps.server (for example
 * http://127.0.0.1:8000) replaces the scheme and host of the URL and keeps its path.
 */
public class HttpFetcher {

    public static String fetch(String address) throws IOException {
        URL url = new URL(address);
        String server = System.getProperty("moreapps.server");
        if (server != null) {
            url = new URL(server + url.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any status other than 200 raises IOException before the body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, and only the n bytes actually read are copied.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
