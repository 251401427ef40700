/*
 * Holds an event's addressing: a ClientInfo that is never null, an optional source component, and
 * a single label string. The label, tag and target setters all write that label, and all five
 * string getters return it.
 */
package client.core.model;

/**
 * An event of the event bus. Its ClientInfo says which channels get it (all of them unless one is
 * set); its source says which component sent it; its label names the request it answers (the
 * caller's module or the action, such as "move"), which senders set as tag, label or target.
 */
public class BaseEvent {
    /**
     * A new event starts with a nameless ClientInfo, whose empty address book makes it a
     * broadcast.
     */
    private ClientInfo clientInfo = new ClientInfo();
    private ClientInfo source;
    /**
     * Never null, because setLabel turns null into the empty string.
     */
    private String label = "";

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ClientInfo info) {
        this.clientInfo = info == null ? new ClientInfo() : info;
    }

    public void setSource(ClientInfo source) {
        this.source = source;
    }

    public void setSender(ClientInfo sender) {
        setSource(sender);
    }

    /**
     * False when no source was set; ClientInfo never returns a null name, so the equals call is
     * always safe to make.
     */
    public boolean isFromSource(String name) {
        return source != null && source.getName().equals(name);
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public void setTag(String tag) {
        setLabel(tag);
    }

    public void setTarget(String target) {
        setLabel(target);
    }

    public String getSender() {
        return label;
    }

    public String getSource() {
        return label;
    }

    public String getTarget() {
        return label;
    }

    public String getType() {
        return label;
    }

    public String getEventType() {
        return label;
    }
}
