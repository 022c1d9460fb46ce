package com.jaltavo.gc.affinity.mgc.android.view.dialog;

/**
 * A dismiss listener that only closes the dialog.
 */
public class DismissAction implements InfoDialog.DismissRequestListener {

    @Override
    public void onDismissRequest(BaseDialog dialog) {
        // Needed because InfoDialog ignores back and closes only through its listener.
        dialog.dismiss();
    }
}
