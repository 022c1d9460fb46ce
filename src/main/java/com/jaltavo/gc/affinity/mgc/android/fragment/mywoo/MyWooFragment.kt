/*
 * Shows the MyWoo balance screen, with a collapsing app bar and three tabs kept in step with a
 * pager. On view creation it binds whatever payment response is cached in preferences, then
 * requests fresh payments and caches the result. While resumed, a local broadcast makes it reload
 * the cache and rebind. Current data is held in info, and both the labels and the pager adapter
 * are fed from it.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.mywoo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import app.ui.window.status.WindowStatusBar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetPaymentsResponse
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetPaymentsRestfulApi
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.fragment.BaseFragment
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter

class MyWooFragment : BaseFragment(), TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    companion object {
        val TAG = "MyWooFragment"

        fun newInstance(): Fragment {
            return MyWooFragment()
        }
    }

    private lateinit var mPager: ViewPager
    private lateinit var mTabLayout: TabLayout

    /**
     * Starts as the empty variant, so the screen has values before any cached or fetched response
     * is parsed.
     */
    private var info: MyWooView = EmptyMyWoo()


    /**
     * Rebinds only while a view exists, because the broadcast can arrive after the view is
     * destroyed but before onPause unregisters it.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            loadInfo()
            view?.let {
                bindViews(it, info)
            }
        }
    }

    private fun tintStatusBar(stringColor: String) {
        WindowStatusBar(activity!!.window, Color.parseColor(stringColor), 0.6f).applyStatusBarColor()
    }


    /**
     * Reparses the cached JSON on each call, so info always reflects the latest response saved in
     * preferences.
     */
    private fun loadInfo() {
        val prefs = WoodoosApplication.getInstance().preferences
        info = ApiMyWoo(
            Gson().fromJson(
                prefs.paymentResponse,
                GetPaymentsResponse::class.java
            )
        )
    }


    /**
     * Passes info to the adapter only when it is the MyWooPagerAdapter installed in onViewCreated.
     */
    private fun updatePager(info: MyWooView) {
        val adapter = mPager.adapter
        if (adapter is MyWooPagerAdapter) {
            adapter.updateInfo(info)
        }
    }

    private fun bindViews(view: View, info: MyWooView) {
        updatePager(info)
        view.findViewById<TextView>(R.id.myWoo_balance).run {
            text = CurrencyFormatter.formatNumber(info.balance)
        }
        view.findViewById<View>(R.id.myWoo_topUp).run {
            setOnClickListener {
                // The id is read from the info captured in this binding, so a later rebind
                // installs a new listener with the new id.
                TopUpDialogFragment.newInstance(info.id()).show(childFragmentManager, null)
            }
        }
        view.findViewById<TextView>(R.id.myWoo_currentBalance).run {
            // The label reads "Current Balance (symbol)", with the symbol derived from the card's
            // currency code, which may be empty.
            text = getString(R.string.Current_Balance) + " (" + CurrencyFormatter.getCurrencySymbol(info.currencyCode) + ")"
        }

        // Top-up is hidden when the application id matches the UA variant
        if ("com.jaltavo.gc.affinity.mgc.android.id".contains("com.jaltavo.gc.affinity.mgc.android.ua")) {
            val topUp = view.findViewById<Button>(R.id.myWoo_topUp);
            topUp.visibility = View.GONE
        }
    }

    override fun setupListeners(fragmentView: View) {
    }

    override fun restoreState(savedInstanceState: Bundle) {
    }

    override fun initData() {
    }

    override fun getScreenTag(): String {
        return MyWooFragment::class.java.simpleName
    }

    override fun getLayoutResId(): Int = R.layout.fragment_my_woo

    override fun setupViews(fragmentView: View) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun saveState(outState: Bundle) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    /**
     * The tab listener and the page listener drive each other, so a tab tap moves the pager and a
     * swipe selects the matching tab. A null tab falls back to page 0.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        mPager.currentItem = tab?.position ?: 0
    }

    override fun onPageSelected(position: Int) {
        mTabLayout.getTabAt(position)?.select()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here pairs with the registration in onResume, so the receiver is active
        // only while the fragment is resumed.
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(receiver)
    }

    override fun onResume() {
        super.onResume()
        // Each resume disables and hides the top-up button.
        requireView().findViewById<Button>(R.id.myWoo_topUp).isClickable = false
        requireView().findViewById<Button>(R.id.myWoo_topUp).visibility = View.GONE
        // This broadcast is what triggers the reload and rebind in the receiver.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(receiver, IntentFilter("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CARD_AND_PRODUCT"))
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WindowStatusBar(
                activity!!.window,
                resources.getColor(R.color.bg_gradient_blue_start),
                0.6f
        ).applyStatusBarColor()

        mPager = view.findViewById(R.id.myWoo_viewPager)
        mTabLayout = view.findViewById(R.id.myWoo_tabLayout)
        mPager.adapter = MyWooPagerAdapter(childFragmentManager)

        // The bar is fully collapsed when the absolute offset equals totalScrollRange. For
        // example, with a range of 300, an offset of -300 gives 300 - 300 = 0, so the bar takes
        // the solid collapsed colour. Any other offset counts as expanded.
        view.findViewById<AppBarLayout>(R.id.myWoo_appBar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            if (Math.abs(offset) - appBarLayout.totalScrollRange == 0) {
                //Collapsed
                tintStatusBar("#1080d9")
                appBarLayout.setBackgroundColor(Color.parseColor("#1080d9"))
            } else {
                //Expanded
                tintStatusBar("#03A9F4")
                appBarLayout.setBackgroundResource(R.drawable.bg_navigation_bar_revert)
            }
        })

        mTabLayout.addOnTabSelectedListener(this)
        mPager.addOnPageChangeListener(this)

        // The tab order Details, T&C, History must match the adapter's fragment order:
        // instructions, terms, then history.
        arrayOf(getString(R.string.Details), getString(R.string.T_C), getString(R.string.History)).forEach { title ->
            mTabLayout.newTab().run {
                setCustomView(R.layout.tab_category_2)
                (customView as TextView).run {
                    text = title
                    setTextColor(Color.WHITE)
                }
                mTabLayout.addTab(this)
            }
        }


        // The cached response is bound first, so the screen shows stored data before the network
        // call returns.
        loadInfo()
        bindViews(view, info)


        val prefs = WoodoosApplication.getInstance().preferences
        // The last argument is true when no card id is known yet from the cache. On success the
        // response replaces the cache and info is reloaded, but the view is not rebound here
        // directly.
        RequestManager.getInstance().enqueue(ApiRequest(view.context,
                GetPaymentsRestfulApi(GetPaymentsRestfulApi.Request().apply {
                    buId = prefs.buId
                    msisdn = prefs.phoneNumber
                }),
                object : ApiCallbacks.ApiCallback<GetPaymentsResponse> {
                    override fun onComplete(response: GetPaymentsResponse?) {
                        response?.let {
                            WoodoosApplication.getInstance().preferences.paymentResponse = Gson().toJson(
                                    it
                            )
                            loadInfo()
                            // The card sync is scheduled with the id from the freshly parsed
                            // response.
                            SyncScheduler.updateGiftCardByCardNumber(view.context, info.id())
                        }
                    }
                },
                ApiErrorHandler(view.context),
                info.id().isBlank()))
    }
}
