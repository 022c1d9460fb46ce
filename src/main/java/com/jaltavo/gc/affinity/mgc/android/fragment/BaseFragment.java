/*
 * Template fragment whose lifecycle callbacks delegate to abstract hooks. onCreate calls initData,
 * and onCreateView inflates getLayoutResId and then calls setupViews before setupListeners. State
 * is written through saveState and read back through restoreState only when a saved bundle exists.
 * Navigation requests go to the hosting activity when it implements FragmentNavigator and are
 * dropped otherwise.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements FragmentNavigator
{
    @Override
    public void addFragment (Fragment fragment)
    {
        // A detached fragment has a null activity, which fails this check, so the call does
        // nothing.
        if (getActivity () instanceof FragmentNavigator)
        {
            FragmentNavigator navigator = (FragmentNavigator) getActivity ();
            navigator.addFragment (fragment);
        }
    }

    @Override
    public void replaceFragment (Fragment fragment)
    {
        if (getActivity () instanceof FragmentNavigator)
        {
            FragmentNavigator navigator = (FragmentNavigator) getActivity ();
            navigator.replaceFragment (fragment);
        }
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult (requestCode, resultCode, data);
    }

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        initData ();
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate (getLayoutResId (), container, false);
        setupViews (root);
        setupListeners (root);
        return root;
    }

    @Override
    public void onSaveInstanceState (Bundle outState)
    {
        super.onSaveInstanceState (outState);
        saveState (outState);
    }

    @Override
    public void onViewStateRestored (@Nullable Bundle savedInstanceState)
    {
        super.onViewStateRestored (savedInstanceState);
        if (savedInstanceState != null)
        {
            restoreState (savedInstanceState);
        }
    }

    protected abstract int getLayoutResId ();

    protected abstract String getScreenTag ();

    protected abstract void initData ();

    protected abstract void saveState (Bundle bundle);

    protected abstract void restoreState (Bundle bundle);

    protected abstract void setupViews (View view);

    protected abstract void setupListeners (View view);
}
