/*
 * Process-wide application object. onCreate builds AppConfig and the two preference stores, opens
 * the ObjectBox store and sets up networking, then runs a one-time cache migration. It also
 * registers itself for activity callbacks and schedules a delayed Zendesk unread-count broadcast.
 * Static counters track resumed activities: the first resume registers a connectivity receiver,
 * and the last pause removes it. The receiver, in turn, resets the offline request throttle used
 * by shouldAllowRequest. resetSession and clearSession both clear the cached repositories.
 * resetSession then schedules a data refresh, while clearSession cancels refreshes, wipes the
 * profile preferences (keeping settings) and shuts down the Zendesk helpers.
 */
package com.jaltavo.gc.affinity.mgc.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.jaltavo.gc.affinity.mgc.android.api.ApplicationApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler;
import com.jaltavo.gc.affinity.mgc.android.api.user.IsEmailLinkedRequest;
import com.jaltavo.gc.affinity.mgc.android.country.JsonConverterFactory;
import com.jaltavo.gc.affinity.mgc.android.customerservice.zendesk.ZendeskHelper;
import com.jaltavo.gc.affinity.mgc.android.customerservice.zendesk.ZendeskService;
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao;
import com.jaltavo.gc.affinity.mgc.android.db.repository.CategoryDao;
import com.jaltavo.gc.affinity.mgc.android.db.repository.MessageDao;
import com.jaltavo.gc.affinity.mgc.android.db.repository.ProductDao;
import com.jaltavo.gc.affinity.mgc.android.db.repository.ServerTimeRepository;
import com.jaltavo.gc.affinity.mgc.android.db.repository.SponsorRepository;
import com.jaltavo.gc.affinity.mgc.android.db.repository.TransactionRepository;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ObjectBoxModelSchema;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks.ApiCallback;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler;
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils;
import com.jaltavo.gc.affinity.mgc.android.util.LocaleUtils;
import com.jaltavo.gc.affinity.mgc.android.util.NetworkUtils;
import com.jaltavo.gc.affinity.mgc.android.util.SizeUtils;
import com.jaltavo.gc.affinity.mgc.android.util.StorageUtils;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import com.androidnetworking.AndroidNetworking;

import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;
import io.paperdb.Paper;

import java.io.File;
import java.util.List;
import java.util.Locale;

import zendesk.support.Request;
import zendesk.support.Support;

/**
 * Core implementation of the MGC application.
 *
 */
public final class WoodoosApplication extends MultiDexApplication
    implements Application.ActivityLifecycleCallbacks {

  private static final String TAG = WoodoosApplication.class.getSimpleName();

  /**
   * Number of resumed activities minus paused ones, clamped at 0. It is static so that
   * isInForeground can be called without an instance.
   */
  private static int activityCount = 0;
  private static WoodoosApplication instance;
  /**
   * requestCount and lastRequestTime are written by recordRequest and read by shouldAllowRequest.
   * Both a network connection and the connectivity receiver reset the count to 0.
   */
  private static int requestCount = 0;
  private static long lastRequestTime = 0;

  private AppConfig appConfig;
  private BoxStore boxStore;
  private SettingsPreferences appServices;
  private ProfilePreferences preferences;

  /**
   * Lifecycle callbacks are registered only after initComponents, so preferences is already set
   * when this runs.
   */
  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    // Reset the locale of the activity, to ensure the language set by the user
    // in the app is enforced for this particular Activity.
    final Locale changedLocale = preferences.getAppLocale();
    if (changedLocale != null) {
      LocaleUtils.setLocale(activity, changedLocale);
    }
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // ignore
  }

  @Override
  public void onActivityPaused(Activity activity) {
    // When the last resumed activity pauses, the count is clamped so that extra pauses cannot
    // drive it negative. The receiver is then unregistered; any exception, such as the one thrown
    // when the receiver is not registered with this activity, is swallowed.
    if (--activityCount <= 0) {
      activityCount = 0;
      try {
        activity.unregisterReceiver(connectivityReceiver);
      } catch (Exception e) {
        // ignore
      }
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    activityCount++;
    // Registers the receiver only on the transition from 0 to 1 resumed activities, so moving
    // between activities does not register it again.
    if (activityCount == 1) {
      activity.registerReceiver(connectivityReceiver,
                                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    // ignore
  }

  @Override
  public void onActivityStarted(Activity activity) {
    // ignore
  }

  @Override
  public void onActivityStopped(Activity activity) {
    // ignore
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // Create a temporary WebView and destroy it right away.
    final WebView webView = new WebView(this);
    webView.destroy();

    // instance must be assigned before initObjectBox, because initObjectBox calls instance.getDir.
    // If either initializer throws, the store directory is deleted and the store is built once
    // more; a second failure is not caught and propagates out of onCreate.
    try {
      instance = this;
      Paper.init(this);

      initComponents();
      initObjectBox();
    } catch (Exception e) {
      Log.e(TAG, "Exception:", e);
      StorageUtils.deleteAppDirectory("my_object_box");
      initObjectBox();
    }

    initLibraries();
    // Runs after the store and the preferences exist, because it reads preferences and may call
    // resetSession.
    migrateIfNeeded();

    registerActivityLifecycleCallbacks(this);

    scheduleUnreadHelpCountUpdate();

    // Set the app's language based on saved preference.
    final Locale changedLocale = preferences.getAppLocale();
    if (changedLocale != null) {
      LocaleUtils.setLocale(this, changedLocale);
    }
  }

  /**
   * Logs the user out locally. It stops scheduled refreshes, clears the cached repositories,
   * resets profile preferences while keeping settings, and shuts down the Zendesk push
   * registration and service.
   */
  public void clearSession() {
    SyncScheduler.cancelRepeatedRefresh(this);

    initManagers();
    preferences.resetPreservingSettings();
    ZendeskHelper.unregisterPush();
    ZendeskService.halt(this);

  }

  /**
   * Sets all five stored server times to 0, clears the cached repositories through initManagers,
   * and then schedules a data refresh. Unlike clearSession, it keeps the logged-in profile.
   */
  public void resetSession() {
    preferences.setServerTimeGiftCardAndProduct(0L);
    preferences.setServerTimeCategory(0L);
    preferences.setServerTimeImage(0L);
    preferences.setServerTimeMessage(0L);
    preferences.setServerTimeTransaction(0L);

    initManagers();

    SyncScheduler.scheduleRefreshData(this);
  }

  private void migrateIfNeeded() {
    // Reset the cached data of a logged-in user whose stored app version is older than 22100.
    if (getAppServices().getAppVersion() < 22100 &&
        preferences.getBuName() != null &&
        !preferences.getBuName().isEmpty()) {
      resetSession();
    }
    // Always stores 23107. Once that value is saved, later launches see a version of at least
    // 22100 and skip the reset; for example, a stored 21000 with a non-empty bu name triggers one
    // reset and is then replaced.
    getAppServices().setAppVersion(23107);
  }

  /**
   * Returns null until onCreate has assigned the instance.
   */
  public static WoodoosApplication getInstance() {
    return instance;
  }

  /**
   * Order matters: SettingsPreferences is constructed with the AppConfig created on the line
   * before it.
   */
  private void initComponents() {
    appConfig = new AppConfig(this);
    appServices = new SettingsPreferences(this, appConfig);
    preferences = new ProfilePreferences();
  }

  private void initLibraries() {
    AndroidNetworking.initialize(getApplicationContext());
    AndroidNetworking.setParserFactory(new JsonConverterFactory());
  }

  /**
   * Clears the cached cards, messages, products, server times and sponsors, replaces the
   * categories, and processes non-local transactions. It is shared by resetSession and
   * clearSession.
   */
  private void initManagers() {
    new CategoryDao().replaceAll();
    new CardDao().clearAll();
    new MessageDao().clear();
    new ProductDao().clear();
    new ServerTimeRepository().clearAll();
    new SponsorRepository().clearAll();
    new TransactionRepository().processNonLocalTransactions();
  }

  /**
   * Places the store in the private app directory named my_object_box, the same directory that
   * onCreate deletes before retrying after a failure.
   */
  private void initObjectBox() {
    BoxStoreBuilder builder = ObjectBoxModelSchema.buildModel();

    builder.directory(instance.getDir("my_object_box", Context.MODE_PRIVATE));
    builder.androidContext(this);

    boxStore = builder.build();
  }

  public static boolean isInForeground() {
    return activityCount > 0;
  }

  /**
   * Checks whether the file size is allowed based on a threshold defined in the app configuration.
   *
   * @param file The file to check the size of.
   * @return True if the size is allowed, otherwise false.
   */
  public static boolean isFileSizeAllowed(File file) {
    // A null file is treated as not allowed.
    if (file == null) {
      return false;
    }

    final AppConfig appConfig = getInstance().getAppConfig();
    // Starts with megabytes and switches to the first SizeUtils.Unit whose name equals the
    // configured unit, ignoring case. A configured unit that matches no name leaves megabytes in
    // place.
    SizeUtils.Unit unit = SizeUtils.Unit.MEGABYTE;
    final String sizeUnit = appConfig.getUploadFileSizeThresholdUnit().toLowerCase();
    for (SizeUtils.Unit u : SizeUtils.Unit.values()) {
      if (u.getName().toLowerCase().equals(sizeUnit)) {
        unit = u;
        break;
      }
    }

    final long byteSize = file.length();
    final double size = SizeUtils.convert(byteSize, unit);

    // The comparison is inclusive, so a file whose converted size equals the threshold is allowed.
    return size <= appConfig.getUploadFileSizeThreshold();
  }

  /**
   * Counts a request and records its time.
   */
  public static void recordRequest() {
    requestCount = requestCount + 1;
    lastRequestTime = System.currentTimeMillis();
  }

  /**
   * While online, it resets the count and always allows the request. While offline, it allows the
   * request if more than 700 ms have passed since the last recorded request, or if no request has
   * been recorded since the count was last reset. For example, after recordRequest at 1000 ms, a
   * call at 1500 ms returns false and a call at 1800 ms returns true; Math.abs keeps the gap
   * positive if the clock moves backwards.
   */
  public static boolean shouldAllowRequest() {
    final boolean isConnected = NetworkUtils.isConnected(getInstance());
    if (isConnected) {
      requestCount = 0;
      return true;
    }

    final long timeDiff = Math.abs(System.currentTimeMillis() - lastRequestTime);
    return timeDiff > 700 || requestCount < 1;
  }

  /**
   * Registered from onActivityResumed for CONNECTIVITY_ACTION broadcasts. When a broadcast arrives
   * and the device is connected, it clears the offline request count.
   */
  private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (NetworkUtils.isConnected(context)) {
        requestCount = 0;
      }
    }
  };

  public BoxStore getBoxStore() {
    return boxStore;
  }

  public AppConfig getAppConfig() {
    return appConfig;
  }

  public ProfilePreferences getPreferences() {
    return preferences;
  }

  public SettingsPreferences getAppServices() {
    return appServices;
  }

  /**
   * The Handler is created on the thread running onCreate, and the task runs there after 3000 ms.
   * On success, the broadcast is sent no matter how many requests were returned; both errors and
   * thrown exceptions are ignored.
   */
  private void scheduleUnreadHelpCountUpdate() {
    // After a short delay, fetch the help requests and broadcast an unread count update.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        try {
          Support.INSTANCE.provider().requestProvider().getAllRequests(new ZendeskCallback<List<Request>>() {
            @Override
            public void onSuccess(List<Request> result) {
              BroadcastUtils.sendBroadcast(
                  new Intent("com.jaltavo.gc.affinity.mgc.android.intent.action.UPDATE_HELP_UNREAD_COUNT"));
            }

            @Override
            public void onError(ErrorResponse error) {
              // ignore
            }
          });
        } catch (Exception e) {
          // ignore
        }
      }
    }, 3000);
  }

  /**
   * Stores the session data, fetches the linked e-mail info and resets the cached data.
   */
  public void loadUserSession(String email, List<String> paymentSet) {
    // Stores the whitelist flag, the bu id and the payment set, then enqueues the linked-email
    // lookup. resetSession runs right after the request is enqueued, without waiting for the
    // response.
    preferences.setWhitelisted(true);
    preferences.setBuId(email);
    preferences.setPaymentSet(paymentSet);

    final ApiCallback<IsEmailLinkedRequest.IsEmailLinkedResponse> callback =
        new ApiCallback<IsEmailLinkedRequest.IsEmailLinkedResponse>() {
          @Override
          public void onComplete(IsEmailLinkedRequest.IsEmailLinkedResponse result) {
            // Uses only the first linked e-mail, storing its label as the new bu id and its value
            // as the bu name. If the list is empty or missing, the exception is caught and
            // printed, and both preferences stay unchanged.
            try {
              IsEmailLinkedRequest.LinkedEmail email = result.getEmails().get(0);
              preferences.setNewBuId(email.getLabel());
              preferences.setBuName(email.getValue());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        };

    final ApiErrorHandler errorHandler = new ApiErrorHandler(this);

    final ApplicationApiRequest<IsEmailLinkedRequest.IsEmailLinkedResponse> request =
        new ApplicationApiRequest<>(new IsEmailLinkedRequest(), callback, errorHandler);
    RequestManager.getInstance().enqueue(request);

    resetSession();
  }
}
