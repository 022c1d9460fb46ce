/*
 * Abstract binding for the totals block with amount and bonus text views. It keeps the PayWithView
 * option set through setOption and returned unchanged by getOption, which is null before the first
 * set.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.PayWithView;

public abstract class PayWithTotalsBinding extends ViewDataBinding {
    public final TextView amountView;
    public final TextView bonusView;

    protected PayWithView option;

    protected PayWithTotalsBinding(Object bindingComponent, View view, int localFieldCount, TextView amountView, TextView bonusView) {
        super(bindingComponent, view, localFieldCount);
        this.amountView = amountView;
        this.bonusView = bonusView;
    }

    public abstract void setOption(PayWithView option);

    public PayWithView getOption() {
        return option;
    }
}
