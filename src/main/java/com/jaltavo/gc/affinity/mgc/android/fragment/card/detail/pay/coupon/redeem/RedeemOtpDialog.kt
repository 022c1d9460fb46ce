/*
 * Shows a bottom-anchored full-screen dialog with a one-time password for redeeming a card,
 * alongside the card image, its formatted balance and the redemption instructions. The card
 * arrives through the fragment arguments set by newInstance. Each resume raises screen brightness,
 * requests a fresh OTP through RequestManager and posts a runnable on the handler that repeats the
 * request every five minutes; onPause resets brightness and removes that runnable. The OTP is
 * written into codeText. Tapping that text or the copy button puts the code on the clipboard, and
 * the confirm button reports the card number back to the target fragment.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon.redeem

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.format.DateUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.ui.dialog.FullScreenDialogFragment
import app.ui.window.brightness.ActivityBrightness
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.transaction.GetOtpResponse
import com.jaltavo.gc.affinity.mgc.android.api.transaction.GetOtpRestfulApi
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.binding.CardImageBaseBinding
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.LocaleCurrencyDao
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.jaltavo.gc.affinity.mgc.android.util.ClipboardCopyTask
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import com.jaltavo.gc.affinity.mgc.android.view.CardViewImage
import java.math.BigDecimal

class RedeemOtpDialog : FullScreenDialogFragment() {

  companion object {
    fun newInstance(card: CardModel): DialogFragment {
      return RedeemOtpDialog().apply {
        arguments = Bundle().apply {
          putParcelable("ARG_CARD", card)
        }
      }
    }
  }

  /**
   * Resolved lazily from the arguments on first use. If no card was passed, an empty CardModel is
   * used instead, so later field reads take their null fallbacks.
   */
  private val card by lazy { arguments?.getParcelable<CardModel>("ARG_CARD") ?: CardModel() }
  /**
   * Shared by refreshRunnable and the resume and pause hooks. The no-argument constructor binds it
   * to the looper of the thread that creates the fragment.
   */
  private val handler = Handler()

  /**
   * Assigned in onCreateView. The fetchOtp callback and both copy actions read it, so they must
   * not run before the view exists.
   */
  private lateinit var codeText: TextView

  // Reloads the OTP every five minutes while the dialog is shown
  private val refreshRunnable = object : Runnable {
    override fun run() {
      fetchOtp()
      // Reposting itself keeps the loop going; the only place that cuts the loop is the
      // removeCallbacks call in onPause.
      handler.postDelayed(this, 5 * DateUtils.MINUTE_IN_MILLIS)
    }
  }

  /**
   * Tapping the code text copies it the same way the copy button does.
   */
  private class CodeTextClickListener(
    private val codeTextView: TextView,
    private val dialog: RedeemOtpDialog,
    inflater: LayoutInflater
  ) : View.OnClickListener {
    override fun onClick(v: View) {
      dialog.copyCode(codeTextView.text.toString())
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val binding = DataBindingUtil.inflate<CardImageBaseBinding>(inflater, R.layout.fragment_redeem_fix_value_barcode, container, false)
    binding.title =
        CurrencyFormatter.formatCurrency(inflater.context, card.balance ?: BigDecimal.ZERO, card.product?.currency ?: "", LocaleCurrencyDao())
    val rootView = binding.root
    // With attachToRoot true, inflate returns the code block parent rather than the inflated
    // layout, so the lookups below search inside that parent.
    val codeLayout = inflater.inflate(R.layout.component_pay_code, rootView.findViewById(R.id.redeemFixValue_codeBlock), true)

    codeText = codeLayout.findViewById(R.id.payCode_codeText)
    codeText.setOnClickListener(CodeTextClickListener(codeText, this, inflater))

    codeLayout.findViewById<View>(R.id.payCode_copyButton)
        .setOnClickListener { copyCode(codeText.text.toString()) }

    return rootView
  }

  private fun copyCode(codeText: String) {
    // Throws if the fragment is no longer attached to a context.
    val context = context!!
    ClipboardCopyTask(context, codeText).copyToClipboard()
    Toast.makeText(context, R.string.The_code_has_been_copied, Toast.LENGTH_SHORT).show()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    onContentDestroyed()
  }

  override fun onContentDestroyed() {
  }

  override fun onPause() {
    super.onPause()
    ActivityBrightness(activity!!).setBrightness(-1f)
    // Removing the runnable stops the repeating OTP requests while the dialog is not in the
    // foreground.
    handler.removeCallbacks(refreshRunnable)
  }

  override fun onResume() {
    super.onResume()
    ActivityBrightness(activity!!).setBrightness(1f)
    dialog?.window?.attributes?.gravity = Gravity.BOTTOM
    dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    fetchOtp()
    // onPause removed any earlier post, so each resume leaves exactly one pending refresh. The
    // first repeat fires five minutes after this immediate fetch.
    handler.postDelayed(refreshRunnable, 5 * DateUtils.MINUTE_IN_MILLIS)
  }

  private fun fetchOtp() {
    val app = WoodoosApplication.getInstance()
    val preferences = app.preferences
    val requestManager = RequestManager.getInstance()
    val context = context!!
    requestManager.enqueue(
        ApiRequest(
            context,
            GetOtpRestfulApi(
                GetOtpRestfulApi.Request().apply {
                  buId = preferences.buId
                  msisdn = preferences.phoneNumber
                  cardNumber = card.cardNumber ?: ""
                }
            ), object : ApiCallbacks.ApiCallback<GetOtpResponse> {
          override fun onComplete(t: GetOtpResponse?) {
            // A null response blanks the displayed code instead of keeping the previous one.
            codeText.text = t?.otp ?: ""
          }
        }, ApiErrorHandler(context), false
        )
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val cardView = view.findViewById<CardViewImage>(R.id.cardView)
    cardView.bindCard(card)
    view.findViewById<View>(R.id.componentBottomSheet_buttonStart)
        .setOnClickListener { dismiss() }
    view.findViewById<View>(R.id.componentBottomSheet_buttonEnd)
        .setOnClickListener { dismiss() }
    view.findViewById<View>(R.id.redeemFixValue_cancel).setOnClickListener { dismiss() }
    view.findViewById<View>(R.id.redeemFixValue_confirm).setOnClickListener {
      // Confirm hands the card number to the target fragment as RESULT_OK before closing. With no
      // target fragment, it only closes.
      val target = targetFragment
      if (target is Fragment) {
        target.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().apply {
          putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", card.cardNumber ?: "")
        })
      }
      dismiss()
    }

    val instructString = card.product?.redemptionInstructions
    val textView = view.findViewById<TextView>(R.id.redeemFixValue_instruction)
    textView.text = instructString
    // Null or empty instructions hide the text view instead of leaving an empty gap.
    textView.visibility = if (instructString.isNullOrEmpty()) View.GONE else View.VISIBLE
    view.findViewById<TextView>(R.id.textView).text = getString(R.string.Please_show_the_OTP_code_to_the_cashier_or_copy_paste_the_code_online)
  }
}
