/*
 * Runs one HTTP request per instance and reports to a RequestCallback. send records the callback,
 * the progress flag and the request code, then starts the task. doInBackground calls runRequest,
 * which builds a Request from the overridable getters, runs it through HttpExecutor, checks a JSON
 * result envelope where one applies, and stores parseResult's value. onPostExecute then hands the
 * Response to finishRequest. Progress callbacks carry a stage first (0 start, 1 upload, 2
 * download, 3 finish or cancel) and fire only when send was given progress true.
 */
package com.alterel.net;

import android.text.TextUtils;

import com.alterel.net.Response.ResponseCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AsyncRequest extends MoreAsyncTask implements TaskInfo {
    private Map params;


    private RequestCallback listener;

    /**
     * One-shot guard set by send; a second send throws IllegalStateException.
     */
    private boolean sent = false;
    protected int requestCode;
    /**
     * Gates every onProgress call. It is also copied into the Request's compressed flag, which
     * ProgressEntity checks before reporting upload progress.
     */
    private boolean notifyProgress = false;

    /**
     * A missing callback or a null response drops the result silently; finishRequest replaces null
     * with a Failed response first.
     */
    protected void deliverResult(Response response) {
        if (null == listener || null == response) {
            return;
        }
        listener.onComplete(requestCode, response);
    }

    private void notifyStart() {
        if (null == listener || !notifyProgress) {
            return;
        }

        listener.onProgress(0, requestCode, 0, 0);
    }

    /**
     * requestType 0 (upload, from ProgressEntity) becomes stage 1; any other value (HttpExecutor
     * passes 1 for download) becomes stage 2.
     */
    public void reportProgress(int requestType, long curSize, long fullSize) {
        if (null != listener && notifyProgress) {
            if (0 == requestType) {
                listener.onProgress(1, requestCode, curSize, fullSize);
            } else {
                listener.onProgress(2, requestCode, curSize, fullSize);
            }
        }

    }

    private void notifyFinish() {
        if (null == listener || !notifyProgress) {
            return;
        }
        listener.onProgress(3, requestCode, 0, 0);
    }

    protected Response runRequest(Void... params) {
        Response response = null;
        final long tick = System.currentTimeMillis();

        notifyStart();

        Request req = buildRequest();
        response = HttpExecutor.execute(req, this);


        // Succeed and the HTTP-error codes go through the JSON envelope check first.
        // parseJsonResponse may turn Succeed into ParseError, which is why the code is checked
        // again below.
        if (response.getCode() == ResponseCode.Succeed
                || response.getCode() == ResponseCode.BadRequest
                || response.getCode() == ResponseCode.UnAuthorized
                || response.getCode() == ResponseCode.Forbidden
                || response.getCode() == ResponseCode.NotFound
                || response.getCode() == ResponseCode.Conflict
                || response.getCode() == ResponseCode.InternalError) {

            parseJsonResponse(response);

            if (response.getCode() == ResponseCode.Succeed) {
                Object result = parseResult(response, true);
                response.setResult(result);
            } else {
                Object result = parseResult(response, false);
                response.setResult(result);
            }

        } else {
            // Timeouts, network errors and every other code still reach parseResult, with succeed
            // false.
            Object result = parseResult(response, false);
            response.setResult(result);
        }

        return response;
    }

    /**
     * Sends the finish stage before the result and turns a null response into Failed, so the
     * callback always receives a Response.
     */
    protected void finishRequest(Response response) {
        super.onPostExecute(response);

        notifyFinish();
        if (null == response) {
            response = new Response();
            response.setCode(ResponseCode.Failed);
        }
        deliverResult(response);
    }

    /**
     * Cancellation reports the finish stage and delivers a Response with code Canced instead of a
     * parsed result.
     */
    @Override
    protected void onCancelledNoResult() {

        super.onCancelledNoResult();
        notifyFinish();
        Response response = new Response();
        response.setCode(ResponseCode.Canced);
        deliverResult(response);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runRequest((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object response) {
        finishRequest((Response) response);
    }

    public abstract Object parseResult(Response response, boolean succeed);

    public void send(RequestCallback listener, boolean progress, int requestCode, HashMap params) {
        if (sent) {
            throw new IllegalStateException("Cannot be sent: the send() method has already been executed (send() method can be executed only once)");
        }

        this.listener = listener;
        this.notifyProgress = progress;
        this.requestCode = requestCode;
        this.params = params;
        this.sent = true;

        try {
            // stream requests run in execution mode 1, all others in mode 0
            if (Request.ContentType.STREAM != getContentType()) {
                execute(0, new Void[0]);
            } else {
                execute(1, new Void[0]);
            }
        } catch (Exception ex) {

        }
    }

    public boolean cancelRequest() {
        return super.cancel(false);
    }

    /**
     * HttpExecutor reads these Request fields: getDebug (from isActive) turns on ETag caching,
     * getForceRefresh (from isRawResponse) keeps the raw body bytes, and getCompressed (from
     * notifyProgress) enables upload progress.
     */
    private Request buildRequest() {
        Request req = new Request();

        req.setUrl(getUrl());
        req.setBody(getName());

        req.setMethod(getMethod());
        req.setContentType(getContentType());
        req.setParams(getHeaders());

        req.setForceRefresh(isRawResponse());
        req.setCompressed(notifyProgress);
        req.setDebug(isActive());

        return req;
    }

    /**
     * Expects a body like {"result":{"code":0,"msg":"ok"}}. code and msg are copied to the
     * response, and any nonzero code becomes ParseError; for example code 5 gives statusCode 5 and
     * ParseError.
     */
    private void parseJsonResponse(Response response) {
        String json = response.getBody();
        if (TextUtils.isEmpty(json)) {
            return;
        }

        if (getContentType() != Request.ContentType.JSON || isRawResponse()) {
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(json);

            // A body without a "result" key is left unchanged and keeps its current code.
            if (!jsonObj.has("result")) {
                return;
            }

            JSONObject jsonResult = jsonObj.getJSONObject("result");
            int code = jsonResult.getInt("code");
            String msg = jsonResult.getString("msg");

            response.setStatusCode(code);
            response.setMessage(msg);

            if (code != 0) {
                response.setCode(ResponseCode.ParseError);
            }
        } catch (JSONException e) {
            // Malformed JSON, or a result lacking an int code or a string msg, lands here and
            // marks ParseError.
            response.setCode(ResponseCode.ParseError);
        }
    }

    /**
     * The default empty URL makes HttpExecutor return ParamError without any network call.
     */
    public String getUrl() {
        return "";
    }

    public Request.RequestMethod getMethod() {
        return Request.RequestMethod.POST;
    }

    public Request.ContentType getContentType() {
        return Request.ContentType.JSON;
    }

    /**
     * These pairs are added after the content-type headers that HttpExecutor puts on the request.
     */
    public List getHeaders() {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("Accept-Character", "utf-8"));
        list.add(new BasicNameValuePair("Accept", "*/*"));

        return list;
    }

    /**
     * Also becomes the Request's forceRefresh flag, which makes HttpExecutor keep the raw body
     * bytes in the response.
     */
    public boolean isRawResponse() {
        return false;
    }

}
