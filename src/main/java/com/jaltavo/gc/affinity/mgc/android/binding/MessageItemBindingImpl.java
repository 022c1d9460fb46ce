/*
 * Shows a MessageModel in a row. setMessage stores the model, sets dirty bit 1 and asks for a
 * rebind; executeBindings later writes the title into primaryView and the formatted time into
 * secondaryView. Bit 2 of mDirtyFlags marks a full invalidation, so mask 3 covers either cause.
 * The flags are read and reset under the instance lock before the model is read, so a setMessage
 * that races a pass triggers another pass.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.message.MessageModel;
import com.jaltavo.gc.affinity.mgc.android.id.R;

public class MessageItemBindingImpl extends MessageItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the image view is found by id, at slot 3; the other three slots come from the
        // layout's binding tags.
        sViewsWithIds.put(R.id.imageView5, 3);
    }

    public MessageItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private MessageItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot order: 3 is the image, 0 the container, 2 the primary text and 1 the secondary
        // text.
        super(bindingComponent, view, 0
                , (ImageView) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        this.mDirtyFlags = -1L;
        this.container.setTag(null);
        this.primaryView.setTag(null);
        this.secondaryView.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 means every expression must be rebuilt; the constructor calls this, so the
            // first pass always writes both texts.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public void setMessage(MessageModel Message) {
        this.message = Message;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        // Listeners registered for BR.message are notified before the pass is scheduled.
        this.notifyPropertyChanged(BR.message);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        MessageModel message = this.message;
        String secondaryText = null;
        // Example: after setMessage alone the flags are 1, and 1 & 3 = 1, so the texts refresh;
        // after invalidateAll the flags are 2, and 2 & 3 = 2, which refreshes them too.
        long dirtyFlagsTitleValues = dirtyFlags & 3L;

        String title = null;
        // A null message leaves both strings null, so both text views are set to null text.
        if (dirtyFlagsTitleValues != 0L && message != null) {
            secondaryText = message.getFormattedTime();
            title = message.getTitle();
        }

        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.primaryView, title);
            TextViewBindingAdapter.setText(this.secondaryView, secondaryText);
        }
    }

    /**
     * Sends a BR variable id to its setter; false for an id this layout does not declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.message == variableId) {
            setMessage((com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.message.MessageModel) variable);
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
