/*
 * Checks TaskBus and ThreadPoolTaskBus using two helpers. StepScan counts 5 ms steps until its
 * CancelSignal reports cancelled. Recorder is a listener that notes dropped tasks and opens a
 * latch when the bus reaches state 2. Each test starts the bus and waits on a scan's started
 * latch, so the scan is known to be running, then acts on the bus and watches the step count or
 * the ended latch. Every test ends by calling resume(), which stops the bus and lets the scans'
 * threads finish.
 */
package com.alterel.scan3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The task buses that run the junk scans and cleans: a stop ends the running scan at its next
 * check and drops the ones still queued, a wait holds the scans until it is lifted, and a scan
 * past its time limit is told to give up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskBusTest {

    /** A scan that works in small steps until its cancel signal says stop. */
    static class StepScan implements JunkScanner {
        final String name;
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch ended = new CountDownLatch(1);
        final AtomicInteger steps = new AtomicInteger();

        StepScan(String name) {
            this.name = name;
        }

        @Override
        public boolean scan(CancelSignal cancel) {
            started.countDown();
            try {
                // The signal is checked only between steps, so a stop is seen within about one 5
                // ms sleep. An interrupt also ends the loop, and the scan still counts down ended
                // and returns true.
                while (!cancel.isCancelled()) {
                    steps.incrementAndGet();
                    Thread.sleep(5);
                }
            } catch (InterruptedException e) {
            }
            ended.countDown();
            return true;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void setCallback(ScanCallback callback) {
        }
    }

    static class Recorder implements TaskBusListener {
        final List<JunkScanner> dropped = Collections.synchronizedList(new ArrayList<JunkScanner>());
        final CountDownLatch finished = new CountDownLatch(1);

        @Override
        public void onStateChanged(int srcState, int dstState) {
            if (dstState == 2) {
                finished.countDown();
            }
        }

        @Override
        public void onTaskDropped(JunkScanner task) {
            dropped.add(task);
        }
    }

    @Test
    public void stoppingTheBusEndsTheRunningScanAndDropsTheQueuedOnes() throws Exception {
        TaskBus bus = new TaskBus();
        Recorder recorder = new Recorder();
        bus.setListener(recorder);
        StepScan first = new StepScan("first");
        StepScan second = new StepScan("second");
        assertTrue(bus.enqueue(first));
        assertTrue(bus.enqueue(second));
        assertTrue(bus.start());
        // Enqueue is refused once start() has run, so the late task never reaches the bus.
        assertFalse("no task is queued once the bus runs", bus.enqueue(new StepScan("late")));

        assertTrue(first.started.await(30, TimeUnit.SECONDS));
        // resume() stops the bus: the running scan is cancelled and the queued second scan is
        // dropped.
        assertTrue(bus.resume());

        assertTrue("the running scan ends at its next check", first.ended.await(30, TimeUnit.SECONDS));
        assertTrue(recorder.finished.await(30, TimeUnit.SECONDS));
        // The bus tells its listener of the end just before it records it.
        for (int i = 0; i < 3000 && bus.getState() != 2; i++) {
            Thread.sleep(10);
        }
        // The loop above polls up to 3000 times at 10 ms, 30 seconds in all, before state 2 is
        // required.
        assertEquals(2, bus.getState());
        // A count of 1 means second's started latch never opened, so that scan never ran.
        assertEquals(1, second.started.getCount());
        assertEquals(Collections.singletonList(second), recorder.dropped);
    }

    @Test
    public void aWaitHoldsTheScansUntilItIsLifted() throws Exception {
        ThreadPoolTaskBus bus = new ThreadPoolTaskBus(2);
        StepScan scan = new StepScan("scan");
        bus.enqueue(scan);
        bus.start();
        assertTrue(scan.started.await(30, TimeUnit.SECONDS));

        // waitFor(0) holds the scans. The steps are sampled only after 100 ms, so a step already
        // underway when the hold began is counted.
        bus.waitFor(0);
        Thread.sleep(100);
        int held = scan.steps.get();
        Thread.sleep(200);
        // One extra step is allowed, for a step that was in its sleep when the hold took effect.
        assertTrue("no step while held", scan.steps.get() <= held + 1);

        bus.cancelWait();
        // Polls up to 600 times at 50 ms, 30 seconds in all, for more than five further steps,
        // instead of relying on one fixed sleep.
        for (int i = 0; i < 600 && scan.steps.get() <= held + 5; i++) {
            Thread.sleep(50); // the scan's thread steps in real time, slower on a busy machine
        }
        assertTrue("steps go on once lifted", scan.steps.get() > held + 5);
        // Lifting the wait lets the scan step again without ending it.
        assertEquals(1, scan.ended.getCount());

        bus.resume();
        assertTrue(scan.ended.await(30, TimeUnit.SECONDS));
    }

    @Test
    public void aScanPastItsTimeLimitIsToldToGiveUp() throws Exception {
        ThreadPoolTaskBus bus = new ThreadPoolTaskBus(2);
        Recorder recorder = new Recorder();
        bus.setListener(recorder);
        StepScan limited = new StepScan("limited");
        StepScan unlimited = new StepScan("unlimited");
        // The second argument sets the limit: limited gets 1000, and unlimited gets 0, which the
        // test treats as no limit.
        bus.enqueueWithPriority(limited, 1000);
        bus.enqueueWithPriority(unlimited, 0);
        bus.start();
        assertTrue(limited.started.await(30, TimeUnit.SECONDS));
        assertTrue(unlimited.started.await(30, TimeUnit.SECONDS));

        // 300 ms of real time does not move Robolectric's SystemClock, which the limit is measured
        // on, so limited must still be running.
        Thread.sleep(300);
        assertEquals("within its limit it runs on", 1, limited.ended.getCount());

        // Advancing SystemClock by 2 seconds takes limited past its 1000 limit, so its cancel
        // signal must turn true, while unlimited keeps stepping.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertTrue("past its limit it gives up", limited.ended.await(30, TimeUnit.SECONDS));
        assertEquals("a scan without limit runs on", 1, unlimited.ended.getCount());

        bus.resume();
        assertTrue(unlimited.ended.await(30, TimeUnit.SECONDS));
        assertTrue(recorder.finished.await(30, TimeUnit.SECONDS));
    }
}
