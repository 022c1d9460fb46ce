/*
 * Base for a top-up layout that keeps only the title TextView and a title string; the balloon, owl
 * and top-up button passed to the constructor are not stored, and setTitle is left to subclasses.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

abstract public class TopUpBaseBinding extends ViewDataBinding {

    public final android.widget.TextView title;

    protected String mTitle;

    protected TopUpBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView title,
        android.widget.ImageView balloon,
        android.widget.ImageView owl,
        com.jaltavo.gc.affinity.mgc.android.view.button.BonusButton topUpButton) {
            super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
    }
    public abstract void setTitle(String Title);
}
