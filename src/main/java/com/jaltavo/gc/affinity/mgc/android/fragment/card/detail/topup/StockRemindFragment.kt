/*
 * Shows the selected coupon items in a read-only list with the grand total, then hands off to the
 * payment step. The companion `create` packs the amounts, the card and the payment extra into the
 * arguments, and the lazy properties unpack them on first read. `onViewCreated` sets the parent
 * sheet's title, fills the list and shows `payAmt` as the total. It also wires Cancel, which calls
 * `CardReleaser` and then pops, and Next, which pushes `PayWithFragment` into the same container.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jaltavo.gc.affinity.mgc.android.api.CardReleaser
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.childinfo.PaymentChildInfoProvider
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.FVCalculation
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.PayWithFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.reloadapi.PaymentExtra
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import java.math.BigDecimal

/**
 * Shows selected item list + Grand Total
 */
class StockRemindFragment : Fragment() {

    /**
     * The non-null cast means the fragment must be built through `create`, because a missing
     * argument throws on first read instead of yielding null.
     */
    private val payAmt by lazy { return@lazy arguments?.getSerializable("ARG_PAY_AMT") as BigDecimal }
    /**
     * Decodes the JSON that `create` wrote with Gson. If the key or the arguments are absent, it
     * parses an empty JSON object instead.
     */
    private val selected by lazy { return@lazy Gson().fromJson(arguments?.getString("ARG_EXTRA", "{}") ?: "{}", PaymentExtra::class.java) }
    private val parentCard by lazy { return@lazy arguments?.getParcelable("ARG_CARD") as CardModel }
    /**
     * Read with the same non-null cast as `payAmt`. It is used for the adapter's discount and for
     * `FVCalculation`, but it is not forwarded to `PayWithFragment`.
     */
    private val discountPercent by lazy { return@lazy arguments?.getSerializable("ARG_DISCOUNT_PERCENT") as BigDecimal }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_stock_remind, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title lives in the parent fragment's view, so it is found there by id. If there is
        // no parent or no parent view, the safe calls skip it silently.
        this.parentFragment?.view?.findViewById<TextView>(R.id.componentBottomSheet_title)?.text = getString(R.string.Buy) + " " + getString(R.string.Coupon)

        // List
        view.findViewById<RecyclerView>(R.id.stockRemind_listView).layoutManager = LinearLayoutManager(view.context)
        // The adapter gets a mutable copy of the items from `PaymentChildInfoProvider`, with
        // `enabled = false` so the list only displays the selection. Any `grandChange` callback
        // rewrites the total with `FVCalculation`'s pay-amount text in place of `payAmt`.
        view.findViewById<RecyclerView>(R.id.stockRemind_listView).adapter =
            CouponSelectionAdapter(
                PaymentChildInfoProvider(selected).value().toMutableList(),
                discount = discountPercent,
                enabled = false,
                grandChange = {
                    view.findViewById<TextView>(R.id.enterAmount_grandTotal).text = FVCalculation(
                        view.context,
                        parentCard,
                        discountPercent,
                        listOf()
                    ).getPayAmountText()
                }
            )


        // GrandTotal
        view.findViewById<TextView>(R.id.enterAmount_grandTotalCurrency).text =
            resources.getString(R.string.Grand_Total) + "(" + CurrencyFormatter.getCurrencySymbol(selected.currency[0] ?: "") + ")"
        // The initial total is `payAmt` exactly as passed to `create`, formatted. It is not
        // recomputed from the listed items.
        view.findViewById<TextView>(R.id.enterAmount_grandTotal).text = CurrencyFormatter.formatNumber(payAmt)

        // Cancel
        view.findViewById<Button>(R.id.enterAmount_cancelButton).setOnClickListener {
            // Cards are released before popping, so leaving this step through Cancel also triggers
            // `CardReleaser`.
            CardReleaser(it.context).releaseCards()
            fragmentManager?.popBackStack()
        }


        // Next
        val nextButton = view.findViewById<Button>(R.id.enterAmount_nextButton)
        // When no quantity is left after the lacking ones are deducted, Next stays disabled and
        // dimmed to 0.4 alpha.
        if (selected.quantity.none { it > 0 }) {
            // A disabled button still keeps the click listener set below, but it receives no
            // clicks.
            nextButton.isEnabled = false
            nextButton.alpha = .4f
        }
        view.findViewById<Button>(R.id.enterAmount_nextButton).setOnClickListener {
            fragmentManager?.commit {
                // The discount amount is read only when Next is tapped, with the same non-null
                // cast rule as the lazy properties.
                val discountAmt = arguments?.getSerializable("ARG_DISCOUNT_AMT") as BigDecimal
                replace(
                    R.id.topUp_contentContainer,
                    PayWithFragment.newInstance(
                        payAmt,
                        discountAmt,
                        arguments?.getSerializable("ARG_GAIN_AMT") as BigDecimal,
                        parentCard,
                        selected
                    )
                )
                // Pushing this transaction lets back navigation return to this summary from the
                // payment step.
                addToBackStack(null)
            }
        }
    }

    companion object Factory {
        /**
         * The keys written here must match the ones the lazy properties read. The extra travels as
         * a Gson JSON string, while the amounts are Serializable and the card is Parcelable.
         */
        fun create(
            pay: BigDecimal,
            discount: BigDecimal,
            gain: BigDecimal,
            card: CardModel,
            extra: PaymentExtra,
            discountPercent: BigDecimal
        ): Fragment {
            val fragment = StockRemindFragment()
            fragment.arguments = Bundle().apply {
                this.putSerializable("ARG_PAY_AMT", pay)
                this.putSerializable("ARG_DISCOUNT_AMT", discount)
                this.putSerializable("ARG_GAIN_AMT", gain)
                this.putParcelable("ARG_CARD", card)
                this.putString("ARG_EXTRA", Gson().toJson(extra))
                this.putSerializable("ARG_DISCOUNT_PERCENT", discountPercent)
            }
            return fragment
        }
    }
}
