/*
 * Drives the ClientCore singleton through its register, post and send calls with small Named
 * events, and checks delivery with recording listeners. Each round ends with an "end" event that
 * only opens a latch. Because a channel's events arrive in order, once "end" has arrived, every
 * earlier event of that channel has too. The second test runs a task whose result event has no
 * channel of its own and checks that it reaches the task channel's listeners even with a throwing
 * listener registered there.
 */
package client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import client.core.model.BaseEvent;
import client.core.model.BaseTask;
import client.core.model.ClientInfo;
import client.core.model.EventListener;
import client.core.model.ModelListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Events posted on the bus reach the listeners of their channel in order, off the poster's thread. */
public class EventBusTest {

    static class Named extends BaseEvent {
        final String name;

        Named(String name, String topic) {
            this.name = name;
            // A null topic leaves the event without ClientInfo, which the first test uses as a
            // broadcast to every channel.
            if (topic != null) {
                setClientInfo(new ClientInfo(topic));
            }
        }
    }

    /** Records the names it gets and the threads it gets them on; opens the latch on "end". */
    static class Recorder implements EventListener {
        /**
         * These are synchronized lists because the bus thread writes them while the test thread
         * reads them.
         */
        final List<String> names = Collections.synchronizedList(new ArrayList<String>());
        final List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());
        final CountDownLatch end = new CountDownLatch(1);

        @Override
        public void onEvent(BaseEvent event) {
            String name = ((Named) event).name;
            if (name.equals("end")) {
                end.countDown();
                return;
            }
            names.add(name);
            threads.add(Thread.currentThread());
        }

        void await() throws InterruptedException {
            assertTrue("the bus did not deliver", end.await(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void eventsReachTheirChannelInOrderAndARemovedListenerGetsNoMore() throws Exception {
        ClientCore core = ClientCore.getInstance();
        Recorder ui = new Recorder();
        Recorder other = new Recorder();
        core.register("test-ui", ui);
        core.addListener("test-other", other);

        for (int i = 0; i < 20; i++) {
            core.postEvent(new Named("e" + i, "test-ui"));
        }
        // With no topic, this event is expected on both channels, after the twenty channel events.
        core.post(new Named("all", null));
        // Each channel gets its own end event, sent through a different call.
        core.send(new Named("end", "test-ui"));
        core.sendEvent(new Named("end", "test-other"));
        ui.await();
        other.await();

        List<String> expected = new ArrayList<String>();
        for (int i = 0; i < 20; i++) {
            expected.add("e" + i);
        }
        expected.add("all");
        assertEquals(expected, ui.names);
        // The other channel gets the broadcast only.
        assertEquals(Collections.singletonList("all"), other.names);
        // Delivery happens on one bus thread, not on the thread that posted.
        for (Thread thread : ui.threads) {
            assertNotSame(Thread.currentThread(), thread);
            assertEquals(ui.threads.get(0), thread);
        }

        // Once unregistered, ui must see neither "after" nor the second end, so its count stays at
        // 20 plus the broadcast.
        core.unregister("test-ui", ui);
        Recorder late = new Recorder();
        core.register("test-ui", late);
        core.postEvent(new Named("after", "test-ui"));
        core.postEvent(new Named("end", "test-ui"));
        late.await();
        assertEquals(Collections.singletonList("after"), late.names);
        assertEquals(21, ui.names.size());
    }

    @Test
    public void aTaskResultReachesTheTaskClientAndAFailingListenerStopsNothing() throws Exception {
        ClientCore core = ClientCore.getInstance();
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(2);
        ModelListener failing = new ModelListener() {
            @Override
            public void onModelEvent(BaseEvent event) {
                throw new IllegalStateException("listener fault");
            }
        };
        ModelListener model = new ModelListener() {
            @Override
            public void onModelEvent(BaseEvent event) {
                got.add(((Named) event).name);
                done.countDown();
            }
        };
        // The throwing listener is registered first, so the model listener still getting both
        // events shows one fault does not stop delivery to the rest.
        core.register("test-task", failing);
        core.register("test-task", model);

        BaseTask task = new BaseTask() {
            @Override
            protected BaseEvent execute() {
                return new Named("scanned", null);
            }
        };
        // The result event has no ClientInfo, so it can reach test-task only through the task's.
        task.setClientInfo(new ClientInfo("test-task"));
        core.runTask(task);
        core.postEvent(new Named("next", "test-task"));

        // The check uses contains, not order, because the task result and the posted event may
        // arrive in either order.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(got.contains("scanned"));
        assertTrue(got.contains("next"));
        // The core is one shared instance, so these listeners are removed to keep them out of
        // later tests.
        core.unregister(failing);
        core.unregister(model);
    }
}
