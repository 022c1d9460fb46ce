/*
 * Exposes the barcode layout's code text and image views as public fields; the subclass passes
 * them from its id-mapped array, and the base only stores them.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PayBarcodeBindingBase extends ViewDataBinding {
  public final android.widget.TextView payBarcodeCodeText;
  public final android.widget.ImageView barcodeImage;

  protected PayBarcodeBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView codeText, android.widget.ImageView imageView
       ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.payBarcodeCodeText = codeText;
    this.barcodeImage = imageView;
  }
}
