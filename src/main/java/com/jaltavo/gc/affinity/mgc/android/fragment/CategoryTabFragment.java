/*
 * Shows product categories as tabs over a ViewPager of card lists. The category loader started in
 * onCreate delivers rows to onLoadFinished, which keeps the usable categories and rebuilds the
 * tabs. The pager adapter builds a CardListFragment for each position from the same shared
 * categories list. Tab taps and page swipes keep tabLayout and viewPager in step and record
 * selectedTab, which is saved with the instance state. Local broadcasts stop the refresh indicator
 * and hide the keyboard while the view exists.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaltavo.gc.affinity.mgc.android.SearchFragment;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.loader.list.CategoryLoader;
import com.jaltavo.gc.affinity.mgc.android.db.repository.CategoryDao;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CategoryModel;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils;
import com.jaltavo.gc.affinity.mgc.android.view.screen.KeyboardUtils;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;

public class CategoryTabFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<CategoryModel>>, TabLayout.OnTabSelectedListener
{

    public static final String TAG = CategoryTabFragment.class.getSimpleName ();

    public static final String FULL_NAME = CategoryTabFragment.class.getName ();

    /**
     * Bundle key built from the full class name, ending in ".SELECTED_TAB_INDEX".
     */
    private static final String SELECTED_TAB_KEY = FULL_NAME + ".SELECTED_TAB_INDEX";
    /**
     * This receiver and the next two only stop the refresh indicator. All four receivers are
     * registered in onCreateView, after setupViews has set swipeRefresh, and unregistered in
     * onDestroyView.
     */
    private BroadcastReceiver apiFailedReceiver = new BroadcastReceiver ()
    {
        @Override
        public void onReceive (Context context, Intent intent)
        {
            swipeRefresh.setRefreshing (false);
        }
    };
    private BroadcastReceiver cardReloadReceiver = new BroadcastReceiver ()
    {
        @Override
        public void onReceive (Context context, Intent intent)
        {
            swipeRefresh.setRefreshing (false);
        }
    };
    private BroadcastReceiver categoryReloadReceiver = new BroadcastReceiver ()
    {
        @Override
        public void onReceive (Context context, Intent intent)
        {
            swipeRefresh.setRefreshing (false);
        }
    };
    private BroadcastReceiver hideKeyboardReceiver = new BroadcastReceiver ()
    {
        @Override
        public void onReceive (Context context, Intent intent)
        {
            KeyboardUtils.hideKeyboard (getActivity ());
        }
    };

    private TabLayout tabLayout;

    private ProfilePreferences appConfig;

    /**
     * Position of the most recently selected or reselected tab, written to and read from the saved
     * state bundle.
     */
    private int selectedTab;

    /**
     * Created in setupViews with new rather than looked up in the layout.
     */
    private SwipeRefreshLayout swipeRefresh;

    private ViewPager viewPager;

    private PagerAdapter pagerAdapter;

    /**
     * Used only to check whether any card is stored.
     */
    private final Box<CardModel> cardBox =
            WoodoosApplication.getInstance ()
                    .getBoxStore ()
                    .boxFor (CardModel.class);
    /**
     * Shared by onLoadFinished, which fills it, the adapter's getCount and getItem, setupTabs and
     * every page bundle, so tab index and page index refer to the same category.
     */
    private final ArrayList<CategoryModel> categories = new ArrayList<> ();

    /**
     * Acts only when no card is stored: it reads isDataRefreshing once and posts setRefreshing
     * with that value to the view's queue. When cards exist, the indicator is left as it is.
     */
    private void updateRefreshState ()
    {
        if (cardBox.count () == 0)
        {
            final boolean refreshing = appConfig.isDataRefreshing ();

            swipeRefresh.post (new Runnable ()
            {
                @Override
                public void run ()
                {
                    swipeRefresh.setRefreshing (refreshing);
                }
            });
        }
    }

    private boolean hasCategories ()
    {
        return categories.size () > 0;
    }

    public static String getClassName ()
    {
        return FULL_NAME;
    }

    private void registerReceivers ()
    {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance (getActivity ());
        IntentFilter apiFailedFilter = new IntentFilter ("com.jaltavo.gc.affinity.mgc.android.intent.action.API_REQUEST_FAILED");
        broadcastManager.registerReceiver (apiFailedReceiver, apiFailedFilter);

        IntentFilter cardReloadFilter = new IntentFilter ("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CARD_AND_PRODUCT");
        broadcastManager.registerReceiver (cardReloadReceiver, cardReloadFilter);

        IntentFilter categoryReloadFilter = new IntentFilter ("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CATEGORY");
        broadcastManager.registerReceiver (categoryReloadReceiver, categoryReloadFilter);

        IntentFilter hideKeyboardFilter = new IntentFilter ("com.jaltavo.gc.affinity.mgc.android.intent.action.HIDE_KEYBOARD");
        broadcastManager.registerReceiver (hideKeyboardReceiver, hideKeyboardFilter);
    }

    @Override
    public void onTabUnselected (TabLayout.Tab tab)
    {
    }

    @Override
    public void onLoaderReset (Loader<List<CategoryModel>> loader)
    {
        // The adapter is not notified here; the next onLoadFinished rebuilds the pages.
        categories.clear ();
    }

    @Override
    public void onLoadFinished (Loader<List<CategoryModel>> loader, List<CategoryModel> data)
    {
        // Cleared first so a repeated delivery replaces the previous list instead of adding to it.
        categories.clear ();
        for (CategoryModel category : data)
        {
            List<String> productList = category.getProductList ();
            // The Integer.MIN_VALUE id marks the catch-all category, which is renamed to the
            // localized ALL string.
            if (Integer.MIN_VALUE == category.getCategoryId ())
            {
                category.setName (getActivity ().getString (R.string.ALL));
            }

            // Because && binds tighter than ||, the catch-all category is always kept. Others are
            // kept only when their status is not "D", their validity is 1 and they have at least
            // one product. A status "D" category with id MIN_VALUE stays; a valid one with an
            // empty product list is dropped.
            if (! "D".equals (category.getStatus ())
                    && 1 == category.getValidityValue ()
                    && productList != null
                    && productList.size () > 0
                    || Integer.MIN_VALUE == category.getCategoryId ())
            {

                categories.add (category);
            }
        }

        // With an empty result setupTabs is skipped, so the tabs are neither rebuilt nor cleared.
        if (hasCategories ())
        {
            setupTabs ();
        }
    }

    @Override
    protected void setupViews (View view)
    {
        viewPager = view.findViewById (R.id.viewpagerTabFragment);
        // Uses the child fragment manager so the page fragments belong to this fragment.
        pagerAdapter = new FragmentStatePagerAdapter (getChildFragmentManager ())
        {
            @Override
            public Fragment getItem (int position)
            {
                // Each page gets its own position and the whole categories list under
                // CardListFragment's keys.
                Bundle bundle = new Bundle ();
                bundle.putInt (CardListFragment.Companion.getSelectedTabIndexKey (), position);
                bundle.putParcelableArrayList (CardListFragment.Companion.getCategoryItemListKey (),
                        categories);
                Fragment fragment = CardListFragment.Companion.newInstance (bundle);
                return fragment;
            }

            @Override
            public int getItemPosition (Object object)
            {
                // POSITION_NONE makes notifyDataSetChanged recreate every page, so a reload
                // rebuilds the pages from the new list.
                return POSITION_NONE;
            }

            @Override
            public int getCount ()
            {
                return categories.size ();
            }
        };
        viewPager.setAdapter (pagerAdapter);

        tabLayout = view.findViewById (R.id.tabLayout);
        tabLayout.addOnTabSelectedListener (this);

        swipeRefresh = new SwipeRefreshLayout (getContext ());

        view.findViewById (R.id.buttonSearch).setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                Fragment search = new SearchFragment ();
                // Goes through BaseFragment to the host activity's navigator.
                replaceFragment (search);
            }
        });
    }

    @Override
    protected int getLayoutResId ()
    {
        return R.layout.fragment_category_page;
    }

    @Override
    protected String getScreenTag ()
    {
        return TAG;
    }

    @Override
    protected void initData ()
    {
        appConfig = WoodoosApplication.getInstance ().getPreferences ();
    }

    @Override
    protected void restoreState (Bundle bundle)
    {
        selectedTab = bundle.getInt (SELECTED_TAB_KEY);
    }

    @Override
    protected void saveState (Bundle bundle)
    {
        bundle.putInt (SELECTED_TAB_KEY, selectedTab);
    }

    @Override
    protected void setupListeners (View view)
    {
    }

    public void setupTabs ()
    {
        // From API 23, the light status bar flag asks for dark status bar icons to suit the white
        // status bar set below; this is applied on every setupTabs call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            tabLayout.setSystemUiVisibility (tabLayout.getSystemUiVisibility () | View
                    .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getActivity ().getWindow ().setStatusBarColor (Color.WHITE);
        }

        // Tabs are recreated one per category in list order, so tab positions match adapter
        // positions.
        pagerAdapter.notifyDataSetChanged ();
        tabLayout.removeAllTabs ();

        for (CategoryModel category : categories)
        {
            TabLayout.Tab tab = tabLayout.newTab ();
            tab.setCustomView (R.layout.tab_category_2);
            ((TextView) tab.getCustomView ().findViewById (R.id.textViewTitle)).setText (category.getName ());
            ((TextView) tab.getCustomView ().findViewById (R.id.textViewTitle)).setText (category.getName ());
            tabLayout.addTab (tab);
        }
        // Added on every setupTabs call. Swiping to a page selects the matching tab, which calls
        // onTabSelected and sets the same current item.
        viewPager.addOnPageChangeListener (new ViewPager.OnPageChangeListener ()
        {
            @Override
            public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged (int state)
            {

            }

            @Override
            public void onPageSelected (int position)
            {
                TabLayout.Tab tab = tabLayout.getTabAt (position);
                tab.select ();
            }
        });
    }

    @Override
    public void onTabReselected (TabLayout.Tab tab)
    {
        // Handled the same way as a first selection.
        selectedTab = tab.getPosition ();
        viewPager.setCurrentItem (selectedTab);
    }

    @Override
    public Loader<List<CategoryModel>> onCreateLoader (int id, Bundle args)
    {
        CategoryLoader loader = new CategoryLoader (getActivity (), new CategoryDao ());
        return loader;
    }

    @Override
    public void onTabSelected (TabLayout.Tab tab)
    {
        selectedTab = tab.getPosition ();
        viewPager.setCurrentItem (selectedTab);
    }

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        // super.onCreate has already run initData, so appConfig is set before the loader starts.
        // LoaderManager reuses the loader with id 100001 when the fragment is recreated instead of
        // creating a new one.
        getLoaderManager ().initLoader (100001, null, this);
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The super call inflates the view and runs setupViews, so swipeRefresh exists before the
        // three calls below use it.
        View root = super.onCreateView (inflater, container, savedInstanceState);
        disableRefresh ();
        registerReceivers ();
        updateRefreshState ();
        return root;
    }

    private void disableRefresh ()
    {
        // Turns off the pull-to-refresh gesture; the indicator can still be shown from code.
        swipeRefresh.setEnabled (false);
        DialogUtils.setRefreshColors (swipeRefresh);
    }

    @Override
    public void onDestroyView ()
    {
        super.onDestroyView ();
        // Unregisters the same four receivers that registerReceivers added for this view.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance (getActivity ());
        broadcastManager.unregisterReceiver (cardReloadReceiver);
        broadcastManager.unregisterReceiver (categoryReloadReceiver);
        broadcastManager.unregisterReceiver (hideKeyboardReceiver);
        broadcastManager.unregisterReceiver (apiFailedReceiver);
    }
}
