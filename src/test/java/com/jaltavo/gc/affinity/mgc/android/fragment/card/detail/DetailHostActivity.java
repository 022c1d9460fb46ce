package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jaltavo.gc.affinity.mgc.android.fragment.FragmentNavigator;
import com.jaltavo.gc.affinity.mgc.android.id.R;

/**
 * Hosts a card-detail screen in the tests the way MainPageActivity hosts its screens: one
 * container, and FragmentNavigator adding or replacing screens on the back stack.
 */
public class DetailHostActivity extends AppCompatActivity implements FragmentNavigator {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    /** Shows the screen as the first one in the container. */
    public void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    }

    @Override
    public void addFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit();
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit();
    }
}
