// Stand-in for io.objectbox.Transaction (ObjectBox, see stubs/io/objectbox/BoxStore.java). The app
// only passes it along to Cursor constructors; here it names the store a cursor works in.
package io.objectbox;

/**
 * Unlike ObjectBox's Transaction, this one has no commit, abort or close.
 */
public final class Transaction {
    final BoxStore store;

    Transaction(BoxStore store) {
        this.store = store;
    }
}
