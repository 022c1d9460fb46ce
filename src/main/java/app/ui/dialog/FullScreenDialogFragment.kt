/*
 * Subclasses get a title-less dialog window that fills the screen over a transparent background.
 * They also get a hook that runs once the fragment's view is torn down.
 */
package app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.jaltavo.gc.affinity.mgc.android.id.R

/**
 * A dialog fragment set up in full screen mode.
 */
abstract class FullScreenDialogFragment : DialogFragment() {

    /**
     * Runs after the base onDestroyView has finished, so subclasses can drop references to their
     * content views here.
     */
    abstract fun onContentDestroyed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the full-screen style is in place before onCreateDialog builds the
        // dialog from it.
        setStyle(STYLE_NORMAL, R.style.AuraFullScreenDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.let {
                it.setBackgroundDrawableResource(android.R.color.transparent)
                it.attributes?.let { attributes -> it.attributes = attributes }
                // Both dimensions are MATCH_PARENT, so the window covers the whole screen rather
                // than wrapping its content.
                it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onContentDestroyed()
    }
}
