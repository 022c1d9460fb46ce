/*
 * Abstract generic base with no members of its own; only subclasses can construct it.
 */
package com.jaltavo.gc.affinity.mgc.android.db.repository;

public abstract class DataSource<Model> {
    protected DataSource() {}
}
