/*
 * Collects in one mutable object everything that a finished request produced: the network layer
 * fills it through setters and the listener reads it. The code starts as Failed, so a response
 * whose code is never set reads as a failure. statusCode starts at 0 and the body, bytes, result
 * and message start as null.
 */
package com.alterel.net;

/**
 * @class Response
 *
 * @brief HTTP response: how the request ended, the body as text and as bytes, the code and
 * message of a JSON result, and what the request parsed out of it.
 */
public class Response {
    /**
     * How a request ended.
     */
    public enum ResponseCode {
        Succeed, Failed, Canced, ParamError, NetworkError, Timeout, NeedReRequst, GZipError, ParseError,
        BadRequest, UnAuthorized, Forbidden, NotFound, Conflict, InternalError
    }

    private ResponseCode code = ResponseCode.Failed;
    private String body;
    private byte[] rawData;
    /**
     * Typed as Object so that each request's parseResponse can store whatever type it builds;
     * readers must cast it to that type.
     */
    private Object result;
    /**
     * Separate from code: code says how the request ended, while statusCode and message come from
     * the JSON result, if any.
     */
    private int statusCode;
    private String message;

    public ResponseCode getCode() {
        return code;
    }

    public void setCode(ResponseCode code) {
        this.code = code;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
