/*
 * Shows only the upgrade dialog on creation, with the same 0 argument MainActivity passes, and
 * sets no layout of its own.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class UpgradeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UpgradeDialogFragment.factory.newInstance(0).show(getSupportFragmentManager(), null);
    }
}
