/*
 * Runs the gift-card import dialog. The import button checks the typed code, then enqueues a
 * ReceivePendingGiftCardsRestfulApi call through RequestManager; ApiErrorHandler deals with
 * failures, and PendingCardsSync is handed an ImportedCards. ImportedCards collects the received
 * cards and, on completion, schedules a sync for each card by its number. It then closes this
 * dialog and opens ImportCardResultFragment for the first card. The dialog sits at the bottom of
 * the screen under a title bar whose close icon dismisses it.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.account.importcard

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.ui.dialog.FullScreenDialogFragment
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.customer.PendingCardsSync
import com.jaltavo.gc.affinity.mgc.android.api.customer.ReceivePendingGiftCardsRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.model.ReceivedPendingGiftCard
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler

/**
 * Bottom dialog where the user types the code of a gift card sent to them; the server hands the
 * card over, the card is synced into the local list and ImportCardResultFragment shows it.
 */
class ImportCardFragment : FullScreenDialogFragment() {
    override fun onContentDestroyed() {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // Gravity is set as soon as the dialog is built, so it opens anchored to the bottom.
            it.window?.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_import_card, container, false).also {
            it.findViewById<View>(R.id.componentBottomSheet_background).setBackgroundResource(R.drawable.bg_top_bar_no_line)
            it.findViewById<TextView>(R.id.componentBottomSheet_title).text = getString(R.string.Import_Card)
            it.findViewById<ImageView>(R.id.componentBottomSheet_buttonEnd).apply {
                setImageResource(R.drawable.ic_close_3)
                setOnClickListener { dismiss() }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val errorView = view.findViewById<TextView>(R.id.importCard_error)
        view.findViewById<View>(R.id.importCard_importButton).setOnClickListener {
            // The code is trimmed, so input made only of spaces counts as empty and shows the
            // prompt instead of sending a request.
            val code = view.findViewById<EditText>(R.id.importCard_code).text.toString().trim()
            if (code.isEmpty()) {
                errorView.text = getString(R.string.Please_enter_the_gift_code)
                return@setOnClickListener
            }
            // A previous error message is cleared before the new request goes out.
            errorView.text = ""
            RequestManager.getInstance().enqueue(
                ApiRequest(
                    requireActivity(),
                    ReceivePendingGiftCardsRestfulApi(ReceivePendingGiftCardsRestfulApi.Request(code)),
                    PendingCardsSync(ImportedCards()),
                    ApiErrorHandler(requireActivity()),
                    true
                )
            )
        }
    }

    /**
     * Each card handed over is synced on its own; the first one is shown once the claim is done.
     */
    private inner class ImportedCards : PendingCardsSync.PendingCardsCallback {
        /**
         * Filled by onCardReceived and read once in onComplete. Each tap creates a new
         * ImportedCards, so each request keeps its own list.
         */
        private val cards = ArrayList<ReceivedPendingGiftCard>()

        override fun onCardReceived(card: ReceivedPendingGiftCard) {
            cards.add(card)
        }

        override fun onComplete() {
            // If the fragment is no longer attached there is no context, and nothing is synced,
            // closed or shown.
            val context = context ?: return
            cards.forEach { SyncScheduler.updateGiftCardByCardNumber(context, it.cardNumber) }
            // Without a fragment manager the cards are still synced, but the dialog stays open and
            // no result screen appears.
            val fragmentManager = fragmentManager ?: return
            dismiss()
            // Only the first card is shown. With an empty list the dialog closes and no result
            // screen opens.
            cards.firstOrNull()?.let {
                ImportCardResultFragment.newInstance(it).show(fragmentManager, null)
            }
        }
    }
}
