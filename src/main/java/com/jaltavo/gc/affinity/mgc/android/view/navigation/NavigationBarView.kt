/*
 * Horizontal bar that inflates one child view per NavigationItem into container and tracks which
 * child is highlighted. A tap sets selectedIndex, restyles every child, then runs that item's
 * action. Badges are read only when setItems or updateBadges binds them.
 */
package com.jaltavo.gc.affinity.mgc.android.view.navigation

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import common.value.source.ConstantValueProvider
import com.jaltavo.gc.affinity.mgc.android.id.R

class NavigationBarView(
	context: Context?,
	attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet) {

	private lateinit var container: LinearLayout
	/**
	 * Index into container's children with no range check, so an out-of-range value leaves every
	 * child unhighlighted.
	 */
	private var selectedIndex: Int = 0
	private val items:MutableList<NavigationItem> = mutableListOf()

	init {
		initView()
	}

	private fun initView() {
		inflate(context, R.layout.component_navigation_bar, this)
		container = findViewById(R.id.componentNavigationItemContainer)

		// Sample items shown only in the layout editor preview.
		if (isInEditMode) {
			setItems(
				DefaultNavigationItem(resources.getDrawable(R.drawable.ic_home), resources.getString(R.string.Home)) {},
				DefaultNavigationItem(resources.getDrawable(R.drawable.ic_inbox), resources.getString(R.string.Inbox), ConstantValueProvider(10)) {},
				DefaultNavigationItem(resources.getDrawable(R.drawable.ic_my_woo), resources.getString(R.string.My_Woo)) {},
				DefaultNavigationItem(resources.getDrawable(R.drawable.ic_help_2), resources.getString(R.string.Help)) {},
				DefaultNavigationItem(resources.getDrawable(R.drawable.ic_profile_2), resources.getString(R.string.Home)) {},
			)
		}
	}

	fun setItems(vararg items: NavigationItem){
		this.items.clear()
		this.items.addAll(items)
		// Child views are rebuilt from scratch so their indices match items, which updateBadges
		// relies on.
		container.removeAllViews()
		items.forEachIndexed { index, navigationItem ->
			LayoutInflater.from(context).inflate(R.layout.component_navigation_bar_item, container, false).also {itemView ->
				itemView.findViewById<ImageView>(R.id.componentNavigationBarItemIcon).setImageDrawable(navigationItem.getIcon())
				itemView.findViewById<TextView>(R.id.componentNavigationBarItemTitle).text = navigationItem.getTitle()
				itemView.setOnClickListener {
					// The highlight is updated before the item's action runs.
					selectedIndex = index
					applySelectionStyles()
					navigationItem.performAction()
				}
				bindBadge(itemView, navigationItem)
				container.addView(itemView)
			}
		}
		applySelectionStyles()
	}

	private fun bindBadge(item: View, navigationItem: NavigationItem) {
		// Counts above 99 show as "99+", so 150 gives "99+" and 7 gives "7"; zero or negative
		// hides the badge.
		item.findViewById<TextView>(R.id.componentNavigationBarItemDot).also {badge ->
			badge.text = if(navigationItem.getBadgeCount() > 99) "99+" else "${navigationItem.getBadgeCount()}"
			badge.visibility = if(navigationItem.getBadgeCount() > 0) VISIBLE else GONE
		}
	}

	/**
	 * Only highlights; unlike a tap, it does not call performAction.
	 */
	fun selectItem(index: Int) {
		selectedIndex = index
		applySelectionStyles()
	}

	/**
	 * Badge counts are not observed, so callers must call this after the values behind the
	 * providers change.
	 */
	fun updateBadges() {
		items.forEachIndexed { index, item ->
			bindBadge(container.getChildAt(index), item)
		}
	}

	private fun applySelectionStyles() {
		// The range includes childCount itself; getChildAt returns null there and ?.also skips it.
		for (i in 0..container.childCount) {
			container.getChildAt(i)?.also { view ->
				if (i == selectedIndex) {
					view.alpha = 1f
					view.setBackgroundColor(Color.parseColor("#4607E1FF"))
				} else {
					view.alpha = 0.8f
					view.background = null
				}
			}
		}
	}
}
