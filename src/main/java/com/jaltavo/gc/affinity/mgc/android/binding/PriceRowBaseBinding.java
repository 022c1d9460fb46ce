/*
 * Declares the base binding for a three-line price row; PriceRowBinding implements the three
 * setters and stores the values in these protected fields, which have no getters here.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class PriceRowBaseBinding extends ViewDataBinding {

    protected String thirdLine;

    protected String firstLine;

    protected String secondLine;

    protected PriceRowBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setFirstLine(@Nullable String newVal);

    public abstract void setSecondLine(@Nullable String newVal);

    public abstract void setThirdLine(@Nullable String newVal);

}
