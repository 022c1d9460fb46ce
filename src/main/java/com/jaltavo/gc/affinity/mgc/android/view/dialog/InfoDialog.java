/*
 * Follows the same creation order as the other BaseDialog subclasses. The constructor only stores
 * its inputs. The views from dialog_info are looked up and bound when the dialog is created, so
 * the view fields are null until the dialog is first shown.
 */
package com.jaltavo.gc.affinity.mgc.android.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavo.gc.affinity.mgc.android.id.R;

/**
 * A message with one button. The error flag adds the alert icon. Only the button closes it, through
 * the listener.
 */
public class InfoDialog extends BaseDialog {

    private final boolean isError;
    private final String message;
    private final DismissRequestListener listener;

    private ImageView iconView;
    private TextView messageView;
    private Button okButton;

    public InfoDialog(Activity activity, boolean isError, String message, DismissRequestListener listener) {
        super(activity);
        this.isError = isError;
        this.message = message;
        this.listener = listener;
        // Back presses and outside taps do nothing, so a listener that does not call dismiss,
        // unlike DismissAction, keeps the dialog open.
        setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_info;
    }

    @Override
    protected void findViews() {
        iconView = findViewById(R.id.dialogInfo_icon);
        messageView = findViewById(R.id.dialogInfo_message);
        okButton = findViewById(R.id.dialogInfo_okButton);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void bindData() {
        // GONE removes the icon from the layout when there is no error.
        iconView.setVisibility(isError ? View.VISIBLE : View.GONE);
        messageView.setText(message);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the dialog itself so the listener can dismiss it.
                listener.onDismissRequest(InfoDialog.this);
            }
        });
    }

    /**
     * Called when the button is pressed; the listener decides whether the dialog closes.
     */
    public interface DismissRequestListener {

        void onDismissRequest(BaseDialog dialog);
    }
}
