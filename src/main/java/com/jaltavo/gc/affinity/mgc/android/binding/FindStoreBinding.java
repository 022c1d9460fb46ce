/*
 * Binds the find-stores bottom sheet, which has no variables of its own. It fills the included
 * title bar with a close icon and a title string read from resources on each full invalidation,
 * then runs the title bar's bindings. setVariable accepts no id.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jaltavo.gc.affinity.mgc.android.id.R;

public class FindStoreBinding extends FindStoreBottomSheetBinding {

    // Includes
    private static final IncludedLayouts includes = new IncludedLayouts(3);
    private static final SparseIntArray viewIds;
    static {
        // The root view in slot 0 holds the component_bottom_sheet_title include, bound into slot
        // 1; the map container has no binding tag and is found by id for slot 2.
        includes.setIncludes(0, 
                new String[] {"component_bottom_sheet_title"}, 
                new int[] {1}, 
                new int[] {R.layout.component_bottom_sheet_title});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.findStore_mapViewContainer, 2);
    }


    // Views
    @NonNull private final LinearLayout container;

    // Pending-change bits; -1 marks everything dirty until the first invalidateAll
    private long dirtyFlags = -1L;


    // Constructors & binding inflation
    public FindStoreBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 3, includes, viewIds));
    }

    // Private constructor that receives the views mapped from the layout
    private FindStoreBinding(@Nullable DataBindingComponent component, @NonNull View root, @NonNull Object[] bindings) {
        // Slot 2 is the map container and slot 1 the title bar binding, which the base class
        // registers as contained.
        super(component, root, 1, (FrameLayout) bindings[2], (BottomSheetTitleBinding) bindings[1]);
        container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        // The title bar is reset too, so its own bindings run again after the values below are
        // written.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        if (titleBar.hasPendingBindings()) {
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
        // Only bit 0x2, set by invalidateAll, opens this branch, so the icon and title are written
        // on the first bind and after each invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {
            this.titleBar.setIconResource(R.drawable.ic_close_3);
            this.titleBar.setTitleText(getRoot().getResources().getString(R.string.Find_Stores));
        }
        // Runs the title bar's pending bindings on every pass, so the values set above take effect
        // in this same pass.
        executeBindingsOn(titleBar);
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
