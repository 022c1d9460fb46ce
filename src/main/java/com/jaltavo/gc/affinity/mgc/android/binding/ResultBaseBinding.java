/*
 * Base for a result layout. It keeps the first button, the icon and two text views as public
 * fields and holds five values behind abstract setters. The second button passed to the
 * constructor is not stored, and there are no getters. Subclasses such as ResultBinding store each
 * value, mark it dirty and apply it in their binding pass.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

abstract public class ResultBaseBinding extends ViewDataBinding {

    public final android.widget.Button componentResultButton1;
    public final android.widget.ImageView componentResultIcon;
    public final android.widget.TextView componentResultText2;
    public final android.widget.TextView componentResultText3;

    protected String mSecondaryText;
    /**
     * The resource ids are boxed so they can be null; ResultBinding reads a null id as 0 through
     * safeUnbox.
     */
    protected Integer mColorResId;
    protected Integer mIconResId;
    protected String mPrimaryButtonText;
    protected String mDescriptionText;

    protected ResultBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.Button componentResultButton1,
        android.widget.Button componentResultButton2,
        android.widget.ImageView componentResultIcon,
        android.widget.TextView componentResultText2,
        android.widget.TextView componentResultText3) {
            super(_bindingComponent, _root, _localFieldCount);
        this.componentResultButton1 = componentResultButton1;
        this.componentResultIcon = componentResultIcon;
        this.componentResultText2 = componentResultText2;
        this.componentResultText3 = componentResultText3;
    }
    public abstract void setSecondaryText(String SecondaryText);
    public abstract void setColorResId(Integer ColorResId);
    public abstract void setIconResId(Integer IconResId);
    public abstract void setPrimaryButtonText(String PrimaryButtonText);
    public abstract void setDescriptionText(String DescriptionText);
}
