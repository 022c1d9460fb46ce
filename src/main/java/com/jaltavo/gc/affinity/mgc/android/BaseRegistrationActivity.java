/*
 * Base screen for registration forms that collect a phone number, e-mail and member card number,
 * with the check and submit steps left to subclasses. Next runs isFormValid and then onSubmit.
 * Back and the title-bar button both open a logout confirmation titled by getDialogTitle. The card
 * scan icon asks for camera permission, then opens a barcode scanner; results fill the card field
 * (request 40021) or set the calling code and hint (40022). A cancelled request 10003 clears the
 * stored card number and closes the screen with the same result.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorListener;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiPresenterImpl;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.barcode.BarcodeHelper;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.util.HotlineActions;
import com.jaltavo.gc.affinity.mgc.android.util.PermissionHelper;
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.DismissAction;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.LogoutDialogClickListener;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.LogoutDialogListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseRegistrationActivity extends BaseActivity {
  private static final String TAG = BaseRegistrationActivity.class.getSimpleName();

  /**
   * Protected so subclasses can read and prefill the fields in onSubmit and isFormValid.
   */
  protected TextView hintLabel;
  protected View phoneRow;
  protected View scanCardRow;
  protected EditText phoneField;
  protected EditText emailField;
  protected EditText scanCardField;
  protected Button nextButton;
  protected View titleBarBackButton;
  protected TextView countryCodeText;
  private View titleBar;
  private View hotlineRow;
  protected TextView hotlineText;
  protected ImageView scanIcon;

  private final ScanClickListener scanClickListener = new ScanClickListener();
  private final SubmitClickListener submitClickListener = new SubmitClickListener();
  private final DismissAction cameraDialogListener = new DismissAction();

  private LogoutDialogClickListener titleBarBackListener;
  private LogoutDialogListener exitDialog;

  protected ProfilePreferences loginState;
  protected ApiErrorListener apiClient;

  /**
   * Runs only after isFormValid returns true in SubmitClickListener.
   */
  protected abstract void onSubmit();

  protected abstract boolean isFormValid();

  /**
   * Used at helper setup for the title-bar dialog and again on each back press.
   */
  protected abstract String getDialogTitle();

  protected abstract String getHintText();

  @Override
  protected void bindViews() {
    titleBar = findViewById(R.id.componentTitleBar);
    // The phone and card rows reuse the same component ids (textView, editText), so lookups are
    // scoped to the row view to reach the right child.
    titleBarBackButton = titleBar.findViewById(R.id.componentTitleBarBackButton);
    hintLabel = findViewById(R.id.componentLabelEnterInfoHint);
    phoneRow = findViewById(R.id.componentTextInputRowSingleLinePhone);
    phoneRow.findViewById(R.id.viewCountryCode);
    countryCodeText = phoneRow.findViewById(R.id.textView);
    phoneField = phoneRow.findViewById(R.id.editText);
    emailField = findViewById(R.id.componentTextInputRowSingleLineEmail);
    scanCardRow = findViewById(R.id.componentRowScanCardNumber);
    scanCardField = scanCardRow.findViewById(R.id.editText);
    scanIcon = scanCardRow.findViewById(R.id.imageView);
    nextButton = findViewById(R.id.componentNormalButton);
    hotlineRow = findViewById(R.id.componentHotlineButton);
    hotlineText = hotlineRow.findViewById(R.id.textView);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_base_registration;
  }

  @Override
  protected String getLogTag() {
    return TAG;
  }

  @Override
  protected void initHelpers() {
    final WoodoosApplication application = WoodoosApplication.getInstance();
    loginState = application.getPreferences();
    exitDialog = new LogoutDialogListener(this);
    titleBarBackListener = new LogoutDialogClickListener(this, getDialogTitle());
    apiClient = new ApiPresenterImpl(this);
  }

  @Override
  protected void setupViews() {
    titleBarBackButton.setOnClickListener(titleBarBackListener);
    hintLabel.setText(getHintText());
    DialogUtils.setMaxLength(phoneField, 15);
    emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
    // 254 characters is the usual maximum length of an e-mail address.
    DialogUtils.setMaxLength(emailField, 254);
    scanIcon.setOnClickListener(scanClickListener);
    nextButton.setText(R.string.Next);
    nextButton.setOnClickListener(submitClickListener);
    hotlineRow.setOnClickListener(new HotlineActions.HotlineClickListener(this));
    hotlineText.setText(R.string.Call_hotline);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a cancelled 10003 is handled: the card number is reset to an empty string and the
    // result and data are passed up; other cancellations are ignored.
    if (Activity.RESULT_CANCELED == resultCode) {
      if (10003 == requestCode) {

        loginState.setMemberCardNumber("");
        setResult(resultCode, data);
        finish();
      }
    } else if (Activity.RESULT_OK == resultCode && null != data) {
      if (40021 == requestCode) {

        final String barcodeValue = data.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.SCAN_BARCODE_RESULT");
        scanCardField.setText(barcodeValue);
      } else if (40022 == requestCode) {
        final String callingCode = data.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.SELECTED_CALLING_CODE");
        // Drops the first character of the picked code, e.g. "+62" becomes "62"; a null or blank
        // code shows as empty.
        final String code = StringUtils.isNotBlank(callingCode) ? callingCode.substring(1) : "";
        final String hint = data.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.SELECTED_EXAMPLE_NUMBER");
        countryCodeText.setText(code);
        phoneField.setHint(hint);
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Back opens a confirmation dialog instead of finishing the activity.
    DialogUtils.showOptionsMessage(this, false, getDialogTitle(), exitDialog);
  }

  @Override
  @SuppressLint({"NewApi"})
  public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, perms, grantResults);

    if (grantResults.length > 0) {
      // Each permission in perms is handled on its own, so one request can produce one dialog per
      // denied permission.
      for (int i = 0; i < grantResults.length; i++) {
        boolean granted = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
        onCameraPermissionResult(granted, perms[i]);
      }
    }
  }

  private void onCameraPermissionResult(boolean isGranted, String permission) {
    // A grant is recorded in app services by permission name; the scanner itself is opened from
    // the PermissionHelper callback.
    if (isGranted) {
      WoodoosApplication.getInstance().getAppServices().setPermissionStatus(permission, true);
    } else {
      Manifest.permission.CAMERA.equals(permission);
      // Any denied permission shows the allow-permission message, not only the camera.
      DialogUtils.showMessageWithListener(this, false, getString(R.string.permission_pleaseAllowPermission), cameraDialogListener);
    }
  }

  private void openBarcodeScanner() {
    // Limits the scanner to five one-dimensional formats: CODE_128, CODE_39, CODE_93, EAN-13 and
    // EAN-8.
    final List<BarcodeFormat> formatList = new ArrayList<>();
    formatList.add(BarcodeFormat.CODE_128);
    formatList.add(BarcodeFormat.CODE_39);
    formatList.add(BarcodeFormat.CODE_93);
    formatList.add(BarcodeFormat.EAN_13);
    formatList.add(BarcodeFormat.EAN_8);

    BarcodeHelper.scanFromActivity(BaseRegistrationActivity.this, formatList);
  }

  private class ScanClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      // Request code 103 is paired with the camera permission, and onGranted opens the scanner
      // once access is available.
      PermissionHelper.requestPermissions(BaseRegistrationActivity.this, new String[] {Manifest.permission.CAMERA},
        new int[] {103}, new PermissionHelper.PermissionCallback() {
          @Override
          public void onGranted() {
            openBarcodeScanner();
          }
        });
    }
  }

  private class SubmitClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      if (isFormValid()) {
        onSubmit();
      }
    }
  }
}
