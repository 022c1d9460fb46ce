/*
 * Runs a six-digit passcode pad. Each digit tap appends to enteredPasscode and refreshes six dots,
 * delete removes the last digit, and the sixth digit hands control to the subclass's
 * onPasscodeEntered. A successful fingerprint check reaches the same call by another route: the
 * passcode that storePasscode encrypted and filed under phoneNumber in ProfilePreferences is
 * decrypted into enteredPasscode. showError writes a message and clears the entry. The entry, the
 * phone number and the foreground flag are saved with the instance state.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.jaltavo.gc.affinity.mgc.android.api.ApiException;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.passwordreset.PasswordResetHelper;
import com.jaltavo.gc.affinity.mgc.android.util.EncryptionHelper;
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils;
import com.jaltavo.gc.affinity.mgc.android.view.screen.ScreenUtils;

import app.ui.window.navigation.WindowNavigationBar;
import app.ui.window.status.WindowStatusBar;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Pin Code activity for setup and entry.
 */
public abstract class BaseEnterPasscodeActivity extends PortraitActivity {

    private static final String PASSCODE_TAG = BaseEnterPasscodeActivity.class.getSimpleName();
    private static final String QUALIFIED_NAME = BaseEnterPasscodeActivity.class.getName();
    /**
     * Bundle and intent keys are prefixed with the qualified class name so they stay apart from
     * other keys.
     */
    private static final String HAS_CLOSE_BUTTON_KEY = QUALIFIED_NAME + ".BUNDLE_KEY_HAS_CLOSE_BUTTON";
    private static final String IS_ACTIVITY_FOREGROUND_KEY = QUALIFIED_NAME + ".IS_ACTIVITY_FOREGROUND";
    private static final String PASSCODE_KEY = QUALIFIED_NAME + ".PASSCODE";
    private static final String PHONE_NUMBER_KEY = QUALIFIED_NAME + ".PHONE_NUMBER";

    private class DeleteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // An empty entry is left alone, without a vibration.
            int length = enteredPasscode.length();
            if (0 == length) {
                return;
            }

            vibrate(30);
            // Drops the last digit: 123 becomes 12, which leaves two dots checked.
            enteredPasscode = enteredPasscode.substring(0, length - 1);
            updateDots();
        }
    }

    private class DigitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            vibrate(30);
            // The tag is the digit set in setupDigitButtons; the cast unboxes it.
            int digit = (int) v.getTag();
            enteredPasscode = enteredPasscode + digit;
            updateDots();

            // Fires only at exactly six digits. The entry is not cleared here, so handlers that
            // need a fresh pad call clearPasscode or showError.
            if (6 == enteredPasscode.length()) {
                onPasscodeEntered();
            }
        }
    }

    private class ForgotPasswordClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Hands the phone number and the subclass's target to the reset helper.
            PasswordResetHelper.resetPasswordOrShowBlocked(BaseEnterPasscodeActivity.this, phoneNumber, getForgotPasswordTarget(), false);
        }
    }

    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onCancel();
        }
    }

    private class FingerprintClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            authenticateWithBiometric();
        }
    }
    /**
     * The biometric manager, prompt and prompt text are built once in onCreate and reused by every
     * fingerprint tap.
     */
    private BiometricManager biometricManager;

    private BiometricPrompt biometricPrompt;

    private BiometricPrompt.PromptInfo promptInfo;

    private final BackClickListener backListener = new BackClickListener();
    private final ForgotPasswordClickListener forgotPasswordListener = new ForgotPasswordClickListener();
    private final DigitClickListener digitListener = new DigitClickListener();
    private final FingerprintClickListener fingerprintListener = new FingerprintClickListener();
    private final DeleteClickListener deleteListener = new DeleteClickListener();

    private Vibrator vibrator;
    /**
     * Digits typed so far, empty when nothing is typed; after a fingerprint match it holds the
     * decrypted stored passcode.
     */
    protected String enteredPasscode = "";
    /**
     * True from onResume to onPause, and kept across recreation through the instance state.
     */
    private boolean isForeground;

    /**
     * Comes from the intent extra, and is also the key under which the passcode is stored and
     * looked up.
     */
    protected String phoneNumber;

    private LinearLayout passwordRadioGroup;
    /**
     * One radio button per passcode digit, filled by createPasscodeDots.
     */
    private RadioButton[] passwordDots;

    protected ImageView backButton;
    protected TextView titleView;
    protected TextView forgotPasswordView;
    protected TextView errorView;
    protected ImageView touchIdView;
    private TextView deleteView;

    /**
     * App preferences holding the map from phone number to encrypted passcode.
     */
    protected ProfilePreferences sessionStore;

    private void createPasscodeDots() {
        // 10 dp converted to pixels for this screen's density, used as the margin on all four
        // sides of each dot.
        int dotMargin = ScreenUtils.dpToPx(this, 10f);
        passwordDots = new RadioButton[6];

        for (int index = 0; index < 6; index++) {
            LayoutInflater inflater = LayoutInflater.from(this);

            // Inflating with the parent but without attaching gives LinearLayout params, which the
            // cast below needs; the view is then added by hand.
            RadioButton radio = (RadioButton) inflater.inflate(R.layout.component_password_radio, passwordRadioGroup, false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) radio.getLayoutParams();
            layoutParams.setMargins(dotMargin, dotMargin, dotMargin, dotMargin);

            passwordDots[index] = radio;
            passwordRadioGroup.addView(radio);
        }
    }

    private void onPermissionResult(boolean isGranted, String permission) {
        if (isGranted) {
            // Granted permissions are recorded with app services; among denials, only the
            // phone-call permission shows a message.
            WoodoosApplication.getInstance().getAppServices().setPermissionStatus(permission, true);
        } else if (Manifest.permission.CALL_PHONE.equals(permission)) {
            DialogUtils.showMessage(this, false, "Permission Required");
        }
    }

    private void updateDots() {
        int index = 0;

        while (index < 6) {
            // Dot i is checked when i is below the entry length: with 2 digits, dots 0 and 1 are
            // checked and dots 2 to 5 are cleared.
            passwordDots[index].setChecked(index < enteredPasscode.length());
            index++;
        }
    }

    protected abstract void onCancel();

    /**
     * Invoked when the passcode has been entered.
     */
    protected abstract void onPasscodeEntered();

    /**
     * Invoked when the passcode has been cleared/reset.
     */
    protected void onPasscodeReset() {
        clearPasscode();
    }

    private void vibrate(long duration) {
        // Every digit tap and delete tap vibrates for 30 ms.
        vibrator.vibrate(duration);
    }

    protected void clearPasscode() {
        // Resets both the entry and the dots, so the pad always shows what enteredPasscode holds.
        enteredPasscode = "";
        updateDots();
    }

    protected abstract String getForgotPasswordTarget();

    /**
     * Builds an intent carrying the phone number and whether a close button is shown.
     */
    public static Intent createIntent(Context fromActivity, Class<?> toActivity,
                                      String phoneNumber,
                                      boolean hasCloseButton) {
        Intent intent = new Intent(fromActivity, toActivity);
        // This phone-number key is a literal shared with readIntentExtras; the close-button flag
        // uses the class-prefixed key that setupViews reads.
        intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.PHONE_NUMBER", phoneNumber);
        intent.putExtra(HAS_CLOSE_BUTTON_KEY, hasCloseButton);
        return intent;
    }

    @Override
    protected void bindViews() {
        this.backButton = findViewById(R.id.ivBack);
        this.passwordRadioGroup = findViewById(R.id.llPasswordRadioGroup);
        this.titleView = findViewById(R.id.tvTitle);
        this.forgotPasswordView = findViewById(R.id.tvForgotPassword);
        this.errorView = findViewById(R.id.tvErrorMessage);
        this.touchIdView = findViewById(R.id.imgTouchId);
        this.deleteView = findViewById(R.id.tvDelete);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_enter_passcode;
    }

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        this.phoneNumber = intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.PHONE_NUMBER");
    }

    @Override
    protected String getLogTag() {
        return PASSCODE_TAG;
    }

    @Override
    protected void initHelpers() {
        WoodoosApplication app = WoodoosApplication.getInstance();
        this.sessionStore = app.getPreferences();
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        isForeground = savedInstanceState.getBoolean(IS_ACTIVITY_FOREGROUND_KEY);
        phoneNumber = savedInstanceState.getString(PHONE_NUMBER_KEY);
        // The partial entry comes back together with the phone number saved alongside it.
        enteredPasscode = savedInstanceState.getString(PASSCODE_KEY);
    }

    @Override
    protected void saveState(Bundle outState) {
        outState.putBoolean(IS_ACTIVITY_FOREGROUND_KEY, isForeground);
        outState.putString(PHONE_NUMBER_KEY, phoneNumber);
        outState.putString(PASSCODE_KEY, enteredPasscode);

    }

    @Override
    protected void setupViews() {
        this.backButton.setOnClickListener(backListener);

        // Make text underlined.
        this.forgotPasswordView.setPaintFlags(this.forgotPasswordView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.forgotPasswordView.setOnClickListener(forgotPasswordListener);
        this.touchIdView.setOnClickListener(fingerprintListener);
        this.deleteView.setOnClickListener(deleteListener);

        // The vibrator, dots and digit buttons are set up here, before any tap can call vibrate or
        // updateDots.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        createPasscodeDots();
        setupDigitButtons();

        Intent intent = getIntent();
        // Without the extra, the close button stays hidden.
        boolean hasClose = intent.getBooleanExtra(HAS_CLOSE_BUTTON_KEY, false);
        if (hasClose) {
            View closeButton = findViewById(R.id.close_button);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The close button finishes directly, without onCancel, unlike the back arrow
                    // and the back key.
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through onCancel, like the back arrow.
        onCancel();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The prompt is registered in onCreate, after super.
        setupBiometric();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0) {
            for (int index = 0; index < grantResults.length; index++) {
                onPermissionResult((PackageManager.PERMISSION_GRANTED == grantResults[index]), permissions[index]);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.isForeground = true;

        // The status bar and navigation bar take the two ends of the background gradient, each
        // with factor 0.6.
        WindowStatusBar windowStatusBar = new WindowStatusBar(getWindow(), getResources().getColor(R.color.bg_gradient_blue_start), 0.6f);
        windowStatusBar.applyStatusBarColor();

        WindowNavigationBar windowNavigationBar = new WindowNavigationBar(getWindow(), getResources().getColor(R.color.bg_gradient_blue_end), 0.6f);
        windowNavigationBar.applyNavigationBarColor();
    }

    private void setupDigitButtons() {
        // Setup digit buttons
        for (int number = 0; 10 > number; number++) {
            // Buttons are found by resource name, btnNum0 to btnNum9, and each is tagged with its
            // digit.
            int digitId = getResources().getIdentifier("btnNum" + number, "id", getPackageName());
            Button pinDigit = findViewById(digitId);

            pinDigit.setTag(number);
            pinDigit.setOnClickListener(digitListener);
        }
    }

    private void setupBiometric() {
        this.biometricManager = BiometricManager.from(this);
        this.biometricPrompt = new BiometricPrompt(this,
                Executors.newSingleThreadExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);

                // Code 7 clears the error line and the entry, then shows the message from the
                // string resource in a dialog.
                if (errorCode == 7) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showError("");
                            DialogUtils.showMessage(BaseEnterPasscodeActivity.this, true, getResources().getString(R.string.You_reach_varification_failure_limit__This_device_is_now_lock_for_finger_print_varification__Please_try_again_after_30_seconds_or_try_normal_login_method_));
                        }
                    });

                } else if (errorCode != 13) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showError(errString.toString());
                        }
                    });

                }
            }

            @Override
            public void onAuthenticationFailed() {
                // A rejected fingerprint changes nothing on this screen.
                super.onAuthenticationFailed();

            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A successful biometric check substitutes the stored passcode for this
                        // phone number. loadStoredPasscode returns null on any failure, and in
                        // that case the entry is left for the user to type.
                        String storedPasscode = loadStoredPasscode();
                        if (storedPasscode == null) {
                            return;
                        }
                        enteredPasscode = storedPasscode;

                        // From here the fingerprint path is the same as typing the sixth digit.
                        onPasscodeEntered();
                    }
                });
            }
        });

        // Prompt text: a login title, a description and a cancel button.
        BiometricPrompt.PromptInfo.Builder promptInfoBuilder = new BiometricPrompt.PromptInfo
                .Builder();

        promptInfoBuilder.setTitle(getString(R.string.Login));

        promptInfoBuilder.setDescription(getString(R.string.Verify_your_existing_fingerprint_via_the_home_key));
        promptInfoBuilder.setNegativeButtonText(getString(R.string.Cancel));

        this.promptInfo = promptInfoBuilder.build();
    }

    public void authenticateWithBiometric() {

        // The prompt opens only when canAuthenticate reports success. The three listed failures
        // are logged, and any other result does nothing.
        switch (biometricManager.canAuthenticate()) {
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                Log.e("MY_APP_TAG", "The user hasn't associated " +
                        "any biometric credentials with their account.");
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                Log.e("MY_APP_TAG", "No biometric features available on " +
                        "this device.");
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                Log.e("MY_APP_TAG", "Biometric features are currently unavailable.");
                break;
            case BiometricManager.BIOMETRIC_SUCCESS:
                this.biometricPrompt.authenticate(this.promptInfo);
                break;
        }


    }

    /**
     * Encrypts enteredPasscode, so call it while the entry still holds the passcode. The result is
     * filed under phoneNumber in the stored map, which is created on first use, and any earlier
     * value for that number is replaced. Exceptions are printed and swallowed, so the caller
     * cannot tell whether the passcode was saved.
     */
    public void storePasscode() {
        try {
            EncryptionHelper encryptionHelper = EncryptionHelper.getInstance(getApplicationContext());

            String passcode = encryptionHelper.encrypt(enteredPasscode);
            Map<String, String> passcodeData = this.sessionStore.getPasscode();
            if (passcodeData == null) {
                passcodeData = new HashMap<>();
            }

            passcodeData.put(phoneNumber, passcode);
            this.sessionStore.setPasscode(passcodeData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decrypts the value filed under phoneNumber. Any exception, including one from a missing map,
     * is printed and gives null, which the fingerprint path treats as nothing stored.
     */
    public String loadStoredPasscode() {
        try {
            Map<String, String> passcodeData = this.sessionStore.getPasscode();
            String password = passcodeData.get(phoneNumber);
            EncryptionHelper encryptionHelper = EncryptionHelper.getInstance(getApplicationContext());

            return encryptionHelper.decrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    protected void showApiError(ApiException exception) {
        // The exception message goes to the error line, which also clears the entry.
        String message = exception.getMessage();
        showError(message);
    }

    protected void showError(String error) {
        this.errorView.setText(error);
        // Errors are drawn in a fixed text color.
        this.errorView.setTextColor(Color.parseColor("#FFDC3D"));

        // Clearing here means every error starts a fresh six-digit entry.
        clearPasscode();

    }
}
