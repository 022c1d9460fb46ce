/*
 * Trims indentation, then strips each line's leading whitespace, dropping blank lines.
 */
package com.jaltavo.gc.affinity.mgc.android.text

fun String.trimIndentAndBlankLines(): String = trimIndent().replace(Regex("(?m)^\\s+"), "")
