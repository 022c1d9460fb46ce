/*
 * Launch screen. It colours the status and navigation bars, loads the shared config and
 * preferences, schedules the locale/currency sync, and captures a card number when started with
 * the go-to-card-details action. It then requests the system parameters, and checkLoginState is
 * called only from that request's onComplete. After a 500 ms delay, checkLoginState picks the next
 * screen from the stored preferences and finishes this activity. API errors go to the
 * repeating-refresh handler, which also shows the upgrade dialog for the version error code.
 * cardNumber is the only value carried from the incoming intent to the home screen.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltavo.gc.affinity.mgc.android.api.ApiException;
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.callback.RepeatingRefreshRequestHandler;
import com.jaltavo.gc.affinity.mgc.android.api.resource.GetSystemParametersRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.resource.GetSystemParametersResponse;
import com.jaltavo.gc.affinity.mgc.android.app.AppConfig;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.app.oneshot.OneShotPreferenceImpl;
import com.jaltavo.gc.affinity.mgc.android.exception.ServiceException;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler;
import app.ui.window.navigation.WindowNavigationBar;
import app.ui.window.status.WindowStatusBar;

/**
 * Entry point!!!
 * Determine appropriate navigation
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    private AppConfig sessionManager;
    private ProfilePreferences userSettings;
    private String cardNumber;

    /**
     * Sets cardNumber only when the action equals the configured card-details action string and
     * extras exist. Otherwise it stays null, and MainPageActivity then receives a null CARD_NUMBER
     * extra.
     */
    private void readCardNumberFromIntent() {
        Intent i = getIntent();
        String action = i.getAction();

        if (getString(R.string.config_intent_action_goto_card_details).equals(action)) {
            Bundle bundle = i.getExtras();
            if (bundle != null) {
                cardNumber = bundle.getString("cardNumber");
            }
        }
    }

    /**
     * Must run before checkLoginState, whose delayed runnable dereferences userSettings and
     * sessionManager.
     */
    private void initAppState() {
        WoodoosApplication app = WoodoosApplication.getInstance();
        sessionManager = app.getAppConfig();
        userSettings = app.getPreferences();

        // Clears the one-shot preference store each time this screen is created, so flags left
        // from an earlier run are dropped.
        OneShotPreferenceImpl.Companion.getInstance().clear();
    }

    /**
     * A ServiceException is only logged, so launch continues even when the sync job could not be
     * scheduled.
     */
    private void startUpdateService() {
        try {
            SyncScheduler.scheduleLocaleCurrencyInit(this);
        } catch (ServiceException e) {
            Log.e(TAG, "ServiceException:", e);
        }
    }

    private void checkLoginState() {
        // Short delay before choosing the next screen
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // E-mail confirmation still pending
                if (userSettings.isEmailVerifyNeeded()) {
                    goToEmailConfirm();
                } else {
                    userSettings.setEmailVerifyNeeded(false);

                    // Logged-in users go to the home page; anyone else lands on the portal.
                    if(userSettings.isLoggedIn()) {
                        goToMainPage();
                    } else {
                        if (sessionManager.isSlideshowEnabled()) {
                            goToPortal();
                        } else {
                            goToPortal();
                        }
                    }
                }
            }
        }, 500);
    }

    /**
     * Each goTo method calls finish(), so pressing Back on the next screen does not return to this
     * launch screen.
     */
    private void goToEmailConfirm() {
        Intent intent = new Intent(this, ConfirmEmailCodeForRegisterUserActivity.class);
        startActivity(intent);
        finish();
    }

    private void goToMainPage() {
        Intent homepageIntent = new Intent(this, MainPageActivity.class);
        // Asks the home page to refresh from the server and forwards the card number read from the
        // intent, which is null if there was none.
        homepageIntent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.WANT_TO_UPDATE_DATA_FROM_SERVER", true);
        homepageIntent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", cardNumber);
        startActivity(homepageIntent);
        finish();
    }

    private void goToPortal() {
        Intent portalIntent = new Intent(this, PortalActivity.class);
        startActivity(portalIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Changes the status bar color.
        new WindowStatusBar(getWindow(), getResources().getColor(R.color.bg_launcher), 0.6f).applyStatusBarColor();
        new WindowNavigationBar(getWindow(), Color.parseColor("#81C86D"), 0.6f).applyNavigationBarColor();

        initAppState();
        startUpdateService();

        readCardNumberFromIntent();

        // Download the system parameters from the API and check if we need to update the app
        RequestManager.getInstance().enqueue(new ApiRequest<>(
                this,
                new GetSystemParametersRestfulApi(),
                new ApiCallbacks.ApiCallback<GetSystemParametersResponse>() {
                    @Override
                    public void onComplete(GetSystemParametersResponse response) {
                        checkLoginState();
                    }
                },
                new RepeatingRefreshRequestHandler(this) {
                    @Override
                    public void onApiError(ApiException e) {
                        // The parent handler runs for every error; the upgrade dialog is added on
                        // top only for code 34005.
                        super.onApiError(e);
                        // 34005 is when the new version needs to be downloaded
                        if( e.getCode() == 34005 ) {
                            int theme = 0;
                            UpgradeDialogFragment.factory.newInstance(theme).show(getSupportFragmentManager(), null);
                        }
                    }},
                false));
    }
}
