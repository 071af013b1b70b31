/*
 * postAsync starts a thread that runs post and hands the resulting HttpResponse to the callback.
 * post never throws; it turns any error into a response instead.
 */
package com.brirator.framework.utils.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts text bodies over HTTP on a worker thread.
 */
public class HttpClient {

    public interface HttpCallback {
        void onRequestFinish(HttpResponse httpResponse);
    }

    /**
     * The callback runs on the worker thread. A failed connection gives code -1.
     */
    public void postAsync(final String url, final String body, final HttpCallback callback) {
        // Each request gets a new thread of its own, and nothing limits how many run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onRequestFinish(post(url, body));
            }
        }).start();
    }

    private HttpResponse post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each give up after 10000 ms, which ends in the catch with code -1.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            os.write(body.getBytes(StandardCharsets.UTF_8));
            os.close();

            int code = conn.getResponseCode();
            // For codes 400 and above, the body comes from the error stream; that stream can be
            // null, and the body is then empty.
            InputStream is = code < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (is != null) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                is.close();
            }
            // The body is decoded as UTF-8, whatever charset the server declares.
            return new HttpResponse(code, baos.toString("UTF-8"));
        } catch (Exception e) {
            return new HttpResponse(-1, "");
        } finally {
            // Runs after either return, so the connection is released on success and failure
            // alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
