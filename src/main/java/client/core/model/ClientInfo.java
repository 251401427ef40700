/*
 * Names a client and the channel topics it is addressed to. A non-empty name becomes the first
 * topic, while an empty or null name leaves the address book empty, which marks a broadcast.
 */
package client.core.model;

import java.util.ArrayList;

/**
 * Who an event is for: the topics (channel names) of its address book. One made without a name
 * has an empty address book and stands for a broadcast to every channel.
 */
public class ClientInfo {
    private final String name;
    private final ArrayList<String> addressBook = new ArrayList<String>();

    public ClientInfo() {
        this.name = "";
    }

    public ClientInfo(String name) {
        // A null name is stored as the empty string, so getName never returns null.
        this.name = name == null ? "" : name;
        if (this.name.length() > 0) {
            addressBook.add(this.name);
        }
    }

    public String getName() {
        return name;
    }

    public boolean isBroadcast() {
        return addressBook.isEmpty();
    }

    /**
     * Returns the live list, so a topic a caller adds here turns isBroadcast false.
     */
    public ArrayList<String> getAddressBook() {
        return addressBook;
    }

    @Override
    public String toString() {
        return name;
    }
}
