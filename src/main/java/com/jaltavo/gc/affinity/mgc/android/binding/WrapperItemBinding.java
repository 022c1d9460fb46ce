/*
 * Binds a label inside a wrapper frame on top of TextLabelBinding, which supplies the label view
 * and the mText field. setLabelText stores the text, sets bit 0x1 and requests a rebind, and
 * invalidateAll sets bit 0x2. executeBindings writes mText into the label when either bit is set.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.jaltavo.gc.affinity.mgc.android.id.R;

public class WrapperItemBinding extends TextLabelBinding {

    // Includes
    private static final IncludedLayouts includes = null;


    // Views
    @NonNull private final FrameLayout wrapper;


    /**
     * wrapperView has no binding tag, so it is mapped to slot 2 by id, while the wrapper frame at
     * 0 and the label at 1 are found by tag.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.wrapperView, 2);
    }

    // Pending-change bits; -1 marks everything dirty until the first invalidateAll
    private long dirtyFlags = -1L;

    // Constructors & binding inflation
    public WrapperItemBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 3, includes, viewIds));
    }

    // Private constructor that receives the views mapped from the layout
    private WrapperItemBinding(@Nullable DataBindingComponent component, @NonNull View root, @NonNull Object[] bindings) {
        // Slot 1 is the label, and slot 2, the wrapperView ConstraintLayout, goes to the base
        // class.
        super(component, root, 0, (TextView) bindings[1], (ConstraintLayout) bindings[2]);
        wrapper = (FrameLayout) bindings[0];
        this.wrapper.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 lies in the 0x3 mask, so a full invalidation rewrites the label.
            this.dirtyFlags = 2L;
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
            // Reading and clearing the flags together under the lock lets a concurrent
            // setLabelText keep its bit for the next pass.
            this.dirtyFlags = 0L;
        }
        
        java.lang.String textLabelText = this.mText;
        
        
        // 0x3 joins the setLabelText bit 0x1 and the invalidate-all bit 0x2; for example
        // setLabelText("Hi") gives 0x1, and 0x1 & 0x3 is non-zero, so the label shows "Hi".
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, textLabelText);
        }
    }

    @Override
    public void setLabelText(@Nullable String text) {
        this.mText = text;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.labelText);
        super.requestRebind();
    }

    /**
     * Sends a BR variable id to its setter; false for an id this layout does not declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.labelText == variableId) {
            setLabelText((String) variable);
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
