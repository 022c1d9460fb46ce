/*
 * Adds a confirming second entry to the six-digit passcode pad. The first full entry is parked in
 * confirmPasscode and the pad is cleared. The second entry is compared with it: a match calls the
 * subclass's onPasscodesMatch, and a mismatch shows an error and resets to the first entry.
 */
package com.jaltavo.gc.affinity.mgc.android;

import com.jaltavo.gc.affinity.mgc.android.id.R;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseConfirmPasscodeActivity extends BaseEnterPasscodeActivity {

    private static final String CONFIRM_PASSCODE_TAG = BaseConfirmPasscodeActivity.class.getSimpleName();

    protected String confirmPasscode = "";

    protected abstract void onPasscodesMatch();

    /**
     * Called once the server accepted the new passcode: it is kept (encrypted) for the
     * fingerprint login, as a confirmed login keeps it.
     */
    public void onConfirmed() {
        storePasscode();
    }

    @Override
    protected void onPasscodeReset() {
        this.titleView.setText(R.string.Enter_your_passcode);
        confirmPasscode = "";
        clearPasscode();
    }

    protected boolean passcodesMatch() {
        // An empty entry never matches, even when confirmPasscode is empty too.
        if (!StringUtils.isEmpty(enteredPasscode) && confirmPasscode.equals(enteredPasscode)) {
            return true;
        }

        String errorMessage = getString(R.string.The_confirmed_passcode_is_required_and_must_be_the_same_as_passcode_);

        showError(errorMessage);
        onPasscodeReset();
        return false;
    }

    @Override
    protected void onPasscodeEntered() {
        // A blank confirmPasscode marks the first entry; onPasscodeReset empties it, so a mismatch
        // restarts at this branch.
        if (StringUtils.isBlank(confirmPasscode)) {
            titleView.setText(R.string.Confirm_Passcode);
            confirmPasscode = enteredPasscode;
            clearPasscode();
        } else if (passcodesMatch()) {
            onPasscodesMatch();
        }
    }
}
