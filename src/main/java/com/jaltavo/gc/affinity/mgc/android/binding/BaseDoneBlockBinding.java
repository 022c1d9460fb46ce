/*
 * Abstract data-binding base with no fields of its own; its constructor passes only the component,
 * root view and local field count to ViewDataBinding.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseDoneBlockBinding extends ViewDataBinding {

    protected BaseDoneBlockBinding(Object bindingComponent, View view, int localFieldCount, View doneView, View overlay) {
        super(bindingComponent, view, localFieldCount);
    }
}
