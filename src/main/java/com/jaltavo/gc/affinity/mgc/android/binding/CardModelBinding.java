/*
 * Declares the base binding for a card view. The constructor stores three passed views under
 * barcode field names, and the card variable is left to subclasses through setCard, with getCard
 * reading back the protected field.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel;

/**
 * Abstract card binding that exposes the code text, the barcode image and the copy button.
 */
public abstract class CardModelBinding extends ViewDataBinding {

    @NonNull
    public final TextView payBarcodeCodeText;

    @NonNull
    public final ImageView payBarcodeCopyButton;
    @NonNull
    public final ImageView payBarcodeImageView;

    @Nullable
    protected CardModel card;

    /**
     * Parameters are stored in order: title becomes the code text, frontImage the copy button and
     * backImage the barcode image.
     */
    protected CardModelBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title, ImageView frontImage, ImageView backImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.payBarcodeCodeText = title;
        this.payBarcodeCopyButton = frontImage;
        this.payBarcodeImageView = backImage;
    }

    public CardModel getCard() {
        return card;
    }

    public abstract void setCard(CardModel value);
}
