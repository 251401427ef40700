/*
 * Drives a TextRotator's rotation. It holds the owner's texts monitor for its whole run, releasing
 * it only inside 100 ms waits. On each wake-up it advances the index and posts the text at that
 * position. requestStop ends the loop, and the texts list is then cleared.
 */
package com.alterel.util;

import android.os.SystemClock;

/**
 * Thread used to rotate TextViews from a TextRotator
 */
class TextRotatorThread extends Thread
{
    TextRotatorThread(TextRotator owner)
    {
        super();
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public synchronized void run()
    {
        if (null == owner.view)
        {
            return;
        }
        long startTime = 0;
        synchronized (owner.texts)
        {
            // currentIndex starts at 0, so the first text shown is at index 1, or at index 0 when
            // there is only one text.
            showText(owner.advanceIndex());
            while (!stopRequested)
            {
                try
                {
                    startTime = SystemClock.uptimeMillis();
                    owner.texts.wait(100L);
                }
                catch(InterruptedException e)
                {
                }

                // With fewer than five texts, rotation pauses on the last one instead of wrapping.
                // With three texts it shows index 1, then index 2, then holds there until more
                // texts arrive.
                if (owner.texts.size() < 5 && owner.currentIndex == owner.texts.size() - 1)
                {
                    continue;
                }
                else
                {
                    startTime = SystemClock.uptimeMillis() - startTime;
                }

                int index = owner.advanceIndex();

                if (stopRequested)
                {
                    break;
                }
                showText(index);
            }
            // 尽可能释放掉资源。
            owner.texts.clear();
        }// sync
    }

    public void requestStop()
    {
        stopRequested = true;
    }

    private void showText(int index)
    {
        if (index < 0 || index >= owner.texts.size())
        {
            return;
        }

        owner.postText((CharSequence) owner.texts.get(index));
    }

    private boolean stopRequested = false;

    final TextRotator owner;

}
