/*
 * Hosts the top-up steps in a full-screen dialog that sits at the bottom of the window, switching
 * steps through its child fragment manager. The first step comes from `AmountFragmentProvider` and
 * is placed without a back-stack entry, so later steps are the only entries that can be popped.
 * The start button and the hardware BACK key both pop one step, calling `releaseCardIfEligible`
 * when exactly one entry remains. With no entries, the start button and the end button both call
 * `closeSheet`. `card` is read lazily from the arguments and falls back to a new `CardModel`.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.commit
import com.jaltavo.gc.affinity.mgc.android.api.CardReleaser
import com.jaltavo.gc.affinity.mgc.android.binding.ComponentFrameBinding
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.view.screen.KeyboardUtils
import java.math.BigDecimal

/**
 * Full-screen sheet hosting the top-up steps in its child fragment manager.
 */
class TopUpFragment : DialogFragment() {

    /**
     * Releases the locked card only when its product is fixed-value or has child items.
     */
    private fun releaseCardIfEligible() {
        // A null product yields false. For example, a product with `hasFixedValue` false and no
        // child items is not released, while either condition being true triggers the release.
        val target = card.product?.let {
            it.hasFixedValue || it.hasChildItems()
        } ?: false
        if (target) {
            // `requireView` throws when no view exists, so this must only run while the fragment's
            // view is alive.
            CardReleaser(requireView().context).releaseCards()
        }
    }

    /** Hides the keyboard, releases the card if needed, then dismisses. */
    fun closeSheet() {
        // The keyboard is hidden before `dismiss`, while the view is still attached and can supply
        // the window token.
        view?.let { KeyboardUtils.hideKeyboard(it) }
        releaseCardIfEligible()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, because `onCreateDialog` runs later and builds the dialog
        // with it.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With `SOFT_INPUT_ADJUST_RESIZE`, the keyboard resizes the window rather than covering
        // the step's input fields.
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#668E8E93")))
            attributes?.let { lp ->
                lp.gravity = Gravity.BOTTOM
                // The edited params are assigned back so that the window applies the bottom
                // gravity.
                attributes = lp
            }
            // Both dimensions are set to `MATCH_PARENT` so the sheet fills the screen, with the
            // background drawable behind it.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return DataBindingUtil.inflate<ComponentFrameBinding>(
            inflater, R.layout.fragment_top_up, container, false
        ).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // BACK pops the internal back stack, releasing the card when leaving the first
    // pushed step. With an empty back stack the dialog handles BACK itself.
    override fun onResume() {
        super.onResume()
        // The listener is set again on every resume, replacing the previous one. Returning true
        // consumes the key, so the dialog does not also handle it.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK
                && event.action == android.view.KeyEvent.ACTION_DOWN
                && childFragmentManager.backStackEntryCount > 0
            ) {
                // A count of 1 means this pop returns to the first step, which has no back-stack
                // entry of its own.
                if (childFragmentManager.backStackEntryCount == 1) {
                    releaseCardIfEligible()
                }

                childFragmentManager.popBackStack()
                true
            } else {
                false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.componentBottomSheet_buttonStart).setOnClickListener {
            if (childFragmentManager.backStackEntryCount != 0) {
                // Leaving the first pushed step releases the card if eligible.
                if (childFragmentManager.backStackEntryCount == 1) {
                    releaseCardIfEligible()
                }

                // Other steps just pop.
                childFragmentManager.popBackStack()
            } else {
                closeSheet()
            }
        }

        view.findViewById<View>(R.id.componentBottomSheet_buttonEnd).setOnClickListener {
            closeSheet()
        }
        // The first step replaces whatever the container holds. `ARG_DISCOUNT` must be present,
        // because the non-null cast throws otherwise.
        childFragmentManager.commit {
            replace(
                R.id.topUp_contentContainer,
                AmountFragmentProvider(
                    card,
                    arguments?.getSerializable("ARG_DISCOUNT") as BigDecimal
                ).value()
            )
            // The first step is not added to the back stack.
        }
    }

    companion object Factory {
        /**
         * `bonus` is stored under `ARG_DISCOUNT` and reaches `AmountFragmentProvider` as its
         * discount argument.
         */
        fun create(
            cardModel: CardModel,
            bonus: BigDecimal
        ): DialogFragment {
            val fragment = TopUpFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("ARG_CARD", cardModel)
                putSerializable("ARG_DISCOUNT", bonus)
            }
            return fragment
        }
    }

    /**
     * When the argument is missing, a new `CardModel` is used instead, so `releaseCardIfEligible`
     * judges whatever product that default carries.
     */
    private val card by lazy { return@lazy arguments?.getParcelable<CardModel>("ARG_CARD") ?: CardModel() }
}
