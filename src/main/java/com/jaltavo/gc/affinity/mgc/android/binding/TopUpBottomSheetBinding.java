/*
 * Binds a bottom sheet that holds an included title component and a content container. It has no
 * variables; on a full invalidation it sets the included title binding's icon, icon color and
 * title text, then runs that child's bindings. Pending state and invalidation are also forwarded
 * to the child through sheetTitle, which is not declared here and so comes from
 * ComponentFrameBinding.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.id.R;

public class TopUpBottomSheetBinding extends ComponentFrameBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout contentLayout;
    private long mDirtyFlags;

    static {
        // Three slots: root 0, the included component_bottom_sheet_title at 1, and the content
        // container found by id at 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"component_bottom_sheet_title"},
                new int[]{1},
                new int[]{R.layout.component_bottom_sheet_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topUp_contentContainer, 2);
    }

    public TopUpBottomSheetBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private TopUpBottomSheetBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 2 goes to the base as a FrameLayout and slot 1 as the title binding.
        super(bindingComponent, view, 1
                , (FrameLayout) bindings[2]
                , (BottomSheetTitleBinding) bindings[1]
        );
        // This value is replaced at once by invalidateAll.
        this.mDirtyFlags = -1L;
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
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

        // The sheet is also pending while the included title has unapplied changes.
        if (this.sheetTitle.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        // Invalidating the child as well makes its own views rebind on the next pass.
        this.sheetTitle.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Only bit 2, which invalidateAll sets, triggers these static values, so they are written
        // on the first pass and after each later full invalidation, not on every pass.
        if ((dirtyFlags & 2L) != 0L) {
            // init sheetTitle
            this.sheetTitle.setIconResource(R.drawable.ic_close_3);
            this.sheetTitle.setIconColor(R.drawable.ic_chevron_left);
            this.sheetTitle.setTitleText(this.getRoot().getResources().getString(R.string.Top_up));
        }

        // Applies the title values just set, in the same pass.
        ViewDataBinding.executeBindingsOn(this.sheetTitle);
    }

    /**
     * Sends a BR variable id to its setter; false for an id this layout does not declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observable field is registered, so no field change is handled here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
