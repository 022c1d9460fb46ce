/*
 * Abstract binding for the pay-with summary block. It has a container, title and subtitle text
 * views and an action button, and holds the PayWithView option that setOption binds and getOption
 * returns as stored.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.PayWithView;

public abstract class PayWithSummaryBinding extends ViewDataBinding {
    public final ConstraintLayout container;
    public final TextView titleView;
    public final TextView subtitleView;
    public final Button actionButton;

    /**
     * Null until the first setOption call, so getOption can return null before then.
     */
    protected PayWithView option;

    protected PayWithSummaryBinding(Object bindingComponent, View view, int localFieldCount, ConstraintLayout container, TextView titleView, TextView subtitleView, Button actionButton) {
        super(bindingComponent, view, localFieldCount);
        this.container = container;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.actionButton = actionButton;
    }

    public abstract void setOption(PayWithView option);

    public PayWithView getOption() {
        return option;
    }
}
