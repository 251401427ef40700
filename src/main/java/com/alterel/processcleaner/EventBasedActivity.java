/*
 * Base activity that subscribes itself to ClientCore's "ui" listener group and re-dispatches each
 * model event onto the UI thread through ActivityModelCallback, so subclasses only override
 * onModelEvent. Registration is added in both setupTheme and onCreate and dropped in onDestroy. In
 * between it is dropped on pause and restored on resume, but only while listening is true.
 * Messages posted through the handler pass through ActivityMessageHandler, where subclasses can
 * veto them in filterMessage.
 */
package com.alterel.processcleaner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alterel.commonactivity.GATrackedBaseActivity;

import client.core.ClientCore;
import client.core.model.BaseEvent;
import client.core.model.ModelEventListener;

public class EventBasedActivity extends GATrackedBaseActivity implements ModelEventListener {

    public Handler handler;
    boolean listening = true;
    /**
     * Read by ActivityMessageHandler on each message; while false, every posted message is dropped
     * before filterMessage is asked.
     */
    boolean messagesEnabled = true;

    public EventBasedActivity() {
        handler = new ActivityMessageHandler(this);
    }

    public void postMessage(int message, int i, int j, Object obj) {
        handler.sendMessage(handler.obtainMessage(message, i, j, obj));
    }

    protected boolean filterMessage(Message message) {
        return false;
    }

    @Override
    public final void onEvent(BaseEvent message) {
        // Final, so each event reaches subclasses only through runOnUiThread and onModelEvent.
        runOnUiThread(new ActivityModelCallback(this, message));
    }

    protected void onModelEvent(BaseEvent message) {
    }

    @Override
    protected void setupTheme(Bundle bundle, int theme) {
        super.setupTheme(bundle, theme);
        ClientCore.getInstance().addListener("ui", this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ClientCore.getInstance().addListener("ui", this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After setListening(false), pause and resume leave the registration untouched, so events
        // keep arriving while the activity is in the background.
        if (listening)
            ClientCore.getInstance().removeListener("ui", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listening)
            ClientCore.getInstance().addListener("ui", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClientCore.getInstance().removeListener("ui", this);
    }

    protected void setListening(boolean flag) {
        listening = flag;
    }
}
