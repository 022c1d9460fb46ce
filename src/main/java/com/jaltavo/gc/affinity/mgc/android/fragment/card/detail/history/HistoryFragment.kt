/*
 * Lists one card's transactions and lets the user narrow them by transaction type and by time
 * range. onCreate picks the first entry of each filter list and starts loader 100014, which loads
 * the whole card's transactions. The adapter's two callbacks open item pickers with request codes
 * 1235 (time) and 1234 (type). The choices come back through onItemSelected, onItemCleared or, for
 * a custom range, onDateRangeSelected, and each one calls reloadTransactions to restart loader
 * 100015. Results from both loaders go through onLoadFinished into the same adapter, and
 * MediaPlayers made through value() are released when the view is destroyed.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history

import android.graphics.drawable.ShapeDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import common.value.source.ValueProvider
import common.value.source.ConstantValueProvider
import app.range.time.LongRangeValue
import com.jaltavo.gc.affinity.mgc.android.loader.list.TransactionLoader
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.db.repository.TransactionRepository
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel
import com.jaltavo.gc.affinity.mgc.android.fragment.BaseFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.filter.KindInfo
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.filter.TransactionTypeCatalog
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.filter.TransactionTypeItem
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.period.FixedDateRange
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.period.FormattedDateRange
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.period.TimingInfo
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.TransferSheetFragment
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.view.datepicker.DateRangePickerDialogFragment
import com.jaltavo.gc.affinity.mgc.android.view.dialog.ItemPickerDialogFragment

class HistoryFragment : BaseFragment(),
    LoaderManager.LoaderCallbacks<List<TransactionModel>>,
    ValueProvider<MediaPlayer>,
    ItemPickerDialogFragment.ItemPickerSelectEvent,
    DateRangePickerDialogFragment.DateRange {

    /**
     * Reads the key that newInstance writes; with no arguments or no such key the card number is
     * "", and every loader argument is then built from "".
     */
    private val mCardNumber: String by lazy {
        arguments?.getString("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", "") ?: ""
    }

    private lateinit var mAdapter: HistoryAdapter
    /**
     * Index 0 is the "All" entry with an empty type; onCreate and onItemCleared rely on it sitting
     * first.
     */
    private val types: ArrayList<KindInfo> by lazy {
        // Runs on first access, which is in onCreate, so context!! needs the fragment to be
        // attached by then.
        val types: ArrayList<KindInfo> = ArrayList()

        types.add(
            TransactionTypeItem(
                "",
                context!!.getString(R.string.All_type)
            )
        )

        // Catalog entries follow "All", so a picker position maps directly to an index in this
        // list.
        types.addAll(TransactionTypeCatalog(resources).value())

        types
    }
    /**
     * Set in onCreate before onViewCreated reads its label, and replaced only with entries from
     * types.
     */
    private lateinit var selectedType: KindInfo
    /**
     * Positions matter: 0 is "All" and is used as the default and on clear, and 3 is the "Select
     * duration" entry that onItemSelected turns into a date dialog instead of a filter.
     */
    private val timeFilterType: ArrayList<TimingInfo> by lazy {

        val timeRanges: ArrayList<TimingInfo> = ArrayList()
        var rangeTimeValue: TimingInfo

        rangeTimeValue = FixedDateRange(
            context!!.getString(R.string.All),
            0,
            0
        )
        timeRanges.add(rangeTimeValue)

        // Bounds are fixed when the list is first built, not when filtering. If it is built at
        // time T, this entry spans T − 30 × 86,400,000 = T − 2,592,000,000 ms to T; the 90-day
        // entry goes back 7,776,000,000 ms.
        rangeTimeValue = FixedDateRange(
            resources.getString(R.string.Last_month),
            System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * 30,
            System.currentTimeMillis()
        )
        timeRanges.add(rangeTimeValue)

        rangeTimeValue = FixedDateRange(
            resources.getString(R.string.Last_3_months),
            System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * 90,
            System.currentTimeMillis()
        )
        timeRanges.add(rangeTimeValue)

        // The zero bounds here are never used as a filter, because choosing position 3 opens the
        // date picker rather than selecting this entry.
        rangeTimeValue = FixedDateRange(
            resources.getString(R.string.Select_duration),
            0,
            0
        )
        timeRanges.add(rangeTimeValue)

        timeRanges
    }
    private lateinit var selectedTimeRange: TimingInfo
    /**
     * Starts over an empty list and is replaced each time loader 100014 delivers, so a date dialog
     * opened before that gets bounds from no transactions.
     */
    private var dateRange: LongRangeValue = LongRangeValue(ConstantValueProvider(ArrayList()))
    /**
     * Holds every player handed out by value(), so onDestroyView can release them.
     */
    private val players: ArrayList<MediaPlayer> = ArrayList()
    private val transactionSource: TransactionRepository = TransactionRepository()

    override fun getLayoutResId(): Int = R.layout.fragment_histroy

    override fun getScreenTag(): String = HistoryFragment::class.java.simpleName

    /**
     * These BaseFragment hooks are left empty; all setup is in onCreate and onViewCreated.
     */
    override fun setupViews(fragmentView: View) {
    }

    override fun setupListeners(fragmentView: View) {
    }

    override fun restoreState(savedInstanceState: Bundle) {
    }

    override fun saveState(outState: Bundle) {
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        selectedType = types[0]

        selectedTimeRange = timeFilterType[0]

        // 100014: all transactions of the card, also used for the date bounds
        loaderManager.initLoader(
            100014, TransactionLoader.createCardArgs(mCardNumber), this
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases each player made for this view, then clears the list so a recreated view does
        // not release them again.
        players.forEach { it.release() }
        players.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(R.id.history_recyclerView)

        val dividerItemDecoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        // The divider is a plain colored shape whose intrinsic height sets the gap between rows.
        val insetDivider = ShapeDrawable()
        insetDivider.intrinsicHeight = recyclerView.resources.getDimensionPixelOffset(R.dimen.list_divider_height)
        insetDivider.paint.color = view.context.resources.getColor(R.color.theme_color_g1)
        dividerItemDecoration.setDrawable(insetDivider)
        recyclerView.addItemDecoration(dividerItemDecoration)

        // The first lambda opens the time picker and the second opens the type picker; the last
        // argument is the padding flag from newInstance and defaults to false.
        mAdapter = HistoryAdapter(
            activity!!,
            this,
            {
                // 1235: time range picker
                ItemPickerDialogFragment.ItemPickerFactory.newInstance(
                    Array(timeFilterType.size) { "" }
                        .apply {
                            for ((index,
                                    item) in timeFilterType.withIndex()) {
                                this.set(
                                    index,
                                    item.title
                                )
                            }
                        },
                    1235,
                    {
                        // Finds the current time range by title so the picker opens on it; if no
                        // title matches, index 0 is preselected.
                        var i = 0
                        for ((index, item) in timeFilterType.withIndex()) {
                            if (item.title == selectedTimeRange.title) {
                                i = index
                                break
                            }
                        }
                        i
                    }.invoke()
                ).show(childFragmentManager, null)
            },
            {
                // 1234: transaction type picker
                ItemPickerDialogFragment.ItemPickerFactory.newInstance(
                    Array(types.size) { "" }
                        .apply {
                            for ((index,
                                    item) in types.withIndex()) {
                                this.set(
                                    index,
                                    item.label
                                )
                            }
                        },
                    1234,
                    {
                        // Matches on type() rather than label, so the "All" entry with type "" is
                        // found at index 0.
                        var i = 0
                        for ((index, item) in types.withIndex()) {
                            if (item.type()== selectedType.type()) {
                                i = index
                                break
                            }
                        }
                        i
                    }.invoke()
                ).show(childFragmentManager, null)
            },
            arguments?.getBoolean("ARG_REMOVE_PADDING_TOP") ?: false
        )

        // Shows the default labels before any data arrives; reloadTransactions refreshes them
        // after each change.
        mAdapter.setFilterIndicators(
            selectedType.label,
            selectedTimeRange.title
        )

        recyclerView.adapter = mAdapter

    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<TransactionModel>> {

        // When args is null, this falls back to the whole-card arguments.
        return TransactionLoader(
            context!!,
            args ?: TransactionLoader.createCardArgs(mCardNumber),
            transactionSource
        )

    }

    override fun onLoadFinished(loader: Loader<List<TransactionModel>>, items: List<TransactionModel>?) {

        // Both loaders feed the same adapter, so the list shows whichever result was delivered
        // last.
        if (loader.id == 100015 || loader.id == 100014) {

            if (loader.id == 100014) {

                // Wraps the loaded list so that each iteration reads the transaction times afresh.
                // items!! runs only when an iterator is created, not here.
                val iterable = object :
                    Iterable<Long> {
                    override fun iterator(): Iterator<Long> = object :
                        Iterator<Long> {
                        val source =
                            items!!.iterator()

                        override fun next(): Long =
                            source.next().time.toLong()

                        override fun hasNext(): Boolean =
                            source.hasNext()

                    }

                }
                dateRange = LongRangeValue(ConstantValueProvider(iterable))
            }

            var data: List<ModelItem> = ArrayList()
            if (items != null) {
                // Drops transactions whose card number, with null read as "", has no card in
                // CardDao. For example, 5 loaded items with 1 unknown card leave 4 rows.
                data = items.mapNotNull {
                    if (CardDao().findByCardNumber(it.cardNumber ?: "") == null) {
                        null
                    } else {
                        // A row's callback opens the transfer sheet on fragmentManager with the
                        // transaction to redo.
                        ModelItem(
                            context!!,
                            it,
                            { redoTransaction ->
                                TransferSheetFragment.newInstance(redoTransaction).show(fragmentManager!!, null)
                            }
                        )
                    }
                }
            }

            mAdapter.setData(data)

        }

    }

    override fun onLoaderReset(loader: Loader<List<TransactionModel>>) {}

    /**
     * Each call makes a new player and records it in players; the caller must not release it,
     * since onDestroyView does.
     */
    override fun value(): MediaPlayer {
        return MediaPlayer().apply {
            players.add(this)
        }
    }

    override fun onItemSelected(position: Int, requestCode: Int) {
        if (1234 == requestCode) {
            this.selectedType = this.types[position]
        }
        if (1235 == requestCode) {

            // Position 3 only opens the dialog with request code 1236, and the chosen range
            // arrives later in onDateRangeSelected.
            if (position == 3)  {

                // Select filter dates

                var range = dateRange.value()

                // The bounds are passed as range.second then range.first, the reverse of the pair
                // order, and the current selection's startTime and endTime preselect the dialog.
                DateRangePickerDialogFragment.newInstance(
                    selectedTimeRange.startTime,
                    selectedTimeRange.endTime,
                    range.second.toLong(),
                    range.first.toLong(),
                    1236
                ).show(childFragmentManager, null)
            } else {
                // Each fixed entry, including "All", is applied directly.
                this.selectedTimeRange = this.timeFilterType[position]
            }

        }
        // Also runs when the date dialog was only opened, so the list reloads once with the
        // unchanged range before the dialog returns.
        reloadTransactions()
    }

    override fun onItemCleared(requestCode: Int) {
        if (1234 == requestCode) {
            // Clearing either picker returns that filter to its "All" entry at index 0.
            this.selectedType = this.types[0]
        }
        if (1235 == requestCode) {
            this.selectedTimeRange = this.timeFilterType[0]
        }
        reloadTransactions()
    }

    private fun reloadTransactions() {

        // Labels are set before the restart so that they match the filter being loaded.
        mAdapter.setFilterIndicators(
            selectedType.label,
            selectedTimeRange.title
        )

        // 100015: transactions filtered by type and time range
        loaderManager.restartLoader(
            100015, TransactionLoader.createHistoryArgs(mCardNumber, selectedType, selectedTimeRange), this
        );
    }

    override fun onDateRangeSelected(start: Long, end: Long, requestCode: Int) {

        // A custom range replaces the selection with a new object that is not in timeFilterType,
        // so the time picker's title match may fall back to index 0.
        selectedTimeRange = FormattedDateRange(
            android.text.format.DateFormat.getDateFormat(context!!),
            start,
            end
        )

        reloadTransactions()

    }

    companion object factory {

        /**
         * Writes the card number and padding flag under the same keys that mCardNumber and
         * onViewCreated read.
         */
        fun newInstance(cardNumber: String, removePaddingTop: Boolean = false): Fragment {

            val f = HistoryFragment()
            val s = Bundle()
            s.putString("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", cardNumber)
            s.putBoolean("ARG_REMOVE_PADDING_TOP", removePaddingTop)
            f.arguments = s
            return f

        }

    }

}
