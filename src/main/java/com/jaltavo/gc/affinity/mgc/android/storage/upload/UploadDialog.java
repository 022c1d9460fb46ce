/*
 * Uploads one local media file to an S3 bucket through TransferUtility and shows its progress in a
 * dialog. The constructor records the file, its size in bytes and the display unit. init loads the
 * app config and builds the transfer utility, findViews and bindData set up the widgets, and
 * onCreate starts the upload. Transfer listener events refresh the progress views on the UI
 * thread. On completion the transfer record is deleted, the dialog closes and the callback runs.
 * The cancel button closes the dialog only if the transfer is actually cancelled.
 */
package com.jaltavo.gc.affinity.mgc.android.storage.upload;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.jaltavo.gc.affinity.mgc.android.app.AppConfig;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.storage.MediaStorage;
import com.jaltavo.gc.affinity.mgc.android.util.SizeUtils;
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.BaseDialog;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.InfoDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class UploadDialog extends BaseDialog {

  private static final String TAG = UploadDialog.class.getSimpleName();

  /**
   * Keeps at most three decimals of the converted transferred size, so 1.23456 is shown as 1.235.
   */
  public static final DecimalFormat SIZE_FORMAT = new DecimalFormat("#.###");
  private final CancelClickListener cancelListener = new CancelClickListener();


  private ProgressBar progressBar;
  private TextView sizeText;
  private TextView stateText;
  private TextView percentText;
  private Button cancelButton;

  private UploadCallback callback;
  private AppConfig appSettings;
  private TransferUtility transferUtility;
  /**
   * Set by startUpload; progress updates and the cancel button read its id and byte counts.
   */
  private TransferObserver transferObserver;

  private String mediaType;
  private File mediaFile;
  private String uploadFileName;
  private String fileSizeUnit;
  private long fileSize;
  /**
   * Megabyte is the fallback when the given unit string matches no SizeUtils.Unit name.
   */
  private SizeUtils.Unit unit = SizeUtils.Unit.MEGABYTE;

  public UploadDialog(Activity activity, String mediaType, String mediaFilePath, String uploadFileName, String fileSizeUnitString, UploadCallback callback) {
    super(activity);
    this.mediaType = mediaType;
    this.uploadFileName = uploadFileName;
    this.callback = callback;
    // With a blank path no file is set, fileSize stays 0 and fileSizeUnit stays null.
    if (StringUtils.isNotBlank(mediaFilePath)) {
      mediaFile = new File(mediaFilePath);
      fileSize = mediaFile.length();
      for (SizeUtils.Unit u : SizeUtils.Unit.values()) {
        // The comparison ignores case, and the first unit whose name matches wins.
        if (u.getName().toLowerCase().equals(fileSizeUnitString.toLowerCase())) {
          unit = u;
          break;
        }
      }
      fileSizeUnit = unit.getName();
    }

  }

  private void updateProgress() {
    // View updates are posted with runOnUiThread, so they run on the UI thread whichever thread
    // calls the listener.
    activity.runOnUiThread(new Runnable() {
      public void run() {
        long bytesTransferred = transferObserver.getBytesTransferred();
        // The percentage is truncated: 512 of 2048 bytes gives 25. A total of 0 with nothing sent
        // gives NaN, which the int cast turns into 0.
        int percentage = (int) (bytesTransferred * 100.0 / (double) transferObserver.getBytesTotal());
        progressBar.setProgress(percentage);
        // The text shows the transferred amount in the chosen unit and the unit name, then the
        // total as SizeUtils formats it.
        sizeText.setText(SIZE_FORMAT.format(SizeUtils.convert(bytesTransferred, unit)) + " " + fileSizeUnit + "/" + SizeUtils.formatSize(fileSize, unit));
        // The state is shown as its toString text.
        stateText.setText(transferObserver.getState().toString());
        percentText.setText(percentage + "%");
      }
    });
  }

  private void startUpload() {
    try {
      // The bucket name is lower-cased with Locale.US, so the device locale cannot change it. The
      // key is the media type folder, a separator and the upload name, and the object is uploaded
      // as public-read.
      transferObserver = transferUtility.upload(appSettings.getAwsS3BucketName().toLowerCase(Locale.US),
          MediaStorage.getMediaTypeFolder(mediaType) + File.separator + uploadFileName, mediaFile, CannedAccessControlList.PublicRead);
      transferObserver.setTransferListener(new TransferListener() {

        @Override
        public void onError(int id, Exception ex) {
          // An error only refreshes the views, and the dialog stays open showing the state.
          updateProgress();
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
          updateProgress();
        }

        @Override
        public void onStateChanged(int id, TransferState state) {
          updateProgress();
          if (TransferState.COMPLETED == state) {
            // On completion the stored transfer record is removed before the dialog closes and the
            // callback is notified.
            transferUtility.deleteTransferRecord(transferObserver.getId());
            dismiss();
            callback.onComplete();
          }
        }

      });
    } catch(Exception e) {
      // If starting the upload throws, the dialog closes and the exception message is shown;
      // dismissing that message also dismisses this dialog again.
      dismiss();
      DialogUtils.showMessageWithListener(activity, true, e.getMessage(), new InfoDialog.DismissRequestListener() {
        @Override
        public void onDismissRequest(BaseDialog dialog) {
          dialog.dismiss();
          UploadDialog.this.dismiss();
        }
      });

    }
  }

  @Override
  protected void findViews() {
    progressBar = findViewById(R.id.progressBar);
    sizeText = findViewById(R.id.textViewSize);
    stateText = findViewById(R.id.textViewState);
    percentText = findViewById(R.id.textViewPercentage);
    cancelButton = findViewById(R.id.button);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_upload_media;
  }

  @Override
  protected void init() {
    // The app config must be loaded first, because the AWS account, pool, role and the S3 service
    // URL (the media store's resource URL prefix) all come from it.
    appSettings = WoodoosApplication.getInstance().getAppConfig();
    // startUpload and the cancel button both depend on this utility and on appSettings.
    transferUtility = MediaStorage.getTransferUtility(
        activity,
        appSettings.getAwsAccountId(),
        appSettings.getAwsCognitoPoolId(),
        appSettings.getAwsCognitoRoleUnauth(),
        appSettings.getAwsS3ResourceUrlPrefix());
  }

  @Override
  protected void bindData() {
    // Shows 0 of the total in the chosen unit until the first transfer event arrives.
    sizeText.setText("0" + " " + fileSizeUnit +  "/" + SizeUtils.formatSize(fileSize, unit));
    progressBar.setProgress(0);
    percentText.setText("0" + "%");
    cancelButton.setText(R.string.Cancel);
    cancelButton.setOnClickListener(cancelListener);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The upload starts only after super.onCreate returns, so the base dialog's setup comes before
    // the first transfer.
    startUpload();
  }

  private class CancelClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
      // cancel reports whether the transfer was cancelled; if it was not, the dialog stays open
      // and a failure toast appears.
      if (transferUtility.cancel(transferObserver.getId())) {
        dismiss();
      } else {
        Toast.makeText(activity, R.string.Failed, Toast.LENGTH_LONG).show();
      }
    }

  }

  /**
   * Notified once the transfer reaches COMPLETED, after the dialog has been dismissed.
   */
  public interface UploadCallback {

    void onComplete();

  }
}
