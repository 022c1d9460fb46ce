/*
 * Scheduled sync job for Zendesk push. Each run first registers the device through ZendeskHelper
 * and then calls SyncScheduler.scheduleZendeskCheck with false.
 */
package com.jaltavo.gc.affinity.mgc.android.customerservice.zendesk;

import android.os.PersistableBundle;

import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncJobBase;
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler;

public class ZendeskJobService extends SyncJobBase {

    private static final String TAG = ZendeskJobService.class.getSimpleName();

    @Override
    protected void startSync() {
        ZendeskHelper.registerForPush();
        SyncScheduler.scheduleZendeskCheck(this, false);
    }

    @Override
    protected void restoreState(PersistableBundle persistableBundle) {

    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    // The Zendesk check reads no session values, so there is nothing to prepare.
    @Override
    protected void prepareSession() {

    }
}
