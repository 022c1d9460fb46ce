// Part of the ObjectBox stand-in (stubs/io/objectbox, see io.objectbox.BoxStore): one query
// condition, tested against a stored row (property id -> stored value).
package io.objectbox.query;

import io.objectbox.Property;

import java.util.Map;
import java.util.function.Predicate;

/**
 * Each condition looks up one row's value by property id. Equal with a Long value compares through
 * longValue, so any stored Number can match it, and it is false when either side is null; Between
 * is inclusive at both ends. setParameter passes down through Or and And but Not and Between
 * always answer 0, so an equal condition under Not keeps its value.
 */
abstract class Condition implements Predicate<Map<Integer, Object>> {

    /** Sets the value of every equality condition on this property; returns how many. */
    abstract int setParameter(Property<?> property, long value);

    static final class Equal extends Condition {
        private final Property<?> property;
        private Object value;

        Equal(Property<?> property, Object value) {
            this.property = property;
            this.value = value;
        }

        @Override
        public boolean test(Map<Integer, Object> row) {
            Object stored = row.get(property.id);
            if (stored == null || value == null) {
                return false;
            }
            if (value instanceof Long) {
                return stored instanceof Number && ((Number) stored).longValue() == (Long) value;
            }
            return value.equals(stored);
        }

        @Override
        int setParameter(Property<?> property, long value) {
            if (this.property != property) {
                return 0;
            }
            this.value = value;
            return 1;
        }
    }

    static final class Between extends Condition {
        private final Property<?> property;
        private final long low;
        private final long high;

        Between(Property<?> property, long low, long high) {
            this.property = property;
            this.low = low;
            this.high = high;
        }

        @Override
        public boolean test(Map<Integer, Object> row) {
            Object stored = row.get(property.id);
            if (!(stored instanceof Number)) {
                return false;
            }
            long v = ((Number) stored).longValue();
            return v >= low && v <= high;
        }

        @Override
        int setParameter(Property<?> property, long value) {
            return 0;
        }
    }

    static final class Not extends Condition {
        private final Condition inner;

        Not(Condition inner) {
            this.inner = inner;
        }

        @Override
        public boolean test(Map<Integer, Object> row) {
            return !inner.test(row);
        }

        @Override
        int setParameter(Property<?> property, long value) {
            return 0;
        }
    }

    static final class Or extends Condition {
        private final Condition left;
        private final Condition right;

        Or(Condition left, Condition right) {
            this.left = left;
            this.right = right;
        }

        @Override
        public boolean test(Map<Integer, Object> row) {
            return left.test(row) || right.test(row);
        }

        @Override
        int setParameter(Property<?> property, long value) {
            return left.setParameter(property, value) + right.setParameter(property, value);
        }
    }

    static final class And extends Condition {
        private final Condition left;
        private final Condition right;

        And(Condition left, Condition right) {
            this.left = left;
            this.right = right;
        }

        @Override
        public boolean test(Map<Integer, Object> row) {
            return left.test(row) && right.test(row);
        }

        @Override
        int setParameter(Property<?> property, long value) {
            return left.setParameter(property, value) + right.setParameter(property, value);
        }
    }
}
