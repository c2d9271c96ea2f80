// Stand-in for the Firebase Realtime Database SDK (com.google.firebase.database): a reference to one
// node. A value listener gets the node's current value once, read from the backend stand-in on a
// background thread and delivered on the main thread (no live updates), unless the listener was
// removed before then.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DatabaseReference {

    private final String path;
    private final Set<ValueEventListener> listeners = new HashSet<>();

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Unlike the Firebase SDK, which serves listeners from one synced copy of a node, each call
     * here makes its own HTTP read, so two listeners on one node cost two requests.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final DataSnapshot snapshot = new DataSnapshot(read());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listeners.contains(listener)) listener.onDataChange(snapshot);
                        }
                    });
                } catch (final Exception e) {
                    // Any failure of the read, including a network error or unreadable JSON, ends
                    // in onCancelled here, whereas the Firebase SDK keeps a listener waiting while
                    // offline.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listeners.contains(listener)) listener.onCancelled(new DatabaseError(String.valueOf(e.getMessage())));
                        }
                    });
                }
            }
        }, "database-" + path).start();
        return listener;
    }

    /**
     * This removes the listener only from this object's set; in the Firebase SDK any reference to
     * the same path can remove it.
     */
    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    private Object read() throws IOException {
        HttpURLConnection connection =
                (HttpURLConnection) new URL(FirebaseDatabase.BASE_URL + path + ".json").openConnection();
        try {
            int status = connection.getResponseCode();
            if (status >= 400) {
                String message = "HTTP " + status;
                InputStream error = connection.getErrorStream();
                if (error != null) {
                    JsonElement body = new Gson().fromJson(text(error), JsonElement.class);
                    if (body != null && body.isJsonObject() && body.getAsJsonObject().has("errorMsg")) {
                        message = body.getAsJsonObject().get("errorMsg").getAsString();
                    }
                }
                throw new IOException(message);
            }
            return toValue(new Gson().fromJson(text(connection.getInputStream()), JsonElement.class));
        } finally {
            connection.disconnect();
        }
    }

    private static String text(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                map.put(entry.getKey(), toValue(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) element) {
                list.add(toValue(item));
            }
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            String number = primitive.getAsString();
            return number.matches("-?\\d{1,18}") ? (Object) Long.parseLong(number) : (Object) primitive.getAsDouble();
        }
        return primitive.getAsString();
    }
}
