/*
 * Orders strings with the default-locale Collator, descending unless ascending is set, by swapping
 * the arguments.
 */
package app.text

import java.text.Collator

class CollatorOrder(
        private val ascending: Boolean = false
) : Comparator<String> {

    override fun compare(a: String, b: String) = if (ascending) {
        Collator.getInstance().compare(a, b)
    } else {
        Collator.getInstance().compare(b, a)
    }
}
