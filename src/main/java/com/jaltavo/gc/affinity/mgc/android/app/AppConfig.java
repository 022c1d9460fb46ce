/*
 * Captures the package name, version name and SDK level once, when the object is constructed.
 * Every other setting is read on demand from the app's resources (strings, integers and a
 * boolean). The constructor is package-private; WoodoosApplication.initComponents builds the
 * single instance, and the rest of the app reaches it through getAppConfig.
 */
package com.jaltavo.gc.affinity.mgc.android.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.jaltavo.gc.affinity.mgc.android.id.R;

/**
 * Class that is used to access configuration settings for the app.
 *
 */
public final class AppConfig {

  private static final String TAG = "AppConfig";

  /**
   * Both SDK flags start false and are set only in the constructor, so they stay fixed for the
   * life of the process.
   */
  private boolean isMarshmallowOrLater;
  private boolean isOreoOrLater;
  private Resources resources;
  private String packageName;
  private String versionName;

  /**
   * Called from WoodoosApplication.initComponents before SettingsPreferences is built, because
   * SettingsPreferences takes this object as an argument.
   */
  AppConfig(Application application) {
    final Context context = application.getApplicationContext();
    packageName = context.getPackageName();

    // If getPackageInfo throws NameNotFoundException, the exception is logged, info stays null and
    // the check below sets versionName to "-1" rather than leaving it unset.
    PackageInfo info = null;
    try {
      info = application.getPackageManager()
          .getPackageInfo(packageName, 0);
      versionName = info.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, "NameNotFoundException:", e);
    }

    if (info == null) {
      versionName = "-1";
    } else {
      versionName = info.versionName;
    }

    resources = context.getResources();

    // Build.VERSION_CODES.O is API 26 and M is API 23. Because 26 is greater than 23,
    // isOreoOrLater being true always implies isMarshmallowOrLater is true.
    final int buildSdkVersion = Build.VERSION.SDK_INT;
    if (buildSdkVersion >= Build.VERSION_CODES.O) {
      isOreoOrLater = true;
    }

    if (buildSdkVersion >= Build.VERSION_CODES.M) {
      isMarshmallowOrLater = true;
    }
  }

  /**
   * This getter and the other resource getters resolve their value on every call, using the
   * Resources object captured in the constructor.
   */
  public String getGatewayUrl() {
    return resources.getString(R.string.config_gateway_url);
  }

  public String getApiKey() {
    return resources.getString(R.string.config_api_key);
  }

  public String getApiVersion() {
    return resources.getString(R.string.config_api_version);
  }

  // The me.ts package is reported as the uae.ts package.
  public String getEffectivePackageName() {
    final String meTs = "com.jaltavo.gc.affinity.mgc.android.me.ts";
    return packageName.equals(meTs) ? "com.jaltavo.gc.affinity.mgc.android.uae.ts" : packageName;
  }

  public String getVersionName() {
    return versionName;
  }

  public String getAwsAccountId() {
    return resources.getString(R.string.config_aws_account_id);
  }

  public String getAwsCognitoPoolId() {
    return resources.getString(R.string.config_aws_cognito_pool_id);
  }

  public String getAwsCognitoPoolRegion() {
    return resources.getString(R.string.config_aws_cognito_pool_region);
  }

  public String getAwsCognitoRoleUnauth() {
    return resources.getString(R.string.config_aws_cognito_role_unauth);
  }

  public String getAwsS3BucketName() {
    return resources.getString(R.string.config_aws_s3_mgc_bucket_name);
  }

  public String getAwsS3ResourceUrlPrefix() {
    return resources.getString(R.string.config_aws_s3_resource_url_prefix);
  }

  /**
   * getInteger returns an int that is widened to long. The value is measured in the unit given by
   * getUploadFileSizeThresholdUnit, and WoodoosApplication.isFileSizeAllowed reads both.
   */
  public long getUploadFileSizeThreshold() {
    return resources.getInteger(R.integer.config_aws_s3_upload_file_size_threshold);
  }

  /**
   * Matched case-insensitively against SizeUtils.Unit names in isFileSizeAllowed, which falls back
   * to megabytes when nothing matches.
   */
  public String getUploadFileSizeThresholdUnit() {
    return resources.getString(R.string.config_aws_s3_upload_file_size_threshold_unit);
  }

  public long getBackgroundRefreshInterval() {
    return resources.getInteger(R.integer.config_background_service_refresh_data_interval);
  }

  public int getConnectionTimeout() {
    return resources.getInteger(R.integer.config_connection_timeout);
  }

  public String getPaymentGatewayUrl() {
    return resources.getString(R.string.config_payment_gateway_url);
  }

  public int getReadTimeout() {
    return resources.getInteger(R.integer.config_read_timeout);
  }

  public String getZendeskApplicationId() {
    return resources.getString(R.string.config_zendesk_application_id);
  }

  public String getZendeskClientId() {
    return resources.getString(R.string.config_zendesk_client_id);
  }

  public String getZendeskJwtSecret() {
    return resources.getString(R.string.config_zendesk_jwt_secret);
  }

  public String getZendeskUrl() {
    return resources.getString(R.string.config_zendesk_url);
  }

  public boolean isMarshmallowOrLater() {
    return isMarshmallowOrLater;
  }

  public boolean isOreoOrLater() {
    return isOreoOrLater;
  }

  public boolean isSlideshowEnabled() {
    return resources.getBoolean(R.bool.config_function_slideshow);
  }
}
