/*
 * Binds a price row of three text views in a LinearLayout with no includes. Each setter stores its
 * string, sets bit 0x1, 0x2 or 0x4 and requests a rebind, and invalidateAll sets 0x8.
 * executeBindings writes each view whose bit or 0x8 is set, with secondLineView showing thirdLine
 * and thirdLineView showing secondLine.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class PriceRowBinding extends PriceRowBaseBinding { 
    
    // Includes
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = null;


    // Views
    @NonNull private final LinearLayout root;
    @NonNull private final TextView firstLineView;
    @NonNull private final TextView secondLineView;
    @NonNull private final TextView thirdLineView;

    // Pending-change bits; -1 marks everything dirty until the first invalidateAll
    private long dirtyFlags = -1L;
    

    // Constructors & binding inflation
    public PriceRowBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // With no includes and no viewIds, all four views are found by their binding tags: the
        // root at 0 and the three text views at 1 to 3.
        this(component, root, mapBindings(component, root, 4, includes, viewIds));
    }

    // Private constructor that receives the views mapped from the layout
    private PriceRowBinding(@Nullable DataBindingComponent component, @NonNull View root, @NonNull Object[] bindings) {
        super(component, root, 0);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        firstLineView = (TextView) bindings[1];
        this.firstLineView.setTag(null);
        secondLineView = (TextView) bindings[2];
        this.secondLineView.setTag(null);
        thirdLineView = (TextView) bindings[3];
        this.thirdLineView.setTag(null);
        // Attaches this binding to the root view so it can be retrieved from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override public void invalidateAll() {
        synchronized (this) {
            // 0x8 is part of all three masks, so a full invalidation rewrites every line.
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
            dirtyFlags = this.dirtyFlags;
            // Taking and clearing the flags under the lock keeps a setter that runs during this
            // pass from being lost; its bit stays for the next pass.
            this.dirtyFlags = 0L;
        }
        
        java.lang.String textViewFirstTextView = this.firstLine;
        java.lang.String textViewSecondText = this.secondLine;
        java.lang.String textViewThirdText = this.thirdLine;
        
        // 0x9 is the firstLine bit 0x1 plus 0x8.
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstLineView, textViewFirstTextView);
        }
        // 0xc is the thirdLine bit 0x4 plus 0x8; for example setThirdLine("Fee") gives flags 0x4,
        // which passes only this test, so only secondLineView is written, with "Fee".
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondLineView, textViewThirdText);
        }
        // 0xa is the secondLine bit 0x2 plus 0x8, and its string goes to thirdLineView.
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdLineView, textViewSecondText);
        }
    }

    @Override
    public void setFirstLine(@Nullable String textViewFirst) {
        this.firstLine = textViewFirst;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // Notifies property listeners right away; the text view itself changes only when the
        // scheduled rebind runs.
        notifyPropertyChanged(BR.firstLine);
        super.requestRebind();
    }
    


    @Override
    public void setSecondLine(@Nullable String textViewSecond) {
        this.secondLine = textViewSecond;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.secondLine);
        super.requestRebind();
    }
    


    @Override
    public void setThirdLine(@Nullable String thirdLine) {
        this.thirdLine = thirdLine;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.thirdLine);
        super.requestRebind();
    }

    /**
     * Sends a BR variable id to its setter; false for an id this layout does not declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.firstLine == variableId) {
            setFirstLine((String) variable);
        } else if (BR.secondLine == variableId) {
            setSecondLine((String) variable);
        } else if (BR.thirdLine == variableId) {
            setThirdLine((String) variable);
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
