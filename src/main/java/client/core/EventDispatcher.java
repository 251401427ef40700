/*
 * Worker thread that takes events from the EventBus queue and routes each one. A broadcast event
 * goes to every channel. Any other event goes only to the channels named in its address book, and
 * topics with no channel are skipped.
 */
package client.core;

import client.core.model.BaseEvent;
import client.core.model.Channel;
import client.core.model.ClientInfo;
import client.core.model.WorkerThread;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;

public class EventDispatcher extends WorkerThread {
    final EventBus bus;

    @Override
    public BaseEvent handle(Object event) {
        return dispatch((BaseEvent)event);
    }

    public EventDispatcher(EventBus bus, BlockingQueue queue){
        this.bus = bus;
        this.queue = queue;

        // The pool size is read from ClientCore.eventThreads here, once.
        this.executor = Executors.newFixedThreadPool(ClientCore.eventThreads);
        this.setName("EventDispather");
    }

    public BaseEvent dispatch(BaseEvent event){

        if(event != null) {
            ClientInfo info = event.getClientInfo();
            if (info.isBroadcast()) {
                EventBus.dispatchToAll(bus, event);
            } else {
                ArrayList<String> addressBook = info.getAddressBook();

                for (String topic : addressBook) {
                    Channel channel = EventBus.findChannel(bus, topic);
                    // Posting never creates a channel, so an addressed topic with no subscriber so
                    // far is ignored.
                    if (channel != null) {
                        channel.deliver(event);
                    }
                }
            }
        }
        // Always returns null.
        return null;
    }

}
