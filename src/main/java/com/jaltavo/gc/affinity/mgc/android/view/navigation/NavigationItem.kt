/*
 * One bar entry: icon, title, badge count and tap action.
 */
package com.jaltavo.gc.affinity.mgc.android.view.navigation

import android.graphics.drawable.Drawable

interface NavigationItem {

	fun getIcon(): Drawable

	fun getTitle(): String

	fun getBadgeCount(): Int

	fun performAction()
}
