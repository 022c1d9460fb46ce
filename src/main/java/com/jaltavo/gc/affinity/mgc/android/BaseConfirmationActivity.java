/*
 * Drives a screen where the user types a code received by SMS. setupViews wires the views, builds
 * a 60-second resend countdown and then requests system parameters; their reply sets
 * memberCardType and the number of OTP boxes and starts the countdown. A full code hides the
 * keyboard and goes to the subclass's submitCode. The resend link, shown only after the countdown
 * ends, and the OK answer of the error dialog both restart the countdown and call
 * onResendRequested. Subclasses supply the texts, the validation code and these actions.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavo.gc.affinity.mgc.android.api.ApiException;
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorListener;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiPresenterImpl;
import com.jaltavo.gc.affinity.mgc.android.api.resource.GetSystemParametersRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.resource.GetSystemParametersResponse;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.util.otp.OtpView;
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.DismissAction;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.ExitDialogClickListener;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.ExitDialogListener;
import com.jaltavo.gc.affinity.mgc.android.view.screen.KeyboardUtils;

import app.ui.result.BaseViewContract;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class BaseConfirmationActivity extends PortraitActivity implements BaseViewContract {

    private static final String SCREEN_TAG = BaseConfirmationActivity.class.getSimpleName();
    private static final String QUALIFIED_NAME = BaseConfirmationActivity.class.getName();
    /**
     * Bundle key for the typed code, prefixed with the qualified class name so it stays apart from
     * other keys in the same bundle.
     */
    private static final String VALIDATION_CODE_KEY = QUALIFIED_NAME + ".VALIDATION_CODE";

    private class ResendClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The countdown restarts first and hides the resend link, so the link cannot be tapped
            // again until the next 60 seconds run out.
            startResendCountdown();
            onResendRequested();
        }
    }

    private class ResendCountdownTimer extends CountDownTimer {

        private TextView label;

        ResendCountdownTimer(TextView countdownView) {
            // 60 000 ms in steps of 1 000 ms, so onTick runs about once a second.
            super(60000, 1000);
            this.label = countdownView;
        }

        @Override
        public void onFinish() {
            // When the time runs out, the countdown label switches to the subclass's resend text
            // and the resend link reappears.
            label.setText(getResendLabel());
            setResendVisible(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 59 400 ms left shows 59.
            int seconds = (int) (millisUntilFinished / 1000);
            label.setText(getCountdownText(seconds));
        }
    }

    private class KeyboardDismissListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            KeyboardUtils.hideKeyboard(BaseConfirmationActivity.this);
        }
    }

    private class SystemParametersCallback implements ApiCallbacks.ApiCallback<GetSystemParametersResponse> {

        @Override
        public void onComplete(GetSystemParametersResponse response) {
            memberCardType = response.isMemberCard();

            // The OTP boxes are sized from the server's SMS digit count, and this reply is what
            // starts the first countdown.
            setupOtpLength(response.getSmsDigits());
        }
    }

    private final ResendClickListener resendListener = new ResendClickListener();
    private final SystemParametersCallback systemParamsCallback = new SystemParametersCallback();
    private final KeyboardDismissListener hideKeyboardListener = new KeyboardDismissListener();
    /**
     * Listener for the dialog shown when a permission is denied.
     */
    private final DismissAction permissionDialog = new DismissAction();

    protected ImageView backButton;
    private TextView changePhoneView;
    private TextView descriptionView;
    private TextView titleView;

    private TextView resendView;
    private TextView countdownView;

    private OtpView otpView;

    private ResendCountdownTimer resendTimer;
    private ExitDialogClickListener dismissListener;
    private ExitDialogListener backPressDialog;

    private View parentLayout;

    /**
     * Holds 0 until the system parameters reply arrives.
     */
    protected int memberCardType;
    /**
     * Default country ISO from app services, read in setupViews.
     */
    protected String countryIso;
    /**
     * Optional second line under the base description; setDescription sets it, and it is empty by
     * default.
     */
    private String extraMessage = "";

    protected ApiErrorListener presenter;

    /**
     * Joins the base description and extraMessage with a newline, so a base text and an extra text
     * become two lines; an empty extra leaves the base text unchanged.
     */
    private String buildMessage() {
        String baseDescription = getBaseDescription();
        if (!this.extraMessage.isEmpty()) {
            baseDescription += "\n";
            baseDescription += this.extraMessage;
        }
        return baseDescription;
    }

    private void setupOtpLength(int digits) {
        otpView.init(digits, R.layout.component_otp_edittext);
        startResendCountdown();
    }

    protected abstract String getBaseDescription();

    protected void clearOtp() {
        otpView.clear();
    }

    /**
     * Null or empty text changes nothing. Otherwise the OTP view is rebuilt with one box per
     * character of the text, so a 6-character text gives 6 boxes. The text is kept in extraMessage
     * and shown under the base description.
     */
    public void setDescription(String text) {
        if (null != text) {
            if (0 != text.length()) {
                otpView = findViewById(R.id.otpView);
                descriptionView = findViewById(R.id.tvDescription);

                int len = text.length();
                otpView.init(len, R.layout.component_otp_edittext);

                this.extraMessage = text;
                showDescription(text);
            }
        }
    }

    protected void showApiError(ApiException exception) {
        String message = exception.getMessage();

        showErrorDialog(message);
    }

    protected void showErrorDialog(String message) {
        // Request code 99128 ties this dialog to the branch in onDialogResult that either resends
        // or cancels.
        ResultDialogFragment dialogFragment = (ResultDialogFragment) ResultDialogFragment.companion.newInstance(99128, message);

        dialogFragment.show(getSupportFragmentManager(), null);
    }

    protected void startResendCountdown() {
        // Needs resendTimer, which setupViews creates. The link stays hidden and the countdown
        // label stays visible while the timer runs.
        setResendVisible(false);
        countdownView.setVisibility(View.VISIBLE);
        resendTimer.start();
    }

    private void onPermissionResult(boolean isGranted, String permission) {
        if (isGranted) {
            // A granted permission is recorded with app services; a denial shows a dialog that
            // uses the permissionDialog listener.
            WoodoosApplication.getInstance().getAppServices().setPermissionStatus(permission, true);
        } else {
            DialogUtils.showMessageWithListener(this, false, "Permission Required", this.permissionDialog);
        }
    }

    private void showDescription(String responseMessage) {
        final String message = getBaseDescription() + "\n" + responseMessage;

        descriptionView.setText(message);
    }

    protected abstract String getTitleText();

    private void requestSystemParameters() {
        // Errors go to presenter, so initHelpers must have run first; the reply lands in
        // systemParamsCallback.
        ApiRequest<GetSystemParametersResponse> request = new ApiRequest<>(this,
                new GetSystemParametersRestfulApi(), this.systemParamsCallback, presenter, true);
        RequestManager.getInstance().enqueue(request);
    }

    @Override
    protected void bindViews() {
        this.parentLayout = findViewById(R.id.clParent);
        this.backButton = findViewById(R.id.ivBack);
        this.titleView = findViewById(R.id.tvTitle);
        this.countdownView = findViewById(R.id.tvCountdown);
        this.resendView = findViewById(R.id.tvResend);
        this.descriptionView = findViewById(R.id.tvDescription);
        this.changePhoneView = findViewById(R.id.tvChangePhoneNumber);

        this.otpView = findViewById(R.id.otpView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_confirmation;
    }

    @Override
    protected String getLogTag() {
        return SCREEN_TAG;
    }

    @Override
    protected void initHelpers() {
        // Both exit paths, the back arrow and the change-phone text, share this listener, which is
        // built with the subclass's validation code.
        dismissListener = new ExitDialogClickListener(this, getValidationCode());
        backPressDialog = new ExitDialogListener(this);
        presenter = new ApiPresenterImpl(this);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // A missing key is read as an empty code before it is put back into the OTP view.
        String code = savedInstanceState.getString(VALIDATION_CODE_KEY);
        if(null == code) {
            code = "";
        }
        this.otpView.setupCode(code);
    }

    @Override
    protected void saveState(Bundle outState) {
        // Saves the code typed so far, so a recreated screen shows it again.
        outState.putString(VALIDATION_CODE_KEY, otpView.getCode());
    }

    @Override
    protected void setupViews() {
        WoodoosApplication app = WoodoosApplication.getInstance();
        this.countryIso = app.getAppServices().getDefaultCountryIso();

        this.backButton.setOnClickListener(dismissListener);
        this.changePhoneView.setOnClickListener(dismissListener);
        // The change-phone text shares the exit listener but starts hidden.
        this.changePhoneView.setVisibility(View.GONE);

        this.titleView.setText(getTitleText());

        // The timer writes into countdownView and must exist before startResendCountdown runs.
        this.resendTimer = new ResendCountdownTimer(this.countdownView);
        descriptionView.setText(buildMessage());

        this.resendView.setOnClickListener(this.resendListener);
        this.resendView.setText(getString(R.string.Resend) + " " + getString(R.string.the_SMS));

        // A tap anywhere on the background hides the keyboard.
        this.parentLayout.setOnClickListener(hideKeyboardListener);

        // OtpView takes a Kotlin function, so the callback returns Unit.INSTANCE.
        this.otpView.setOnCompleted(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String code) {
                onOtpComplete();
                return Unit.INSTANCE;
            }

        });

        // Requested last, because the reply calls startResendCountdown, which needs the timer
        // built above.
        requestSystemParameters();
    }

    protected abstract void onResendRequested();

    @Override
    public void onDialogResult(int requestCode, int dialogResult, Intent dataResult) {
        // Answers from other dialogs are ignored.
        if (99128 == requestCode) {
            // OK asks for a new code; any other answer closes the screen as cancelled.
            if (Activity.RESULT_OK == dialogResult) {
                startResendCountdown();
                onResendRequested();
            } else {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel from the screens started with request codes 10003 or 10006 is passed back, and
        // this screen finishes; other results are left to the base class.
        if (Activity.RESULT_CANCELED == resultCode) {
            if ((10003 == requestCode) || (10006 == requestCode)) {
                setResult(resultCode, data);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key opens an options dialog handled by backPressDialog instead of leaving at
        // once.
        DialogUtils.showOptionsMessage(this, false, getValidationCode(), backPressDialog);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract void submitCode(String validationCode);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each grant result is paired with the permission at the same index.
        if (grantResults.length > 0) {
            for (int index = 0; index < grantResults.length; index++) {
                onPermissionResult((PackageManager.PERMISSION_GRANTED == grantResults[index]), permissions[index]);
            }
        }
    }

    protected abstract String getValidationCode();

    private void setResendVisible(boolean visible) {
        resendView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected abstract String getResendLabel();

    protected abstract String getCountdownText(int seconds);

    private void onOtpComplete() {
        KeyboardUtils.hideKeyboard(this); // Hide the keyboard.
        // The full code, as typed, goes to the subclass.
        submitCode(otpView.getCode());
    }

}
