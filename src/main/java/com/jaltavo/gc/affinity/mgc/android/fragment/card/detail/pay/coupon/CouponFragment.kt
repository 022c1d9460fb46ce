/*
 * Shows the coupons (child cards) of one parent card in a list, with a two-option toggle that
 * switches between new coupons (active child cards in an UnusedCouponAdapter) and used coupons
 * (sorted child cards in a UsedCouponAdapter). Tapping a new coupon opens a redeem dialog whose
 * result, under request code 1000, sets the card's state to "U" on the server and then drops it
 * from the list. Tapping a used coupon either deletes the card on the server and locally, or sets
 * state "NU" and moves it back to the new list. Server calls go through RequestManager, and their
 * Runnable runs only from a success callback. Between onResume and onPause, a local broadcast
 * reloads whichever tab is selected.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.customer.DeleteGiftCardRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.customer.UpdateCardState
import com.jaltavo.gc.affinity.mgc.android.app.RecentCardRecorder
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.db.repository.TransactionRepository
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon.redeem.RedeemDialogBuilder
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler
import com.jaltavo.gc.affinity.mgc.android.view.util.toggle.BlueToggle

class CouponFragment : Fragment() {

    /**
     * With no ARG_CARD argument this becomes an empty CardModel, so cardNumber may be null and
     * every lookup below falls back to "".
     */
    private val parentCard by lazy {
        if (arguments?.getParcelable<CardModel>(ARG_CARD) != null) {
            arguments?.getParcelable<CardModel>(ARG_CARD)!!
        } else {
            CardModel()
        }
    }

    /**
     * Looked up from the current view on each use, because the view exists only after onCreateView
     * and is made again when the page comes back; an access before onViewCreated throws.
     */
    private val list: RecyclerView
        get() = view?.findViewById<RecyclerView>(R.id.coupon_listView)!!

    private val cardRepository = CardDao()

    /**
     * Passed to both child-card lookups and to CardCouponsSupplier, so the list and the supplier
     * share one repository.
     */
    private val couponMapper = TransactionRepository()

    companion object {

        private const val ARG_CARD = "ARG_CARD"

        // Puts the card in the arguments bundle, so parentCard can read it back after the fragment
        // is recreated.
        fun newInstance(card: CardModel) : Fragment {
            return CouponFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_CARD, card)
                }
            }
        }
    }

    /**
     * buId and msisdn come from the app preferences on each call. onComplete runs only through
     * DeleteCouponCallback on success, and errors go to ApiErrorHandler, so on failure the local
     * follow-up step is skipped. setLoading is passed on to ApiRequest unchanged.
     */
    private fun requestDeleteGiftCard(
        giftCardNumber: String,
        onComplete: Runnable?,
        setLoading: Boolean,
    ) {

        RequestManager.getInstance().enqueue(
            ApiRequest(
                context!!,
                DeleteGiftCardRestfulApi(
                    DeleteGiftCardRestfulApi.Request().apply {
                        buId = WoodoosApplication.getInstance().preferences.buId
                        msisdn = WoodoosApplication.getInstance().preferences.phoneNumber
                        cardNumber = giftCardNumber
                    }
                ),
                DeleteCouponCallback(onComplete),
                ApiErrorHandler(context!!),
                setLoading
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    /**
     * Runs on each resume. Every child card that reports isNearExpiry is deleted on the server
     * without a loading indicator. Only after that succeeds is it removed from the local store;
     * the other child cards stay untouched.
     */
    private fun deleteMarkedCards() {

        val deleteCards: List<CardModel> = cardRepository.findByParentCard(parentCard.cardNumber ?: "")!!

        for (card in deleteCards) {

            if (card.isNearExpiry()) {
                requestDeleteGiftCard(card.cardNumber!!, Runnable {
                    cardRepository.delete(card.cardNumber!!)
                }, false)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_coupon, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list starts on new coupons; the toggle options below only reload it.
        loadNewCoupons(list)

        val couponToggle = view.findViewById<BlueToggle>(R.id.coupon_toggle)

        couponToggle.also {

            val newCouponTitle = it.resources.getString(R.string.New)
            it.setLeftOption(newCouponTitle) {
                loadNewCoupons(list)
            }

            val usedCouponTitle = it.resources.getString(R.string.Used)
            it.setRightOption(usedCouponTitle) {
                loadUsedCoupons(list)
            }
        }
    }

    /**
     * Handles success only; a null Runnable makes the callback do nothing.
     */
    class DeleteCouponCallback(private val onComplete: Runnable?) : ApiCallbacks.ApiCallback<ApiResponse> {

        override fun onComplete(response: ApiResponse) {

            onComplete?.run()
        }
    }

    /**
     * Runs after the "U" state update succeeds. The card is removed from the list only if the
     * new-coupon adapter is still attached. Any exception, such as the view being gone, ends the
     * run silently, so the sync may not be scheduled.
     */
    private class NotifyCardRemovedRunnable(private val cardNumber: String, private val fragment: CouponFragment) : Runnable {

        override fun run() {

            try {
                // refresh unused coupon list
                val recyclerView: RecyclerView = fragment.requireView().findViewById(R.id.coupon_listView)
                val adapter: RecyclerView.Adapter<*>? = recyclerView.adapter

                if (adapter is UnusedCouponAdapter) {
                    adapter.removeCard(cardNumber)
                }

                SyncScheduler.updateGiftCardByCardNumber(fragment.context!!, cardNumber)
            } catch (exception: Exception) {
                // errors are ignored
            }
        }
    }

    private fun refreshNewCoupons() {

        loadNewCoupons(list)
    }

    private fun refreshUsedCoupons() {

        loadUsedCoupons(list)
    }

    /**
     * Hides the note and replaces the adapter on each call; a null lookup result becomes an empty
     * list.
     */
    private fun loadNewCoupons(list : RecyclerView) {

        view?.findViewById<View>(R.id.coupon_note)!!.visibility = View.GONE

        val listContext = list.context

        val cardList = cardRepository.findActiveChildCards(parentCard.cardNumber ?: "", couponMapper) ?: arrayListOf()

        CardCouponsSupplier(
                listContext,
                couponMapper,
                cardList
        ).apply {

            list.adapter = UnusedCouponAdapter(
                this
            ) {
                    couponView: CouponView ->

                // record last opened card
                RecentCardRecorder(couponView.card.cardNumber ?: "").recordCard()

                // open the redeem dialog
                val dialog = RedeemDialogBuilder(couponView).value()
                // Request code 1000 must match the check in onActivityResult, otherwise the redeem
                // result is ignored.
                dialog.setTargetFragment(this@CouponFragment, 1000)
                dialog.show(fragmentManager!!, null)
            }
        }
    }

    /**
     * Shows the note that the new-coupon list hides.
     */
    private fun loadUsedCoupons(list : RecyclerView) {

        view?.findViewById<View>(R.id.coupon_note)!!.visibility = View.VISIBLE

        val listContext = list.context

        val cardList = cardRepository.findChildCardsSorted(parentCard.cardNumber ?: "", couponMapper)

        CardCouponsSupplier(
                listContext,
                couponMapper,
                cardList
        ).apply {

            list.adapter = UsedCouponAdapter(
                    this
            ) {
                // Example: an expired card with a balance of 5 is deleted, then removed via
                // markCouponUsed. A zero-balance card with no transactions is deleted the same
                // way. A zero-balance card that has transactions gets no action. A card that is
                // neither expired nor empty is set to "NU" and moved back to new.
                adapter, couponView ->

                if (couponView.card.isExpired() && !couponView.card.isZeroBalance()) {

                    requestDeleteGiftCard(couponView.card.cardNumber ?: "", Runnable {
                        markCouponUsed(adapter, couponView)
                    }, true)
                } else if (couponView.card.isZeroBalance()) {

                    if (couponView.card.hasTransactions().not()) {
                        requestDeleteGiftCard(couponView.card.cardNumber ?: "", Runnable {
                            markCouponUsed(adapter, couponView)
                        }, true)
                    }
                } else {
                    updateCardState(couponView.card.cardNumber ?: "", "NU", Runnable {
                        markCouponUnused(adapter, couponView)
                    })
                }
            }
        }
    }

    class UpdateCouponCallback(private val onComplete: Runnable?) : ApiCallbacks.ApiCallback<ApiResponse> {

        override fun onComplete(response: ApiResponse) {

            onComplete?.run()
        }
    }

    /**
     * Like requestDeleteGiftCard, but the loading flag is always true, and status carries the
     * state code ("U" or "NU" as used here).
     */
    private fun updateCardState(
        cardNumber: String,
        cardState: String,
        onComplete: Runnable?
    ) {

        RequestManager.getInstance().enqueue(
            ApiRequest(
                context!!,
                UpdateCardState(
                    UpdateCardState.Request().apply {
                        buId = WoodoosApplication.getInstance().preferences.buId
                        msisdn = WoodoosApplication.getInstance().preferences.phoneNumber
                        this.cardNumber = cardNumber
                        this.status = cardState
                    }
                ),
                UpdateCouponCallback(onComplete),
                ApiErrorHandler(context!!),
                true
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results from the redeem dialog (code 1000) that carry a card number lead to a state
        // update; a missing extra does nothing.
        if (requestCode == 1000 && data != null) {

            data.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER")?.let {

                updateCardState(it, "U", NotifyCardRemovedRunnable(it, this))
            }
        }
    }

    /**
     * Reloads the tab currently selected on the toggle. If the toggle can't be found or the left
     * option is selected, the new-coupon list is reloaded.
     */
    private val refreshReceiver : BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {

            val toggle = view?.findViewById<BlueToggle>(R.id.coupon_toggle)

            if (toggle?.isRightSelected() == true) {
                refreshUsedCoupons()
            } else {
                refreshNewCoupons()
            }
        }
    }

    /**
     * Pairs with the registration in onResume, so refreshes arrive only while the fragment is
     * resumed and its view exists.
     */
    override fun onPause() {

        super.onPause()

        // unregister receiver
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(refreshReceiver)
    }

    override fun onResume() {

        super.onResume()

        // register receiver
        LocalBroadcastManager.getInstance(context!!).registerReceiver(
            refreshReceiver,
            IntentFilter("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CARD_AND_PRODUCT")
        )

        // delete cards marked for deletion
        deleteMarkedCards()
    }

    /**
     * Removes the coupon from the used list, deletes its card from the local store (skipped when
     * the number is null), schedules a transaction sync and notifies the toggle. An exception
     * stops the remaining steps.
     */
    private fun markCouponUsed(adapter: UsedCouponAdapter, couponView: CouponView) {

        try {
            adapter.removeCoupon(couponView)

            // delete the card locally
            couponView.card.cardNumber?.let { CardDao().delete(it) }

            SyncScheduler.updateTransactionByCardNumber(context!!, couponView.card.cardNumber ?: "")

            view?.findViewById<BlueToggle>(R.id.coupon_toggle)?.onItemRemoved()
        } catch (exception: Exception) {
            // errors are ignored
        }
    }

    /**
     * Unlike markCouponUsed, this keeps the local card and schedules a gift-card sync instead of a
     * transaction sync, then tells the toggle the item moved.
     */
    private fun markCouponUnused(adapter: UsedCouponAdapter, couponView: CouponView) {

        try {
            adapter.removeCoupon(couponView)

            SyncScheduler.updateGiftCardByCardNumber(context!!, couponView.card.cardNumber ?: "")

            view?.findViewById<BlueToggle>(R.id.coupon_toggle)?.onItemMoved()
        } catch (exception: Exception) {
            // errors are ignored
        }
    }
}
