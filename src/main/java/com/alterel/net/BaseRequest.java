/*
 * Maps the questions a concrete request answers (body, caching, forced refresh, timeouts, parsing)
 * onto the hooks AsyncRequest calls, and gives every request priority 0 and limit 0. A subclass
 * supplies the six abstract methods. execute and isCancelable pass straight through to send and
 * cancelRequest.
 */
package com.alterel.net;

import java.util.HashMap;

/**
 * @class BaseRequest
 *
 * @brief An AsyncRequest described by what it fetches: its body, whether its answer is cached, and
 * how it turns the response into its result.
 */
public abstract class BaseRequest extends AsyncRequest {

    public abstract boolean shouldCache();

    public abstract String getBody();

    public abstract boolean getForceRefresh();

    public abstract Object parseResponse(Response response, boolean cache);

    public abstract int getConnectTimeout();

    public abstract int getReadTimeout();

    @Override
    public Object parseResult(Response response, boolean succeed) {
        // The cache flag is true only when the request succeeded and also wants caching. succeed
        // true with shouldCache false gives false, and a failed request always gives false
        // whatever shouldCache says.
        return parseResponse(response, succeed && shouldCache());
    }

    @Override
    public String getName() {
        // The body text doubles as the request's name.
        return getBody();
    }

    @Override
    public boolean isActive() {
        return shouldCache();
    }

    @Override
    public boolean isRawResponse() {
        // A forced refresh, or a stream content type, asks for the unparsed response, so the
        // caller gets the raw data rather than decoded text.
        return getForceRefresh() || getContentType() == Request.ContentType.STREAM;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getLimit() {
        return 0;
    }

    /** Sends the request; the listener hears of it under id. */
    public void execute(TaskListener listener, boolean progress, int id, HashMap params) {
        send(listener, progress, id, params);
    }

    /** Cancels the request if it still can be; true when it was. */
    public boolean isCancelable() {
        return cancelRequest();
    }
}
