// Stand-in for Firebase Firestore (not served by the registry): a query over one collection of
// the local document store, with the filters, ordering and limit the code uses.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Builds immutable queries over one stored collection, filtering and sorting in memory; get() runs
 * on the calling thread and returns an already finished Task, while Firestore completes it later.
 */
public class Query {

    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters;   // {field, value, arrayContains?}
    private final List<Object[]> orders;    // {field, direction}
    private final long limit;

    Query(FirebaseFirestore firestore, String path, List<Object[]> filters, List<Object[]> orders, long limit) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        return filter(field, value, false);
    }

    public Query whereArrayContains(String field, Object value) {
        return filter(field, value, true);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> o = new ArrayList<>(orders);
        o.add(new Object[]{field, direction});
        return new Query(firestore, path, filters, o, limit);
    }

    /**
     * Zero gives no documents and a negative value means no limit, while Firestore rejects a limit
     * that is not positive.
     */
    public Query limit(long limit) {
        return new Query(firestore, path, filters, orders, limit);
    }

    public Task<QuerySnapshot> get() {
        return run(() -> {
            List<Object[]> docs = new ArrayList<>();
            for (Object[] doc : firestore.store.list(path)) {
                if (matches(doc)) {
                    docs.add(doc);
                }
            }
            docs.sort((a, b) -> {
                for (Object[] order : orders) {
                    int c = LocalFirestore.compare(value(a, (String) order[0]), value(b, (String) order[0]));
                    if (c != 0) {
                        return order[1] == Direction.DESCENDING ? -c : c;
                    }
                }
                // Ties fall back to ascending document id, while Firestore breaks them by id in
                // the direction of the last orderBy.
                return ((String) a[0]).compareTo((String) b[0]);
            });
            List<DocumentSnapshot> result = new ArrayList<>();
            for (Object[] doc : docs) {
                if (limit >= 0 && result.size() >= limit) {
                    break;
                }
                @SuppressWarnings("unchecked")
                Map<String, Object> data = (Map<String, Object>) doc[1];
                result.add(new DocumentSnapshot(new DocumentReference(firestore, path + "/" + doc[0]), data));
            }
            return new QuerySnapshot(result);
        });
    }

    private Query filter(String field, Object value, boolean arrayContains) {
        List<Object[]> f = new ArrayList<>(filters);
        f.add(new Object[]{field, LocalFirestore.MAPPER.serialize(value), arrayContains});
        return new Query(firestore, path, f, orders, limit);
    }

    @SuppressWarnings("unchecked")
    private static Object value(Object[] doc, String field) {
        return LocalFirestore.field((Map<String, Object>) doc[1], field);
    }

    private boolean matches(Object[] doc) {
        // as in Firestore, a document without an ordered-by field is not in the result
        for (Object[] order : orders) {
            if (value(doc, (String) order[0]) == LocalFirestore.MISSING) {
                return false;
            }
        }
        for (Object[] f : filters) {
            Object v = value(doc, (String) f[0]);
            if (v == LocalFirestore.MISSING) {
                return false;
            }
            if ((Boolean) f[2]) {
                boolean found = false;
                if (v instanceof List) {
                    for (Object item : (List<?>) v) {
                        found |= LocalFirestore.compare(item, f[1]) == 0;
                    }
                }
                if (!found) {
                    return false;
                }
            } else if (LocalFirestore.compare(v, f[1]) != 0) {
                return false;
            }
        }
        return true;
    }

    /** Runs a store operation now and hands back its finished Task. */
    static <T> Task<T> run(Callable<T> operation) {
        try {
            return Tasks.forResult(operation.call());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
