/*
 * ObjectBox entity for an account, holding a long id that the store assigns and a phone string.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.account;

import io.objectbox.annotation.Entity;

@Entity
public final class AccountModel {

    private long id;

    /**
     * Starts as an empty string, never null, on a fresh instance.
     */
    private String phone = "";

    public AccountModel() {
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getPhone() {
        return this.phone;
    }


}
