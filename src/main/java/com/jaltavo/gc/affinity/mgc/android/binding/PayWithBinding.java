/*
 * Binds the pay-with layout by spreading three PayOption variables over included bindings. The
 * primary, secondary and tertiary setters set bits 0x10, 0x20 and 0x40, and invalidateAll sets
 * 0x80. executeBindings reads the label, value and subtitle of each option whose bit is set and
 * passes them into the included overview and price rows. Every pass ends by running the four
 * included bindings, and invalidateAll and hasPendingBindings cover them too.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavo.gc.affinity.mgc.android.id.R;

public class PayWithBinding extends PayWithBaseBinding { 
    
    // Includes
    private static final IncludedLayouts includes = new IncludedLayouts(8);
    private static final SparseIntArray viewIds;
    static {
        // The view in slot 0 holds the grand total include, bound into slot 5; the view in slot 1
        // holds two component_overview_2 includes in slots 2 and 3 and the pay overview include in
        // slot 4.
        includes.setIncludes(0, 
                new String[] {"component_grant_total_block_2"}, 
                new int[] {5}, 
                new int[] {R.layout.component_grant_total_block_2});
        includes.setIncludes(1, 
                new String[] {"component_overview_2", "component_overview_2", "component_pay_overview_1"}, 
                new int[] {2, 3, 4}, 
                new int[] {R.layout.component_overview_2, R.layout.component_overview_2, R.layout.component_pay_overview_1});
        // Views without binding tags are found by id: the payment ways view goes to slot 6 and
        // guideline2 to slot 7.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.payWith_paymentWaysContainer, 6);
        viewIds.put(R.id.guideline2, 7);
    }

    // Views
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout root;

    // Pending-change bits; -1 marks everything dirty until the first invalidateAll
    private long dirtyFlags = -1L;
    

    // Constructors & binding inflation
    public PayWithBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 8, includes, viewIds));
    }

    // Private constructor that receives the views mapped from the layout
    private PayWithBinding(@Nullable DataBindingComponent component, @NonNull View root, @NonNull Object[] bindings) {
        // Slot 3 becomes firstRow and slot 2 secondRow; slot 0, the LinearLayout, becomes
        // paymentWaysContainer, and slot 6 is passed as the recycler.
        super(component, root, 4, (PriceRowBaseBinding) bindings[3], (PriceRowBaseBinding) bindings[2], (Guideline) bindings[7], (GrandTotalBaseBinding) bindings[5], (RecyclerView) bindings[6], (LinearLayout) bindings[0], (StringPairBindingBase) bindings[4]);
        // Slot 1, the ConstraintLayout holding the three row includes, is kept as root.
        this.root = (ConstraintLayout) bindings[1];
        this.root.setTag(null);
        paymentWaysContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override public void invalidateAll() {
        synchronized (this) {
            // 0x80 is part of all three masks below, so a full invalidation rebinds every row.
            this.dirtyFlags = 128L;
        }
        // Each included binding is reset as well, so it redraws its own views in the next pass.
        secondRow.invalidateAll();
        firstRow.invalidateAll();
        overview.invalidateAll();
        summary.invalidateAll();
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        // Checks the included bindings in the same order executeBindings runs them.
        if (secondRow.hasPendingBindings()) {
            return true;
        }
        if (firstRow.hasPendingBindings()) {
            return true;
        }
        if (overview.hasPendingBindings()) {
            return true;
        }
        if (summary.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        
        java.lang.String paymentOptionGetLabel = null;
        java.lang.String thirdRowPaymentOptionValue = null;
        java.lang.String firstRowPaymentOptionValue = null;
        java.lang.String secondRowPaymentOptionGetSubtitle = null;
        java.lang.String secondRowPaymentOptionValue = null;
        java.lang.String thirdRowPaymentOptionGetSubtitle = null;
        java.lang.String secondRowPaymentOptionGetLabel = null;
        java.lang.String thirdRowPaymentOptionGetLabel = null;
        // Reads the variables once into locals, so a setter called on another thread during this
        // pass cannot change them halfway.
        com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.PayOption tertiaryMethod1 = this.tertiaryMethod;
        com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.PayOption secondaryMethod1 = this.secondaryMethod;
        com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.PayOption primaryMethod1 = this.primaryMethod;


        // 0x90 is the primary bit plus 0x80; a null option leaves both strings null, so the
        // overview texts are cleared.
        if ((dirtyFlags & 0x90L) != 0 && primaryMethod1 != null) {
            // read primaryMethod.value
            firstRowPaymentOptionValue = primaryMethod1.value();
            // read primaryMethod.getLabel
            paymentOptionGetLabel = primaryMethod1.getLabel();
        }

        if ((dirtyFlags & 0xa0L) != 0 && secondaryMethod1 != null) {
            // read secondaryMethod.getSubtitle
            secondRowPaymentOptionGetSubtitle = secondaryMethod1.getSubtitle();
            // read secondaryMethod.value
            secondRowPaymentOptionValue = secondaryMethod1.value();
            // read secondaryMethod.getLabel
            secondRowPaymentOptionGetLabel = secondaryMethod1.getLabel();
        }

        // 0xc0 is the tertiary bit plus 0x80; for example setTertiaryMethod alone gives flags
        // 0x40, and 0x40 & 0xc0 is non-zero while 0x40 & 0xa0 and 0x40 & 0x90 are zero, so only
        // the tertiary values are read.
        if ((dirtyFlags & 0xc0L) != 0 && tertiaryMethod1 != null) {
            // read tertiaryMethod.value
            thirdRowPaymentOptionValue = tertiaryMethod1.value();
            // read tertiaryMethod.getLabel
            thirdRowPaymentOptionGetLabel = tertiaryMethod1.getLabel();
            // read tertiaryMethod.getSubtitle
            thirdRowPaymentOptionGetSubtitle = tertiaryMethod1.getSubtitle();
        }

        // The tertiary option fills firstRow with label, value and subtitle, in that order.
        if ((dirtyFlags & 0xc0L) != 0) {
            this.firstRow.setFirstLine(thirdRowPaymentOptionGetLabel);
            this.firstRow.setSecondLine(thirdRowPaymentOptionValue);
            this.firstRow.setThirdLine(thirdRowPaymentOptionGetSubtitle);
        }
        // The secondary option fills secondRow the same way.
        if ((dirtyFlags & 0xa0L) != 0) {
            this.secondRow.setFirstLine(secondRowPaymentOptionGetLabel);
            this.secondRow.setSecondLine(secondRowPaymentOptionValue);
            this.secondRow.setThirdLine(secondRowPaymentOptionGetSubtitle);
        }
        // The primary option goes to the overview, label as primary text and value as secondary
        // text; its subtitle is not read.
        if ((dirtyFlags & 0x90L) != 0) {
            this.overview.setPrimaryText(paymentOptionGetLabel);
            this.overview.setSecondaryText(firstRowPaymentOptionValue);
        }
        // The rows receive their new values first and are run here, so their text views change in
        // this same pass.
        executeBindingsOn(secondRow);
        executeBindingsOn(firstRow);
        executeBindingsOn(overview);
        executeBindingsOn(summary);
    }

    @Override
    public void setPrimaryMethod(@Nullable com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.PayOption val) {
        this.primaryMethod = val;
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.primaryMethod);
        super.requestRebind();
    }

    @Override
    public void setSecondaryMethod(@Nullable com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.PayOption val) {
        this.secondaryMethod = val;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.secondaryMethod);
        super.requestRebind();
    }

    @Override
    public void setTertiaryMethod(@Nullable com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.PayOption val) {
        this.tertiaryMethod = val;
        synchronized (this) {
            this.dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.tertiaryMethod);
        super.requestRebind();
    }

    /**
     * Sends a BR variable id to its setter; false for an id this layout does not declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.primaryMethod == variableId) {
            setPrimaryMethod((com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.PayOption) variable);
        } else if (BR.secondaryMethod == variableId) {
            setSecondaryMethod((com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.PayOption) variable);
        } else if (BR.tertiaryMethod == variableId) {
            setTertiaryMethod((com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.PayOption) variable);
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
