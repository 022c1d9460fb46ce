/*
 * Base for a grand total layout; the next button and title passed to the constructor are not kept,
 * so subclasses reach no views through it.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

abstract public class GrandTotalBaseBinding extends ViewDataBinding {

    protected GrandTotalBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.Button nextButton,
        android.widget.TextView title) {
            super(_bindingComponent, _root, _localFieldCount);
    }
}
