/*
 * Writes an option's pay amount and bonus into two text views. setOption stores the option, sets
 * dirty bit 1, notifies BR.option listeners and requests a rebind, while invalidateAll sets bit 2.
 * executeBindings takes and zeroes the flags under the instance lock. When either bit is set, it
 * builds a prefixed amount and a bracketed bonus line from the option and a string resource, then
 * writes both.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.PayWithView;
import com.jaltavo.gc.affinity.mgc.android.id.R;

public class PayWithTotalsBindingImpl extends PayWithTotalsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The layout's root view, taken from slot 0 of the bindings array.
     */
    private final LinearLayout bonusRow;
    private long mDirtyFlags;

    public PayWithTotalsBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private PayWithTotalsBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 1 is the amount view and slot 2 the bonus view.
        super(bindingComponent, view, 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        // This value is replaced at once by invalidateAll.
        this.mDirtyFlags = -1L;
        this.bonusRow = (LinearLayout) bindings[0];
        this.bonusRow.setTag(null);
        this.amountView.setTag(null);
        this.bonusView.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 means a full recompute; the constructor calls this, so both texts are written
            // on the first pass.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public void setOption(PayWithView option) {
        this.option = option;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.option);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        PayWithView option = this.option;
        String bonusDiscountWithSymbol = null;
        String bonusText = null;
        // Example: the flags are 1 after setOption or 2 after invalidateAll, and either one masked
        // with 3 is nonzero, so both texts are rebuilt.
        long dirtyFlagsTotalValues = dirtyFlags & 3L;

        String payAmountText = null;
        if (dirtyFlagsTotalValues != 0L) {
            // With a null option both values stay null, and concatenation turns them into the text
            // null, so the amount reads +null.
            if (option != null) {
                bonusDiscountWithSymbol = option.getBonusDiscountWithSymbol();
                payAmountText = option.getPayAmountText();
            }

            // Example: with a bonus text of "$5" the bonus line reads "(Bonus) +$5".
            bonusText = "(" + this.bonusView.getResources().getString(R.string.Bonus) + ") +" + bonusDiscountWithSymbol;
            // The amount text is shown with a leading "+".
            payAmountText = "+" + payAmountText;
        }

        if ((dirtyFlags & 3L) != 0L) {
            // Both texts are written together whenever either bit is set, never one without the
            // other.
            TextViewBindingAdapter.setText(this.amountView, payAmountText);
            TextViewBindingAdapter.setText(this.bonusView, bonusText);
        }
    }

    /**
     * Sends a BR variable id to its setter; false for an id this layout does not declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.option == variableId) {
            setOption((com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.PayWithView) variable);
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
