/*
 * Shows a non-cancelable full-screen dialog that hosts a child web view fragment loaded with the
 * card's token for redemption. The card arrives through the arguments set by newInstance. Leaving
 * through either title icon first requests a gift card update for the card number, then dismisses.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon.redeem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.ui.dialog.FullScreenDialogFragment
import app.ui.webview.WebViewFragment
import com.jaltavo.gc.affinity.mgc.android.binding.RedeemWebViewBindingBase
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler

class RedeemWebViewDialog : FullScreenDialogFragment() {
  companion object {
    fun newInstance(card: CardModel): DialogFragment {
      return RedeemWebViewDialog().apply {
        arguments = Bundle().apply {
          putParcelable("ARG_CARD", card)
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // With cancel disabled, back presses and outside touches do not close the dialog.
    isCancelable = false
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    val binding = DataBindingUtil.inflate<RedeemWebViewBindingBase>(inflater, R.layout.fragment_redeem_webview, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    onContentDestroyed()
  }

  override fun onContentDestroyed() {
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The cast fails with an exception if no card argument was stored.
    val card = arguments?.getParcelable<CardModel>("ARG_CARD") as CardModel
    val binding = DataBindingUtil.getBinding<RedeemWebViewBindingBase>(view)
    binding?.titleLayout?.rightIcon?.apply {
      setImageResource(R.drawable.ic_chevron_left)
      setOnClickListener {
        // Requests an update of the gift card by its number before the dialog closes.
        SyncScheduler.updateGiftCardByCardNumber(view.context, card.cardNumber)
        dismiss()
      }
    }
    binding?.titleLayout?.titleLabel?.text = getString(R.string.Redeem)
    binding?.titleLayout?.leftIcon?.apply {
      setImageResource(R.drawable.ic_close_3)
      setOnClickListener {
        SyncScheduler.updateGiftCardByCardNumber(view.context, card.cardNumber)
        dismiss()
      }

      // This transaction sits inside the left icon block, so the web view is added only when the
      // binding and its left icon exist.
      val supportFragmentManager = childFragmentManager
      supportFragmentManager.beginTransaction().also {
        // A missing token is passed to the web view fragment as an empty string.
        it.replace(R.id.redeemWebView_container, WebViewFragment.factory.newInstance(card.token ?: ""))
      }.commit()

    }
  }
}
