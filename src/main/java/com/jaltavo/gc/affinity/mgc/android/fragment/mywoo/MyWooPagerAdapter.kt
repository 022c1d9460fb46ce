/*
 * Supplies the three MyWoo tab pages: card instructions and terms shown as cached HTML in web
 * views, and the card's history. The pages are built from the card found by the current id. The
 * whole set is swapped as a new generation, so the pager discards the old fragments instead of
 * reusing them.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.mywoo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import app.ui.webview.WebViewFragment
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetPaymentsResponse
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.HistoryFragment
import com.silverhetch.clotho.file.TextFile
import java.io.File

class MyWooPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    /**
     * updateInfo rebuilds pages only while the held id is empty, so this starting value decides
     * whether the first update builds them.
     */
    private var info: MyWooView = ApiMyWoo(GetPaymentsResponse())
    /**
     * Blank fragments fill the three slots until loadFragments runs.
     */
    private var fragments: Array<Fragment> = Array(3) { Fragment() }
    private var generation: Long = 0


    override fun getCount() = fragments.size

    override fun getItemPosition(`object`: Any): Int {
        // Fragments from a replaced array report POSITION_NONE, so the pager removes them after
        // notifyDataSetChanged.
        return if (fragments.any { it == `object` }) PagerAdapter.POSITION_UNCHANGED
        else PagerAdapter.POSITION_NONE
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids change each generation so that the cached fragments are not reused. For example,
        // with 3 pages, generation 0 gives ids 0 to 2 and generation 1 gives ids 3 to 5.
        return generation * fragments.size + position
    }

    fun loadFragments() {
        val cardModel = CardDao().findByCardNumber(info.id())

        val instructionCache = File(WoodoosApplication.getInstance().cacheDir, "myWoo_instructions.html")
        // The old cache file is deleted before the current card's HTML is written. A missing card
        // or field writes an empty page.
        if (instructionCache.exists()) instructionCache.delete()
        val instructionFile = TextFile(instructionCache, cardModel?.product?.productInstructions
                ?: "").value().toURI().toString()
        val instructionFragment = WebViewFragment.newInstance(instructionFile)

        val tcCache = File(WoodoosApplication.getInstance().cacheDir, "myWoo_terms_and_service.html")
        if (tcCache.exists()) tcCache.delete()
        val tcFile = TextFile(tcCache, cardModel?.product?.termsAndConditions
                ?: "").value().toURI().toString()
        val tcFragment = WebViewFragment.newInstance(tcFile)

        val historyFragment = HistoryFragment.newInstance(info.id())
        // The generation is bumped together with the array swap, so getItemId returns new ids for
        // the new fragments.
        generation++
        fragments = arrayOf(instructionFragment, tcFragment, historyFragment)
    }

    fun updateInfo(new: MyWooView) {
        // The emptiness check reads the old info before it is replaced, so the fragments load only
        // on the first update that follows an empty id.
        val isEmpty = this.info.id().isEmpty()
        this.info = new
        if (isEmpty) loadFragments()
        notifyDataSetChanged()
    }
}
