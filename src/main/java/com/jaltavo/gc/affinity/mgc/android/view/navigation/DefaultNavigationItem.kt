/*
 * Implements NavigationItem from constructor values; the badge count is re-read from the provider
 * on each call, and performAction runs the given lambda.
 */
package com.jaltavo.gc.affinity.mgc.android.view.navigation

import android.graphics.drawable.Drawable
import common.value.source.ValueProvider
import common.value.source.ConstantValueProvider

class DefaultNavigationItem(
	private val icon: Drawable,
	private val title: String,
	private val message: ValueProvider<Int> = ConstantValueProvider(0),
	private val action: () -> Unit
) : NavigationItem {

	override fun getIcon(): Drawable = icon

	override fun getTitle(): String = title

	/**
	 * The default provider yields 0, which hides the badge.
	 */
	override fun getBadgeCount(): Int = message.value()

	override fun performAction() {
		action()
	}
}
