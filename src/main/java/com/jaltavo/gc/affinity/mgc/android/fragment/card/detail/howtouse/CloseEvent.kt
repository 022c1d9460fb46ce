/*
 * Lets a child page ask its hosting dialog to dismiss itself.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.howtouse

interface CloseEvent {
	fun close()
}
