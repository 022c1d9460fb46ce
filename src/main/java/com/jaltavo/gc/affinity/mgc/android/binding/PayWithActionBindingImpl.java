/*
 * Binds a PayWithView option to a row with a title, a subtitle and an action button. setOption
 * stores the option, sets dirty bit 1 and requests a rebind, while invalidateAll sets bit 2.
 * executeBindings takes and zeroes the flags under the lock and reads the currency sign,
 * availability and pay amount text from the option. When either bit is set, it writes the amount
 * as the title and the bracketed total as the subtitle, and applies the availability to the
 * button's clickability and alpha.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.PayWithView;
import com.jaltavo.gc.affinity.mgc.android.id.R;

public class PayWithActionBindingImpl extends PayWithActionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, all four slots are located through the layout's binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags;

    public PayWithActionBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private PayWithActionBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 0 is the container, 2 the title, 1 the subtitle and 3 the button.
        super(bindingComponent, view, 0, (ConstraintLayout) bindings[0]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (Button) bindings[3]
        );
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
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces every expression to be recomputed; the constructor calls this, so the
            // first pass always runs.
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
        long dirtyFlagsTotalValues = dirtyFlags & 3L;

        String payAmountText = null;
        if (dirtyFlagsTotalValues != 0L) {
            // A null option keeps available false, so the button becomes unclickable and dimmed,
            // and the title text is cleared.
            if (option != null) {
                currencySign = option.getCurrencySign();
                available = option.isAvailable();
                payAmountText = option.getPayAmountText();
            }

            if (dirtyFlagsTotalValues != 0L) {
                // Bits 4 and 8 record which availability branch was taken, but only in this pass's
                // local copy; mDirtyFlags itself is not changed.
                dirtyFlags |= available ? 8L : 4L;
            }

            // The subtitle reads "Grand Total (x)" with x the currency sign.
            total = this.subtitleView.getResources().getString(R.string.Grand_Total) + " (" + currencySign;
            // Example: an available option gives alpha 1.0 and a clickable button, while an
            // unavailable one gives alpha 0.4 and no clicks.
            actionBtnAlpha = available ? 1.0F : 0.4F;
            total = total + ")";
        }

        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, payAmountText);
            // The currency sign is concatenated directly, so a null sign appears as the text null
            // inside the brackets.
            TextViewBindingAdapter.setText(this.subtitleView, total);
            this.actionButton.setClickable(available);
            // View.setAlpha exists only from API level 11, hence the check.
            if (getBuildSdkInt() >= 11) {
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
