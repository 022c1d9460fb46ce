/*
 * Binds a result screen: the icon, the primary button text, the description and the secondary
 * text, with the description colored from a color resource id. Each setter stores its value, sets
 * one dirty bit and requests a rebind. executeBindings takes and clears the bits and updates only
 * the views whose bits, or the invalidateAll bit 0x20, are set. During the pass the color choice
 * adds a derived bit: 0x40 when a non-zero id is given and its color is looked up, and 0x80 when
 * the id is 0 or null and the theme green is used.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaltavo.gc.affinity.mgc.android.id.R;

public class ResultBinding extends ResultBaseBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.componentResult_button2, 5);
    }
    private final android.widget.FrameLayout rootLayout;

    public ResultBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 is the root frame, 1 the first button, 2 the icon, 3 and 4 the two texts,
        // and 5 the second button found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ResultBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 becomes componentResultText2, which shows the description, and slot 3 becomes
        // componentResultText3, which shows the secondary text; both are matched by position in
        // the base constructor.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.componentResultButton1.setTag(null);
        this.componentResultIcon.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.componentResultText2.setTag(null);
        this.componentResultText3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the invalidateAll bit; every mask in executeBindings contains it, so a
                // full invalidation reapplies every value.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPrimaryButtonText(String PrimaryButtonText) {
        this.mPrimaryButtonText = PrimaryButtonText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.primaryButtonText);
        super.requestRebind();
    }
    @Override
    public void setSecondaryText(String SecondaryText) {
        this.mSecondaryText = SecondaryText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.secondaryText);
        super.requestRebind();
    }
    @Override
    public void setIconResId(Integer IconResId) {
        this.mIconResId = IconResId;
        synchronized(this) {
            // The icon uses bit 0x1, which is checked through the 0x21 mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.iconResId);
        super.requestRebind();
    }
    @Override
    public void setDescriptionText(String DescriptionText) {
        this.mDescriptionText = DescriptionText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.descriptionText);
        super.requestRebind();
    }
    @Override
    public void setColorResId(Integer ColorResId) {
        this.mColorResId = ColorResId;
        synchronized(this) {
            // Bit 0x10 triggers the color branch through the 0x30 mask; it changes only the
            // description's color, never its text.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.colorResId);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer iconResId = mIconResId;
        java.lang.String descriptionText = mDescriptionText;
        java.lang.String primaryButtonText = mPrimaryButtonText;
        java.lang.String secondaryText = mSecondaryText;
        java.lang.Integer colorResId = mColorResId;
        int descriptionTextColor = 0;
        // Unboxed only when the icon is dirty; a null id becomes 0 through safeUnbox.
        int iconResIdUnboxed = (dirtyFlags & 0x21L) != 0 ? androidx.databinding.ViewDataBinding.safeUnbox(iconResId) : 0;
        int colorResIdUnboxed;
        boolean colorResIdIsZero;

        // For example, setColorResId(null) leaves the flags at 0x10, the id unboxes to 0, bit 0x80
        // is set and the description turns theme green; a non-zero id sets 0x40 instead.
        if ((dirtyFlags & 0x30L) != 0) {
            colorResIdUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(colorResId);
            colorResIdIsZero = colorResIdUnboxed == 0;
            if ((dirtyFlags & 0x30L) != 0) {
                if (colorResIdIsZero) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
        }
        else {
            colorResIdUnboxed = 0;
            colorResIdIsZero = false;
        }
        // The color lookup runs only when 0x40 was set in this pass, so a zero id is never passed
        // to ContextCompat.getColor.
        int colorResIdColor = (dirtyFlags & 0x40L) != 0 ? ContextCompat.getColor(getRoot().getContext(), colorResIdUnboxed) : 0;
        if ((dirtyFlags & 0x30L) != 0) {
            // a zero color resource falls back to the theme green
            descriptionTextColor = colorResIdIsZero ? ContextCompat.getColor(getRoot().getContext(), R.color.theme_color_green) : colorResIdColor;
        }
        if ((dirtyFlags & 0x24L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.componentResultButton1, primaryButtonText);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // Passes the unboxed icon id, which is 0 when it is null, to setImageResourceId.
            com.jaltavo.gc.affinity.mgc.android.util.card.ImageBindingsKt.setImageResourceId(this.componentResultIcon, iconResIdUnboxed);
        }
        // Color and text are applied by separate checks, so a color change alone keeps the current
        // description text.
        if ((dirtyFlags & 0x30L) != 0) {
            this.componentResultText2.setTextColor(descriptionTextColor);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.componentResultText2, descriptionText);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.componentResultText3, secondaryText);
        }
    }
    /**
     * Starts with every bit set until invalidateAll narrows the flags to 0x20; the derived bits
     * 0x40 and 0x80 exist only in the local copy during a pass and are never stored back here.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): iconResId
        flag 1 (0x2L): descriptionText
        flag 2 (0x4L): primaryButtonText
        flag 3 (0x8L): secondaryText
        flag 4 (0x10L): colorResId
        flag 5 (0x20L): invalidateAll
        flag 6 (0x40L): colorResId != 0, use its color
        flag 7 (0x80L): colorResId == 0, use theme_color_green
    flag mapping end*/

    /**
     * Sends a BR variable id to its setter; false for an id this layout does not declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.primaryButtonText == variableId) {
            setPrimaryButtonText((String) variable);
        } else if (BR.secondaryText == variableId) {
            setSecondaryText((String) variable);
        } else if (BR.iconResId == variableId) {
            setIconResId((Integer) variable);
        } else if (BR.descriptionText == variableId) {
            setDescriptionText((String) variable);
        } else if (BR.colorResId == variableId) {
            setColorResId((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * No observable field is registered, so no field change is handled here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
