/*
 * Shows a screen for entering a card top-up amount and moves on to payment once the amount passes
 * the card product's limits. onCreateView inflates the binding, onViewCreated finds the amount
 * field and preset list and then starts the card loader. onLoadFinished wires everything that
 * needs the card: preset options, currency, a text watcher and the next button. Every edit
 * rebuilds binding.payWithOption. The next button validates that value and hands it to
 * PayWithFragment.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.RecyclerView
import com.jaltavo.gc.affinity.mgc.android.binding.TopUpBinding
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.OVCalculation
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.PayWithFragment
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.loader.list.CardLoader
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import com.jaltavo.gc.affinity.mgc.android.view.text.AmountEditText
import com.jaltavo.gc.affinity.mgc.android.view.screen.KeyboardUtils
import java.math.BigDecimal

/**
 * The lateinit fields are assigned in onCreateView and onViewCreated, which run before the loader
 * is started, so loader callbacks can use them.
 */
class EnterAmountOVFragment : Fragment(), LoaderManager.LoaderCallbacks<CardModel> {
    // bonus argument given in percent, kept as a fraction
    private val mBonusPercent by lazy { (arguments?.getSerializable("ARG_BONUS") as BigDecimal).divide(BigDecimal(100)) }

    /**
     * Tapping an option adds its payAmount to what is already typed, so picking 50 with 20 entered
     * gives 70 rather than replacing it.
     */
    private val mAdapter = AmountOptionAdapter {
        mAmountEditText.setAmount(AmountSumProvider(
            mAmountEditText.getAmount().toPlainString(),
            it.payAmount.toPlainString()
        ).value())
    }
    /**
     * Its payWithOption holds the latest OVCalculation. The next button reads this value rather
     * than the raw text.
     */
    private lateinit var binding: TopUpBinding
    private lateinit var mAmountEditText: AmountEditText
    private lateinit var mOptionList: RecyclerView

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<CardModel> {
        // A missing card number argument is passed on as an empty string.
        return CardLoader(context!!, arguments?.getString("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER").orEmpty(), CardDao())
    }

    override fun onLoadFinished(loader: Loader<CardModel>, card: CardModel?) {
        // A null card leaves the screen unwired, so the next button gets no click listener.
        card?.let {
            updateOptions(it)
            mAmountEditText.setupCurrency(it.product?.currency.orEmpty())
            mAmountEditText.addTextChangedListener(object: TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Recalculates from the field's current text, so payWithOption follows every
                    // keystroke, including programmatic clears.
                    updateCalculation(it)
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
            val layout = view!!.findViewById<TextView>(R.id.enterAmount_grandTotalCurrency)
            layout.text =
                StringBuilder()
                    .append(getString(R.string.Grand_Total))
                    .append(" (")
                    .append(CurrencyFormatter.getCurrencySymbol(it.product?.currency.orEmpty()))
                    .append(")")
                    .toString()
            val button = view!!.findViewById<View>(R.id.enterAmount_nextButton)
            button.setOnClickListener {
                val cardModel = card
                // A limit that is absent or zero means no bound on that side.
                val localMax = cardModel.product?.reloadMaxAmt ?: 0.toBigDecimal()
                val localMin = cardModel.product?.reloadMinAmt ?: 0.toBigDecimal()
                val amount = binding.payWithOption!!.payAmount
                // && binds tighter than ||, so each limit is checked only when it is nonzero. With
                // min 10, max 0 and an amount of 5, only the min check runs, and it fails.
                if (localMax.signum() != 0 && amount > localMax || localMin.signum() != 0 && amount < localMin) {
                    // Clearing the field fires afterTextChanged, which rebuilds payWithOption from
                    // the empty amount.
                    mAmountEditText.setText("")
                    view?.findViewById<TextView>(R.id.enterAmount_errorMessage)
                        ?.run {
                            visibility = View.VISIBLE
                            val message =
                                when {
                                    localMax.signum() != 0 && localMin.signum() != 0 -> getString(R.string.Please_input_a_number_between____and___, CurrencyFormatter.formatNumber(localMin), CurrencyFormatter.formatNumber(localMax))
                                    localMax.signum() != 0 && localMin.signum() == 0 -> getString(R.string.Please_input_a_number_lower_than___, CurrencyFormatter.formatNumber(localMax))
                                    localMax.signum() == 0 && localMin.signum() != 0 -> getString(R.string.Please_input_a_number_greater_than___, CurrencyFormatter.formatNumber(localMin))
                                    else -> null
                                }
                            message?.let { text = it }
                        }
                    return@setOnClickListener

                }
                val interval = cardModel.product?.reloadAmtInterval
                // Compared by sign, not BigDecimal equality (which counts scale): an interval of
                // 0.00 means none, and a remainder of 0.0 is a multiple.
                if (interval != null && interval.signum() != 0) {
                    // With an interval of 50, an amount of 75 leaves 25 and is rejected, while 100
                    // leaves 0 and passes.
                    if (amount.remainder(interval).signum() != 0) {
                        mAmountEditText.setText("")
                        view?.findViewById<TextView>(R.id.enterAmount_errorMessage)
                            ?.run {
                                visibility = View.VISIBLE
                                // The interval is inserted as it is, not passed through
                                // CurrencyFormatter like the min and max messages.
                                text = getString(R.string.Please_enter_amount_multiple_of___, interval)
                            }
                        return@setOnClickListener
                    }
                }
                // jump to next step when amount valid
                fragmentManager?.beginTransaction()
                    ?.run {
                        // This is the same calculation that was just validated, so the payment
                        // step receives the amounts shown on this screen.
                        val option = binding.payWithOption!!
                        replace(
                            R.id.topUp_contentContainer,
                            PayWithFragment.newInstance(option.payAmount, option.bonusDiscount, option.gainAmount, card)
                        )
                        // Back navigation returns here with the entered amount still in place.
                        addToBackStack(null)
                        commit()
                    }
            }


        }
    }

    override fun onLoaderReset(loader: Loader<CardModel>) {
    }

    private fun updateOptions(card: CardModel) {
        // Runs before the button listener is set, so payWithOption is non-null by the time the
        // button's !! dereferences it.
        updateCalculation(card)
        // Each preset reload amount becomes its own OVCalculation with the same card and bonus.
        // The list is hidden when the product has no presets.
        val items = card.product?.reloadAmtList
            .orEmpty()
            .map {
                OVCalculation(
                    context!!,
                    card,
                    mBonusPercent,
                    it
                )
            }
        mAdapter.updateItems(items)
        mOptionList.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun updateCalculation(card: CardModel) {
        binding.payWithOption = OVCalculation(
            context!!,
            card,
            mBonusPercent,
            mAmountEditText.getAmount().stripTrailingZeros().toPlainString()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must exist before onLoadFinished, since both the text watcher and the next
        // button use it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_enter_amount, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard through the amount field whenever the fragment pauses.
        KeyboardUtils.hideKeyboard(view!!.findViewById<AmountEditText>(R.id.enterAmount_amountEditText))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAmountEditText = view.findViewById(R.id.enterAmount_amountEditText)
        // Focusing the amount field scrolls the page to the bottom after a delay.
        mAmountEditText.onFocusChangeListener = FocusScrollListener(view)
        mOptionList = view.findViewById<RecyclerView>(R.id.enterAmount_options).apply {
            adapter = mAdapter
            addItemDecoration(SpacingDecoration())
            // Turns off the list's own nested scrolling.
            isNestedScrollingEnabled = false
        }

        // Started only after the views are found, because onLoadFinished uses mAmountEditText.
        LoaderManager.getInstance(this).initLoader(100007, null, this)
    }

    companion object Factory {
        /**
         * The card number is read by onCreateLoader and the bonus by mBonusPercent. Neither is
         * read before the view exists.
         */
        fun newInstance(cardNumber: String, bonus: BigDecimal): Fragment {
            return EnterAmountOVFragment().apply {
                arguments = Bundle().apply {
                    putString("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", cardNumber)
                    putSerializable("ARG_BONUS", bonus)
                }
            }
        }
    }
}
