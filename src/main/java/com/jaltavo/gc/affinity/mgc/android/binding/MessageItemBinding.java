/*
 * Abstract binding for a message row. It exposes the container and two text views, and holds the
 * MessageModel that a subclass binds through setMessage; getMessage returns it as stored.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.message.MessageModel;

public abstract class MessageItemBinding extends ViewDataBinding {
    /**
     * The subclass takes these from the bindings array, and because they are final, each row keeps
     * the same views for its lifetime.
     */
    public final ConstraintLayout container;
    public final TextView primaryView;
    public final TextView secondaryView;

    /**
     * Null until setMessage is first called.
     */
    protected MessageModel message;

    protected MessageItemBinding(Object bindingComponent, View view, int localFieldCount, ImageView imageView, ConstraintLayout container, TextView primaryView, TextView secondaryView) {
        super(bindingComponent, view, localFieldCount);
        this.container = container;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }

    public abstract void setMessage(MessageModel message);

    public MessageModel getMessage() {
        return message;
    }
}
