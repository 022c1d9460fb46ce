/*
 * Base for scheduled sync jobs: onStartJob restores subclass state from the job extras, prepares
 * session values, keeps the parameters and calls startSync, logging any exception it throws.
 * Returning true keeps the job running, so each subclass ends it with jobFinished(jobParameters,
 * ...) once its asynchronous work is done.
 */
package com.jaltavo.gc.affinity.mgc.android.support.o26.service;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.PersistableBundle;
import android.util.Log;

@SuppressLint("NewApi")
public abstract class SyncJobBase extends JobService {
    protected JobParameters jobParameters;

    protected abstract void startSync();
    protected abstract void restoreState(PersistableBundle state);
    protected abstract String getLogTag();
    protected abstract void prepareSession();

    @Override
    public void onCreate() {
        super.onCreate();
        getLogTag();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        restoreState(params.getExtras());
        // Session values are read after the extras, since some (server-time keys) depend on them.
        prepareSession();

        // Kept in a field so that callbacks which finish later can pass it to jobFinished.
        jobParameters = params;
        String tag = getLogTag();
        try
        {
            startSync();
        }
        catch(Exception e)
        {
            Log.e(tag, "Exception:", e);
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        getLogTag();
        return false;
    }
}
