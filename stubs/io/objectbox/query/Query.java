// Stand-in for io.objectbox.query.Query (ObjectBox; its JVM native library is not served for Linux
// on Arm, so stubs/io/objectbox holds an in-memory store, see io.objectbox.BoxStore). A built
// query: its conditions are tested against the stored (converted) values each time it runs, and it
// returns fresh objects.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.InternalAccess;
import io.objectbox.Property;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query<T> {
    private final Box<T> box;
    private final List<Condition> conditions;
    private final Comparator<Map<Integer, Object>> order;

    Query(Box<T> box, List<Condition> conditions, Comparator<Map<Integer, Object>> order) {
        this.box = box;
        this.conditions = conditions;
        this.order = order;
    }

    /** Every matching object, in the query's order (id order when it has none). */
    public List<T> find() {
        return InternalAccess.find(box, this::matches, order);
    }

    /** The first matching object in the query's order, or null. */
    public T findFirst() {
        List<T> all = find();
        return all.isEmpty() ? null : all.get(0);
    }

    /** Changes the value that the equal condition(s) on this property compare with. */
    public Query<T> setParameter(Property<?> property, long value) {
        int changed = 0;
        for (Condition condition : conditions) {
            changed += condition.setParameter(property, value);
        }
        if (changed == 0) {
            throw new IllegalArgumentException("The query has no equal condition on " + property);
        }
        return this;
    }

    private boolean matches(Map<Integer, Object> row) {
        for (Condition condition : conditions) {
            if (!condition.test(row)) {
                return false;
            }
        }
        return true;
    }
}
