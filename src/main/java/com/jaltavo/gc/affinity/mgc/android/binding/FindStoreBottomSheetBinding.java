/*
 * Base binding for the find-stores sheet; it keeps the included title bar binding and registers it
 * as contained, so the title bar's rebind requests go through this binding.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FindStoreBottomSheetBinding extends ViewDataBinding {

    @NonNull
    public final BottomSheetTitleBinding titleBar;

    protected FindStoreBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout mapViewContainer, BottomSheetTitleBinding titleBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        setContainedBinding(titleBar);
    }
}
