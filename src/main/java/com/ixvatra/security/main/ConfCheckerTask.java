/*
 * Runs an AsyncTask whose background step does no work. The real check happens in onPostExecute on
 * the UI thread, which launches ConfCheckerActivity when isCnVersionInstalled returns true for the
 * activity.
 */
package com.ixvatra.security.main;

import android.os.AsyncTask;

import com.conflit.check.ConfCheckerActivity;

// Detect conflict app
class ConfCheckerTask extends AsyncTask<Void, Void, Void> {
    final NewMainActivity activity;

    ConfCheckerTask(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void conflictResult) {
        super.onPostExecute(conflictResult);
        if (ConfCheckerActivity.isCnVersionInstalled(this.activity)) {
            ConfCheckerActivity.launch(this.activity);
        }
    }
}
