/*
 * Singleton that queues posted events and keeps one Channel per topic string in a concurrent map.
 * post only enqueues. The EventDispatcher thread made here takes events off the shared queue and,
 * through the two static accessors, delivers each one to every channel or to the channels in its
 * address book. Channels are created on first subscribe and never removed here, and the default
 * channel exists from construction.
 */
package client.core;

import client.core.model.BaseEvent;
import client.core.model.Channel;
import client.core.model.EventListener;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class EventBus {

    private static EventBus _INST = new EventBus();
    private BlockingQueue queue = new LinkedBlockingQueue();
    /**
     * This must come after queue, since field initializers run in textual order and the dispatcher
     * needs the queue to be non-null.
     */
    private EventDispatcher dispatcher = new EventDispatcher(this, queue);

    private ConcurrentHashMap channels = new ConcurrentHashMap();

    // Accessors that let EventDispatcher reach the private members below.
    static Channel findChannel(EventBus bus, String topic){
        return bus.getChannel(topic);
    }

    static void dispatchToAll(EventBus bus, BaseEvent event){
        bus.dispatchEvent(event);
    }

    private EventBus(){

        // The default channel is made before the dispatcher starts, so unsubscribeDefault finds
        // it.
        createChannel("lg://default");
        dispatcher.start();
    }

    public static EventBus getInstance(){
        return _INST;
    }

    public void post(BaseEvent event){
        // Null events are dropped rather than queued.
        if(event != null) {
            queue.add(event);
        }
    }

    public void subscribe(String topic, EventListener handler){
        createChannel(topic);

        // Reads the channel back from the map, so concurrent subscribers to a new topic share the
        // one instance that putIfAbsent kept.
        Channel channel = (Channel)channels.get(topic);
        channel.addListener(handler);
    }

    public void unsubscribe(String topic, EventListener handler){
        Channel channel = getChannel(topic);
        if(channel != null){
            channel.removeListener(handler);
        }
    }

    public void unsubscribeDefault(EventListener handler){
        Channel channel = getChannel("lg://default");
        channel.removeListener(handler);
    }

    public void unsubscribeAll(EventListener handler){
        // Walks every channel, not just the ones the handler joined.
        Iterator it = channels.values().iterator();
        while(it.hasNext()){
            ((Channel)it.next()).removeListener(handler);
        }
    }

    private Channel getChannel(String topic){
        return (Channel)channels.get(topic);
    }

    public void createChannel(String topic){

        // Two threads may both build a Channel here, but putIfAbsent keeps only the first one.
        if(!channels.containsKey(topic)){
            Channel channel = new Channel(topic);
            channels.putIfAbsent(topic, channel);
        }
    }

    private void dispatchEvent(BaseEvent event){
        Iterator it = channels.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<String, Channel> channelEntry = (Map.Entry)it.next();
            Channel channel = channelEntry.getValue();
            channel.deliver(event);
        }
    }
}
