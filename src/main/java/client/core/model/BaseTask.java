/*
 * Runs execute and, when a ClientInfo was set on the task, readdresses the returned event to it. A
 * null event is returned as it is.
 */
package client.core.model;

/**
 * A Task whose result event goes to the task's own ClientInfo when one is set.
 */
public abstract class BaseTask implements Task {
    private ClientInfo clientInfo;

    public void setClientInfo(ClientInfo info) {
        this.clientInfo = info;
    }

    protected abstract BaseEvent execute();

    @Override
    public BaseEvent call() {
        BaseEvent event = execute();
        if (event != null && clientInfo != null) {
            event.setClientInfo(clientInfo);
        }
        return event;
    }
}
