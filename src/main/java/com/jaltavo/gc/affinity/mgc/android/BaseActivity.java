/*
 * Template for activities in this app. onCreate sets the layout from getLayoutId, then calls
 * initHelpers, readIntentExtras, bindViews and setupViews in that order, so helpers exist before
 * extras are read and views are bound before they are configured. Saved state reaches restoreState
 * and saveState only for a non-null bundle. restoreState runs from onRestoreInstanceState, which
 * Android calls after onCreate, so restored values replace whatever readIntentExtras set.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    protected abstract String getLogTag();
    protected abstract void readIntentExtras();
    protected abstract int getLayoutId();
    protected abstract void bindViews();
    protected abstract void initHelpers();
    protected abstract void setupViews();
    protected abstract void restoreState(Bundle state);
    protected abstract void saveState(Bundle state);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        initHelpers();
        readIntentExtras();
        bindViews();
        setupViews();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            saveState(outState);
        }
    }
}
