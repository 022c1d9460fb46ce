package app.ui.result;

import android.content.Intent;

/** An activity that takes the result of a dialog it showed (ResultDialogFragment with no target). */
public interface BaseViewContract {
    /**
     * dialogResult and dataResult are what the dialog handed back under requestCode.
     */
    void onDialogResult(int requestCode, int dialogResult, Intent dataResult);
}
