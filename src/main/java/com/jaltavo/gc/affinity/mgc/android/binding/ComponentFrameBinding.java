/*
 * Holds the view references for a frame layout whose only kept child is an included bottom sheet
 * title binding; the container frame passed to the constructor is not stored.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

abstract public class ComponentFrameBinding extends ViewDataBinding {

    public final BottomSheetTitleBinding sheetTitle;


    protected ComponentFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.FrameLayout container,
        BottomSheetTitleBinding sheetTitle) {
            super(_bindingComponent, _root, _localFieldCount);
        this.sheetTitle = sheetTitle;
        setContainedBinding(this.sheetTitle);
    }
}
