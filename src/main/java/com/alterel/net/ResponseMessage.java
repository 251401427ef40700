package com.alterel.net;

/**
 * @class ResponseMessage
 * 
 * @brief Response message object.
 */
class ResponseMessage {
    final RequestQueue owner;

    /** Listener */
    public RequestListener listener;
    /** Key of request */
    public String key;
    /** Response object */
    public Response response;

    /**
     * Construction method.
     */
    ResponseMessage(RequestQueue queue) {
        owner = queue;
        listener = null;
        key = null;
        response = null;
    }
}
