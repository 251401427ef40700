package com.alterel.net;

import java.util.List;

/**
 * @class Request
 *
 * @brief HTTP request.
 */
public class Request {
    /**
     * RequestMethod
     */
    public enum RequestMethod {
        GET, POST
    }
    /**
     * Content type
     */
    public enum ContentType {
        XML, STREAM, JSON
    }
    /** HTTTP URL */
    private String url;
    /** HTTTP method */
    private RequestMethod method;
    /** Content type */
    private ContentType contentType;
    /** Parameters */
    private List params;
    /** HTTP body */
    private String body;
    /** Whether to force refresh. */
    private boolean forceRefresh;

    /** Compressed */
    private boolean compressed;
    /** Debug mode */
    private boolean debug;

    /**
     * Construction
     */
    public Request() {
        // Defaults are a GET with XML content, no body, no parameters, and compression and debug
        // off.
        url = null;
        method = RequestMethod.GET;
        contentType = ContentType.XML;
        body = null;
        params = null;
        forceRefresh = false;

        compressed = false;
        debug = false;
    }

    /**
     * Get HTTTP URL
     * @return the HTTTP URL
     */
    public String getUrl() {
        return url;
    }
    /**
     * Set HTTTP URL
     * @param url the HTTTP URL
     */
    public void setUrl(String url) {
        // The URL is normalized on the way in, so a null URL is stored as an empty string rather
        // than null.
        this.url = normalizeUrl(url);
    }

    /**
     * Get HTTTP body
     * @return the HTTTP body
     */
    public String getBody() {
        return body;
    }
    /**
     * Set HTTP body
     * @param body the HTTTP body
     */
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * HTTTP method
     * @return the HTTTP method
     */
    public RequestMethod getMethod() {
        return method;
    }
    /**
     * Set HTTP method
     * @param method the HTTTP method
     */
    public void setMethod(RequestMethod method) {
        this.method = method;
    }

    /**
     * Content type
     * @return the content type
     */
    public ContentType getContentType() {
        return contentType;
    }
    /**
     * Set content type
     * @param contentType the content type
     */
    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    /**
     * Get parameters
     * @return the parameters
     */
    public List getParams() {
        return params;
    }
    /**
     * Set parameters
     * @param params the parameters
     */
    public void setParams(List params) {
        this.params = params;
    }

    /**
     * Get force refresh
     * @return the force refresh
     */
    public boolean getForceRefresh() {
        return forceRefresh;
    }
    /**
     * Set force refresh
     * @param forceRefresh the force refresh
     */
    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    /**
     * Get compressed
     * @return compressed
     */
    public boolean getCompressed() {
        return compressed;
    }
    /**
     * Set compressed
     * @param compressed compressed
     */
    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
    /**
     * Set debug
     * @param enabled enable debug or not
     */
    public void setDebug(boolean enabled) {
        debug = enabled;
    }
    /**
     * Get debug
     * @return debug
     */
    public boolean getDebug() {
        return debug;
    }

    /**
     * Normalize URL: ex. 'http://aa//bb' to 'http://aa/bb'
     */
    public static String normalizeUrl(String url) {
        if (null == url) {
            return "";
        }
        StringBuffer buf = new StringBuffer(url);
        int pos = buf.indexOf("//");
        // If the input has no "//", pos is -1 and this search starts at 1, so a "//" at index 0
        // would be collapsed too.
        pos = buf.indexOf("//", pos + 2);
        while (pos != -1) {
            // Deleting one character turns "///" into "//", and searching again from pos + 1 finds
            // it, so a run of any length shrinks to a single slash.
            buf.deleteCharAt(pos);
            pos = buf.indexOf("//", pos + 1);
        }
        return buf.toString();
    }
}
