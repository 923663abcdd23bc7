/*
 * Sends HttpRequests over HttpURLConnection. execute runs executeSync on a pool thread, then posts
 * the outcome to the main thread, where the request's deliverResponse or deliverError is called
 * unless the returned HttpTask was cancelled. executeSync sends headers and then, when getPostBody
 * gives bytes, the POST body; it returns the body only for status 200, and an HttpError otherwise.
 */
package com.bralefen.sdk.hjbase.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程用 HttpURLConnection 发请求, 回答回到主线程.
 */
class HttpDispatcher {
    /**
     * At most four requests are in flight; the rest wait in the executor's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    /**
     * Every deliverResponse and deliverError call goes through this handler, so request subclasses
     * and their listeners run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static HttpTask execute(final HttpRequest request) {
        final HttpTask task = new HttpTask();
        // A null request gets a task that never delivers anything.
        if (request == null) {
            return task;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // This blocking network call runs on the pool thread, never on the main thread.
                final HttpSyncResponse response = executeSync(request);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancellation is checked only here, on the main thread. A cancelled
                        // request still finishes its network call, and only its delivery is
                        // skipped.
                        if (task.cancelled) {
                            return;
                        }
                        if (response.error != null) {
                            request.deliverError(response.error);
                        } else {
                            request.deliverResponse(response.body);
                        }
                    }
                });
            }
        });
        return task;
    }

    /**
     * Blocks until the exchange ends, and reports every failure in the returned object instead of
     * throwing an IOException.
     */
    static HttpSyncResponse executeSync(HttpRequest request) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // Connecting and each read wait at most 15 seconds, and a timeout surfaces as an
            // IOException with code -1.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Caller headers are set first, so for form posts a caller-set Content-Type is
            // overwritten just below.
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] post = request.getPostBody();
            // Null post bytes mean a GET; any post bytes, from a raw body or from form parameters,
            // switch to POST.
            if (post != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Only form parameters get the urlencoded Content-Type; a raw body is sent without
                // one unless the caller added a header.
                if (request.body == null) {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                }
                OutputStream out = conn.getOutputStream();
                out.write(post);
                out.close();
            }
            int code = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, becomes an HttpError carrying
            // that status and the server's reason text.
            if (code != HttpURLConnection.HTTP_OK) {
                return new HttpSyncResponse(code, null, new HttpError(code, conn.getResponseMessage()));
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads until read returns -1 at end of stream, and the whole body is decoded as
            // UTF-8.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new HttpSyncResponse(code, bytes.toString("UTF-8"), null);
        } catch (IOException e) {
            // Connection and I/O failures use code -1 and the exception's text as the message.
            return new HttpSyncResponse(-1, null, new HttpError(-1, String.valueOf(e)));
        } finally {
            // Disconnecting in finally releases the connection on success, on error status and on
            // exception alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
