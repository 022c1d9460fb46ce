/*
 * Starts a message sync through SyncScheduler, using the inbox view's context, whenever the user
 * pulls the inbox list to refresh.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.inbox

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler

class RefreshListener(private val view: View) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        SyncScheduler.updateMessages(view.context, 0, false)
    }

}
