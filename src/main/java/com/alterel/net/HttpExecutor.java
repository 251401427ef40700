/*
 * Executes one Request with Apache HttpClient and fills a Response. execute builds a fresh client
 * with a single-connection manager per call, adds headers and an optional body, and for
 * debug-flagged requests adds If-None-Match/If-Modified-Since from an on-disk AppCacheModel. It
 * then maps the status and reads the body on 200, serves the cached copy on 304, or records
 * failure. Exceptions become ResponseCode values instead of propagating, and the connection
 * manager is shut down before returning. Upload and download progress reach the AsyncRequest
 * through ProgressEntity and copyStream.
 */
package com.alterel.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alterel.net.Response.ResponseCode;
import com.alterel.net.db.AppCacheModel;
import com.alterel.net.db.CacheFiles;
import com.alterel.net.db.IDBModel.InputType;
import com.alterel.net.db.ModelStore;
import com.ixvatra.security.MoSecurityApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpExecutor {

    /**
     * Sets a pool of one connection with a 30-second wait for it. The connect timeout comes from
     * request.getPriority() and the socket read timeout from request.getLimit(), both in
     * milliseconds.
     */
    private static void configureParams(HttpParams httpParams, AsyncRequest request) {
        ConnManagerParams.setMaxTotalConnections(httpParams, 1);
        ConnManagerParams.setTimeout(httpParams, 30 * 1000);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        // Expect: 100-continue is off, so POST bodies go out without waiting for an interim reply.
        HttpProtocolParams.setUseExpectContinue(httpParams, false);
        HttpConnectionParams.setStaleCheckingEnabled(httpParams, true);
        HttpConnectionParams.setConnectionTimeout(httpParams, request.getPriority());
        HttpConnectionParams.setSoTimeout(httpParams, request.getLimit());
        HttpConnectionParams.setSocketBufferSize(httpParams, 4096);
    }

    /**
     * Content-type headers are chosen by content type and method, and STREAM gets no
     * Accept-Encoding. addHeader appends, so the request's own pairs follow these defaults rather
     * than replacing them.
     */
    private static void addHeaders(final Request request, HttpRequestBase req) {
        if (request.getContentType() == Request.ContentType.XML) {
            req.addHeader("Accept-Encoding", "gzip");
            req.addHeader("Content-Type", "text/xml;");
        } else if (request.getContentType() == Request.ContentType.JSON && request.getMethod() == Request.RequestMethod.GET) {
            req.addHeader("Accept-Encoding", "gzip");
            req.addHeader("Content-Type", "application/json;");
        } else if (request.getContentType() == Request.ContentType.JSON && request.getMethod() == Request.RequestMethod.POST) {
            req.addHeader("Accept-Encoding", "gzip");
            req.addHeader("Content-Type", "application/octet-stream");
        } else if (request.getContentType() == Request.ContentType.STREAM) {
            req.addHeader("Content-Type", "application/octet-stream");
        }

        // These pairs come from AsyncRequest.getHeaders via Request.setParams; each must be a
        // NameValuePair or the cast throws.
        List params = request.getParams();
        if (params != null) {
            for (Object param : params) {
                NameValuePair valuePair = (NameValuePair) param;
                req.addHeader(valuePair.getName(), valuePair.getValue());
            }
        }

    }

    /**
     * Runs only for debug requests. AppCacheModel fields are reused: path holds the stored ETag
     * and url the stored Last-Modified. The entry is returned only when both an ETag and a payload
     * exist, so execute can serve it on 304. A load IOException yields null, and the request then
     * goes out without conditional headers.
     */
    private static AppCacheModel applyCacheHeaders(final Request request, HttpRequestBase req) {
        if (request.getDebug()) {
            AppCacheModel cache = new AppCacheModel();
            cache.setName(request.getUrl());
            try {
                ModelStore.getInstance().load(cache, InputType.Input_From_File);
                if (cache.getPath() == null || cache.getPath().length() <= 0 || cache.getPayload() == null) {
                    return null;
                }

                req.setHeader("If-None-Match", cache.getPath());
                req.setHeader("If-Modified-Since", cache.getUrl());
                return cache;
            } catch (IOException e) {

            }
        }

        return null;
    }

    /**
     * Stores the response only for debug requests that carry a non-empty ETag; Last-Modified is
     * optional and defaults to "". The first non-null header of each name is used.
     */
    private static void saveCache(final Request request, final byte[] readn, final HttpResponse resp, final boolean isGzipEncoding) {
        if ((null == readn) || null == request || null == resp) {
            return;
        }
        if (!request.getDebug()) {
            return;
        }

        String eTag = "";
        Header[] arrayEtagHeader = resp.getHeaders("ETag");
        if (null == arrayEtagHeader || arrayEtagHeader.length <= 0) {
            return;
        }

        for (Header h : arrayEtagHeader) {
            if (null == h)
                continue;

            eTag = h.getValue();
            break;
        }

        if (eTag.length() <= 0) {
            return;
        }

        String lastModify = "";
        Header[] header = resp.getHeaders("Last-Modified");
        if (null != header && header.length > 0) {
            for (Header h : header) {
                if (null == h)
                    continue;

                lastModify = h.getValue();
                break;
            }
        }

        AppCacheModel cache = new AppCacheModel();
        cache.setInputType(InputType.Input_From_File);
        cache.setName(request.getUrl());
        cache.setPayload(readn);
        // Uses the same field mapping that applyCacheHeaders reads back: path holds the ETag and
        // url holds Last-Modified.
        cache.setPath(eTag);
        cache.setUrl(lastModify);
        cache.setCompressed(isGzipEncoding);
        try {
            ModelStore.getInstance().save(cache);
        } catch (IOException e) {

        }
    }

    /**
     * Sends the UTF-8 body gzip-compressed as raw bytes. If compress returns null, it falls back
     * to a form post with a single "params" field holding the uncompressed body. Both paths wrap
     * the bytes in ProgressEntity so upload progress is reported.
     */
    private static void setPostBody(final String body, HttpPost post, final Request _httpReq, final AsyncRequest request)
            throws UnsupportedEncodingException {
        byte[] bodyBytes = body.getBytes("utf-8");
        byte[] gzip = GzipSafeCodec.compress(bodyBytes, 0, bodyBytes.length);
        if (null != gzip) {
            ProgressEntity entity = new ProgressEntity(gzip, _httpReq, request);
            post.setEntity(entity);
        } else {
            // setHeader replaces the Content-Type that addHeaders added earlier.
            post.setHeader("Content-Type", "application/x-www-form-urlencoded");
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("params", body));
            byte[] formBytes = URLEncodedUtils.format(nvp, "utf-8").getBytes("utf-8");
            ProgressEntity formEntity = new ProgressEntity(formBytes, _httpReq, request);
            post.setEntity(formEntity);
        }
    }


    /**
     * Never throws: every failure becomes a ResponseCode. For example, a request with an empty URL
     * returns ParamError before any client is created.
     */
    public static Response execute(final Request request, final AsyncRequest asyncRequest) {
        Response response = new Response();
        if (null == request || TextUtils.isEmpty(request.getUrl())) {
            response.setCode(ResponseCode.ParamError);
            return response;
        }

        BasicHttpParams httpParams = new BasicHttpParams();
        configureParams(httpParams, asyncRequest);

        ClientConnectionManager connectionMgr = createConnectionManager(httpParams);
        // A new client is built for each call and its manager is shut down at the end, so no
        // connection is kept between requests.
        DefaultHttpClient httpClient = new DefaultHttpClient(connectionMgr, httpParams);

        long logStartTime = System.currentTimeMillis();

        Request.RequestMethod method = request.getMethod();

        // only a request whose body was read normally keeps its connection un-aborted
        boolean completed = false;
        HttpGet httpGet = null;
        HttpPost httpPost = null;
        try {
            boolean finished = false;

            AppCacheModel cache = null;
            HttpResponse httpResponse = null;
            // Methods other than GET and POST build no request; finished stays false and control
            // falls straight through.
            if (method == Request.RequestMethod.GET) {
                httpGet = new HttpGet(request.getUrl());
                addHeaders(request, httpGet);
                cache = applyCacheHeaders(request, httpGet);
                httpResponse = httpClient.execute(httpGet);
                // A null response is turned into an IOException, which the catches below report as
                // NetworkError.
                if (null == httpResponse) {
                    throw new IOException();
                } else {
                    finished = true;
                }
            } else if (method == Request.RequestMethod.POST) {
                httpPost = new HttpPost(request.getUrl());
                addHeaders(request, httpPost);
                cache = applyCacheHeaders(request, httpPost);
                // A POST whose body is null is sent with no entity.
                if (null != request.getBody()) {
                    setPostBody(request.getBody(), httpPost, request, asyncRequest);
                }
                httpResponse = httpClient.execute(httpPost);
                if (null == httpResponse) {
                    throw new IOException();
                } else {
                    finished = true;
                }
            }
            if (finished) {
                // handleStatus has already set a ResponseCode; the raw number decides how the body
                // is handled.
                int statusCode = handleStatus(response, httpResponse);
                if (HttpStatus.SC_OK == statusCode) {
                    // readBody may change the code to GZipError or NeedReRequst, or throw an
                    // IOException that the catches below map to a code.
                    readBody(request, response, httpResponse, asyncRequest);
                } else if (HttpStatus.SC_NOT_MODIFIED == statusCode) {
                    // A 304 is usable only with a cache entry loaded by applyCacheHeaders. The
                    // cached payload becomes the body, the code is raised to Succeed, and the
                    // cache file's timestamp is refreshed. Without an entry it ends as Failed with
                    // "304" as the body.
                    if (null != cache) {
                        byte[] data_buf = cache.getPayload();
                        if (null != data_buf) {
                            touchCacheFile(request.getUrl());
                            if (request.getForceRefresh()) {
                                response.setRawData(data_buf);
                            }
                            response.setBody(new String(data_buf, "UTF-8"));
                            response.setCode(ResponseCode.Succeed);
                        } else {
                            response.setCode(ResponseCode.GZipError);
                        }
                    } else {
                        response.setCode(ResponseCode.Failed);
                        response.setBody(Integer.toString(statusCode));
                    }
                    finished = false;
                } else {
                    // Any other status ends as Failed with the numeric status as the body, even
                    // those handleStatus mapped to specific codes; for example a 404 gives Failed
                    // and body "404".
                    response.setCode(ResponseCode.Failed);
                    response.setBody(Integer.toString(statusCode));
                    finished = false;
                }
            }
            completed = finished;
        } catch (ClientProtocolException e) {
            response.setCode(ResponseCode.ParamError);
        } catch (SocketTimeoutException e) {

            response.setCode(ResponseCode.Timeout);

        } catch (ConnectException e) {

            response.setCode(ResponseCode.NetworkError);

        } catch (SocketException e) {

            response.setCode(ResponseCode.NetworkError);

        } catch (MalformedURLException e) {
            response.setCode(ResponseCode.ParamError);
        } catch (ConnectionPoolTimeoutException e) {
            response.setCode(ResponseCode.Timeout);
        } catch (ConnectTimeoutException e) {
            response.setCode(ResponseCode.Timeout);
        } catch (NoHttpResponseException e) {
            response.setCode(ResponseCode.NeedReRequst);
        } catch (IOException e) {
            response.setCode(ResponseCode.NetworkError);
        } catch (NullPointerException e) {
            response.setCode(ResponseCode.NeedReRequst);
        } catch (Exception e) {
            response.setCode(ResponseCode.NetworkError);
        }

        // Aborts the request on every path other than a normal 200 read, so a response that was
        // not fully consumed is dropped.
        if (!completed) {
            if (null != httpGet) {
                httpGet.abort();
            }
            if (null != httpPost) {
                httpPost.abort();
            }
        }
        // Runs on every path and closes the single connection.
        httpClient.getConnectionManager().shutdown();

        long logEndTime = System.currentTimeMillis();
        long duration = logEndTime - logStartTime;

        return response;
    }

    /**
     * Updates the modification time of this URL's cache file, if it exists, when a 304 reuses its
     * payload.
     */
    private static void touchCacheFile(String url) {
        if (null != url && url.length() > 0) {
            String pathString = CacheFiles.getInstance().getAppInfoCachePath(url);
            if (null != pathString && pathString.length() > 0) {
                File fileCache = new File(pathString);
                if (null != fileCache) {
                    if (fileCache.exists())
                        fileCache.setLastModified(System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Returns the raw status so execute can branch on it; 304 and any unlisted status map to
     * Failed here.
     */
    private static int handleStatus(Response response, HttpResponse httpResponse) {
        //---------------------------------------------------------------------------------------------
        // 正常是200
        // 304表示原来缓存的服务器资源未改变可使用，服务返回304，没有涵体
        // 400请求参数有误
        // 401未提供身份验证凭据
        // 403拒绝请求
        // 409由于和被请求的资源的当前状态之间存在冲突，请求无法完成
        // 500内部服务器错误
        //---------------------------------------------------------------------------------------------

        int statusCode = httpResponse.getStatusLine().getStatusCode();
        switch (statusCode) {
            case HttpStatus.SC_OK: {
                response.setCode(ResponseCode.Succeed);
                break;
            }
            case HttpStatus.SC_BAD_REQUEST: {
                response.setCode(ResponseCode.BadRequest);
                break;
            }
            case HttpStatus.SC_UNAUTHORIZED: {
                response.setCode(ResponseCode.UnAuthorized);
                break;
            }
            case HttpStatus.SC_FORBIDDEN: {
                response.setCode(ResponseCode.Forbidden);
                break;
            }
            case HttpStatus.SC_NOT_FOUND: {
                response.setCode(ResponseCode.NotFound);
                break;
            }
            case HttpStatus.SC_CONFLICT: {
                response.setCode(ResponseCode.Conflict);
                break;
            }
            case HttpStatus.SC_INTERNAL_SERVER_ERROR: {
                response.setCode(ResponseCode.InternalError);
                break;
            }
            default: {
                response.setCode(ResponseCode.Failed);
                break;
            }
        }

        return statusCode;
    }

    /**
     * Called only for status 200. A null entity throws to execute, which reports NetworkError. An
     * IOException inside the try, including a null stream, is passed on to execute, and any other
     * exception gives NetworkError.
     */
    private static void readBody(Request _httpReq, Response response, HttpResponse httpResponse, final AsyncRequest request)
            throws IOException {
        //responEntity是涵体
        //---------------------------------------------------------------------------------------------
        // 此区域所有代码在正常200的情况下执行
        //---------------------------------------------------------------------------------------------
        HttpEntity responEntity = httpResponse.getEntity();

        if (null == responEntity) {
            throw new IOException();
        }

        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        boolean isGzipEncoding = false;
        try {
            inputStream = responEntity.getContent();

            if (null == inputStream) {
                throw new IOException();
            }

            // getContentLength is -1 when the length is unknown, and copyStream then reports no
            // progress; lengths beyond int range wrap when cast.
            copyStream(inputStream, outputStream, request, (int) responEntity.getContentLength());

            outputStream.flush();

            byte[] readn = outputStream.toByteArray();
            if (readn != null) {
                // gzip处理
                byte[] data = readn;
                Header Content_Encoding = responEntity.getContentEncoding();
                // Decompresses only when the entity's Content-Encoding value is "gzip", ignoring
                // case.
                if (null != Content_Encoding
                        && Content_Encoding.getName().compareToIgnoreCase(
                        "Content-Encoding") == 0
                        && Content_Encoding.getValue().compareToIgnoreCase(
                        "gzip") == 0) {
                    isGzipEncoding = true;
                    data = GzipSafeCodec.decompress(readn, 0, readn.length);
                    if (null == data) {
                        // When decompress returns null, the body is left unset and the code
                        // becomes GZipError.
                        response.setCode(ResponseCode.GZipError);
                        return;
                    }
                }
                // forceRefresh keeps the decoded bytes on the response as raw data.
                if (_httpReq.getForceRefresh()) {
                    response.setRawData(data);
                }
                String body = new String(data, "UTF-8");

                body = body.trim();
                // Only the first six characters after trimming are used to spot an HTML or XML
                // page. For example, "  <HTML><body>..." trims to "<HTML>", lowercases to "<html>"
                // and gives NeedReRequst with no body set.
                if (body.length() > 5) {
                    body = body.substring(0, 6);
                }
                if (body.toLowerCase().startsWith("<html>")
                        || body.toLowerCase().startsWith("<head>")
                        || body.toLowerCase().startsWith("<?xml")) {
                    response.setCode(ResponseCode.NeedReRequst);
                } else {
                    response.setBody(new String(data, "UTF-8"));
                    // the cache keeps the bytes as received, together with their gzip flag
                    saveCache(_httpReq, readn, httpResponse, isGzipEncoding);
                }
            } else {
                response.setCode(ResponseCode.ParseError);
            }
        } catch (IOException e) {
            // IOException is rethrown for execute to map; any other exception becomes NetworkError
            // here.
            throw e;
        } catch (Exception e) {
            response.setCode(ResponseCode.NetworkError);
        } finally {
            if (null != outputStream) {
                outputStream.close();
            }

            if (null != inputStream) {
                inputStream.close();
            }
        }

    }

    /**
     * Registers plain http on port 80 and https on 443 via SniSocketFactory.
     * SingleClientConnManager keeps one connection, matching the pool size of 1.
     */
    protected static ClientConnectionManager createConnectionManager(
            final HttpParams httpParams) {
        org.apache.http.conn.scheme.SchemeRegistry supportedSchemes = new SchemeRegistry();
        supportedSchemes.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        registerHttps(supportedSchemes);

        return new SingleClientConnManager(httpParams, supportedSchemes);
    }

    private static void copyStream(final InputStream pInput,
                                   final OutputStream pOutput, final AsyncRequest request, int totalSize
    ) throws IOException {
        // The chunk size follows the network type but is never below 1024 bytes; it falls back to
        // 1024 if the larger buffer cannot be allocated.
        int isize = chooseBufferSize(
                MoSecurityApplication.getInstance().getApplicationContext());
        if (isize <= 1024) {
            isize = 1024;
        }

        byte[] buffer;
        try {
            buffer = new byte[isize];
        } catch (OutOfMemoryError ex) {
            isize = 1024;
            buffer = new byte[isize];
        }

        int totalReadn = 0;
        int n = 0;
        while (-1 != (n = pInput.read(buffer))) {
            pOutput.write(buffer, 0, n);
            totalReadn = totalReadn + n;
            // Progress goes out as type 1 (download) only when the total size is known. The
            // running total is cumulative, so 30720-byte reads of a 100000-byte body report 30720,
            // 61440, 92160, 100000.
            if (null != request && totalSize > 0) {
                request.reportProgress(1, totalReadn, totalSize);
            }

            try {
                // Pauses 10 ms after each chunk; an interruption is ignored and the loop
                // continues.
                Thread.sleep(10);
            } catch (InterruptedException ex) {

            }
        }
    }

    private static void registerHttps(SchemeRegistry supportedSchemes) {


        SniSocketFactory sf = new SniSocketFactory();
        supportedSchemes.register(new Scheme("https", sf, 443));
    }

    /**
     * 根据网络类型选择更适合的上下行buffer,该值理论上需要根据设备型号综合考虑,现在不考虑设备.
     *
     * @param context
     * @return 单位 byte
     */
    static int chooseBufferSize(Context context) {
        final ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // Returns 5 KB when there is no active network, 100 KB on Wi-Fi, and 30 KB on any other
        // network type.
        int bufSize = 5 * 1024;
        if (networkInfo != null) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    bufSize = 100 * 1024;
                    break;
                default:
                    bufSize = 30 * 1024;
                    break;
            }
        }

        return bufSize;
    }

}
