/*
 * Pairs a type code with its display name; toString returns the name, so anything that prints the
 * item shows the label.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.filter

/**
 * 交易记录的类型
 */
class TransactionTypeItem(private val type: String, private val displayString: String) :
    KindInfo {
    override fun type(): String {
        return type
    }

    override fun getLabel(): String {
        return displayString
    }

    override fun toString(): String {
        return label
    }
}
