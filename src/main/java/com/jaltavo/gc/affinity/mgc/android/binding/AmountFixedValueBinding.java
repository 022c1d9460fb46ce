/*
 * Abstract data binding for the fixed-value amount layout; it keeps the included grand-total block
 * as a public field.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AmountFixedValueBinding extends ViewDataBinding {

  public final PayWithSummaryBinding enterAmountFixedValueGrandTotal;

  protected AmountFixedValueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PayWithSummaryBinding block, RecyclerView enterAmountFixedValueList,
      TextView enterAmountMaxTicketReachedText, View view5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.enterAmountFixedValueGrandTotal = block;
    // Marking the block as contained ties it to this binding so both are rebound together.
    setContainedBinding(this.enterAmountFixedValueGrandTotal);
  }
}
