// Part of the ObjectBox stand-in (stubs/io/objectbox, see BoxStore): lets this stand-in's query
// package read a box's stored rows. Not an app-facing API.
package io.objectbox;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class InternalAccess {
    private InternalAccess() {
    }

    /**
     * The box's objects whose stored values match where, ordered by order (null keeps id order),
     * rebuilt as fresh objects.
     */
    public static <T> List<T> find(Box<T> box, Predicate<Map<Integer, Object>> where,
                                   Comparator<Map<Integer, Object>> order) {
        box.store.lock.lock();
        try {
            List<Map.Entry<Long, Map<Integer, Object>>> matches = new ArrayList<>();
            for (Map.Entry<Long, Map<Integer, Object>> row : box.store.table(box.entityInfo.getEntityClass()).rows.entrySet()) {
                if (where.test(row.getValue())) {
                    matches.add(row);
                }
            }
            if (order != null) {
                matches.sort((a, b) -> order.compare(a.getValue(), b.getValue()));
            }
            List<T> result = new ArrayList<>(matches.size());
            for (Map.Entry<Long, Map<Integer, Object>> row : matches) {
                result.add(box.store.read(box.entityInfo, row.getKey(), row.getValue()));
            }
            return result;
        } finally {
            box.store.lock.unlock();
        }
    }
}
