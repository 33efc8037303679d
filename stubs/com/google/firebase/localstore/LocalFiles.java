// Stand-in internals (the Firebase services are not served by the registry): the folder on this
// machine that holds the local Firestore, Storage, Realtime Database and sign-in data, its lock,
// and the JSON files the documents are kept in.
package com.google.firebase.localstore;

import com.google.firebase.Timestamp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class LocalFiles {

    /** System property naming the folder; by default a folder in java.io.tmpdir, so every app instance on this machine shares it. */
    public static final String DIR_PROPERTY = "inventory.firebase.dir";

    private static final ReentrantLock JVM_LOCK = new ReentrantLock();
    private static final Gson GSON = new GsonBuilder().serializeNulls().serializeSpecialFloatingPointValues().create();
    private static final String TIMESTAMP_TAG = "__timestamp";

    private LocalFiles() {
    }

    public interface Work<T> {
        T run() throws Exception;
    }

    public static File root(String area) {
        String dir = System.getProperty(DIR_PROPERTY);
        File base = dir != null && !dir.isEmpty() ? new File(dir)
                : new File(System.getProperty("java.io.tmpdir"), "inventory-firebase-local");
        File folder = new File(base, area);
        folder.mkdirs();
        return folder;
    }

    /** Runs work holding this process's lock and the folder's lock file, so other app processes wait. */
    public static <T> T locked(File folder, Work<T> work) throws Exception {
        JVM_LOCK.lock();
        try (FileChannel channel = FileChannel.open(new File(folder, ".lock").toPath(),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE);
             FileLock ignored = channel.lock()) {
            return work.run();
        } finally {
            JVM_LOCK.unlock();
        }
    }

    /** A file or folder name for an id (ids may hold any character but '/'); a leading dot is escaped, so no name is hidden, "." or "..". */
    public static String encodeName(String id) {
        StringBuilder sb = new StringBuilder();
        for (byte b : id.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_'
                    || (c == '.' && sb.length() > 0)) {
                sb.append(c);
            } else {
                sb.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return sb.toString();
    }

    public static String decodeName(String name) {
        byte[] out = new byte[name.length()];
        int n = 0;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '%' && i + 2 < name.length()) {
                out[n++] = (byte) Integer.parseInt(name.substring(i + 1, i + 3), 16);
                i += 2;
            } else {
                out[n++] = (byte) c;
            }
        }
        return new String(out, 0, n, StandardCharsets.UTF_8);
    }

    /** The stored value, or null when the file does not exist. */
    public static Object read(File file) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return fromJson(JsonParser.parseString(text));
    }

    /** Writes the value through a temporary file and a rename, so a reader never sees half a file. */
    public static void write(File file, Object value) throws IOException {
        file.getParentFile().mkdirs();
        File tmp = new File(file.getParentFile(), "." + file.getName() + ".tmp");
        Files.write(tmp.toPath(), GSON.toJson(toJson(value)).getBytes(StandardCharsets.UTF_8));
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    private static JsonElement toJson(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof String) {
            return new JsonPrimitive((String) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        } else if (value instanceof Double || value instanceof Float) {
            // written with a decimal point, so it reads back as a Double
            return new JsonPrimitive(((Number) value).doubleValue());
        } else if (value instanceof Number) {
            return new JsonPrimitive(((Number) value).longValue());
        } else if (value instanceof Timestamp) {
            JsonObject o = new JsonObject();
            JsonArray parts = new JsonArray();
            parts.add(((Timestamp) value).getSeconds());
            parts.add(((Timestamp) value).getNanoseconds());
            o.add(TIMESTAMP_TAG, parts);
            return o;
        } else if (value instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                o.add(String.valueOf(e.getKey()), toJson(e.getValue()));
            }
            return o;
        } else if (value instanceof List) {
            JsonArray a = new JsonArray();
            for (Object item : (List<?>) value) {
                a.add(toJson(item));
            }
            return a;
        }
        throw new IllegalArgumentException("Unsupported stored value type: " + value.getClass().getName());
    }

    private static Object fromJson(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        } else if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(fromJson(item));
            }
            return list;
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.size() == 1 && o.has(TIMESTAMP_TAG) && o.get(TIMESTAMP_TAG).isJsonArray()) {
                JsonArray parts = o.getAsJsonArray(TIMESTAMP_TAG);
                return new Timestamp(parts.get(0).getAsLong(), parts.get(1).getAsInt());
            }
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                map.put(entry.getKey(), fromJson(entry.getValue()));
            }
            return map;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        } else if (p.isString()) {
            return p.getAsString();
        }
        String number = p.getAsString();
        if (number.contains(".") || number.contains("e") || number.contains("E")
                || number.contains("N") || number.contains("I")) {
            return p.getAsDouble();
        }
        return p.getAsLong();
    }
}
