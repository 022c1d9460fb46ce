/*
 * Abstract binding that wraps an included ResultBaseBinding, storing it as result and registering
 * it as a contained child so the child's rebind requests pass through this binding.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ResultBaseBinding2 extends ViewDataBinding {
    public final ResultBaseBinding result;

    protected ResultBaseBinding2(Object bindingComponent, View view, int localFieldCount, ResultBaseBinding result, View resultView) {
        super(bindingComponent, view, localFieldCount);
        this.result = result;
        this.setContainedBinding(result);
    }
}
