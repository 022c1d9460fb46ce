/*
 * Shows the user's cards in a two-column grid, filtered by the category tab chosen through the
 * fragment arguments, with swipe-to-refresh and an empty-state view. A loader built on CardDao
 * delivers the card models. onLoadFinished then filters them on a worker thread in one of three
 * ways: by the current search keyword, by a server product lookup sent through RequestManager, or
 * by the category's own product list. showCards and setLoadingState post each result back to the
 * UI thread. Swipe refresh hands work to SyncScheduler, and local broadcast receivers clear the
 * spinner or hide the keyboard. The adapter, swipe layout and host activity are shared by all
 * these paths, so swipeRefreshLayout and hostActivity must be assigned before any of them runs.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jaltavo.gc.affinity.mgc.android.activate.ActivateActivity
import com.jaltavo.gc.affinity.mgc.android.activate.email.ActivateEmailState
import com.jaltavo.gc.affinity.mgc.android.api.ApplicationApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.model.CategoryProduct
import com.jaltavo.gc.affinity.mgc.android.api.product.GetProductsByCategoryResponse_V_0_3_5
import com.jaltavo.gc.affinity.mgc.android.api.product.GetProductsByCategoryRestfulApi
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.app.oneshot.OneShotPreferenceImpl
import com.jaltavo.gc.affinity.mgc.android.loader.list.CardListLoader
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.db.repository.ProductDao
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CategoryModel
import com.jaltavo.gc.affinity.mgc.android.exception.ServiceException
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.CardDetailFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.inbox.InboxFragment
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler
import com.jaltavo.gc.affinity.mgc.android.util.NetworkUtils
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils
import com.jaltavo.gc.affinity.mgc.android.view.adapter.card.ActivateBannerFlag
import com.jaltavo.gc.affinity.mgc.android.view.adapter.card.CardAdapter
import com.jaltavo.gc.affinity.mgc.android.view.adapter.card.CardItem
import com.jaltavo.gc.affinity.mgc.android.view.adapter.card.CardModelItem
import com.jaltavo.gc.affinity.mgc.android.view.screen.KeyboardUtils

/**
 * Also a StringCallback: onResult receives a search keyword and shows the cards the DAO finds for
 * it.
 */
class CardListFragment :
    BaseFragment(),
    LoaderManager.LoaderCallbacks<List<CardModel>>,
    StringCallback {
    /**
     * Index into categoryList of the tab this fragment shows; initData reads it from the arguments
     * and restoreState overwrites it from saved state.
     */
    private var selectedTabIndex = 0
    private var fixedValueCardCount = 0
    private var hostActivity: Activity? = null
    /**
     * Categories passed in the arguments; onLoadFinished indexes it with selectedTabIndex, so it
     * must hold at least selectedTabIndex + 1 entries.
     */
    private var categoryList: List<CategoryModel>? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Last keyword given to onResult; when the current category is the search category and this is
     * not empty, a loader result re-runs that search instead of showing all cards.
     */
    private var keyword = ""
    private val cardDataSource = CardDao()
    /**
     * Application-wide preferences supplying buId and phoneNumber for the product request and
     * isDataRefreshing for the swipe spinner.
     */
    private val profilePreference =
        WoodoosApplication.getInstance().preferences

    /**
     * Built on first use, so the ACTIVATE_BUTTON_ENABLED argument is read at that moment; it
     * defaults to true when the key or the arguments are absent, and newInstanceWithoutActivate
     * stores false to pass into ActivateBannerFlag.
     */
    private val cardAdapter: CardAdapter by lazy {
        CardAdapter(
            object : CardAdapter.CardListener {
                // Replaces this list with the detail screen, passing the card's id and its
                // fixed-value flag.
                override fun onCardClick(card: CardItem) {
                    replaceFragment(
                        CardDetailFragment.newInstance(
                            card.id(),
                            card.isFixedValue
                        )
                    )
                }

                // Three outcomes: inside the cooldown with a stored inbox sequence, the inbox
                // opens at that sequence; inside the cooldown without one, nothing happens;
                // outside the cooldown, ActivateActivity starts.
                override fun onActivateClick() {
                    val state = ActivateEmailState()
                    if (state.isWithinCooldown()) {
                        if (state.hasInboxSequence()) {
                            val fragment: Fragment =
                                InboxFragment.newInstanceWithSeq(
                                    ActivateEmailState().getInboxSequence()
                                )
                            addFragment(fragment)
                        }
                    } else {
                        // context!! throws if the fragment is no longer attached when the click
                        // arrives.
                        startActivity(
                            Intent(
                                context!!,
                                ActivateActivity::class.java
                            )
                        )
                    }
                }
            },
            OneShotPreferenceImpl.getInstance(),
            ActivateBannerFlag(
                profilePreference,
                arguments?.getBoolean("ACTIVATE_BUTTON_ENABLED", true) ?: true
            )
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_card_list
    }

    override fun getScreenTag(): String {
        return TAG
    }

    override fun initData() {
        hostActivity = activity
        val bundle =
            arguments!!
        selectedTabIndex = bundle.getInt(
            selectedTabIndexKey
        )
        categoryList =
            bundle.getParcelableArrayList(
                categoryItemListKey
            )
    }

    override fun restoreState(savedInstanceState: Bundle) {
        selectedTabIndex =
            savedInstanceState.getInt(savedSelectedTabIndexKey)
        fixedValueCardCount =
            savedInstanceState.getInt(fixedValueCardCountKey)
    }

    override fun saveState(outState: Bundle) {
        outState.putInt(savedSelectedTabIndexKey, selectedTabIndex)
        outState.putInt(
            fixedValueCardCountKey,
            fixedValueCardCount
        )
    }

    override fun setupViews(fragmentView: View) {
        swipeRefreshLayout =
            fragmentView.findViewById(R.id.cardListFragment_swipeRefresh)
        val cardListView: RecyclerView =
            fragmentView.findViewById(R.id.cardListFragment_recyclerView)
        // Two spans per row; the lookup below asks the adapter per position, so an item reporting
        // 2 fills a whole row and one reporting 1 takes half.
        val gridLayoutManager =
            GridLayoutManager(
                cardListView.context,
                2
            )
        gridLayoutManager.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return cardAdapter.getSpanSize(position)
                }
            }
        cardListView.layoutManager = gridLayoutManager
        cardListView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Can be RecyclerView.NO_POSITION (-1) for a view being removed; that value goes
                // to getSpacingRect unchanged.
                val position = parent.getChildAdapterPosition(view)
                // The adapter decides each item's spacing, replacing whatever the default offsets
                // set.
                outRect.set(cardAdapter.getSpacingRect(
                    position,
                    cardListView.context
                ))
            }
        })
        cardListView.adapter = cardAdapter
    }

    override fun setupListeners(fragmentView: View) {
        cardAdapter.setLoadingFooter(false)
    }

    /**
     * Asks the server for the products of categoryId; CardsResponseListener keeps models and
     * filters them once the response arrives. hostActivity must be set, because the error handler
     * is built on it.
     */
    private fun fetchProducts(
        categoryId: Int,
        models: List<CardModel>
    ) {
        val request =
            GetProductsByCategoryRestfulApi.Request()
        request.setBuId(profilePreference.buId)
        request.setMsisdn(profilePreference.phoneNumber)
        request.categoryId = categoryId
        RequestManager.getInstance()
            .enqueue(
                ApplicationApiRequest(
                    GetProductsByCategoryRestfulApi(request),
                    CardsResponseListener(models),
                    ApiErrorHandler(hostActivity!!)
                )
            )
    }

    /**
     * Copies the shared isDataRefreshing flag into both the swipe spinner and the adapter's
     * loading footer; the flag is read now but applied in a post that runs on the UI thread.
     */
    private fun refreshSwipeState() {
        val refresh =
            profilePreference.isDataRefreshing
        swipeRefreshLayout!!.post {
            swipeRefreshLayout!!.isRefreshing =
                refresh
            cardAdapter.setLoadingFooter(refresh)
        }
    }

    /**
     * Does nothing when the view or the empty view is missing. With loading true it shows the
     * searching text and loading icon, otherwise the no-cards text and empty icon, and an animated
     * icon is started. The empty view itself is visible only while the adapter holds no cards,
     * whatever loading is.
     */
    private fun updateEmptyState(loading: Boolean) {
        val fragmentView = view
        if (fragmentView != null) {
            val emptyView: View? =
                fragmentView.findViewById(R.id.cardList_emptyView)
            if (emptyView != null) {
                val title =
                    emptyView.findViewById<TextView>(R.id.emptyView_title)
                title.text = getString(
                    if (loading) R.string.Searching
                    else R.string.No_cards
                )
                val icon =
                    emptyView.findViewById<ImageView>(R.id.emptyView_icon)
                icon.setImageResource(
                    if (loading) R.drawable.ic_loading
                    else R.drawable.ic_empty_page
                )
                val drawable =
                    icon.drawable
                if (drawable is AnimationDrawable) {
                    drawable.start()
                }
                emptyView.visibility =
                    if (cardAdapter.getCardCount() == 0) View.VISIBLE else View.GONE
            }
        }
    }

    private fun hideList() {
        swipeRefreshLayout!!.visibility = View.GONE
    }

    /**
     * Besides showing the list, hides the soft keyboard, so every path that reveals the list also
     * dismisses it.
     */
    fun showList() {
        swipeRefreshLayout!!.visibility = View.VISIBLE
        KeyboardUtils.hideKeyboard(
            hostActivity!!
        )
    }

    /**
     * Wraps each model in a CardModelItem and swaps the items into the adapter on the UI thread,
     * so worker threads can call this; nothing happens if the fragment has lost its activity by
     * then.
     */
    private fun showCards(
        context: Context,
        models: List<CardModel>
    ) {
        val productDataSource =
            ProductDao()
        val cards = models.map { CardModelItem(context, it) }
        activity?.runOnUiThread {
            cardAdapter.setItems(cards)
            cardAdapter.setLoadingFooter(false)
        }
    }

    /**
     * Received when an API request fails: only the swipe spinner and footer are stopped; the list
     * keeps its current items.
     */
    private val apiFailedReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent
            ) {
                swipeRefreshLayout!!.isRefreshing =
                    false
                cardAdapter.setLoadingFooter(false)
            }
        }
    /**
     * Same effect as apiFailedReceiver: the spinner and footer stop, and no reload is started from
     * here.
     */
    private val loaderReloadReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent
            ) {
                swipeRefreshLayout!!.isRefreshing =
                    false
                cardAdapter.setLoadingFooter(false)
            }
        }
    private val hideKeyboardReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent
            ) {
                KeyboardUtils.hideKeyboard(
                    hostActivity!!
                )
            }
        }

    /**
     * Called from onCreateView and undone in onDestroy, all on hostActivity's
     * LocalBroadcastManager, so hostActivity must be set first.
     */
    private fun registerReceivers() {
        LocalBroadcastManager.getInstance(
            hostActivity!!
        ).registerReceiver(
            apiFailedReceiver,
            IntentFilter("com.jaltavo.gc.affinity.mgc.android.intent.action.API_REQUEST_FAILED")
        )
        LocalBroadcastManager.getInstance(
            hostActivity!!
        ).registerReceiver(
            loaderReloadReceiver,
            IntentFilter("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CARD_AND_PRODUCT")
        )
        LocalBroadcastManager.getInstance(
            hostActivity!!
        ).registerReceiver(
            hideKeyboardReceiver,
            IntentFilter("com.jaltavo.gc.affinity.mgc.android.intent.action.HIDE_KEYBOARD")
        )
    }

    /**
     * Pulling down turns the footer on and hands the refresh to SyncScheduler; the spinner is
     * cleared later by refreshSwipeState or one of the broadcast receivers.
     */
    private fun setupRefresh() {
        swipeRefreshLayout!!.setOnRefreshListener {
            cardAdapter.setLoadingFooter(true)
            requestCardRefresh()
        }
        DialogUtils.setRefreshColors(
            swipeRefreshLayout!!
        )
    }

    /**
     * A ServiceException from scheduling is logged, and its message is shown in a dialog on
     * hostActivity.
     */
    private fun requestCardRefresh() {
        try {
            run {
                SyncScheduler.scheduleRefreshData(
                    hostActivity!!
                )
            }
        } catch (e: ServiceException) {
            Log.e(TAG, "ServiceException:", e)
            DialogUtils.showMessage(
                hostActivity!!,
                true,
                e.message
            )
        }
    }

    /**
     * Posted to the UI thread: hides the swipe layout while the adapter has no items at all,
     * otherwise shows it (which also hides the keyboard), then updates the empty view.
     */
    private fun setLoadingState(loading: Boolean) {
        hostActivity!!.runOnUiThread {
            if (cardAdapter.getItemCount() > 0) showList()
            else hideList()
            updateEmptyState(loading)
        }
    }

    /**
     * May be called from the worker thread in onLoadFinished. Only the footer change is posted;
     * the DAO search runs on the calling thread, and a null result counts as no matches. When the
     * fragment has no activity, nothing happens and keyword is not stored.
     */
    override fun onResult(keyword: String) {
        val context: Activity? = activity
        if (context != null) {
            context.runOnUiThread {
                cardAdapter.setLoadingFooter(
                    true
                )
            }
            this.keyword = keyword
            showCards(
                context,
                cardDataSource.search(keyword) ?: emptyList()
            )
        }
    }

    /**
     * The loader's data is going away, so the adapter drops its items.
     */
    override fun onLoaderReset(loader: Loader<List<CardModel>>) {
        cardAdapter.reset()
    }

    /**
     * hostActivity must already be assigned by initData when the loader is created, or the !!
     * throws.
     */
    override fun onCreateLoader(
        id: Int,
        args: Bundle?
    ): Loader<List<CardModel>> {
        return CardListLoader(
            hostActivity!!,
            cardDataSource
        )
    }

    /**
     * Filtering runs on a new thread so DAO and list work stay off the UI thread; every view
     * change goes back through showCards and setLoadingState. categoryList must be non-null and
     * selectedTabIndex a valid index into it.
     */
    override fun onLoadFinished(
        loader: Loader<List<CardModel>>,
        data: List<CardModel>
    ) {
        cardAdapter.setLoadingFooter(false)
        val category =
            categoryList!![selectedTabIndex]
        val categoryId =
            category.categoryId
        Thread {
            val cardList = data
            // Int.MIN_VALUE: cards matching the current search keyword
            if (categoryId == Int.MIN_VALUE) {
                // A stored keyword re-runs the search through onResult; with none, every loaded
                // card is shown unfiltered.
                if (keyword != "") onResult(keyword)
                else {
                    showCards(loader.context, cardList)
                }
            } else if (categoryId == -1) {
                // the category's products are requested from the server
                if (NetworkUtils.isConnected(
                        context!!
                    )
                ) {
                    // When offline nothing is shown for this category. Either way, setLoadingState
                    // below runs at once, before any server reply.
                    fetchProducts(categoryId, cardList)
                }
            } else {
                // Otherwise the category's own product list decides; a null or empty list leaves
                // filterCardList empty, so no cards are shown.
                val productList: List<String>? = category.productList
                // Maps item code to status. A later entry for the same code overwrites an earlier
                // one: "A,X1" followed by "D,X1" leaves X1 mapped to "D".
                val filterMap: MutableMap<String, String> = LinkedHashMap()
                val filterCardList: MutableList<CardModel> = ArrayList()
                if (productList != null && !productList.isEmpty()) {
                    for (key in productList) {
                        // each entry is "status,itemCode"
                        val parts = key.split(",".toRegex())
                            .dropLastWhile { it.isEmpty() }.toTypedArray()
                        // An entry without an item code part has no parts[1] and is skipped.
                        if (parts.size < 2) continue
                        // Parts after the second are ignored, so "A,X1,Z" maps X1 to A.
                        filterMap[parts[1]] = parts[0]
                    }
                    // A card passes only if its item code is in the map with a status other than
                    // "D"; a null item code is looked up as "". Example: entries "A,X1", "D,X2",
                    // "X3" give {X1=A, X2=D}, so of cards X1, X2 and X3 only X1 is shown.
                    for (cardModel in cardList) {
                        if (filterMap.containsKey(
                                if (cardModel.itemCode == null) ""
                                else cardModel.itemCode
                            ) &&
                            filterMap[if (cardModel.itemCode == null) ""
                            else cardModel.itemCode!!] != "D"
                        ) {
                            filterCardList.add(cardModel)
                        }
                    }
                }
                showCards(loader.context, filterCardList)
            }
            // Uses the unfiltered loader result, so any loaded card ends the loading look even if
            // the filter left nothing, and the empty view then shows the no-cards text. It is
            // posted after showCards from this same thread, so the adapter already holds the new
            // items when the count is checked.
            setLoadingState(cardList.isEmpty())
        }.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loader id 100002; initLoader reuses an existing loader under that id instead of creating
        // a new one, and calls back into this fragment.
        loaderManager.initLoader(
            100002,
            null,
            this
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // setupRefresh and the calls after it dereference swipeRefreshLayout and hostActivity, so
        // both must already be set when super.onCreateView returns.
        val itemView =
            super.onCreateView(
                inflater,
                container,
                savedInstanceState
            )
        setupRefresh()
        registerReceivers()
        refreshSwipeState()
        // Starts in the loading look: the footer is on, and the empty view shows the searching
        // text until the loader delivers.
        cardAdapter.setLoadingFooter(true)
        setLoadingState(true)
        return itemView
    }

    /**
     * Removes the three receivers added in registerReceivers; hostActivity must still be set here.
     */
    override fun onDestroy() {
        super.onDestroy()
        val instance =
            LocalBroadcastManager.getInstance(
                hostActivity!!
            )
        instance.unregisterReceiver(
            apiFailedReceiver
        )
        instance.unregisterReceiver(
            loaderReloadReceiver
        )
        instance.unregisterReceiver(
            hideKeyboardReceiver
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Brings the spinner back in line with isDataRefreshing and redraws the banner. The banner is
     * redrawn again whenever the one-shot results change while this fragment's lifecycle is at
     * least started.
     */
    override fun onResume() {
        super.onResume()
        refreshSwipeState()
        cardAdapter.refreshBanner()
        OneShotPreferenceImpl.getInstance()
            .results
            .observe(
                this,
                object : Observer<Map<String, String>> {
                    override fun onChanged(keyStringStringMap: Map<String, String>?) {
                        cardAdapter.refreshBanner()
                    }
                })
    }

    /**
     * Filters the models captured when the request was made, using the server's item-code list.
     * Runs on its own thread, does nothing once the fragment is detached, and needs a non-null
     * response; a null item-code list shows no cards.
     */
    private inner class CardsResponseListener(private val mData: List<CardModel>) :
        ApiCallbacks.ApiCallback<GetProductsByCategoryResponse_V_0_3_5> {
        override fun onComplete(response: GetProductsByCategoryResponse_V_0_3_5?) {
            Thread {
                val context: Context? = context
                if (context != null) {
                    var cardInfoMap: HashMap<String?, CategoryProduct>? = null
                    val itemCodeList = response!!.itemCodeList
                    if (itemCodeList != null) {
                        cardInfoMap = HashMap<String?, CategoryProduct>()
                        // Keyed by item code, with a null code stored under ""; if a code repeats,
                        // the last item wins.
                        for (item in itemCodeList) {
                            cardInfoMap[if (item.getItemCode()
                            == null
                            ) ""
                            else item
                                .getItemCode()] = item
                        }
                    }
                    val cardList: MutableList<CardModel> =
                        ArrayList()
                    if (cardInfoMap != null) {
                        // Example: server items X1 with status A and X2 with status D, plus models
                        // X1, X2 and X3, leave only X1, because X3 is unknown to the server and X2
                        // has status "D".
                        for (model in mData) {
                            if (cardInfoMap.containsKey(
                                    if (model.itemCode
                                    == null
                                    ) ""
                                    else model.itemCode
                                )
                            ) {
                                val info =
                                    cardInfoMap [model.itemCode]
                                if ("D" != info?.status) {
                                    cardList.add(model)
                                }
                            }
                        }
                    }
                    showCards(
                        context,
                        cardList
                    )
                    // Loading is over once the server has answered, so the empty view shows the
                    // no-cards text if no card passed.
                    setLoadingState(false)
                }
            }
                .start()
        }
    }

    companion object {
        private val className = CardListFragment::class.java.name
        val TAG: String = CardListFragment::class.java.simpleName
        val categoryItemListKey =
            className + ".CATEGORY_ITEM_LIST"
        val selectedTabIndexKey =
            className + ".SELECTED_TAB_INDEX"
        private val fixedValueCardCountKey =
            "$className.FIXED_VALUE_CARD_COUNT"
        private val savedSelectedTabIndexKey =
            "$className.SELECTED_TAB_INDEX"

        /**
         * A null args gets a fresh Bundle, so arguments is never null here, which the arguments!!
         * in initData relies on.
         */
        fun newInstance(args: Bundle?): CardListFragment {
            val bundle = args ?: Bundle()
            val fragment = CardListFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Same as newInstance, but writes ACTIVATE_BUTTON_ENABLED = false into the arguments
         * before the lazy adapter reads them.
         */
        fun newInstanceWithoutActivate(args: Bundle?): Fragment {
            val fragment =
                newInstance(args)
            fragment.arguments
                ?.putBoolean("ACTIVATE_BUTTON_ENABLED", false)
            return fragment
        }
    }
}
