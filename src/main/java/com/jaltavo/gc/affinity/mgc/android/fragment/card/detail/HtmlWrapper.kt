/*
 * Wraps text that has no "<html>" tag in a transparent-background body, and passes full documents
 * through unchanged.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail

import common.value.source.ValueProvider

class HtmlWrapper(private val data: String) : ValueProvider<String> {

    override fun value(): String = if (!data.contains("<html>")) "<html><body style=\"background-color: transparent\">$data</body></html>" else data

}
