// Stand-in for the Firebase Realtime Database (not served by the registry): one node read from the
// local tree store, mapped to the app's classes like the SDK does.
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the SDK's DataSnapshot, this stub offers no child, hasChild, getChildrenCount or getRef.
 */
public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** Nodes whose keys are 0..n (mostly filled) read back as lists, as in the database. */
    static Object normalize(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        int max = -1;
        boolean indexed = true;
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            String k = String.valueOf(e.getKey());
            out.put(k, normalize(e.getValue()));
            if (indexed && k.matches("0|[1-9][0-9]{0,8}")) {
                max = Math.max(max, Integer.parseInt(k));
            } else {
                indexed = false;
            }
        }
        if (indexed && max >= 0 && max < 2 * out.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                list.add(out.get(String.valueOf(i)));
            }
            return list;
        }
        return out;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        return LocalTree.MAPPER.deserialize(value, valueType);
    }

    public <T> T getValue(GenericTypeIndicator<T> t) {
        return LocalTree.MAPPER.deserialize(value,
                ((ParameterizedType) t.getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(String.valueOf(e.getKey()), e.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    children.add(new DataSnapshot(String.valueOf(i), list.get(i)));
                }
            }
        }
        return children;
    }
}
