/*
 * Abstract binding for the top-up amount screen: it exposes the title, the you-will-pay text, the
 * scroll view and the included pay-with action block, and holds the PayWithView option for the
 * next rebind.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.PayWithView;
import com.jaltavo.gc.affinity.mgc.android.view.text.AmountEditText;

public abstract class TopUpBinding extends ViewDataBinding {

    public final PayWithActionBinding grantTotalBlock;

    public final TextView youWillPay;

    public final NestedScrollView scrollView;

    public final TextView title;

    public PayWithView getPayWithOption() {
        // Returns the stored option, which is null until a subclass assigns it.
        return this.payWithOption;
    }

    public abstract void setPayWithOption(PayWithView payWithOption);

    protected PayWithView payWithOption;

    protected TopUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AmountEditText enterAmountAmountEditText, TextView title, PayWithActionBinding grantTotalBlock,
            TextView enterAmountErrorMessage, RecyclerView enterAmountOptions, TableLayout enterAmountOverView,
            TextView youWillPay, TextView enterAmountYouWillPay, NestedScrollView scrollView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.grantTotalBlock = grantTotalBlock;
        // Registering the block as contained ties it to this binding so the two are rebound
        // together.
        setContainedBinding(this.grantTotalBlock);
        this.youWillPay = youWillPay;
        this.scrollView = scrollView;
    }
}
