/*
 * Runs on the thread whose Looper was current when it was built, and copies the "info" text of
 * each what-0 message into the owning TextRotator's view. It holds the owner only weakly, so once
 * the owner is collected, messages are dropped.
 */
package com.alterel.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler for TextRotator threads
 */
class TextHandler extends Handler
{

    TextHandler(TextRotator owner)
    {
        super();
        ref = new WeakReference(owner);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg)
    {
        if (null == msg)
            return;
        if (null == ref)
            return;
        TextRotator owner = (TextRotator) ref.get();

        switch (msg.what)
        {
        case 0:
        {
            if (null != owner)
            {
                Bundle bundle = msg.getData();
                owner.view.setText(bundle.getCharSequence("info"));
            }
        }
            break;

        default:

            break;
        }

    }

    private WeakReference ref;
}
