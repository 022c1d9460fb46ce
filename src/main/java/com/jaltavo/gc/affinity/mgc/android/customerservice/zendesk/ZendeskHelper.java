/*
 * Wraps the Zendesk and Support SDK singletons for help-desk requests, unread counts and push
 * registration. initZendesk sets up both SDKs and a JWT identity built from the app config and the
 * stored profile. ensureIdentity calls initZendesk when there is no identity or when the stored
 * identifier differs. The public calls check that the provider they need exists and return quietly
 * when it does not, so they do nothing until initZendesk has run, which registerForPush can
 * trigger.
 */
package com.jaltavo.gc.affinity.mgc.android.customerservice.zendesk;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.jaltavo.gc.affinity.mgc.android.app.AppConfig;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.zendesk.logger.Logger;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import org.apache.commons.lang3.StringUtils;

import zendesk.core.Identity;
import zendesk.core.JwtIdentity;
import zendesk.core.ProviderStore;
import zendesk.core.Zendesk;
import zendesk.support.Request;
import zendesk.support.Support;

public final class ZendeskHelper {

    private static final String TAG = "ZendeskHelper";

    /**
     * Returns false, without touching the SDK, when no phone number is stored. Otherwise it
     * compares the phone-and-member-id pair with the JWT user identifier of the current identity
     * and sets the SDK up again only when they differ. An identity that is not a JwtIdentity is
     * left alone.
     */
    private static boolean ensureIdentity() {
        String phoneNumber = WoodoosApplication.getInstance().getPreferences().getPhoneNumber();
        String memberId = WoodoosApplication.getInstance().getPreferences().getProfile().getMemberId();
        String newToken = phoneNumber + "_" + memberId;
        if (StringUtils.isBlank(phoneNumber)) {
            return false;
        }
        Identity zendeskIdentity = Zendesk.INSTANCE.getIdentity();
        if (zendeskIdentity != null) {

            if (zendeskIdentity instanceof JwtIdentity) {
                String oldToken = ((JwtIdentity) zendeskIdentity).getJwtUserIdentifier();
                String msg = "newToken: " + newToken + ", oldToken: " + oldToken;
                if (!StringUtils.isBlank(newToken) && !newToken.equals(oldToken)) {
                    initZendesk();
                }

            }
        } else {
            initZendesk();
        }

        return true;
    }

    private static boolean isSupportProviderReady() {
        if (Support.INSTANCE.provider() == null) {
            Log.e(TAG, "Support Provider is null");
            return false;
        }
        return true;
    }

    private static boolean isZendeskProviderReady() {
        if (Zendesk.INSTANCE.provider() == null) {
            Log.e(TAG, "Zendesk Provider is null");
            return false;
        }
        return true;
    }

    /**
     * When the Support provider is missing, the method returns without ever invoking
     * responseCallback, so callers should not wait on it.
     */
    public static void fetchRequest(String id, ZendeskCallback<Request> responseCallback) {
        if (!isSupportProviderReady()) {
            return;
        }
        Support.INSTANCE.provider().requestProvider().getRequest(id, responseCallback);
    }

    /**
     * The token joins six fields with semicolons in a fixed order: version name, package name, API
     * key, member id, phone number and the configured JWT secret. Support is initialised with the
     * Zendesk instance, so Zendesk.init must come first, and the identity is set last.
     */
    private static void initZendesk() {
        // Turns on the Zendesk SDK's own logging.
        Logger.setLoggable(true);

        final AppConfig appConfig = WoodoosApplication.getInstance().getAppConfig();

        String version = appConfig.getVersionName();
        String packageName = appConfig.getEffectivePackageName();
        String announcementId = appConfig.getApiKey();
        String memberId = WoodoosApplication.getInstance().getPreferences().getProfile().getMemberId();
        String phoneNumber = WoodoosApplication.getInstance().getPreferences().getPhoneNumber();
        String secret = appConfig.getZendeskJwtSecret();
        String token = version + ";" + packageName + ";" + announcementId + ";" + memberId + ";" + phoneNumber + ";" + secret;
        String msg = "Zendesk init(): token = " + token;

        Zendesk.INSTANCE.init(WoodoosApplication.getInstance(),appConfig.getZendeskUrl(),appConfig.getZendeskApplicationId(),appConfig.getZendeskClientId());
        Support.INSTANCE.init(Zendesk.INSTANCE);

        Zendesk.INSTANCE.setIdentity(new JwtIdentity(token));

    }

    /**
     * The help requests with an answer the user has not read; none before the help desk is set up.
     * The main page's Help entry shows it.
     */
    public static int getUnreadCount() {
        if (Support.INSTANCE.provider() == null) {
            return 0;
        }
        return Support.INSTANCE.provider().requestProvider().getUnreadCount();
    }

    /**
     * True once any identity is set, whether JWT or not.
     */
    public static boolean hasIdentity() {
        return Zendesk.INSTANCE.getIdentity() != null;
    }

    /**
     * ensureIdentity runs first because it may set up the SDK, and that setup is what lets the
     * provider check below pass on a first call.
     */
    public static void registerForPush() {
        if (!ensureIdentity()) {
            Log.e(TAG, "phoneNumber is null");
            return;
        }

        if (!isZendeskProviderReady()) {
            return;
        }

        // The Firebase token arrives asynchronously, so the provider is looked up again inside the
        // listener instead of relying on the earlier check.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "getInstanceId failed", task.getException());
                    return;
                }

                // Get new Instance ID token
                String firebaseToken = task.getResult().getToken();
                // Appending the current time in milliseconds gives each registration a different
                // device identifier, even for the same Firebase token.
                String token = firebaseToken + ";" + System.currentTimeMillis();
                String msg = "Firebase token: " + firebaseToken;

                ProviderStore providerStore = Zendesk.INSTANCE.provider();
                if (providerStore == null) {
                    Log.e(TAG, "Zendesk provider si null!");
                    return;
                }

                providerStore.pushRegistrationProvider().registerWithDeviceIdentifier(token, new ZendeskCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        String msg = "registerNotification onSuccess: " + s;
                    }

                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        Log.e(TAG, "registerNotification onError: " + errorResponse.getReason());
                    }
                });
            }
        });

    }

    /**
     * Unlike registration, this does not set up the SDK first, so it does nothing before
     * initZendesk has run.
     */
    public static void unregisterPush() {
        if (!isZendeskProviderReady()) {
            return;
        }
        Zendesk.INSTANCE.provider().pushRegistrationProvider().unregisterDevice(new ZendeskCallback<Void>() {
            @Override
            public void onSuccess(Void o) {

            }

            @Override
            public void onError(final ErrorResponse errorResponse) {
                Log.e(TAG, "unregisterZendesk notifications onError: " + errorResponse.getReason());
            }
        });
    }

}
