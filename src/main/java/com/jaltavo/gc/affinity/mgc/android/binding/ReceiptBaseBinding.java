/*
 * Base for receipt layouts. It stores three text lines behind abstract setters that subclasses
 * wire to their own views. The hint text has a setter but no stored field or getter here, so any
 * handling of it is left to the subclass.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for receipt layouts. Only the barcode include, the sheet title include, the card number
 * view and the extra text view are kept as fields.
 */
abstract public class ReceiptBaseBinding extends ViewDataBinding {

    public final PayBarcodeBindingBase barcodeReverseBinding;
    public final BottomSheetTitleBinding sheetTitleBinding;
    public final android.widget.TextView smartRedeemReceiptCardNumber;
    public final android.widget.TextView extraText;

    /**
     * The three lines are held here and read back by the getters; subclasses assign them in their
     * setters before requesting a rebind.
     */
    protected String mSecondLine;
    protected String mThirdLine;
    protected String mFirstLine;

    protected ReceiptBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView extraText,
        android.widget.LinearLayout extraTextContainer,
        android.widget.LinearLayout infoTextContainer,
        PayBarcodeBindingBase barcodeReverseBinding,
        android.widget.Button doneButton,
        BottomSheetTitleBinding sheetTitleBinding,
        android.widget.TextView smartRedeemReceiptCardNumber) {
            super(_bindingComponent, _root, _localFieldCount);
        this.barcodeReverseBinding = barcodeReverseBinding;
        // Both includes are registered as contained bindings so the parent can drive their
        // invalidation and binding passes together with its own.
        setContainedBinding(this.barcodeReverseBinding);
        this.sheetTitleBinding = sheetTitleBinding;
        setContainedBinding(this.sheetTitleBinding);
        this.smartRedeemReceiptCardNumber = smartRedeemReceiptCardNumber;
        this.extraText = extraText;
    }
    public abstract void setSecondLine(String SecondLine);
    public abstract void setHintText(String HintText);
    public abstract void setThirdLine(String ThirdLine);
    public abstract void setFirstLine(String FirstLine);
    public String getFirstLine() {
        return mFirstLine;
    }
    public String getSecondLine() {
        return mSecondLine;
    }
    public String getThirdLine() {
        return mThirdLine;
    }
}
