/*
 * Renders one PayWithView option on the top-up layout. setPayWithOption stores the option, ORs its
 * dirty bit and requests a rebind. executeBindings then copies the bonus text, gain amount text
 * and currency sign into the views and hands the option to the included pay-with block. The
 * currency sign goes to four text views, and the option's symbol-at-start flag picks which two are
 * visible. A full invalidation also invalidates the included block, and each pass ends by
 * executing it.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.PayWithView;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.view.text.AmountEditText;

/**
 * View bindings for the {@link PayWithView}.
 */
public class TopUpBindingImpl extends TopUpBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private final TextView amountError;

    private final TextView optionsText;

    private final TextView overviewText;

    private final TextView payText;

    private final ConstraintLayout rootLayout;

    /**
     * -1 leaves every bit dirty until the first executeBindings clears it.
     */
    private long dirtyFlags = -1L;

    static {
        // Fourteen slots in all; slot 1, the ConstraintLayout, includes the grand-total layout
        // into slot 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1,
                new String[]{"component_grant_total_block"},
                new int[]{8},
                new int[]{R.layout.component_grant_total_block});
        sViewsWithIds = new SparseIntArray();
        // These five views are found by id into slots 9 to 13 rather than by binding tags.
        sViewsWithIds.put(R.id.enterAmount_errorMessage, 9);
        sViewsWithIds.put(R.id.enterAmount_options, 10);
        sViewsWithIds.put(R.id.enterAmount_youWillPay, 11);
        sViewsWithIds.put(R.id.enterAmount_overView, 12);
        sViewsWithIds.put(R.id.enterAmount_amountEditText, 13);
    }

    /**
     * Constructor.
     *
     * @param bindingComponent the binding component.
     * @param root the root view.
     */
    public TopUpBindingImpl(final DataBindingComponent bindingComponent,
                            final View root) {
        // The slot count 14 must cover the highest index used, 13, and match the IncludedLayouts
        // size.
        this(bindingComponent,
                root,
                ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    @Override
    public void setPayWithOption(final PayWithView payWithOption) {
        this.payWithOption = payWithOption;
        synchronized (this) {
            // Bit 2 marks a changed option; OR-ing keeps any full-rebind bit that has not been
            // applied yet.
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.payWithOption);
        super.requestRebind();
    }

    /**
     * Constructor.
     *
     * @param bindingComponent the binding component.
     * @param root the root view.
     * @param bindings the preset bindings.
     */
    private TopUpBindingImpl(final DataBindingComponent bindingComponent,
                             final View root,
                             final Object[] bindings) {
        // Slot 0 is the NestedScrollView at the layout root and slot 8 is the included block; the
        // parent keeps only the title, block, you-will-pay text and scroll view.
        super(bindingComponent, root, 1,
                (AmountEditText) bindings[13],
                (TextView) bindings[3],
                (PayWithActionBinding) bindings[8],
                (TextView) bindings[9],
                (RecyclerView) bindings[10],
                (TableLayout) bindings[12],
                (TextView) bindings[6],
                (TextView) bindings[11],
                (NestedScrollView) bindings[0]
        );

        this.title.setTag(null);
        this.youWillPay.setTag(null);
        // The ConstraintLayout in slot 1 is held here as rootLayout, separate from the scroll view
        // at the root.
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.amountError = (TextView) bindings[2];
        this.amountError.setTag(null);
        this.optionsText = (TextView) bindings[4];
        this.optionsText.setTag(null);
        this.overviewText = (TextView) bindings[5];
        this.overviewText.setTag(null);
        this.payText = (TextView) bindings[7];
        this.payText.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included block counts too, even when this binding's bits are clear.
        if (this.grantTotalBlock.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the full-rebind bit; together with bit 2 it forms the 0x6 mask used in
            // executeBindings.
            dirtyFlags = 4L;
        }
        // The included block is invalidated as well so a full rebind also redraws it.
        this.grantTotalBlock.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock lets a setPayWithOption call during the pass
            // schedule another one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        PayWithView payWithOption = this.payWithOption;
        java.lang.String currencySign = null;
        java.lang.String bonusDiscountText = null;
        int visibleIfSymbolAtStart = 0;
        int visibleIfSymbolAtEnd = 0;
        boolean symbolAtStart = false;
        java.lang.String gainAmountText = null;
        // 0x2: pay-with option changed, 0x4: full rebind
        if ((dirtyFlags & 0x6L) != 0) {
            // A null option leaves all texts null and symbolAtStart false, so amountError and
            // overviewText are hidden while optionsText and payText are shown.
            if (payWithOption != null) {
                currencySign = payWithOption.getCurrencySign();
                bonusDiscountText = payWithOption.getBonusDiscountText();
                gainAmountText = payWithOption.getGainAmountText();
                symbolAtStart = payWithOption.isSymbolAtStart();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (symbolAtStart) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }

            // Example: symbolAtStart true gives visibleIfSymbolAtEnd GONE and
            // visibleIfSymbolAtStart VISIBLE; false swaps them.
            visibleIfSymbolAtEnd = ((symbolAtStart) ? (View.GONE) : (View.VISIBLE));
            visibleIfSymbolAtStart = ((symbolAtStart) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.title, bonusDiscountText);
            // The block receives the option as is, including null.
            this.grantTotalBlock.setOption(payWithOption);
            TextViewBindingAdapter.setText(this.youWillPay, gainAmountText);
            // The four texts all receive the currency sign. Two are shown only when it comes first
            // and two only when it does not, so exactly one pair is visible.
            TextViewBindingAdapter.setText(this.amountError, currencySign);
            // With the symbol at start, amountError and overviewText show it while optionsText and
            // payText are gone.
            this.amountError.setVisibility(visibleIfSymbolAtStart);
            TextViewBindingAdapter.setText(this.optionsText, currencySign);
            this.optionsText.setVisibility(visibleIfSymbolAtEnd);
            TextViewBindingAdapter.setText(this.overviewText, currencySign);
            this.overviewText.setVisibility(visibleIfSymbolAtStart);
            TextViewBindingAdapter.setText(this.payText, currencySign);
            this.payText.setVisibility(visibleIfSymbolAtEnd);
        }
        // Runs every pass, even when this binding had nothing dirty, so the block's own pending
        // changes are applied in the same pass.
        ViewDataBinding.executeBindingsOn(this.grantTotalBlock);
    }

    /**
     * Sends a BR variable id to its setter; false for an id this layout does not declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.payWithOption == variableId) {
            // A non-PayWithView value for this id fails with ClassCastException at the cast.
            setPayWithOption((com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.PayWithView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * No observable field is registered, so no field change is handled here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
