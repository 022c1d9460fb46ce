/*
 * Shows a coupon picker for one card, keeps a running total up to date, and reserves the chosen
 * coupons with the server before moving on to payment. The card and the bonus percentage come in
 * through the arguments that newInstance sets. onCreate builds the adapter, and each selection
 * change from it replaces the grand-total FVCalculation. The action button sends a ReserveCards
 * request. Its response either opens StockRemindFragment, using quantities reduced by the reported
 * shortfall, or opens PayWithFragment with the current totals.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.transaction.ReserveCards
import com.jaltavo.gc.affinity.mgc.android.binding.AmountFixedValueBinding
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ProductModel
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.childinfo.ProductChildInfoProvider
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.FVCalculation
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.PayWithFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.reloadapi.PaymentExtra
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import java.math.BigDecimal

class EnterAmountFVFragment : Fragment() {
    companion object {
        private const val ARG_CARD                  = "ARG_CARD"
        private const val ARG_DISCOUNT              = "ARG_DISCOUNT"

        fun newInstance(
            card            : CardModel,
            bonus           : BigDecimal
        ): Fragment
            = EnterAmountFVFragment()
                .apply {
                    // The arguments bundle is the only place the lazy parentCard and
                    // discountPercent read from, so every instance must be made through
                    // newInstance.
                    this.arguments = Bundle()
                        .apply {
                            this.putParcelable(ARG_CARD, card)
                            this.putSerializable(ARG_DISCOUNT, bonus)
                        }
                }
    }

    private lateinit var binding    : AmountFixedValueBinding

    /**
     * The cast is not null-safe: reading this before the ARG_CARD argument exists throws instead
     * of giving null.
     */
    private val parentCard          by lazy { this.arguments?.getParcelable<CardModel>(ARG_CARD) as CardModel }
    /**
     * Turns the percentage into a fraction, e.g. a bonus of 10 becomes 0.1. Dividing by 100 always
     * gives a finite decimal, so divide without a scale does not throw here.
     */
    private val discountPercent     by lazy { (this.arguments?.getSerializable(ARG_DISCOUNT) as BigDecimal).divide(BigDecimal(100)) }
    private lateinit var adapter    : CouponSelectionAdapter

    // When the server reports missing stock, the lacking quantities are deducted and the stock reminder is shown.
    private fun handleReserveResponse(
        response        : ReserveCards.Response
    ) {
        // An empty or null lackItemCodes means every coupon was reserved, so the flow goes
        // straight to payment.
        if (!response.lackItemCodes.isNullOrEmpty()) {
            val items = adapter.selectedItems

            // The elvis return leaves handleReserveResponse without navigating when the fragment
            // has no context.
            FVCalculation(
                this.context ?: return,
                this.parentCard,
                this.discountPercent,
                items
                    .map { (info, quantity) ->
                        var calculatedQuantity = quantity

                        // lackItemCodes and lackQuantities are read as parallel arrays by index.
                        // For a selected item with quantity 3, if lackItemCodes is [its id] and
                        // lackQuantities is [1], the new quantity is 2. A missing lackQuantities
                        // entry deducts 0.
                        response.lackItemCodes?.forEachIndexed { index, code ->
                            if (code == info.id()) {
                                val lackQuantity = response.lackQuantities
                                    ?.get(index)
                                    ?: 0

                                calculatedQuantity = quantity - lackQuantity

                                // Stops at the first matching code, so a duplicate code later in
                                // the list is never deducted.
                                return@map info to  calculatedQuantity
                            }
                        }

                        info to  calculatedQuantity
                    }
            ).run {
                // Inside run the receiver is the recalculated FVCalculation, so payAmount,
                // bonusDiscount and gainAmount reflect the reduced quantities rather than the original
                // selection.
                this@EnterAmountFVFragment
                    .fragmentManager
                    ?.beginTransaction()
                    ?.replace(
                        R.id.topUp_contentContainer,
                        StockRemindFragment.Factory.create(
                            this.payAmount,
                            this.bonusDiscount,
                            this.gainAmount,
                            this@EnterAmountFVFragment.parentCard,
                            PaymentExtra()
                                .apply {
                                    // Repeats the same per-index deduction as the map above so
                                    // that the extra quantities match the ones FVCalculation was
                                    // given.
                                    this.quantity           = Array(items.size) { i ->
                                        run {
                                            response.lackItemCodes?.forEachIndexed { index, code ->
                                                if (code == items[i].first.id()) {
                                                    val lackCount = response.lackQuantities
                                                        ?.get(index)
                                                        ?: 0

                                                    return@run items[i].second - lackCount
                                                }
                                            }

                                            items[i].second
                                        }
                                    }
                                    this.activateAmt        = Array(items.size) { i -> items[i].first.balance         }
                                    this.discountAmt        = Array(items.size) { i -> items[i].first.balance.multiply(this@EnterAmountFVFragment.discountPercent) }
                                    // This depends on activateAmt and discountAmt being assigned
                                    // first in this apply block. With a balance of 50 and a
                                    // fraction of 0.1, discountAmt is 5 and payAmt is 45.
                                    this.payAmt             = Array(items.size) { i -> activateAmt[i].subtract(discountAmt[i])      }
                                    this.cardName           = Array(items.size) { i -> items[i].first.name            }
                                    this.currency           = Array(items.size) { i -> items[i].first.currency        }
                                    this.itemCodes          = Array(items.size) { i -> items[i].first.id()            }
                                    // Marks an item as lacked if its id appears anywhere in
                                    // lackItemCodes, even when the deducted quantity is 0.
                                    this.lacked             = Array(items.size) { i -> response.lackItemCodes?.toList()?.contains(items[i].first.id()) ?: false  }
                                },
                            this@EnterAmountFVFragment.discountPercent
                        )
                    )
                    ?.addToBackStack(null)
                    ?.commit()
            }
        } else {
            this.showFixedValuePayment()
        }
    }

    private fun showFixedValuePayment() {
        // The totals come from the bound option, which onViewCreated and the adapter callback keep
        // in step with these same selectedItems.
        val items = adapter.selectedItems

        this@EnterAmountFVFragment
            .fragmentManager
            ?.beginTransaction()
            ?.replace(
                R.id.topUp_contentContainer,
                PayWithFragment.newInstance(
                    this.binding.enterAmountFixedValueGrandTotal.option!!.payAmount,
                    this.binding.enterAmountFixedValueGrandTotal.option!!.bonusDiscount,
                    this.binding.enterAmountFixedValueGrandTotal.option!!.gainAmount,
                    this@EnterAmountFVFragment.parentCard,
                    PaymentExtra()
                        .apply {
                            this.quantity           = Array(items.size) { i -> items[i].second                                  }
                            this.activateAmt        = Array(items.size) { i -> items[i].first.balance                           }
                            this.discountAmt        = Array(items.size) { i -> items[i].first.balance.multiply(this@EnterAmountFVFragment.discountPercent) }
                            this.payAmt             = Array(items.size) { i -> activateAmt[i].subtract(discountAmt[i])          }
                        }
                )
            )
            ?.addToBackStack(null)
            ?.commit()
    }

    override fun onCreateView(
        inflater        : LayoutInflater,
        container       : ViewGroup?,
        savedInstance   : Bundle?
    ): View? {
        // The binding is not stored here; onViewCreated gets it back from the root view with
        // DataBindingUtil.getBinding.
        val binding = DataBindingUtil.inflate<AmountFixedValueBinding>(
            inflater,
            R.layout.fragment_enter_amount_fixed_value,
            container,
            false
        )

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Posting delays the lookup until after onResume returns, when the parent fragment's view
        // can be searched. The title becomes the Buy and Coupon strings joined by a space.
        Handler().post {
            this.parentFragment
                ?.view
                ?.findViewById<TextView>(R.id.componentBottomSheet_title)
                ?.let {
                    it.text = "${getString(R.string.Buy)} ${getString(R.string.Coupon)}"
                }
        }
    }

    // The notice is shown once five or more coupons are selected.
    private fun updateMaxTicketText() {
        // Counts the total quantity across all selections, not the number of distinct coupons.
        var count = 0

        this.adapter
            .selectedItems
            .forEach {
                count += it.second
            }

        // For example, quantities 2 and 2 give 4 and hide the notice, while 2 and 3 give 5 and
        // show it. INVISIBLE keeps the text's space in the layout.
        this.binding.root
            .findViewById<TextView>(R.id.enterAmount_maxTicketReachedText)
            .visibility = if (count < 5) View.INVISIBLE else View.VISIBLE
    }

    override fun onCreate(
        savedInstance   : Bundle?
    ) {
        super.onCreate(savedInstance)

        // The product's child info list feeds the adapter. When the card has no product, an empty
        // ProductModel is used in its place.
        this.adapter = CouponSelectionAdapter(
            ProductChildInfoProvider(this.parentCard.product ?: ProductModel()).value().toMutableList(),
            this@EnterAmountFVFragment.discountPercent
        ) { items ->
            this.binding.enterAmountFixedValueGrandTotal.option = FVCalculation(
                this.context!!,
                this.parentCard,
                this.discountPercent,
                items
            )

            this.updateMaxTicketText()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null assertion needs the view to have been inflated through DataBindingUtil in
        // onCreateView.
        this.binding = DataBindingUtil.getBinding(view)!!

        // Sets the starting total from whatever the adapter already has selected, so a recreated
        // view shows the kept selection.
        this.binding.enterAmountFixedValueGrandTotal.option = FVCalculation(
            view.context,
            this.parentCard,
            this.discountPercent,
            this@EnterAmountFVFragment.adapter.selectedItems
        )

        view
            .findViewById<RecyclerView>(R.id.enterAmountFixedValue_list)
            .adapter = this.adapter

        this.binding.enterAmountFixedValueGrandTotal.actionButton.setOnClickListener {
            // The selection is read when the button is pressed. The request and the later response
            // handling each read selectedItems again.
            val items = this@EnterAmountFVFragment.adapter.selectedItems

            RequestManager
                .getInstance()
                .enqueue(ApiRequest(
                    it.context,
                    ReserveCards(
                        ReserveCards.Request()
                            .apply {
                                // quantities and itemCodes are filled as parallel arrays, so index
                                // i in both refers to the same selected item.
                                this.quantities         = Array(items.size) { i -> items[i].second      }
                                this.itemCodes          = Array(items.size) { i -> items[i].first.id()  }
                            }
                    ),
                    object: ApiCallbacks.ApiCallback<ReserveCards.Response> {
                        // A null response is dropped without any navigation. Errors go to the
                        // ApiErrorHandler passed below.
                        override fun onComplete(response: ReserveCards.Response?) {
                            response
                                ?.let { handleReserveResponse(it) }
                                ?: return
                        }
                    },
                    ApiErrorHandler(it.context),
                    true
                ))
        }

        // Brings the notice's visibility in line with the current selection before any change
        // callback fires.
        this.updateMaxTicketText()
    }
}
