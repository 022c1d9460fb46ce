/*
 * Abstract base activity that requests portrait orientation in onCreate, right after
 * BaseActivity's own onCreate has run.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

public abstract class PortraitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
