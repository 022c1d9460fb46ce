package com.jaltavo.gc.affinity.mgc.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jaltavo.gc.affinity.mgc.android.api.ApplicationApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler;
import com.jaltavo.gc.affinity.mgc.android.api.user.GetUserProfileRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.user.ProfileResponseHandler;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.customerservice.zendesk.ZendeskHelper;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.message.MessageModel;
import com.jaltavo.gc.affinity.mgc.android.db.repository.MessageDao;
import com.jaltavo.gc.affinity.mgc.android.firebase.fcm.FcmService;
import com.jaltavo.gc.affinity.mgc.android.fragment.CategoryTabFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.FragmentNavigator;
import com.jaltavo.gc.affinity.mgc.android.fragment.account.AccountFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.CardDetailFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.inbox.InboxFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.mywoo.MyWooFragment;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler;
import com.jaltavo.gc.affinity.mgc.android.view.navigation.DefaultNavigationItem;
import com.jaltavo.gc.affinity.mgc.android.view.navigation.NavigationBarView;

import org.apache.commons.lang3.StringUtils;

import common.value.source.ConstantValueProvider;
import common.value.source.ValueProvider;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import zendesk.support.requestlist.RequestListActivity;

/**
 * The screen every flow reaches after login: a tab container above the navigation bar (Home,
 * Inbox, My Woo, Help, Profile). Fragments reach it as their FragmentNavigator; the search screen
 * hides the bar through IntCallback with a View visibility value.
 */
public class MainPageActivity extends PortraitActivity implements FragmentNavigator, IntCallback {
    private static final String TAG = MainPageActivity.class.getSimpleName();
    private static final String SELECTED_TAB_KEY = MainPageActivity.class.getName() + ".SELECTED_TAB";

    private static final String EXTRA_CARD_NUMBER = "com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER";
    private static final String EXTRA_UPDATE_DATA = "com.jaltavo.gc.affinity.mgc.android.intent.extra.WANT_TO_UPDATE_DATA_FROM_SERVER";
    private static final String EXTRA_DATA = "com.jaltavo.gc.affinity.mgc.android.intent.extra.EXTRA_DATA";
    private static final String EXTRA_SEQUENCE_NUMBER = "com.jaltavo.gc.affinity.mgc.android.intent.extra.SEQUENCE_NUMBER";

    /** A help-desk notification (FcmService) opens the request list. */
    private static final String ACTION_GOTO_ZENDESK_REQUESTLIST = "com.jaltavo.gc.affinity.mgc.android.intent.action.GOTO_ZENDESK_REQUESTLIST";

    /**
     * Values are positions in the navigation bar. Position 3 is Help, which has no tab, so
     * selectedTab never holds 3 and the bar returns to the last real tab after Help.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_INBOX = 1;
    private static final int TAB_MY_WOO = 2;
    private static final int TAB_PROFILE = 4;

    private ProfilePreferences preferences;
    private NavigationBarView navigationBar;
    private int selectedTab = TAB_HOME;

    private boolean updateData;
    private String cardNumber;
    private String mailSequence;
    private Bundle extraData;

    /**
     * A sync that finished or a message list that changed re-reads the badge counts.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            navigationBar.updateBadges();
        }
    };

    /**
     * Opens the main page on the inbox, which hands over at once to the mail with this sequence
     * number.
     */
    public static Intent createMailboxIntent(Context context, String seq) {
        final Intent intent = new Intent(context, MainPageActivity.class);
        intent.putExtra(EXTRA_SEQUENCE_NUMBER, seq);
        return intent;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_page;
    }

    @Override
    protected void initHelpers() {
        preferences = WoodoosApplication.getInstance().getPreferences();
    }

    @Override
    protected void readIntentExtras() {
        final Intent intent = getIntent();
        // A missing flag means false. The three other extras stay null when absent, and
        // handleLaunch checks each one.
        updateData = intent.getBooleanExtra(EXTRA_UPDATE_DATA, false);
        cardNumber = intent.getStringExtra(EXTRA_CARD_NUMBER);
        mailSequence = intent.getStringExtra(EXTRA_SEQUENCE_NUMBER);
        extraData = intent.getBundleExtra(EXTRA_DATA);
    }

    @Override
    protected void bindViews() {
        navigationBar = findViewById(R.id.mainPage_navigationBar);
    }

    @Override
    protected void setupViews() {
        // Item order must match the TAB_ constants, because selectItem and showTab use those
        // numbers as positions in this list.
        navigationBar.setItems(
                new DefaultNavigationItem(ContextCompat.getDrawable(this, R.drawable.ic_home), getString(R.string.Home),
                        new ConstantValueProvider<>(0), tab(TAB_HOME, CategoryTabFragment::new)),
                new DefaultNavigationItem(ContextCompat.getDrawable(this, R.drawable.ic_inbox), getString(R.string.Inbox),
                        unreadMessageCount(), tab(TAB_INBOX, InboxFragment.Companion::newInstance)),
                new DefaultNavigationItem(ContextCompat.getDrawable(this, R.drawable.ic_my_woo), getString(R.string.My_Woo),
                        new ConstantValueProvider<>(0), tab(TAB_MY_WOO, MyWooFragment.Companion::newInstance)),
                new DefaultNavigationItem(ContextCompat.getDrawable(this, R.drawable.ic_help_2), getString(R.string.Help),
                        ZendeskHelper::getUnreadCount, () -> {
                            openHelp();
                            return Unit.INSTANCE;
                        }),
                new DefaultNavigationItem(ContextCompat.getDrawable(this, R.drawable.ic_profile_2), getString(R.string.Profile),
                        new ConstantValueProvider<>(0), tab(TAB_PROFILE, AccountFragment.Factory::newInstance)));
    }

    /**
     * The tap action of a navigation item that shows a new fragment of its tab.
     */
    private Function0<Unit> tab(final int index, final Function0<Fragment> fragment) {
        // Every tap builds a new fragment, so tapping the tab already shown restarts it from its
        // first screen.
        return () -> {
            showTab(index, fragment.invoke());
            return Unit.INSTANCE;
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so badges keep updating while another screen,
        // such as Help, covers this one.
        registerReceivers();
        // The help desk's sign-in and push registration (ZendeskJobService) for the logged-in user.
        SyncScheduler.scheduleZendeskCheck(this, true);
        // The fragments restore themselves after a configuration change; only a fresh start
        // applies the launch extras.
        if (savedInstanceState == null) {
            handleLaunch();
        }
    }

    /**
     * Help opens a screen of its own; back here the bar marks the tab shown again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        navigationBar.selectItem(selectedTab);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void restoreState(Bundle state) {
        // A bundle without the key falls back to the home tab.
        selectedTab = state.getInt(SELECTED_TAB_KEY, TAB_HOME);
        navigationBar.selectItem(selectedTab);
    }

    @Override
    protected void saveState(Bundle state) {
        state.putInt(SELECTED_TAB_KEY, selectedTab);
    }

    /**
     * EXTRA_DATA comes from the login and registration flows ("phoneNumber", "isWhitelisted" as
     * 1 or 0): the session starts here, so later requests carry the user's credentials and the
     * launcher comes back to this page. The whitelist state decides whether the activation banner
     * shows on the home tab.
     */
    private void handleLaunch() {
        if (extraData != null) {
            // A blank or missing number leaves the stored login state as it was.
            final String phoneNumber = extraData.getString("phoneNumber");
            if (StringUtils.isNotBlank(phoneNumber)) {
                preferences.setPhoneNumber(phoneNumber);
                preferences.setLoggedIn(true);
            }
            // Without the key the stored whitelist state stays. Any value other than 1 counts as
            // not whitelisted.
            if (extraData.containsKey("isWhitelisted")) {
                preferences.setWhitelisted(extraData.getInt("isWhitelisted") == 1);
            }
        }
        if (updateData) {
            SyncScheduler.scheduleRefreshData(this);
            SyncScheduler.scheduleRepeatedRefresh(this);
            // The session's profile (the portal cleared the stored one) and the device's push token.
            final GetUserProfileRestfulApi.Request profileRequest = new GetUserProfileRestfulApi.Request();
            // Reads the phone number after the block above may have stored a new one, so these
            // steps must keep this order.
            profileRequest.setBuId(preferences.getBuId());
            profileRequest.setMsisdn(preferences.getPhoneNumber());
            RequestManager.getInstance().enqueue(new ApplicationApiRequest<>(new GetUserProfileRestfulApi(profileRequest),
                    new ProfileResponseHandler(this), new ApiErrorHandler(this)));
            // Only a successful token fetch uploads. A failure leads to no upload and no retry
            // here.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(
                    result -> FcmService.uploadFcmToken(getApplicationContext(), result.getToken()));
        }

        // The help-desk action takes precedence over a mail sequence and a card number in the same
        // intent.
        if (ACTION_GOTO_ZENDESK_REQUESTLIST.equals(getIntent().getAction())) {
            // Home is shown under the help screen, so backing out of Help lands on a tab.
            showTab(TAB_HOME, new CategoryTabFragment());
            openHelp();
        } else if (mailSequence != null) {
            showTab(TAB_INBOX, InboxFragment.Companion.newInstanceWithSeq(mailSequence));
        } else {
            showTab(TAB_HOME, new CategoryTabFragment());
            if (StringUtils.isNotBlank(cardNumber)) {
                // The detail goes on the back stack above Home, so back returns to the home tab.
                showCardDetail(cardNumber);
            }
        }
    }

    private void registerReceivers() {
        // Each action string must match the one its sender broadcasts. All three only refresh the
        // badge counts.
        final IntentFilter filter = new IntentFilter("com.jaltavo.gc.affinity.mgc.android.intent.action.REFRESH_UI");
        filter.addAction("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_MESSAGE");
        filter.addAction("com.jaltavo.gc.affinity.mgc.android.intent.action.UPDATE_HELP_UNREAD_COUNT");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    /**
     * A tab replaces whatever the container shows and drops the screens opened on top of the
     * previous tab.
     */
    private void showTab(int index, Fragment fragment) {
        selectedTab = index;
        navigationBar.selectItem(index);
        final FragmentManager manager = getSupportFragmentManager();
        // Pops every back stack entry at once, before the new tab is committed, so back leaves the
        // activity instead of revealing the old tab's screens.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction()
                .replace(R.id.mainPage_container, fragment)
                .commit();
    }

    /**
     * Help is the help desk's list of the user's requests.
     */
    private void openHelp() {
        // selectedTab is left unchanged, which onResume relies on to mark the previous tab again.
        RequestListActivity.builder().show(this);
    }

    /**
     * Opens the detail of a stored card above the current tab.
     */
    public void showCardDetail(String cardNumber) {
        replaceFragment(CardDetailFragment.Companion.newInstanceForCard(cardNumber));
    }

    @Override
    public void addFragment(Fragment fragment) {
        // The fragment below stays in the container, and back removes only the added one.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.mainPage_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        // Unlike showTab, this keeps the previous fragment on the back stack for back to restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mainPage_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * SearchFragment passes View.GONE while it shows and View.VISIBLE when it leaves.
     */
    @Override
    public void onIndexChanged(int index) {
        // The value goes straight to setVisibility, so only View.VISIBLE, View.INVISIBLE or
        // View.GONE are valid.
        navigationBar.setVisibility(index);
    }

    /**
     * Messages still marked "U" among those not deleted.
     */
    private static ValueProvider<Integer> unreadMessageCount() {
        // Recounted on every badge refresh by reading all non-deleted messages on the calling
        // thread. With no messages the badge is 0.
        return () -> {
            int count = 0;
            for (MessageModel message : new MessageDao().findNotDeletedByTime()) {
                if ("U".equals(message.getStatus())) {
                    count++;
                }
            }
            return count;
        };
    }
}
