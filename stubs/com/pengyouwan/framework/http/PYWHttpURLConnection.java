// Stand-in for the PYW SDK (no registry serves it): posts a form body and returns the answer.
package com.pengyouwan.framework.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PYWHttpURLConnection {
    private static final PYWHttpURLConnection INSTANCE = new PYWHttpURLConnection();

    public static PYWHttpURLConnection getInstance() {
        return INSTANCE;
    }

    public String postRequest(String url, StringBuilder body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
