/*
 * Lets a fragment ask its host to add or replace a fragment.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment;

import androidx.fragment.app.Fragment;

public interface FragmentNavigator
{
    void addFragment (Fragment fragment);

    void replaceFragment (Fragment fragment);
}
