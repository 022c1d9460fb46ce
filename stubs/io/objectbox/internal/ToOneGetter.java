// Stand-in for io.objectbox.internal.ToOneGetter (ObjectBox, see stubs/io/objectbox/BoxStore.java):
// gives the ToOne field of a source entity for a RelationInfo.
package io.objectbox.internal;

import io.objectbox.relation.ToOne;

public interface ToOneGetter<SOURCE> {
    ToOne<?> getToOne(SOURCE object);
}
