/*
 * Shows one gift card's detail screen: the card is read from the local store by the number in the
 * arguments, then bound to the toolbar, balance, top-up button, tab pager and banner carousel, and
 * kept current by a loader with id 100007 that sync callbacks re-initialize and a local broadcast
 * restarts. Tabs and pager mirror each other, and tab selection, back-stack changes and resume all
 * re-run updateBackControls and schedulePeriodicRefresh. While resumed, a Handler runnable ticks
 * every five seconds and a Timer advances the banners every three seconds; onPause undoes the
 * brightness, receiver, runnable and timer set up in onResume. Action-sheet options call back into
 * showHowToUse, findStores, refresh and refund.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.GiftCardSyncTask
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.model.Image
import com.jaltavo.gc.affinity.mgc.android.api.model.Product
import com.jaltavo.gc.affinity.mgc.android.api.resource.GetRetailerBannerListResponse
import com.jaltavo.gc.affinity.mgc.android.api.resource.GetRetailerBannerListRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.transaction.CheckRefundableAmountResponse
import com.jaltavo.gc.affinity.mgc.android.api.transaction.CheckRefundableAmountRestfulApi
import com.jaltavo.gc.affinity.mgc.android.app.LatestCheckCardsProvider
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.app.oneshot.PaperOneShotPreference
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.db.repository.LocaleCurrencyDao
import com.jaltavo.gc.affinity.mgc.android.db.repository.ProductDao
import com.jaltavo.gc.affinity.mgc.android.db.repository.TransactionRepository
import com.jaltavo.gc.affinity.mgc.android.loader.list.CardLoader
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ProductModel
import com.jaltavo.gc.affinity.mgc.android.fragment.BaseFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.CategoryTabFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.action.ActionOptionFactory
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.action.FindStoreDialog
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.action.RefundDialogFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.howtouse.HowToUseFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.TopUpFragment
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler
import com.jaltavo.gc.affinity.mgc.android.util.BaseLoader
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import com.jaltavo.gc.affinity.mgc.android.view.CardViewImage
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils
import com.jaltavo.gc.affinity.mgc.android.view.button.BonusButton
import com.jaltavo.gc.affinity.mgc.android.view.dialog.CardStatusDialogListener
import com.jaltavo.gc.affinity.mgc.android.view.screen.ScreenUtils
import com.baoyz.actionsheet.ActionSheet
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import java.math.BigDecimal
import java.util.Timer
import java.util.TimerTask

class CardDetailFragment : BaseFragment(), TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener,
        LoaderManager.LoaderCallbacks<CardModel>,
        ActionOptionFactory.ActionListener {

    companion object {
        /**
         * Builds the fragment with a fixed-value flag taken from the stored card: true when its
         * product has a fixed value or child items, and false when the card or its product is not
         * found. That flag later turns off periodic refresh and the tab-3 sync, and it picks the
         * how-to-use key.
         */
        fun newInstanceForCard(cardNumber: String): Fragment {
            val item = CardDao().findByCardNumber(cardNumber)
            var fixedValue = false
            if (item != null) {
                val product = item.product
                if (product != null) {
                    fixedValue = product.hasFixedValue || product.hasChildItems()
                }
            }

            return newInstance(cardNumber, fixedValue)
        }

        /**
         * The two argument keys written here are the ones read lazily by cardNumber and
         * isFixedValue.
         */
        fun newInstance(cardNumber: String, fixedValue: Boolean): Fragment {
            val fragment = CardDetailFragment()
            val args = Bundle()
            args.putString("ARG_CARD_NUMBER", cardNumber)
            args.putBoolean("ARG_FIXED_VALUE", fixedValue)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var bonusButton: BonusButton
    private lateinit var appBarLayout: AppBarLayout

    private lateinit var mPager: ViewPager
    private lateinit var mTabLayout: TabLayout
    private lateinit var mBannerPagerAdapter: BannerPagerAdapter
    private lateinit var mBannerViewPager: ViewPager
    /**
     * Holds the banner pager's last scroll state, not a page index. BannerAutoScrollTask advances
     * only while it is 0, the ViewPager idle state, so a swipe the user is making is not
     * interrupted.
     */
    private var bannerPosition: Int = 0
    private var refreshTimer: Timer? = null
    /**
     * Counts periodicTask ticks. It is reset to 0 in onPause and whenever schedulePeriodicRefresh
     * cancels the task, but not when it posts.
     */
    private var periodicCounter: Int = 0
    /**
     * Index 0 always stands for the card's own image, which BannerPagerAdapter binds from card.
     * Server banners are appended from index 1 onward.
     */
    private val mBannerList = ArrayList<Image>()

    /**
     * Child cards from the last bind; bindCard compares only their count to decide whether to
     * rebuild the pager.
     */
    private var cardList: List<CardModel> = emptyList()

    private val cardRepository = CardDao()
    /**
     * Starts as an empty CardModel, so code that reads card before the first lookup gets defaults
     * rather than null.
     */
    private var card = CardModel()

    private val amountFormatter = LocaleCurrencyDao()

    /**
     * Falls back to an empty string when the arguments or the key are missing, and the loader and
     * syncs then run with that value.
     */
    private val cardNumber: String by lazy {
        arguments?.getString("ARG_CARD_NUMBER", "") ?: ""
    }

    private val isFixedValue: Boolean by lazy {
        arguments?.getBoolean("ARG_FIXED_VALUE") ?: false
    }

    /**
     * Created while the fragment is constructed and tied to that thread's Looper; it posts and
     * cancels periodicTask.
     */
    private val handler = Handler()

    private fun showHomeFragment() {
        addFragment(CategoryTabFragment())
    }

    private val mProfilePreference: ProfilePreferences by lazy {
        WoodoosApplication.getInstance().preferences
    }

    /**
     * Sets screen brightness and app-bar expansion for the current tab. For example, with a
     * balance of 10, a normal redeem type and the pager on tab 0, the bar expands and brightness
     * goes to full; on tab 1 brightness is only restored. Any failed condition restores
     * brightness. It returns early once detached, because each branch needs activity.
     */
    private fun updateBackControls() {
        if (activity == null) {
            return
        }

        // A null itemCode is looked up as an empty string; a product that is not found makes the
        // condition below fail.
        val product = ProductDao().findByItemCode(card.itemCode ?: "")
        val fragmentManager = childFragmentManager
        // Brightness and app-bar expansion apply only with no child fragment on the back stack, a
        // nonzero balance, redeemType 0, and a product without child items. compareTo ignores
        // scale, so a balance such as 0.00 counts as zero here.
        if (fragmentManager.backStackEntryCount <= 0 && card.balance?.compareTo(BigDecimal.ZERO) != 0 && product?.redeemType == Product.REDEEM_TYPE_NORMAL && !product.hasChildItems()) {
            when (mPager.currentItem) {
                0 -> {
                    appBarLayout.setExpanded(true, true)
                    ScreenUtils.setFullBrightness(activity!!)

                }
                2 -> {
                    appBarLayout.setExpanded(true, true)
                    ScreenUtils.restoreBrightness(activity!!)

                }
                else -> {
                    ScreenUtils.restoreBrightness(activity!!)
                }
            }
        } else {
            ScreenUtils.restoreBrightness(activity!!)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Top-up, how-to-use, store and refund dialogs are all shown through transactions added to
        // this back stack. Opening or closing any of them therefore re-evaluates brightness and
        // stops or resumes the periodic refresh.
        childFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                updateBackControls()
                schedulePeriodicRefresh()
            }
        })
    }

    /**
     * The transaction is added to the back stack so that showing and dismissing the dialog fires
     * the back-stack listener set in onCreate.
     */
    override fun showHowToUse() {
        val fragment = HowToUseFragment.newInstance(card.product ?: ProductModel())
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        fragment.show(transaction, null)
    }

    /**
     * Registered for both actions in onResume and unregistered in onPause, so broadcasts are
     * handled only while the screen is resumed.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action ?: ""
            when (action) {
                "com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CARD_AND_PRODUCT" -> {
                    // restartLoader drops the current loader and creates a new CardLoader, whereas
                    // the initLoader calls elsewhere reuse an existing loader with this id.
                    loaderManager.restartLoader(100007, null, this@CardDetailFragment)
                }
                "com.jaltavo.gc.affinity.mgc.android.intent.action.UPDATE_FIXED_VALUE_CARD_FAILURE" -> {
                    // Only a card with a parent card, or whose product has child items, reacts to
                    // the failure broadcast; a standalone card ignores it.
                    if (!card.hasParentCard() && card.product?.hasChildItems() != true) {
                        return
                    }
                    // The number comes from the broadcast, not from this fragment, so the
                    // confirmation dialog uses that card's available balance, or zero when it is
                    // not stored.
                    val cardNumber = intent?.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER") ?: ""

                    DialogUtils.showOptionsMessage(activity!!, false, getString(R.string.Payment_Confirmation) + "\n" + getString(R.string.Please_confirm_this_voucher_was_fully_redeemed_),
                            CardStatusDialogListener(cardNumber, TransactionRepository(), cardRepository.findByCardNumber(cardNumber)?.getAvailableBalance()
                                    ?: BigDecimal.ZERO, object : CardStatusDialogListener.CardUpdateCallback {
                        override fun onCardUpdated() {

                        }

                    }))
                }
                else -> {
                }
            }
        }
    }

    override fun getScreenTag(): String {
        return CardDetailFragment::class.java.simpleName
    }


    override fun setupViews(fragmentView: View) {}

    override fun initData() {

    }

    override fun restoreState(savedInstanceState: Bundle) {

    }

    override fun saveState(outState: Bundle) {

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_card_detail
    }

    /**
     * Besides wiring views and clicks, this reads the card and starts the loader; onViewCreated
     * does both again.
     */
    override fun setupListeners(fragmentView: View) {
        applyStatusBarColor("#03A9F4")

        appBarLayout = fragmentView.findViewById(R.id.cardDetail_appBar)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // The absolute offset equals totalScrollRange only when the bar is fully collapsed.
            // For example, range 300 and offset -300 give the solid darker colour, while any
            // smaller offset restores the lighter status bar and the drawable background.
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val offset = Math.abs(verticalOffset)
                if (offset - appBarLayout.totalScrollRange == 0) {
                    applyStatusBarColor("#1080d9")
                    appBarLayout.setBackgroundColor(Color.parseColor("#1080d9"))
                } else {
                    applyStatusBarColor("#03A9F4")
                    appBarLayout.setBackgroundResource(R.drawable.bg_navigation_bar_revert)
                }
            }
        })
        mPager = fragmentView.findViewById(R.id.cardDetail_viewPager)
        mTabLayout = fragmentView.findViewById(R.id.cardDetail_tabLayout)

        fragmentView.findViewById<View>(R.id.toolbar_left).setOnClickListener {
            activity?.onBackPressed()
        }

        fragmentView.findViewById<View>(R.id.toolbar_buttonRight).setOnClickListener { view ->
            val options = ActionOptionFactory(view.context, card, mProfilePreference, this@CardDetailFragment).value()
            val builder = ActionSheet.createBuilder(fragmentView.context, childFragmentManager)
            builder.setOtherButtonTitles(*options.map { it.getLabel() }.toTypedArray())
            builder.setListener(object : ActionSheet.ActionSheetListener {
                override fun onDismiss(dialog: ActionSheet?, isBack: Boolean) {}

                override fun onOtherButtonClick(dialog: ActionSheet?, which: Int) {
                    // Posting defers the action until the sheet's click callback has returned.
                    Handler().post {
                        options[which].performAction()
                    }
                }
            })
            builder.setCancelButtonTitle(R.string.Cancel)
            builder.setCancelableOnTouchOutside(true)
            builder.show()

        }

        card = cardRepository.findByCardNumber(cardNumber) ?: CardModel()
        loaderManager.initLoader(100007, null, this)
    }

    /**
     * Status-bar colour is set only on API 23 and above; older devices keep their current colour.
     */
    private fun applyStatusBarColor(color: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = activity!!.window
            window.statusBarColor = Color.parseColor(color)
        }
    }

    override fun onCreateLoader(i: Int, bundle: Bundle?): Loader<CardModel> {
        // The loader is built for this fragment's cardNumber; its results reach onLoadFinished.
        val cardLoader: BaseLoader<CardModel> = CardLoader(context!!, cardNumber, cardRepository)
        cardLoader.setAutoRefresh(false)
        return cardLoader
    }

    override fun findStores() {
        val dialog = FindStoreDialog.newInstance(card)
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        dialog.show(transaction, null)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    /**
     * The pager follows the selected tab, with position 0 used when the tab is null.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        mPager.currentItem = tab?.position ?: 0
        updateBackControls()
        schedulePeriodicRefresh()

        // opening the fourth tab syncs the card first
        if (tab?.position == 3 && !isFixedValue) {
            // Position 3 exists only when the Transfer tab was added, so this is the History tab
            // in that layout. Without Transfer, History sits at position 2 and no sync runs here.
            // Fixed-value cards never sync here.
            SyncScheduler.updateGiftCardByCardNumber(context!!, cardNumber)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(position: Int) {
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        bonusButton = view.findViewById(R.id.cardDetail_topUp)


        card = cardRepository.findByCardNumber(cardNumber) ?: CardModel()
        // Binding the stored card at once fills the screen before the loader delivers; the loader
        // result then goes through bindCard again.
        bindCard(card)
        loaderManager.initLoader(100007, null, this)

        val fresh = view.findViewById<GifImageView>(R.id.cardDetail_fresh)
        val gif = fresh.drawable
        if (gif is GifDrawable) {
            // The refresh GIF starts out stopped; it runs, at ten times speed, only after a
            // refresh tap.
            gif.stop()
        }

        // mBannerList is a fragment field that outlives the view, so the placeholder is added only
        // on the first view creation and never twice.
        if (mBannerList.size == 0) {
            val image = Image()
            val product = card.product
            image.setId(product?.imageUrl)
            mBannerList.add(image)
        }

        mBannerPagerAdapter = BannerPagerAdapter()
        mBannerViewPager = view.findViewById(R.id.cardDetail_bannerViewPager)
        mBannerViewPager.adapter = mBannerPagerAdapter
        mBannerViewPager.offscreenPageLimit = 4
        mBannerViewPager.pageMargin = ScreenUtils.dpToPx(activity?.applicationContext!!, 20f)
        mBannerViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(position: Int) {
                // The listener's parameter named position receives the scroll state, and that
                // state is what bannerPosition keeps.
                bannerPosition = position
            }

            override fun onPageSelected(state: Int) {}


        })

        loadBanners()
    }

    private fun loadBanners() {
        val api = ApiRequest(
                context!!,
                GetRetailerBannerListRestfulApi(GetRetailerBannerListRestfulApi.Request().apply {
                    this.setBuId(mProfilePreference.buId)
                    this.setItemCode(card.product?.itemCode)
                    this.changedSince = 0
                }),
                object : ApiCallbacks.ApiCallback<GetRetailerBannerListResponse> {
                    override fun onComplete(response: GetRetailerBannerListResponse?) {
                        if (response != null) {
                            // Everything after index 0 is cleared, keeping the card placeholder,
                            // and the response images are appended. With two images the list has
                            // three entries, so the adapter's count switches to endless mode.
                            mBannerList.subList(1, mBannerList.size).clear()
                            response.images!!.forEach {
                                mBannerList.add(it as Image)
                            }
                            mBannerPagerAdapter.notifyDataSetChanged()
                        }
                    }

                }, ApiErrorHandler(context!!), true)

        RequestManager.getInstance()
                .enqueue(api)
    }

    /**
     * A null result means the card could not be loaded, so the screen is replaced by the category
     * home screen.
     */
    override fun onLoadFinished(loader: Loader<CardModel>, result: CardModel?) {
        if (result == null) {
            showHomeFragment()
        } else {
            bindCard(result)
        }
    }

    /**
     * Posts the five-second task only when no child dialog is on the back stack, the pager is on
     * tab 0, the card is not fixed-value and the product is not a promo code. In any other state
     * the task is cancelled and the counter reset. Each qualifying call posts another run without
     * removing one already queued.
     */
    private fun schedulePeriodicRefresh() {

        if (!(childFragmentManager.backStackEntryCount != 0 || mPager.currentItem != 0 || isFixedValue || card.product?.redeemType == Product.REDEEM_TYPE_PROMO_CODE)) {
            handler.postDelayed(periodicTask, 5 * 1000)
        } else {
            periodicCounter = 0
            handler.removeCallbacks(periodicTask)
        }
    }

    /**
     * Each run increments the counter afterward. Runs with counter 0 to 2 only reschedule. Counter
     * 3 to 12 also sync the card, ten syncs in all. At counter 13 it opens the home screen and
     * stops rescheduling. When context is null it neither syncs nor reschedules.
     */
    private val periodicTask = object : Runnable {
        override fun run() {
            val context = context
            if (context != null) {
                if (periodicCounter >= 3 && periodicCounter <= 12) {
                    refreshCard(context)
                }

                if (periodicCounter > 12) {
                    showHomeFragment()
                } else {
                    handler.postDelayed(this, 5 * 1000)
                }
            }
            periodicCounter++
        }
    }

    /**
     * The pager is rebuilt on the first bind, when no tabs exist yet. After that it is rebuilt
     * when the child-card count changes, or, for a product without child items, when balance or
     * token changes or the new number is blank. For example, a balance going from 10 to 8 on a
     * plain card rebuilds; on a card with child items only the count matters. Note the test reads
     * the old card's product.
     */
    private fun bindCard(newCard: CardModel) {

        val childCards = newCard.product?.getChildCards() ?: emptyList()
        var needRebuild = true
        if (mTabLayout.tabCount != 0) {
            val product = card.product
            var cardChanged = false
            if (product != null && !product.hasChildItems()) {
                cardChanged = card.balance != newCard.balance || card.token != newCard.token
                        || newCard.cardNumber.isNullOrBlank()
            }
            needRebuild = cardChanged || cardList.size != childCards.size
        }

        if (needRebuild) {
            mPager.adapter = DetailPagerAdapter(childFragmentManager, newCard, cardRepository)
            mPager.currentItem = mTabLayout.selectedTabPosition
        }

        cardList = childCards
        card = newCard

        // Tabs are built only once. A promo-code card gets Pay and Details only; otherwise History
        // is added, with Transfer before it when transferMode is "T", giving three or four tabs.
        if (mTabLayout.tabCount == 0) {
            val titles = ArrayList<String>()
            titles.add(getString(R.string.Pay))
            titles.add(getString(R.string.Details))

            if (card.product?.redeemType != Product.REDEEM_TYPE_PROMO_CODE) {

                if (card.product?.transferMode == "T") {
                    titles.add(getString(R.string.Transfer))
                }
                titles.add(getString(R.string.History))
            }

            for (  title in titles){

                val newTab = mTabLayout.newTab()
                newTab.setCustomView(R.layout.tab_category_2)
                val textview = newTab.customView as TextView
                textview.text = title
                textview.setTextColor(Color.WHITE)

                mTabLayout.addTab(newTab)
            }
            // The listeners are attached in the same once-only block, so rebinding never registers
            // them twice.
            mTabLayout.addOnTabSelectedListener(this)
            mPager.addOnPageChangeListener(this)
        }

        val currentView = view!!
        bindToolbar(currentView, newCard)


        currentView.findViewById<TextView>(R.id.cardDetail_balance).visibility = if (card.product?.redeemType == Product.REDEEM_TYPE_PROMO_CODE) View.GONE else View.VISIBLE

        val balance = newCard.balance ?: BigDecimal.ZERO
        // Top-up shows when there is a positive balance or there are child cards, and the product
        // is reloadable, the card is not expired and it is not a promo code. A null isReloadable
        // counts as reloadable. For example, balance 0 with no children hides it; balance 5 on a
        // reloadable, unexpired card shows it.
        val canTopup = (balance.compareTo(BigDecimal.ZERO) > 0 || newCard.product?.getChildCards()?.isNotEmpty() == true)
                && (card.product?.isReloadable != false && !card.isExpired() && card.product?.redeemType != Product.REDEEM_TYPE_PROMO_CODE)

        bonusButton.visibility = if (canTopup) View.VISIBLE else View.GONE
        setupBonusButton(card)

        // The refresh control is shown only for products without child items and not promo code;
        // this code never hides it again.
        if (newCard.product != null && !newCard.product!!.hasChildItems() && (newCard.product == null || newCard.product!!.redeemType != Product.REDEEM_TYPE_PROMO_CODE)) {
            val fresh = currentView.findViewById<GifImageView>(R.id.cardDetail_fresh)
            fresh.visibility = View.VISIBLE
            fresh.setOnClickListener {
                val gif = fresh.drawable
                if (gif is GifDrawable) {
                    gif.setSpeed(10f)
                    gif.start()
                }
                val context = context!!
                SyncScheduler.updateGiftCardByCardNumber(context, card.cardNumber)
                // After the sync, the loader is re-initialized and the GIF stopped a second later.
                // requireView throws once the view is destroyed, and the catch absorbs that.
                GiftCardSyncTask(it.context, arrayOf(cardNumber), true, {
                    loaderManager.initLoader(100007, null, this@CardDetailFragment)

                    it.postDelayed({
                        try {
                            val gif = requireView().findViewById<GifImageView>(R.id.cardDetail_fresh).drawable
                            if (gif is GifDrawable) {
                                gif.stop()
                            }
                        } catch (e: Exception) {

                        }
                    }, 1000)
                }).fetchCards()
            }
        }
    }

    /**
     * A null bonus rate shows as zero. The click handler passes the field card as it is at click
     * time, which may be newer than model.
     */
    private fun setupBonusButton(model: CardModel) {
        val bonusDiscount = model.product?.bonusRate ?: BigDecimal.ZERO
        bonusButton.showBonus(bonusDiscount.toPlainString(), model.product ?: ProductModel())
        bonusButton.setOnClickListener {
            val dialog = TopUpFragment.Factory.create(card, bonusDiscount)
            val fragmentManager = childFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.addToBackStack(null)
            dialog.show(transaction, null)
        }
    }

    /**
     * Runs a sync for this card, re-initializes the loader, and stops the refresh GIF a second
     * later if the view still exists.
     */
    private fun refreshCard(context: Context) {
        GiftCardSyncTask(context, arrayOf(cardNumber), {
            loaderManager.initLoader(100007, null, this@CardDetailFragment)
            view?.let { v ->
                v.findViewById<GifImageView>(R.id.cardDetail_fresh)?.let {
                    it.postDelayed({
                        try {
                            val gif = it.drawable
                            if (gif is GifDrawable) {
                                gif.stop()
                            }
                        } catch (e: Exception) {

                        }
                    }, 1000)
                }
            }
        }).fetchCards()
    }

    private fun bindToolbar(rootView: View, card: CardModel) {
        val product = card.product ?: ProductModel()

        rootView.findViewById<TextView>(R.id.toolbar_textView).text = product.name
        bindBalance(rootView, card, product)

        updateBackControls()
    }

    private fun bindBalance(rootView: View, card: CardModel, product: ProductModel) {
        val balanceView = rootView.findViewById<TextView>(R.id.cardDetail_balance)
        // Shows getAvailableBalance, not the raw balance field, formatted in the product's
        // currency.
        balanceView.text = CurrencyFormatter.formatCurrency(rootView.context, card.getAvailableBalance(), product.currency, amountFormatter)
    }

    /**
     * Reverses each step of onResume. The timer is cancelled and set to null because a cancelled
     * Timer cannot accept new tasks, so the next resume must create a new one.
     */
    override fun onPause() {
        super.onPause()
        ScreenUtils.restoreBrightness(activity!!)

        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(refreshReceiver)

        periodicCounter = 0
        handler.removeCallbacks(periodicTask)

        refreshTimer?.cancel()
        refreshTimer = null
    }

    override fun onResume() {
        super.onResume()

        schedulePeriodicRefresh()
        updateBackControls()

        // One receiver handles both the force-load and the fixed-value failure actions.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(refreshReceiver, IntentFilter("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CARD_AND_PRODUCT").also {
            it.addAction("com.jaltavo.gc.affinity.mgc.android.intent.action.UPDATE_FIXED_VALUE_CARD_FAILURE")
        })

        // How-to-use opens automatically only when the one-shot results are loaded and lack the
        // key for this card kind: promo code first, then fixed value, otherwise the general key.
        PaperOneShotPreference.getInstance().results.value?.let { results ->
            val key = when {
                card.product?.redeemType == Product.REDEEM_TYPE_PROMO_CODE -> "howToUse_promoCode"
                isFixedValue -> "howToUse_fixedValue"
                else -> "howToUse"
            }

            if (!results.containsKey(key)) {
                showHowToUse()
            }
        }


        if (refreshTimer == null) {
            refreshTimer = Timer()
        }

        // Every three seconds, starting after three seconds, the banner pager advances one page,
        // unless the user is scrolling it.
        refreshTimer!!.scheduleAtFixedRate(BannerAutoScrollTask(), 3000, 3000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A swipe selects the matching tab, which in turn runs onTabSelected and its refresh and
     * brightness logic.
     */
    override fun onPageSelected(position: Int) {
        mTabLayout.getTabAt(position)?.select()
    }

    override fun onLoaderReset(loader: Loader<CardModel>) {

    }

    /**
     * A standalone card only schedules a sync of itself. A card with a parent, or whose product
     * has child items, first syncs the provider's list of cards and then schedules its own sync in
     * the callback.
     */
    override fun refresh() {
        if (!card.hasParentCard() && card.product?.hasChildItems() != true) {
            SyncScheduler.updateGiftCardByCardNumber(context!!, card.cardNumber)
            return
        }
        val cards = LatestCheckCardsProvider().value()


        GiftCardSyncTask(view!!.context, cards.toTypedArray(), true,
                {
                    SyncScheduler.updateGiftCardByCardNumber(context!!, card.cardNumber)
                }).fetchCards()
    }

    /**
     * Asks the server for refundable, non-refundable and remaining amounts for this card, then
     * opens the refund dialog on the back stack, using zero for any missing value or a null
     * response.
     */
    override fun refund() {
        val api = ApiRequest(
                context!!,
                CheckRefundableAmountRestfulApi(CheckRefundableAmountRestfulApi.Request().apply {
                    this.setBuId(mProfilePreference.buId)
                    this.setMsisdn(mProfilePreference.phoneNumber)
                    this.setCardNumber(card.cardNumber)
                }),

                object : ApiCallbacks.ApiCallback<CheckRefundableAmountResponse> {
                    override fun onComplete(response: CheckRefundableAmountResponse?) {
                        val dialog = RefundDialogFragment.newInstance(card.cardNumber ?: "", response?.getRefundableAmt()
                                ?: BigDecimal.ZERO, response?.getNonRefundableAmt() ?: BigDecimal.ZERO, response?.getRemainingAmt() ?: BigDecimal.ZERO)
                        val fragmentManager = childFragmentManager
                        val transaction = fragmentManager.beginTransaction()
                        transaction.addToBackStack(null)
                        dialog.show(transaction, null)
                    }

                }, ApiErrorHandler(context!!), true)

        RequestManager.getInstance()
                .enqueue(api)


    }

    /**
     * Runs on the Timer thread and switches to the UI thread to move the pager. It wraps to 0
     * before reaching Int.MAX_VALUE so the next index stays within the adapter's count.
     */
    inner class BannerAutoScrollTask : TimerTask() {
        override fun run() {
            if (bannerPosition == 0) {
                activity?.runOnUiThread {
                    val nextPosition = mBannerViewPager.currentItem
                    mBannerViewPager.currentItem = if (nextPosition < Int.MAX_VALUE - 1) nextPosition + 1 else 0
                }
            }
        }
    }

    inner class BannerPagerAdapter : PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getCount(): Int {
            // With more than one entry the count is Int.MAX_VALUE, so the carousel scrolls without
            // end. With only the placeholder there is a single page.
            return if (mBannerList.size > 1) Int.MAX_VALUE else 1
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val cardView = CardViewImage(activity?.applicationContext)
            // Maps the virtual position onto the list. For example, with three entries position 7
            // gives 1, the first server banner, and position 6 gives 0, the card image.
            val realPosition = position % mBannerList.size
            if (realPosition == 0) {
                cardView.bindCard(card)
            } else {
                val item = mBannerList[realPosition]
                cardView.bind(item)
                cardView.setOnClickListener {

                    // A blank link makes the banner do nothing on tap. A link matching the web URL
                    // pattern opens in a viewer; any other link shows an invalid-promotion
                    // message.
                    if (!item.getLink().isNullOrBlank()) {
                        if (Patterns.WEB_URL.matcher(item.getLink()).matches()) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()))
                            startActivity(intent)
                        } else {
                            DialogUtils.showFragmentMessage(this@CardDetailFragment, true, getString(R.string.The_promotion_link_is_invalid))

                        }
                    }

                }
            }
            container.addView(cardView)
            return cardView
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the view itself as the page key, so identity comparison
            // suffices.
            return view === obj
        }
    }
}
