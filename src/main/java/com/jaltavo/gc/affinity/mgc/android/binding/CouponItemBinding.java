/*
 * Binds one coupon row: a title, the code with a leading minus sign, and an amount formatted from
 * the child info's balance and currency. Each setter stores its value, ORs its own bit into
 * dirtyFlags and requests a rebind. executeBindings takes and clears the bits under the lock, then
 * updates only the text views whose bit, or the invalidate-all bit 0x8, is set.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter;

public class CouponItemBinding extends CouponItemBaseBinding { 
    
    // Includes
    private static final IncludedLayouts includes = null;


    /**
     * Maps views without a binding tag to slots by id: couponItem_title goes to slot 4 and
     * guideline3 to slot 5.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.couponItem_title, 4);
        viewIds.put(R.id.guideline3, 5);
    }

    // Views
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout root;

    // Pending-change bits; -1 marks everything dirty until the first invalidateAll
    private long dirtyFlags = -1L;
    

    // Constructors & binding inflation
    public CouponItemBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // mapBindings walks the inflated tree and returns six slots, 0 to 5, filled from binding
        // tags and viewIds.
        this(component, root, mapBindings(component, root, 6, includes, viewIds));
    }

    // Private constructor that receives the views mapped from the layout
    private CouponItemBinding(@Nullable DataBindingComponent component, @NonNull View root, @NonNull Object[] bindings) {
        // Slot 2 is passed as codeView and becomes couponItemTitle, slot 3 becomes couponItemCode,
        // and slot 1 becomes textView4.
        super(component, root, 0, (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[1], (Guideline) bindings[5]);
        couponItemTitle.setTag(null);
        couponItemCode.setTag(null);
        textView4.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override public void invalidateAll() {
        synchronized (this) {
            // The three variable masks in executeBindings all include 0x8, so a full invalidation
            // rebinds every text view.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a setter running during this pass keeps
            // its bit for the next pass instead of losing it.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        
        java.lang.String textViewCodeText = this.code;
        
        java.lang.String textViewCodeJavaLangStringTextView1 = null;
        java.lang.String amountText = null;
        com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.childinfo.ChildInfo childInfo = this.childInfo;
        java.lang.String textViewTitleText = this.title;
        java.math.BigDecimal childInfoGetBalance = null;
        
        
        // 0xa is the code bit 0x2 plus 0x8; for example setCode("A12") alone gives flags 0x2, so
        // 0x2 & 0xa is non-zero and the code view later shows "-A12", while 0x2 & 0x9 and 0x2 &
        // 0xc are zero and the other two views keep their text.
        if ((dirtyFlags & 0xaL) != 0) {
            textViewCodeJavaLangStringTextView1 = ("-") + (textViewCodeText);
        }
        // 0xc is the childInfo bit 0x4 plus 0x8.
        if ((dirtyFlags & 0xcL) != 0) {
            // With null childInfo both the currency and the balance passed to the formatter stay
            // null.
            if (childInfo != null) {
                childInfoGetBalance = childInfo.getBalance();
                amountText = childInfo.getCurrency();
            }
            // The formatted result replaces the currency, so from here on amountText holds the
            // display text.
            amountText = CurrencyFormatter.formatNumberForCountry(amountText, childInfoGetBalance);
        }
        // 0x9 is the title bit 0x1 plus 0x8.
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.couponItemTitle, textViewTitleText);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.couponItemCode, textViewCodeJavaLangStringTextView1);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView4, amountText);
        }
    }

    @Override
    public void setCode(@Nullable String code) {
        this.code = code;
        synchronized (this) {
            // Bits OR together, so several setters called before one frame are handled by a single
            // executeBindings pass.
            this.dirtyFlags |= 0x2L;
        }
        // Notifies listeners on this binding right away; the text view itself changes only when
        // the scheduled rebind runs.
        notifyPropertyChanged(BR.code);
        super.requestRebind();
    }
    


    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    


    @Override
    public void setChildInfo(@Nullable com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.childinfo.ChildInfo childInfo) {
        this.childInfo = childInfo;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.childInfo);
        super.requestRebind();
    }

    /**
     * Sends a BR variable id to its setter; false for an id this layout does not declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.code == variableId) {
            setCode((String) variable);
        } else if (BR.title == variableId) {
            setTitle((String) variable);
        } else if (BR.childInfo == variableId) {
            setChildInfo((com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.childinfo.ChildInfo) variable);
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
