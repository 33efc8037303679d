// Stand-in for the Firebase Realtime Database (not served by the registry): a read of one node of
// the local tree store, optionally its children ordered by (and equal on) one child key.
package com.google.firebase.database;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final String[] path;
    private final String orderByChild;
    private final String equalTo;

    Query(FirebaseDatabase database, String[] path, String orderByChild, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.equalTo = equalTo;
    }

    static String[] split(String path) {
        List<String> keys = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                keys.add(s);
            }
        }
        return keys.toArray(new String[0]);
    }

    public Query orderByChild(String path) {
        return new Query(database, this.path, path, equalTo);
    }

    /**
     * Only a String overload exists here, and it is matched with equals, so a numeric or boolean
     * child never matches; the SDK also takes double and boolean values.
     */
    public Query equalTo(String value) {
        return new Query(database, path, orderByChild, value);
    }

    /** Reads the node now and hands it to the listener before returning. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Object value;
        try {
            value = DataSnapshot.normalize(database.tree.read(path));
        } catch (Exception e) {
            listener.onCancelled(new DatabaseError(e));
            return;
        }
        if (orderByChild != null && value instanceof Map) {
            List<Map.Entry<String, Object>> children = new ArrayList<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = childValue(e.getValue());
                if (equalTo == null || equalTo.equals(child)) {
                    children.add(new AbstractMap.SimpleEntry<>(String.valueOf(e.getKey()), e.getValue()));
                }
            }
            children.sort((a, b) -> {
                int c = compare(childValue(a.getValue()), childValue(b.getValue()));
                // Ties are broken by plain string order of the keys here, whereas the database
                // puts keys that parse as 32-bit integers first, in numeric order.
                return c != 0 ? c : a.getKey().compareTo(b.getKey());
            });
            Map<String, Object> ordered = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : children) {
                ordered.put(e.getKey(), e.getValue());
            }
            value = ordered.isEmpty() ? null : ordered;
        }
        listener.onDataChange(new DataSnapshot(path.length == 0 ? null : path[path.length - 1], value));
    }

    private Object childValue(Object node) {
        Object v = node;
        for (String key : split(orderByChild)) {
            v = v instanceof Map ? ((Map<?, ?>) v).get(key) : null;
        }
        return v;
    }

    /** The database's order: missing, false, true, numbers, strings, objects. */
    private static int compare(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        if (ra == 2) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (ra == 3) {
            return ((String) a).compareTo((String) b);
        }
        return ra == 1 ? Boolean.compare((Boolean) a, (Boolean) b) : 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        return 4;
    }
}
