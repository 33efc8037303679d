// Stand-in for Firebase Firestore (not served by the registry): the local document store behind
// the public classes. Each document is a JSON file under <store folder>/firestore, laid out by its
// path (collection folder / document id.json, subcollections in a folder named after the
// document), so every app instance on this machine reads and writes the same data.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;
import com.google.firebase.Timestamp;
import com.google.firebase.localstore.BeanMapper;
import com.google.firebase.localstore.LocalFiles;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LocalFirestore {

    static final BeanMapper MAPPER = new BeanMapper(Exclude.class, null, ServerTimestamp.class,
            FieldValue.serverTimestamp(), FieldValue.class, true);
    static final Object MISSING = new Object();

    private static final Object REMOVE = new Object();
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    enum Op { SET, MERGE, UPDATE, DELETE }

    static final class Write {
        final Op op;
        final String path;
        final Map<String, Object> data;

        Write(Op op, String path, Map<String, Object> data) {
            this.op = op;
            this.path = path;
            this.data = data;
        }
    }

    private final File root = LocalFiles.root("firestore");

    static String autoId() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            sb.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return sb.toString();
    }

    static String join(String parent, String child) {
        List<String> segments = new ArrayList<>();
        for (String s : (parent + "/" + child).split("/")) {
            if (!s.isEmpty()) {
                segments.add(s);
            }
        }
        return String.join("/", segments);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toData(Object data) {
        Object plain = MAPPER.serialize(data);
        if (!(plain instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was "
                    + (data == null ? "null" : "of type: " + data.getClass().getName()));
        }
        return (Map<String, Object>) plain;
    }

    private File folder(String path) {
        File f = root;
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                f = new File(f, LocalFiles.encodeName(s));
            }
        }
        return f;
    }

    private File docFile(String docPath) {
        int slash = docPath.lastIndexOf('/');
        return new File(folder(docPath.substring(0, slash)), LocalFiles.encodeName(docPath.substring(slash + 1)) + ".json");
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> read(String docPath) throws Exception {
        return LocalFiles.locked(root, () -> (Map<String, Object>) LocalFiles.read(docFile(docPath)));
    }

    /** The documents of a collection as {id, data} pairs, in id order. */
    @SuppressWarnings("unchecked")
    List<Object[]> list(String collectionPath) throws Exception {
        return LocalFiles.locked(root, () -> {
            List<Object[]> docs = new ArrayList<>();
            File[] files = folder(collectionPath).listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File f : files) {
                    String n = f.getName();
                    if (f.isFile() && n.endsWith(".json") && !n.startsWith(".")) {
                        Map<String, Object> data = (Map<String, Object>) LocalFiles.read(f);
                        if (data != null) {
                            docs.add(new Object[]{LocalFiles.decodeName(n.substring(0, n.length() - 5)), data});
                        }
                    }
                }
            }
            docs.sort((a, b) -> ((String) a[0]).compareTo((String) b[0]));
            return docs;
        });
    }

    /** Applies all writes or none: an update of a missing document fails the whole commit. */
    @SuppressWarnings("unchecked")
    void commit(List<Write> writes) throws Exception {
        LocalFiles.locked(root, () -> {
            Map<String, Map<String, Object>> pending = new LinkedHashMap<>();
            Timestamp now = Timestamp.now();
            for (Write w : writes) {
                Map<String, Object> current = pending.containsKey(w.path) ? pending.get(w.path)
                        : (Map<String, Object>) LocalFiles.read(docFile(w.path));
                Map<String, Object> result;
                switch (w.op) {
                    case DELETE:
                        result = null;
                        break;
                    case SET:
                        // FieldValue.delete() inside a plain set just drops the field here,
                        // whereas Firestore rejects it outside update() and set() with merge.
                        result = (Map<String, Object>) resolve(w.data, null, now);
                        break;
                    case MERGE:
                        result = current == null ? new LinkedHashMap<>() : (Map<String, Object>) copy(current);
                        merge(result, w.data, now);
                        break;
                    default:
                        if (current == null) {
                            throw new FirebaseException("NOT_FOUND: No document to update: " + w.path);
                        }
                        result = (Map<String, Object>) copy(current);
                        for (Map.Entry<String, Object> e : w.data.entrySet()) {
                            update(result, e.getKey().split("\\."), e.getValue(), now);
                        }
                }
                pending.put(w.path, result);
            }
            for (Map.Entry<String, Map<String, Object>> e : pending.entrySet()) {
                File f = docFile(e.getKey());
                if (e.getValue() == null) {
                    f.delete();
                } else {
                    LocalFiles.write(f, e.getValue());
                }
            }
            return null;
        });
    }

    private static Object resolve(Object value, Object current, Timestamp now) {
        if (value instanceof FieldValue) {
            FieldValue fv = (FieldValue) value;
            switch (fv.kind) {
                case SERVER_TIMESTAMP:
                    return now;
                case ARRAY_REMOVE:
                    List<Object> list = current instanceof List ? new ArrayList<>((List<?>) current) : new ArrayList<>();
                    for (Object element : fv.elements) {
                        Object plain = MAPPER.serialize(element);
                        list.removeIf(item -> compare(item, plain) == 0);
                    }
                    return list;
                default:
                    return REMOVE;
            }
        }
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object r = resolve(e.getValue(), null, now);
                if (r != REMOVE) {
                    out.put(String.valueOf(e.getKey()), r);
                }
            }
            return out;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> target, Map<String, Object> data, Timestamp now) {
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object existing = target.get(e.getKey());
            if (e.getValue() instanceof Map && existing instanceof Map) {
                merge((Map<String, Object>) existing, (Map<String, Object>) e.getValue(), now);
                continue;
            }
            Object r = resolve(e.getValue(), existing, now);
            if (r == REMOVE) {
                target.remove(e.getKey());
            } else {
                target.put(e.getKey(), r);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void update(Map<String, Object> doc, String[] fieldPath, Object value, Timestamp now) {
        Map<String, Object> m = doc;
        for (int i = 0; i < fieldPath.length - 1; i++) {
            Object next = m.get(fieldPath[i]);
            if (!(next instanceof Map)) {
                if (value instanceof FieldValue && ((FieldValue) value).kind == FieldValue.Kind.DELETE) {
                    return;
                }
                next = new LinkedHashMap<String, Object>();
                m.put(fieldPath[i], next);
            }
            m = (Map<String, Object>) next;
        }
        String last = fieldPath[fieldPath.length - 1];
        Object r = resolve(value, m.get(last), now);
        if (r == REMOVE) {
            m.remove(last);
        } else {
            m.put(last, r);
        }
    }

    private static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put(String.valueOf(e.getKey()), copy(e.getValue()));
            }
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object item : (List<?>) value) {
                out.add(copy(item));
            }
            return out;
        }
        return value;
    }

    /** The value at a dotted field path, or MISSING. */
    static Object field(Map<String, Object> doc, String fieldPath) {
        Object v = doc;
        for (String part : fieldPath.split("\\.")) {
            if (!(v instanceof Map) || !((Map<?, ?>) v).containsKey(part)) {
                return MISSING;
            }
            v = ((Map<?, ?>) v).get(part);
        }
        return v;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        if (v instanceof List) return 8;
        // Values of other types, such as GeoPoint or Blob, share the map rank here, while
        // Firestore ranks bytes, references and geopoints between strings and arrays.
        return 9;
    }

    /** Firestore's value order: null, booleans, numbers, timestamps, strings, arrays, maps. */
    static int compare(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        switch (ra) {
            case 0:
                return 0;
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) {
                    return Long.compare((Long) a, (Long) b);
                }
                // Double.compare puts NaN after every other number, whereas Firestore orders NaN
                // before all numbers.
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((Timestamp) a).compareTo((Timestamp) b);
            case 4:
                return ((String) a).compareTo((String) b);
            case 8:
                List<?> la = (List<?>) a;
                List<?> lb = (List<?>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) {
                        return c;
                    }
                }
                return Integer.compare(la.size(), lb.size());
            default:
                // Maps compare here by their string form, not key by key in key order as Firestore
                // orders them.
                return String.valueOf(a).compareTo(String.valueOf(b));
        }
    }
}
