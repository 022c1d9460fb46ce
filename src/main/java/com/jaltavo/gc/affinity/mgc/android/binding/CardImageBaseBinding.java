/*
 * Declares the base binding for a card-image layout. The constructor keeps the root
 * ConstraintLayout, the card name text and two included title-bar bindings, and leaves the title
 * variable to a subclass through the abstract setTitle. getTitle reads the protected mTitle field
 * back.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.view.CardViewImage;

import pl.droidsonroids.gif.GifImageView;

public abstract class CardImageBaseBinding extends ViewDataBinding {


    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView titleView;

    /**
     * Holds the value getTitle returns; nothing in this base class writes it.
     */
    @Nullable
    protected String mTitle;

    @NonNull
    public final BottomSheetTitleBinding topBar;
    @NonNull

    public final BottomSheetTitleBinding bottomBar;

    protected CardImageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CardViewImage cardImage, ConstraintLayout root, Guideline guideline3, TextView additionalCardInfo, TextView cardName
            , Button cardRevealAction, FrameLayout cardRevealOverlay, Button closeButton, GifImageView gifCardFace, TextView hiddenCardNo
            , BottomSheetTitleBinding mainImage, BottomSheetTitleBinding newCardPage, TextView switchAmount, TextView switchLabel) {

        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = root;
        titleView = cardName;
        topBar =mainImage;
        // Registers the included binding as contained, so its rebind requests go through this
        // binding; the bottom bar is registered the same way below.
        setContainedBinding(mainImage);
        bottomBar =newCardPage;
        setContainedBinding(newCardPage);
    }

    public abstract void setTitle(String v);

    @Nullable
    public String getTitle() {
        return mTitle;
    }
}
