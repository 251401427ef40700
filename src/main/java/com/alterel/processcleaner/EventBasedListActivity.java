/*
 * List-activity counterpart of EventBasedActivity: it registers with ClientCore's "ui" listener
 * group only in onCreate and removes itself in onDestroy. Each model event is re-posted to the UI
 * thread through ListActivityModelCallback for subclasses' onModelEvent. Pause and resume toggle
 * the registration while listening is true. The class has no setter for listening, so only code in
 * this package can change it.
 */
package com.alterel.processcleaner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alterel.commonactivity.GATrackedBaseListActivity;

import client.core.ClientCore;
import client.core.model.BaseEvent;
import client.core.model.ModelEventListener;

public class EventBasedListActivity extends GATrackedBaseListActivity implements ModelEventListener {

    public Handler handler;
    boolean listening = true;

    public EventBasedListActivity() {
        handler = new ListActivityMessageHandler(this);
    }

    protected boolean filterMessage(Message message) {
        return false;
    }

    @Override
    public final void onEvent(BaseEvent message) {
        runOnUiThread(new ListActivityModelCallback(this, message));
    }

    protected void onModelEvent(BaseEvent message) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ClientCore.getInstance().addListener("ui", this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When listening is false the registration is kept across pause and resume.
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
}
