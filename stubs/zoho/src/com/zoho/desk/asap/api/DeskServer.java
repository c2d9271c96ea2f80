/*
 * Stand-in for the help-desk portal SDK: the HTTP client of the API classes. It sends a request
 * to the help-desk server stand-in (https://backend.example:5001/) on a background thread, reads
 * the JSON answer with Gson and hands the result, or a ZDPortalException for an I/O error or a
 * non-2xx answer, to the callback on the main thread.
 */
package com.zoho.desk.asap.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

final class DeskServer {

    static final String BASE_URL = "https://backend.example:5001/";

    private static final String TAG = "ZohoDeskPortalSDK";
    private static final int TIMEOUT_MILLIS = 30000;
    static final Gson GSON = new Gson();

    // One thread, so requests reach the server in the order they were made.
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });

    interface Delivery<T> {
        void deliver(T result);
    }

    private static class ErrorBody {
        String errorMsg;
    }

    private DeskServer() {
    }

    /**
     * Sends method path with, as the body, the bytes of file (when not null) or the JSON text
     * json (when not null), and delivers the answer read as type.
     */
    static <T> void execute(final String method, final String path, final File file, final String json,
                            final Class<T> type, final ZDPortalCallback callback, final Delivery<T> delivery) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(TIMEOUT_MILLIS);
                    connection.setReadTimeout(TIMEOUT_MILLIS);
                    byte[] body = null;
                    if (file != null) {
                        body = readAll(new FileInputStream(file));
                        connection.setRequestProperty("Content-Type", "application/octet-stream");
                        connection.setRequestProperty("X-File-Name", file.getName());
                    } else if (json != null) {
                        body = json.getBytes(StandardCharsets.UTF_8);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    }
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setFixedLengthStreamingMode(body.length);
                        OutputStream out = connection.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    int status = connection.getResponseCode();
                    log(method + " " + path + " -> " + status);
                    if (status < 200 || status > 299) {
                        String message = connection.getResponseMessage();
                        InputStream errorStream = connection.getErrorStream();
                        if (errorStream != null) {
                            try {
                                ErrorBody error = GSON.fromJson(new String(readAll(errorStream), StandardCharsets.UTF_8), ErrorBody.class);
                                if (error != null && error.errorMsg != null) {
                                    message = error.errorMsg;
                                }
                            } catch (JsonParseException ignored) {
                                // Not the server's error object: the status line's text is kept.
                            }
                        }
                        fail(callback, status, message);
                        return;
                    }
                    final T result = GSON.fromJson(new String(readAll(connection.getInputStream()), StandardCharsets.UTF_8), type);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            delivery.deliver(result);
                        }
                    });
                } catch (IOException | JsonParseException e) {
                    log(method + " " + path + " failed: " + e);
                    fail(callback, 0, String.valueOf(e.getMessage()));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private static void fail(final ZDPortalCallback callback, int errorCode, String errorMsg) {
        final ZDPortalException exception = new ZDPortalException(errorCode, errorMsg);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onException(exception);
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void log(String message) {
        if (ZohoDeskPortalSDK.Logger.enabled) {
            Log.d(TAG, message);
        }
    }
}
