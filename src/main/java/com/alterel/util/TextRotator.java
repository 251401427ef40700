/*
 * Cycles a list of strings through a TextView. enqueueText adds each new string so that it is
 * shown next, and a TextRotatorThread steps through the list. Every display goes through postText
 * to a TextHandler, which sets the text on the handler's thread. The texts list is both the data
 * and the monitor: enqueueText, advanceIndex, the worker's waits and stopWorker's wake-up all
 * synchronize on it. replaceText stops and joins a running worker before posting one text
 * directly.
 */
package com.alterel.util;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Simple text rotator for cycling strings in a TextView.
 */
public class TextRotator
{
    public TextRotator(TextView view)
    {
        super();
        this.view = view;
        texts = new ArrayList();
        handler = new TextHandler(this);
    }

    /**
     * Adds a text to the rotation and starts the worker thread if needed.
     */
    public void enqueueText(String text)
    {
        // A text equal to the last one enqueued is ignored, so repeated calls with the same string
        // add nothing.
        if (null != right_clue && right_clue.equals(text))
        {
            return;
        }
        synchronized (texts)
        {
            right_clue = text;
            int enqueuedIdx;
            // At 512 entries the list stops growing, and slots are overwritten in turn from
            // nextIndex, wrapping to 0. For example, the 513th text replaces slot 0 and the 514th
            // replaces slot 1.
            if (texts.size() >= 512)
            {
                if (nextIndex >= texts.size())
                {
                    nextIndex = 0;
                }
                enqueuedIdx = nextIndex;
                texts.set(nextIndex++, text);
            }
            else
            {
                texts.add(text);
                enqueuedIdx = texts.size() - 1;
            }

            swapWithNext(enqueuedIdx);
            startWorker();
        }

        // The start happens outside the lock, and only a thread still in the NEW state is started,
        // since a Thread can be started once.
        try
        {
            if (Thread.State.NEW == worker.getState())
            {
                worker.start();
            }
        }
        catch(Exception rth)
        {
            rth.printStackTrace();
        }
    }

    /**
     * Moves the text at the given index so that it is shown next.
     */
    private void swapWithNext(int primary)
    {
        if (primary < 0 || primary >= texts.size())
        {
            return;
        }
        // Example: texts [A, B, C, D] with currentIndex 0 and E appended at index 4 become [A, E,
        // C, D, B], so the next advance shows E.
        int primaryIdx = currentIndex + 1;
        if (primaryIdx >= texts.size())
        {
            primaryIdx = 0;
        }

        if (primary == primaryIdx)
        {
            return;
        }

        String tmp = (String) texts.get(primaryIdx);
        texts.set(primaryIdx, texts.get(primary));
        texts.set(primary, tmp);

    }

    /**
     * Asks the worker thread to stop and wakes it up.
     */
    public void stopWorker()
    {
        if (null != worker)
        {
            worker.requestStop();
            synchronized (texts)
            {
                texts.notifyAll();
            }
        }

    }

    private void startWorker()
    {
        if (null == worker)
        {
            worker = new TextRotatorThread(this);
        }
    }

    /**
     * A worker that has been started is told to stop, woken and joined, so it posts nothing after
     * the text posted here. A worker that was never started is left alone.
     */
    public void replaceText(CharSequence text)
    {
        startWorker();
        boolean started = true;

        try
        {
            if (Thread.State.NEW == worker.getState())
            {
                started = false;
            }
        }
        catch(Exception rth)
        {
            rth.printStackTrace();
        }

        if (started)
        {
            worker.requestStop();
            synchronized (texts)
            {
                texts.notifyAll();
            }
            try
            {
                // join blocks the caller until run returns, and an interrupt ends the wait early.
                worker.join();
            }
            catch(InterruptedException e)
            {
            }
        }
        postText(text);
    }

    /**
     * Steps currentIndex forward and wraps to 0 past the end, so with three texts at index 2 it
     * returns 0.
     */
    final int advanceIndex()
    {
        synchronized (texts)
        {
            ++currentIndex;
            if (currentIndex >= texts.size())
            {
                currentIndex = 0;
            }
        }
        return currentIndex;
    }

    /**
     * Wraps the text in a what-0 message under the "info" key, the form TextHandler reads. A null
     * text is not sent.
     */
    final void postText(CharSequence text)
    {

        if (null == text)
        {
            return;
        }

        Message msg = Message.obtain();
        msg.what = 0;
        Bundle bundle = new Bundle();
        bundle.putCharSequence("info", text);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    TextView view = null;
    private CharSequence right_clue = null;
    ArrayList texts;
    private int nextIndex = 0;

    int currentIndex = 0;
    private TextRotatorThread worker = null;
    private TextHandler handler = null;

}
