package com.jaltavo.gc.affinity.mgc.android.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

/**
 * A dialog owned by an activity. On creation it sets the layout, then calls findViews, init and
 * bindData in that order.
 */
public abstract class BaseDialog extends Dialog {

    protected final Activity activity;

    public BaseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        // findViews first, since init and bindData use the fields it sets. The views exist only
        // from the first show on.
        findViews();
        init();
        bindData();
    }

    protected abstract int getLayoutId();

    protected abstract void findViews();

    protected abstract void init();

    protected abstract void bindData();
}
