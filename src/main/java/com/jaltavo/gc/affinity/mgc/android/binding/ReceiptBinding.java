/*
 * Binds a receipt layout to three text lines, each shown in its own TextView, and sets up the
 * included sheet title with a close icon and the Receipt string. Each setter stores its value,
 * sets one dirty bit and requests a rebind. executeBindings takes and clears the bits and updates
 * only the matching views. The included title and barcode bindings are invalidated, polled and
 * executed in step with this one.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.view.View;

import com.jaltavo.gc.affinity.mgc.android.id.R;

public class ReceiptBinding extends ReceiptBaseBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Twelve slots; the root (slot 0) hosts the sheet title include at index 5, and the
        // content layout (slot 1) hosts the reversed barcode include at index 6.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"component_bottom_sheet_title"},
            new int[] {5},
            new int[] {com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_bottom_sheet_title});
        sIncludes.setIncludes(1, 
            new String[] {"component_pay_barcode_reverse"},
            new int[] {6},
            new int[] {com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_pay_barcode_reverse});
        // Views that have ids but no expressions sit at fixed indices 7 to 11.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.imageView2, 7);
        sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.linearLayout, 8);
        sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.linearLayout2, 9);
        sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.textView17, 10);
        sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.smartRedeemReceipt_doneButton, 11);
    }
    private final android.widget.LinearLayout rootLayout;
    private final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    private final android.widget.TextView firstLine;
    private final android.widget.TextView secondLine;
    private final android.widget.TextView thirdLine;

    public ReceiptBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ReceiptBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 as the local field count; the remaining arguments are taken from the array by
        // index in the order of the base constructor's parameters.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (PayBarcodeBindingBase) bindings[6]
            , (android.widget.Button) bindings[11]
            , (BottomSheetTitleBinding) bindings[5]
            , (android.widget.TextView) bindings[10]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.contentLayout.setTag(null);
        // Slots 2 to 4 are the three line TextViews that receive the bound text, and their tags
        // are cleared once mapped.
        this.firstLine = (android.widget.TextView) bindings[2];
        this.firstLine.setTag(null);
        this.secondLine = (android.widget.TextView) bindings[3];
        this.secondLine.setTag(null);
        this.thirdLine = (android.widget.TextView) bindings[4];
        this.thirdLine.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the invalidateAll bit; every mask in executeBindings (0x40, 0x48, 0x60
                // and 0x50) contains it, so a full invalidation rewrites all three lines and the
                // sheet title.
                mDirtyFlags = 0x40L;
        }
        // The includes are invalidated too, so their own views are rebuilt on the next pass.
        sheetTitleBinding.invalidateAll();
        barcodeReverseBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (sheetTitleBinding.hasPendingBindings()) {
            return true;
        }
        if (barcodeReverseBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setThirdLine(String ThirdLine) {
        this.mThirdLine = ThirdLine;
        synchronized(this) {
            // Bit 0x10 together with 0x40 forms the 0x50 mask that guards the third line.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.thirdLine);
        super.requestRebind();
    }
    @Override
    public void setFirstLine(String FirstLine) {
        this.mFirstLine = FirstLine;
        synchronized(this) {
            // Bit 0x8 together with 0x40 forms the 0x48 mask for the first line.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.firstLine);
        super.requestRebind();
    }
    @Override
    public void setHintText(String HintText) {
        // the hint text is not bound in this layout
    }
    @Override
    public void setSecondLine(String SecondLine) {
        this.mSecondLine = SecondLine;
        synchronized(this) {
            // Bit 0x20 together with 0x40 forms the 0x60 mask for the second line.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.secondLine);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter called during the pass marks a bit
        // for the following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String firstLine = mFirstLine;
        java.lang.String thirdLine = mThirdLine;
        java.lang.String secondLine = mSecondLine;

        // The sheet title's icon and text are constant, so they are set only on a full
        // invalidation.
        if ((dirtyFlags & 0x40L) != 0) {
            this.sheetTitleBinding.setIconResource(R.drawable.ic_close_3);
            this.sheetTitleBinding.setTitleText(getRoot().getResources().getString(R.string.Receipt));
        }
        // For example, after setFirstLine alone the flags are 0x8, so only this check passes (0x8
        // & 0x48) and the other two lines are left untouched.
        if ((dirtyFlags & 0x48L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstLine, firstLine);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondLine, secondLine);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdLine, thirdLine);
        }
        // The includes run their own passes after the title values have been pushed into
        // sheetTitleBinding above.
        executeBindingsOn(sheetTitleBinding);
        executeBindingsOn(barcodeReverseBinding);
    }
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows the flags to 0x40.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 3 (0x8L): firstLine
        flag 4 (0x10L): thirdLine
        flag 5 (0x20L): secondLine
        flag 6 (0x40L): invalidateAll
    flag mapping end*/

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
        } else if (BR.hintText == variableId) {
            setHintText((String) variable);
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
