/*
 * Binds a PayWithView option to a summary block with a title, a subtitle and an action button.
 * setOption stores the option, sets dirty bit 1, notifies BR.option listeners and requests a
 * rebind, while invalidateAll sets bit 2. executeBindings takes and zeroes the flags under the
 * instance lock and reads the currency sign, availability and pay amount text. When either bit is
 * set, it writes the amount as the title and the bracketed total as the subtitle, and uses
 * availability for the button's clickability and alpha.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.PayWithView;
import com.jaltavo.gc.affinity.mgc.android.id.R;

public class PayWithSummaryBindingImpl extends PayWithSummaryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, all four slots are found through the layout's binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags;

    public PayWithSummaryBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private PayWithSummaryBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 0 is the container, 2 the title, 1 the subtitle and 3 the button.
        super(bindingComponent, view, 0, (ConstraintLayout) bindings[0]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (Button) bindings[3]
        );
        // This value is replaced immediately by the invalidateAll call below.
        this.mDirtyFlags = -1L;
        this.container.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.actionButton.setTag(null);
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
            // Bit 2 means a full recompute; because the constructor calls this, the first pass
            // always writes every view.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public void setOption(PayWithView Option) {
        this.option = Option;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        // Listeners for BR.option hear of the change before the pass is scheduled.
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

        float actionBtnAlpha = 0.0F;
        boolean available = false;
        PayWithView option = this.option;
        String currencySign = null;
        String total = null;
        // Example: after setOption alone the flags are 1, and 1 & 3 = 1, so the values are read;
        // after invalidateAll the flags are 2, and 2 & 3 = 2, which reads them as well.
        long dirtyFlagsTotalValues = dirtyFlags & 3L;

        String payAmountText = null;
        if (dirtyFlagsTotalValues != 0L) {
            // With a null option, sign and amount text stay null and the button is treated as
            // unavailable.
            if (option != null) {
                currencySign = option.getCurrencySign();
                available = option.isAvailable();
                payAmountText = option.getPayAmountText();
            }

            if (dirtyFlagsTotalValues != 0L) {
                // Bits 4 and 8 mark the availability branch in the local copy only and do not
                // reach mDirtyFlags.
                dirtyFlags |= available ? 8L : 4L;
            }

            // Built as "Grand Total (x)", where x is the currency sign; a null option gives the literal
            // text "null" in the brackets.
            total = this.subtitleView.getResources().getString(R.string.Grand_Total) + " (" + currencySign;
            // Example: an available option gives alpha 1.0 with a clickable button, and an
            // unavailable one gives 0.4 with clicks off.
            actionBtnAlpha = available ? 1.0F : 0.4F;
            total = total + ")";
        }

        if ((dirtyFlags & 3L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, payAmountText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, total);
            this.actionButton.setClickable(available);
            // View.setAlpha is only present from API level 11, so older platforms skip it.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.actionButton.setAlpha(actionBtnAlpha);
            }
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
