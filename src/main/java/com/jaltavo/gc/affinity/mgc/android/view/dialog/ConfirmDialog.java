/*
 * The constructor only stores the flag, message and listener. BaseDialog's onCreate then inflates
 * dialog_confirm, finds the views in findViews and wires them in bindData, so the view fields are
 * null until the dialog is created. A tap does not close the dialog by itself; each button hands
 * the dialog to the listener, which must call dismiss.
 */
package com.jaltavo.gc.affinity.mgc.android.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavo.gc.affinity.mgc.android.id.R;

/**
 * A question with Yes and No buttons. The error flag adds the alert icon. Only the buttons close
 * it, through the listener.
 */
public class ConfirmDialog extends BaseDialog {

    private final boolean isError;
    private final String message;
    private final ConfirmListener listener;

    private ImageView iconView;
    private TextView messageView;
    private Button yesButton;
    private Button noButton;

    public ConfirmDialog(Activity activity, boolean isError, String message, ConfirmListener listener) {
        super(activity);
        this.isError = isError;
        this.message = message;
        this.listener = listener;
        // Back presses and outside touches are ignored, so a listener that never dismisses leaves
        // the dialog open.
        setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    protected void findViews() {
        iconView = findViewById(R.id.dialogConfirm_icon);
        messageView = findViewById(R.id.dialogConfirm_message);
        yesButton = findViewById(R.id.dialogConfirm_yesButton);
        noButton = findViewById(R.id.dialogConfirm_noButton);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void bindData() {
        // GONE rather than INVISIBLE, so the icon takes no space when there is no error.
        iconView.setVisibility(isError ? View.VISIBLE : View.GONE);
        messageView.setText(message);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this dialog, not the button, so the listener can dismiss it.
                listener.onYes(ConfirmDialog.this);
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNo(ConfirmDialog.this);
            }
        });
    }

    public interface ConfirmListener {

        void onYes(BaseDialog dialog);

        void onNo(BaseDialog dialog);
    }
}
