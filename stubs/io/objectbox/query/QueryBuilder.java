// Stand-in for io.objectbox.query.QueryBuilder (ObjectBox; its JVM native library is not served for
// Linux on Arm, so stubs/io/objectbox holds an in-memory store, see io.objectbox.BoxStore).
// Collects conditions on stored values (for a property with a converter that is the converted
// value, e.g. the encrypted card number) and sort orders, then builds a Query.
//
// Conditions are joined by AND unless or() or and() stands between two of them: or()/and() join
// the condition before with the one after, so a.or().b.and().c is ((a OR b) AND c) and a, b.or().c
// is (a AND (b OR c)). String equality is case-sensitive. A missing (null) value never equals and
// always differs. Orders apply in the order given (the first one decides, later ones break ties);
// strings sort ignoring case first, numbers by value, nulls first (last with orderDesc).
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class QueryBuilder<T> {
    private final Box<T> box;
    private final List<Condition> conditions = new ArrayList<>();
    private final List<Comparator<Map<Integer, Object>>> orders = new ArrayList<>();
    private Join pendingJoin;

    private enum Join { AND, OR }

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public QueryBuilder<T> equal(Property<T> property, String value) {
        return add(new Condition.Equal(property, value));
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        return add(new Condition.Equal(property, value));
    }

    public QueryBuilder<T> equal(Property<T> property, boolean value) {
        return add(new Condition.Equal(property, value ? 1L : 0L));
    }

    public QueryBuilder<T> notEqual(Property<T> property, String value) {
        return add(new Condition.Not(new Condition.Equal(property, value)));
    }

    public QueryBuilder<T> between(Property<T> property, long value1, long value2) {
        return add(new Condition.Between(property, value1, value2));
    }

    public QueryBuilder<T> or() {
        return join(Join.OR);
    }

    public QueryBuilder<T> and() {
        return join(Join.AND);
    }

    public QueryBuilder<T> order(Property<T> property) {
        orders.add(new PropertyOrder(property));
        return this;
    }

    public QueryBuilder<T> orderDesc(Property<T> property) {
        orders.add(new PropertyOrder(property).reversed());
        return this;
    }

    public Query<T> build() {
        if (pendingJoin != null) {
            throw new IllegalStateException("or()/and() must be followed by a condition");
        }
        Comparator<Map<Integer, Object>> order = null;
        for (Comparator<Map<Integer, Object>> next : orders) {
            order = order == null ? next : order.thenComparing(next);
        }
        // ObjectBox closes the builder in build(), so it can be built only once. This stub stays
        // usable after build().
        return new Query<>(box, new ArrayList<>(conditions), order);
    }

    private QueryBuilder<T> join(Join join) {
        if (conditions.isEmpty()) {
            throw new IllegalStateException("or()/and() must follow a condition");
        }
        if (pendingJoin != null) {
            throw new IllegalStateException("or()/and() twice in a row");
        }
        pendingJoin = join;
        return this;
    }

    private QueryBuilder<T> add(Condition condition) {
        if (pendingJoin == null) {
            conditions.add(condition);
        } else {
            Condition before = conditions.remove(conditions.size() - 1);
            conditions.add(pendingJoin == Join.OR
                    ? new Condition.Or(before, condition)
                    : new Condition.And(before, condition));
            pendingJoin = null;
        }
        return this;
    }

    /** Ascending order of one property's stored values. */
    private static final class PropertyOrder implements Comparator<Map<Integer, Object>> {
        private final int propertyId;

        PropertyOrder(Property<?> property) {
            this.propertyId = property.id;
        }

        @Override
        public int compare(Map<Integer, Object> row1, Map<Integer, Object> row2) {
            Object a = row1.get(propertyId);
            Object b = row2.get(propertyId);
            if (a == null || b == null) {
                return a == null ? (b == null ? 0 : -1) : 1;
            }
            if (a instanceof String && b instanceof String) {
                int result = String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b);
                return result != 0 ? result : ((String) a).compareTo((String) b);
            }
            if (a instanceof Long && b instanceof Long) {
                return Long.compare((Long) a, (Long) b);
            }
            if (a instanceof Number && b instanceof Number) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return String.valueOf(a).compareTo(String.valueOf(b));
        }
    }
}
