/*
 * Single callback that launches an Intent expecting a result under requestCode.
 */
package com.jaltavo.gc.affinity.mgc.android.util.activity;

import android.content.Intent;

public interface IntentStarter {

    void startForResult(final Intent i, final int requestCode);

}
