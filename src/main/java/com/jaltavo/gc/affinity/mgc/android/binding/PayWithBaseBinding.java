/*
 * Declares the base binding for a pay-with screen: three payment options, each set through an
 * abstract setter and read back by a getter, plus four included bindings and a container view. The
 * constructor stores each included binding and registers it as contained, so their rebind requests
 * go through this binding and a subclass can run them after its own.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.PayOption;

public abstract class PayWithBaseBinding extends ViewDataBinding {

    protected PayOption tertiaryMethod;

    protected PayOption secondaryMethod;

    protected PayOption primaryMethod;

    public abstract void setPrimaryMethod(@Nullable PayOption option);
    public abstract void setSecondaryMethod(@Nullable PayOption option);
    public abstract void setTertiaryMethod(@Nullable PayOption option);
    @Nullable
    public PayOption getPrimaryMethod() {
        return primaryMethod;
    }
    @Nullable
    public PayOption getSecondaryMethod() {
        return secondaryMethod;
    }
    @Nullable
    public PayOption getTertiaryMethod() {
        return tertiaryMethod;
    }
    @NonNull
    public final PriceRowBaseBinding firstRow;
    @NonNull
    public final PriceRowBaseBinding secondRow;
    @NonNull
    public final GrandTotalBaseBinding summary;
    /**
     * A plain view, not a binding, so it is not registered as contained.
     */
    @NonNull
    public final LinearLayout paymentWaysContainer;
    @NonNull
    public final StringPairBindingBase overview;

    /**
     * Parameter names map to fields as firstLine to firstRow, secondLine to secondRow, totalPay to
     * summary and paymentDetails to overview.
     */
    protected PayWithBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, PriceRowBaseBinding firstLine, PriceRowBaseBinding secondLine, Guideline guideline2, GrandTotalBaseBinding totalPay, RecyclerView paymentWaysRecycler, LinearLayout paymentWaysContainer, StringPairBindingBase paymentDetails) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstRow = firstLine;
        setContainedBinding(this.firstRow);
        this.secondRow = secondLine;
        setContainedBinding(this.secondRow);
        this.summary = totalPay;
        setContainedBinding(this.summary);
        this.paymentWaysContainer = paymentWaysContainer;
        this.overview = paymentDetails;
        setContainedBinding(this.overview);
    }

}
