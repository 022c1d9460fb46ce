/*
 * Runs a biometric prompt and reports the outcome as the activity result, then finishes. Success
 * gives -1, which is RESULT_OK. An error, or preferences that rule out fingerprint use, give 0,
 * which is RESULT_CANCELED. Prompt callbacks run on a single-thread executor owned by this
 * activity, which is shut down in onDestroy.
 */
package com.jaltavo.gc.affinity.mgc.android

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.id.R
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FingerprintAuth : AppCompatActivity() {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When fingerprints may not be used, the prompt is never built and the caller gets a
        // cancelled result at once.
        if (!WoodoosApplication.getInstance().preferences.canUseFingerprint()) {
            setResult(0)
            finish()
            return
        }
        // Only errors and success are handled. A rejected finger leaves the prompt open for
        // another try, and the Cancel button arrives as an authentication error.
        BiometricPrompt(this, this.executor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(value: Int, errString: CharSequence) {
                super.onAuthenticationError(value, errString)
                setResult(0)
                finish()
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                setResult(-1)
                finish()
            }
        }).authenticate(BiometricPrompt.PromptInfo.Builder().setTitle(getString(R.string.Activate_Touch_ID)).setDescription(getString(R.string.Verify_your_existing_fingerprint_via_the_home_key))
                .setNegativeButtonText(getString(R.string.Cancel))
                .build())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the executor thread that delivered the prompt callbacks.
        executor.shutdown()
    }
}
