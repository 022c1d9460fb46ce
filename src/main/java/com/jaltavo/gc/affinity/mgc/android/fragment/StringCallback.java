/*
 * Single-method callback that delivers one string result to its caller.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment;

public interface StringCallback
{
    void onResult (String result);
}
