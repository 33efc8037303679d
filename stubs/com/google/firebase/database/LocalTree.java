// Stand-in for the Firebase Realtime Database (not served by the registry): the local tree store,
// one JSON file (<store folder>/rtdb/tree.json, see inventory.firebase.dir) shared by every app
// instance on this machine.
package com.google.firebase.database;

import com.google.firebase.localstore.BeanMapper;
import com.google.firebase.localstore.LocalFiles;

import java.io.File;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LocalTree {

    static final BeanMapper MAPPER = new BeanMapper(Exclude.class, PropertyName.class, null, null, null, false);

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final File folder = LocalFiles.root("rtdb");
    private final File file = new File(folder, "tree.json");

    /** A key that sorts after every key pushed before it: 8 characters of time, 12 random. */
    static String pushKey() {
        char[] key = new char[20];
        long now = System.currentTimeMillis();
        // Unlike the SDK, which increments the random part when two keys share a millisecond, each
        // key here draws fresh random characters, so keys pushed within one millisecond need not
        // sort in push order.
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        for (int i = 8; i < 20; i++) {
            key[i] = PUSH_CHARS.charAt(RANDOM.nextInt(64));
        }
        return new String(key);
    }

    Object read(String[] path) throws Exception {
        return LocalFiles.locked(folder, () -> {
            Object node = LocalFiles.read(file);
            for (String key : path) {
                if (!(node instanceof Map)) {
                    return null;
                }
                node = ((Map<?, ?>) node).get(key);
            }
            return node;
        });
    }

    /** Writes the value at the path; null (or an empty map) removes the node. */
    @SuppressWarnings("unchecked")
    void write(String[] path, Object value) throws Exception {
        Object resolved = resolve(value, System.currentTimeMillis());
        LocalFiles.locked(folder, () -> {
            Object rootNode = LocalFiles.read(file);
            Map<String, Object> root = rootNode instanceof Map ? (Map<String, Object>) rootNode : new LinkedHashMap<>();
            if (path.length == 0) {
                // A value that is not a map, written at the root, leaves an empty root here,
                // whereas the database would store that value at the root.
                root = resolved instanceof Map ? (Map<String, Object>) resolved : new LinkedHashMap<>();
            } else {
                setAt(root, path, 0, resolved);
            }
            LocalFiles.write(file, root);
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    private static void setAt(Map<String, Object> node, String[] path, int i, Object value) {
        if (i == path.length - 1) {
            if (value == null) {
                node.remove(path[i]);
            } else {
                node.put(path[i], value);
            }
            return;
        }
        Object child = node.get(path[i]);
        if (!(child instanceof Map)) {
            if (value == null) {
                return;
            }
            child = new LinkedHashMap<String, Object>();
            node.put(path[i], child);
        }
        setAt((Map<String, Object>) child, path, i + 1, value);
        if (((Map<?, ?>) child).isEmpty()) {
            node.remove(path[i]);
        }
    }

    /** Replaces ServerValue.TIMESTAMP with the time of the write and drops empty nodes. */
    private static Object resolve(Object value, long now) {
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) {
                return now;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                Object r = resolve(e.getValue(), now);
                if (r != null) {
                    out.put(String.valueOf(e.getKey()), r);
                }
            }
            return out.isEmpty() ? null : out;
        }
        if (value instanceof List) {
            Map<String, Object> out = new LinkedHashMap<>();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object r = resolve(list.get(i), now);
                if (r != null) {
                    out.put(String.valueOf(i), r);
                }
            }
            return out.isEmpty() ? null : out;
        }
        return value;
    }
}
