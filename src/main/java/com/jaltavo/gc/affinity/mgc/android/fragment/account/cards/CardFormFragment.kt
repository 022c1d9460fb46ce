/*
 * Shows one saved payment card passed in as JSON arguments and lets the user rename it, mark it as
 * default, or delete it through the payment-mean APIs. newInstance turns a Payment into JSON, and
 * onCreate parses it back and wraps it in a CardItem that onViewCreated reads to fill the card
 * views. The save button sends an add-or-update request built from the parsed Payment plus the
 * current name text and switch state. On success it shows a success dialog aimed back at this
 * fragment with code 1000, and onActivityResult pops the form when a result arrives with that
 * code. The delete link sends a delete request and pops the back stack when it completes.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.account.cards

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.customer.AddOrUpdateUserPaymentMeanRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.customer.DeleteUserPaymentMeanRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.model.Payment
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.fragment.SuccessFragment
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks.ApiCallback
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.suke.widget.SwitchButton
import app.ui.drawable.link.ClickableText
import app.ui.drawable.link.ColoredText
import common.value.source.ConstantValueProvider

class CardFormFragment : Fragment() {
    /**
     * Display model built in onCreate from paymentInfo; onViewCreated reads its name, number,
     * holder, icon and default flag from it.
     */
    private lateinit var payment: CardItem
    /**
     * Parsed Payment from the arguments; its paymentInfo01 to paymentInfo03 identify the card in
     * the save and delete requests.
     */
    private lateinit var paymentInfo: Payment

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1000 is the request code given to the success dialog after saving, so this leaves
        // the form once that dialog reports back.
        if (requestCode == 1000) fragmentManager?.popBackStack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val gson = Gson()
        // Falls back to an empty JSON object when no argument is present, so Gson yields a Payment
        // with default field values instead of failing on a null string.
        val payment = arguments?.getString("ARG_PAYMENT_JSON") ?: "{}"
        paymentInfo = gson.fromJson(payment, Payment::class.java)
        this.payment = CardItem(context!!, paymentInfo) {
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_card_form, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val cardNameText = view.findViewById<TextView>(R.id.cardForm_cardName)
        cardNameText.text = payment.cardName
        view.findViewById<TextView>(R.id.cardView_cardNumber).text = payment.cardNumber
        view.findViewById<TextView>(R.id.cardView_holderName).text = payment.extraInfo04

        view.findViewById<ImageView>(R.id.cardView_creditTypeIcon).setImageDrawable(payment.cardIcon)

        val defaultSwitch = view.findViewById<SwitchButton>(R.id.cardForm_defaultSwitch)
        defaultSwitch.isChecked = payment.isDefault

        view.findViewById<View>(R.id.cardForm_saveButton).setOnClickListener {
            RequestManager.getInstance().enqueue(
                    ApiRequest(
                            view.context,
                            AddOrUpdateUserPaymentMeanRestfulApi(
                                    AddOrUpdateUserPaymentMeanRestfulApi.Request().apply {
                                        buId = WoodoosApplication.getInstance().preferences.buId
                                        msisdn = WoodoosApplication.getInstance().preferences.phoneNumber

                                        // Fields that identify the card are copied from the parsed
                                        // Payment, while the name is read from the name view at
                                        // click time, so whatever that view holds then is what
                                        // gets sent.
                                        paymentType = "CC"
                                        paymentInfo01 = paymentInfo.paymentInfo01
                                        paymentInfo02 = paymentInfo.paymentInfo02
                                        paymentInfo03 = paymentInfo.paymentInfo03
                                        paymentInfo05 = cardNameText.text.toString()

                                        pspId = WoodoosApplication.getInstance().appServices.defaultPspId

                                        // Converts the switch to the flag the request expects:
                                        // checked sends 1, unchecked sends 0.
                                        isDefault = if (view.findViewById<SwitchButton>(R.id.cardForm_defaultSwitch).isChecked) 1 else 0
                                    },
                                    updateExisting = true
                            ),
                            object : ApiCallback<ApiResponse> {
                                override fun onComplete(result: ApiResponse?) {
                                    // The response can arrive after the user has left the screen;
                                    // without this check getString and fragmentManager would be
                                    // used on a detached fragment.
                                    if (!isAdded) return
                                    val dialog = SuccessFragment
                                            .newInstance(getString(R.string.Successfully_update_your_profile_))
                                    // Aiming the dialog at this fragment with code 1000 routes the
                                    // dialog's result to onActivityResult, which then pops the
                                    // form.
                                    dialog.setTargetFragment(this@CardFormFragment, 1000)
                                    // Only reached while the fragment is attached, so
                                    // fragmentManager!! is non-null here.
                                    dialog.show(fragmentManager!!, null)

                                }
                            },
                            ApiErrorHandler(view.context),
                            true
                    ))
        }

        view.findViewById<TextView>(R.id.cardForm_deleteButton).apply {
            // Set so that the clickable span in the text below receives taps; without a movement
            // method the link would not respond.
            movementMethod = LinkMovementMethod.getInstance()
            text = ColoredText(
                    ClickableText(
                            ConstantValueProvider(getString(R.string.Delete_this_card)),
                            Runnable {
                                // The delete request identifies the card only by type and
                                // paymentInfo01 and paymentInfo02.
                                RequestManager.getInstance().enqueue(
                                        ApiRequest(
                                                view.context,
                                                DeleteUserPaymentMeanRestfulApi(
                                                        DeleteUserPaymentMeanRestfulApi.Request().apply {
                                                            buId = WoodoosApplication.getInstance().preferences.buId
                                                            msisdn = WoodoosApplication.getInstance().preferences.phoneNumber

                                                            paymentType = "CC"
                                                            paymentInfo01 = paymentInfo.paymentInfo01
                                                            paymentInfo02 = paymentInfo.paymentInfo02
                                                        }
                                                )
                                                ,
                                                object : ApiCallback<ApiResponse> {
                                                    override fun onComplete(result: ApiResponse?) {
                                                        // Returns to the previous screen once the delete
                                                        // call completes.
                                                        fragmentManager?.popBackStack()
                                                    }
                                                },
                                                ApiErrorHandler(view.context),
                                                true
                                        )
                                )
                            }),
                    Color.parseColor("#03A9F4")
            ).value()
        }

    }

    companion object {
        /**
         * Arguments survive fragment recreation, so the Payment travels as JSON under the same key
         * that onCreate reads; if the two keys differ, onCreate falls back to an empty Payment.
         */
        fun newInstance(payment: Payment): Fragment {
            return CardFormFragment().apply {
                arguments = Bundle().apply {
                    putString("ARG_PAYMENT_JSON", Gson().toJson(payment))
                }
            }
        }
    }

}
