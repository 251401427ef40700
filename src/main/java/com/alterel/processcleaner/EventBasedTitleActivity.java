/*
 * Title-bar activity counterpart of EventBasedActivity. It registers with ClientCore's "ui"
 * listener group in onCreate and setupTheme and unregisters in onDestroy. Each model event is
 * re-posted to the UI thread through TitleActivityModelCallback, where subclasses override
 * onModelEvent. Pause and resume remove and restore the registration only while listening is true.
 * Its handler lets subclasses drop messages via filterMessage.
 */
package com.alterel.processcleaner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alterel.commonactivity.BaseTitleActivity;

import client.core.ClientCore;
import client.core.model.BaseEvent;
import client.core.model.ModelEventListener;

public class EventBasedTitleActivity extends BaseTitleActivity implements ModelEventListener {

    public Handler handler;
    boolean listening = true;

    public EventBasedTitleActivity() {
        handler = new TitleActivityMessageHandler(this);
    }

    protected boolean filterMessage(Message message) {
        return false;
    }

    @Override
    public final void onEvent(BaseEvent message) {
        runOnUiThread(new TitleActivityModelCallback(this, message));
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
        // setListening(false) keeps the registration alive through pause, so background events are
        // still delivered.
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

    @Override
    protected void setupTheme(Bundle bundle, int theme) {
        super.setupTheme(bundle, theme);
        // Registers again after the theme is applied, in addition to the registration made in
        // onCreate.
        ClientCore.getInstance().addListener("ui", this);
    }

    protected void setListening(boolean flag) {
        listening = flag;
    }
}
