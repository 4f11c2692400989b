/*
 * Sends GET, POST or PUT requests through the shared Volley queue and turns the replies into calls
 * on a UiDataListener. Each send method builds a ParamStringRequest whose success and error
 * listener is this handler. It tags the request with the handler's sequence number and registers
 * that number with RequestManager before queueing it. Volley then calls onResponse, which hands
 * the raw body to the subclass's disposeResponse, or onErrorResponse, which maps the error to a
 * message for disposeVolleyError. Subclasses finish with notifyDataChanged or notifyErrorHappened,
 * which deliver only while the number is still registered and then unregister it, so each request
 * reports at most once.
 */
package com.seldenix.android.game.network;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.JsonChecker;
import com.seldenix.android.game.util.PlatformUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;

/**
 * Handles network requests and delivers their results to a {@link UiDataListener}.
 *
 * @param <T> type of the data delivered to the listener
 */
public abstract class NetworkRequestHandler<T> implements Response.ErrorListener, Response.Listener<String> {
    private static final String TAG = "NetworkRequestHandler";

    /**
     * Fallback message used whenever a localized resource lookup comes back empty, so a listener
     * never receives an empty description.
     */
    private static final String UNKNOWN_ERROR = "\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002";

    /**
     * Static, so it is shared by every handler in the process; the atomic increment gives
     * concurrent callers of allocateSequenceNumber distinct values.
     */
    private static AtomicInteger mSequenceGenerator = new AtomicInteger(0);
    private Context mContext;
    /**
     * Key for this handler's entry in RequestManager's registry, and also the tag set on every
     * Volley request it sends.
     */
    private int mSequenceNumber;
    /**
     * Optional caller data; the default disposeVolleyError passes it to the listener along with
     * the error.
     */
    private Bundle mExtra;

    private UiDataListener<T> mListener;

    /**
     * The caller supplies the sequence number; allocateSequenceNumber yields one that is never
     * zero.
     */
    public NetworkRequestHandler(Context context, int sequenceNumber) {
        mContext = context;
        mSequenceNumber = sequenceNumber;
    }

    /**
     * The first call returns 1. If the counter wraps from Integer.MAX_VALUE through the negative
     * values back to 0, that 0 is discarded and the next value, 1, is returned instead.
     */
    public static int allocateSequenceNumber() {
        int number = mSequenceGenerator.incrementAndGet();
        if (number == 0) {
            number = mSequenceGenerator.incrementAndGet();
        }
        return number;
    }

    /**
     * Chooses a localized message by checking in this order: no error object, a message starting
     * with the UnknownHostException class name, no network response, then an HTTP status of 400 or
     * above versus anything lower. For example, a 404 reply logs the code and yields the
     * status-code message. onErrorResponse replaces an empty result with UNKNOWN_ERROR.
     */
    private String parseVolleyError(VolleyError error) {
        String errStr = null;
        if (error == null) {
            errStr = DynamicResource.getString(mContext, "xsdk_network_error_empty");
        } else {
            String errMsg = error.getMessage();
            if (!TextUtils.isEmpty(errMsg) && errMsg.startsWith("java.net.UnknownHostException")) {
                errStr = DynamicResource.getString(mContext, "xsdk_network_error_resolve_host");
            } else {
                if (error.networkResponse == null) {
                    errStr = DynamicResource.getString(mContext, "xsdk_network_error_response_empty");
                } else {
                    if (error.networkResponse.statusCode >= 400) {
                        Log.e(TAG, "#* EE: NetworkHelper: " + error.networkResponse.statusCode);
                        errStr = DynamicResource.getString(mContext, "xsdk_network_error_status_code");
                    } else {
                        errStr = DynamicResource.getString(mContext, "xsdk_network_error_code_unknown");
                    }
                }
            }
        }
        return errStr;
    }

    /**
     * Used only for debug logging of POST and PUT parameters. Keys are sorted, values are
     * URL-encoded as UTF-8 and pairs are joined with '&', so {b=2, a=x y} becomes "a=x+y&b=2". A
     * null or empty map gives "".
     */
    private static String postString(Map<String, String> params) {
        if (params == null) {
            return "";
        }
        if (params.size() <= 0) {
            return "";
        }
        // 1. Sort by key
        Object[] keys = params.keySet().toArray();
        // Sorting makes the logged order independent of the map's iteration order.
        Arrays.sort(keys);

        // 2. Build the request parameter string
        StringBuilder builder = new StringBuilder();
        for (Object k : keys) {
            String v = params.get(k);
            try {
                builder.append(k)
                        .append("=")
                        .append(URLEncoder.encode(v, "UTF-8"))
                        .append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String s = builder.toString();
        // Removes the '&' that the loop leaves after the last pair.
        if (s.charAt(s.length() - 1) == '&') {
            return s.substring(0, s.length() - 1);
        } else {
            return s;
        }
    }

    /**
     * Receives the raw body from onResponse and may use transformResponse to get JSON text. It
     * must end in notifyDataChanged or notifyErrorHappened, or the sequence number stays
     * registered.
     */
    protected abstract void disposeResponse(String response);

    /**
     * Reports code -1 with the mapped description and the stored extra; overriding it lets a
     * subclass inspect the VolleyError itself.
     */
    protected void disposeVolleyError(VolleyError error, String description) {
        notifyErrorHappened(-1, description, getExtra());
    }

    protected Context getContext() {
        return mContext;
    }

    protected Bundle getExtra() {
        return mExtra;
    }

    protected ParamStringRequest getRequestForGet(String url, List<NameValuePair> params) {
        ParamStringRequest request;
        // A null or empty list selects the bare-URL constructor, so buildGetUrl never appends a
        // lone '?'.
        if (params != null && (params == null || params.size() > 0)) {
            request = new ParamStringRequest(url, params, this, this);
        } else {
            request = new ParamStringRequest(url, this, this);
        }
        return request;
    }

    protected ParamStringRequest getRequestForGet(String url, Map<String, String> headers, List<NameValuePair> params) {
        ParamStringRequest request;
        if (params != null && (params == null || params.size() > 0)) {
            request = new ParamStringRequest(url, headers, params, this, this);
        } else {
            request = new ParamStringRequest(url, headers, this, this);
        }
        return request;
    }

    protected ParamStringRequest getRequestForPost(String url, Map<String, String> params) {
        // POST parameters are not put in the URL; Volley encodes them into the body through
        // ParamStringRequest.getParams.
        return new ParamStringRequest(Request.Method.POST, url, params, this, this);
    }

    protected ParamStringRequest getRequestForPost(String url, Map<String, String> headers, Map<String, String> params) {
        return new ParamStringRequest(Request.Method.POST, url, headers, params, this, this);
    }

    protected ParamStringRequest getRequestForPut(String url, Map<String, String> headers, Map<String, String> params) {
        return new ParamStringRequest(Request.Method.PUT, url, headers, params, this, this);
    }

    public int getSequenceNumber() {
        return mSequenceNumber;
    }

    protected void notifyDataChanged(T data, Bundle extra) {
        // Stays silent when there is no listener, when the number was never registered, or when it
        // was already unregistered by an earlier delivery. Unregistering still runs in every case,
        // so a finished number never lingers in the registry.
        if (mListener != null && RequestManager.getInstance().isPending(mSequenceNumber)) {
            mListener.onFinish(mSequenceNumber, data, extra);
        }
        RequestManager.getInstance().unregister(mSequenceNumber);
    }

    protected void notifyErrorHappened(int code, String description, Bundle extra) {
        // Uses the same delivery rule as notifyDataChanged, so a result and an error can never
        // both reach the listener for one request.
        if (mListener != null && RequestManager.getInstance().isPending(mSequenceNumber)) {
            mListener.onError(mSequenceNumber, code, description, extra);
        }
        RequestManager.getInstance().unregister(mSequenceNumber);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (ConfigWrapper.getInstance().debugging()) {
            Log.e(TAG, "--onErrorResponse---" + error.getMessage());
        }

        // Logs the server's error body, if it sent one, decoded with the platform default charset.
        if (null != error && null != error.networkResponse && null != error.networkResponse.data) {
            byte[] data = error.networkResponse.data;
            String errStr = new String(data);
            Log.e(TAG, errStr, error);
        }
        String description = parseVolleyError(error);
        // Covers a missing or empty localized resource so that disposeVolleyError always gets
        // text.
        if (TextUtils.isEmpty(description)) {
            description = UNKNOWN_ERROR;
        }
        disposeVolleyError(error, description);
    }

    @Override
    public void onResponse(String response) {

        if (ConfigWrapper.getInstance().debugging()) {
            Log.e(TAG, "--onResponse---" + response);
        }
        disposeResponse(response);
    }

    /**
     * This and the next two helpers give subclasses messages for empty, malformed or unparsable
     * bodies, falling back to UNKNOWN_ERROR when the resource is missing.
     */
    protected String responseContentEmpty() {
        String str = DynamicResource.getString(getContext(), "xsdk_service_response_content_empty");
        return TextUtils.isEmpty(str) ? NetworkRequestHandler.UNKNOWN_ERROR : str;
    }

    protected String responseContentFormatError() {
        String str = DynamicResource.getString(getContext(), "xsdk_service_response_content_format_error");
        return TextUtils.isEmpty(str) ? NetworkRequestHandler.UNKNOWN_ERROR : str;
    }

    protected String responseContentParseError() {
        String str = DynamicResource.getString(getContext(), "xsdk_service_response_content_parse_error");
        return TextUtils.isEmpty(str) ? NetworkRequestHandler.UNKNOWN_ERROR : str;
    }

    public void sendGetRequest(String url, List<NameValuePair> params) {
        sendGetRequest(url, null, params);
    }

    /**
     * Copies each entry into a NameValueParam in the map's iteration order, then sends a GET
     * without headers; params must not be null.
     */
    public void sendGetRequest(String url, Map<String, String> params) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            NameValueParam valueParam = new NameValueParam();
            valueParam.setName(entry.getKey());
            valueParam.setValue(entry.getValue());
            nameValuePairs.add(valueParam);
        }
        sendGetRequest(url, nameValuePairs);
    }

    /**
     * A non-null header map selects the header-carrying GET request. Registration happens before
     * the request is added to the queue, so a reply that arrives quickly still finds its number
     * pending and is delivered.
     */
    public void sendGetRequest(String url, Map<String, String> headers, List<NameValuePair> params) {
        if (ConfigWrapper.getInstance().debugging()) {
            Log.i(TAG, "#* II: " + url);
        }
        ParamStringRequest request;
        if (null != headers) {
            request = getRequestForGet(url, headers, params);
        } else {
            request = getRequestForGet(url, params);
        }
        request.setTag(mSequenceNumber);
        // The number is registered before add, for the same reason as in the GET path.
        RequestManager.getInstance().register(mSequenceNumber);
        RequestManager.getInstance().getRequestQueue(getContext()).add(request);
    }

    public void sendGetRequest(String url, Map<String, String> headers, Map<String, String> params) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            NameValueParam valueParam = new NameValueParam();
            valueParam.setName(entry.getKey());
            valueParam.setValue(entry.getValue());
            nameValuePairs.add(valueParam);
        }
        sendGetRequest(url, headers, nameValuePairs);
    }

    public void sendPostRequest(String url, Map<String, String> params) {
        sendPostRequest(url, null, params);
    }

    public void sendPostRequest(String url, Map<String, String> headers, Map<String, String> params) {
        if (ConfigWrapper.getInstance().debugging()) {
            // The query-style string is built only when debugging, because postString exists just
            // for this log line.
            String p = postString(params);
            Log.i(TAG, "#* II: " + url + "?" + p);
        }
        ParamStringRequest request;
        // Null headers fall back to the header-less POST constructor, which sends an empty header
        // map.
        if (null != headers) {
            request = getRequestForPost(url, headers, params);
        } else {
            request = getRequestForPost(url, params);
        }
        request.setTag(mSequenceNumber);
        RequestManager.getInstance().register(mSequenceNumber);
        RequestManager.getInstance().getRequestQueue(getContext()).add(request);
    }

    public void sendPutRequest(String url, Map<String, String> headers, Map<String, String> params) {
        if (ConfigWrapper.getInstance().debugging()) {
            String p = postString(params);
            Log.i(TAG, "#* II: " + url + "&" + p);
        }
        // Unlike the GET and POST paths, headers are passed straight through; ParamStringRequest
        // turns null into an empty map.
        ParamStringRequest request = getRequestForPut(url, headers, params);
        request.setTag(mSequenceNumber);
        RequestManager.getInstance().register(mSequenceNumber);
        RequestManager.getInstance().getRequestQueue(getContext()).add(request);
    }

    public void setExtra(Bundle extra) {
        mExtra = extra;
    }

    /**
     * The listener is read only at delivery time, so it can be set after sending as long as the
     * request has not yet reported.
     */
    public void setUiDataListener(UiDataListener<T> listener) {
        mListener = listener;
    }

    /**
     * A JSON body passes through unchanged. Anything else goes through PlatformUtil.decrypt3Des,
     * and an empty decryption result becomes "". A null or empty response also returns "", so
     * callers test for empty rather than null.
     */
    protected String transformResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            Log.e(TAG, "# EE: response is null!");

            return "";
        }

        String json = response;

        // Responses that are not plain JSON are 3DES encrypted
        if (!JsonChecker.isJsonString(response)) {
            response = PlatformUtil.decrypt3Des(response);
        }

        if (!TextUtils.isEmpty(response)) {
            json = response;
        } else {
            Log.e(TAG, "# II: json is null!!!");
            json = "";
        }

        return json;
    }

    /**
     * Minimal mutable NameValuePair for converting map entries on the GET path. As a non-static
     * inner class, each instance holds a reference to its handler.
     */
    private class NameValueParam implements NameValuePair {

        private String name;
        private String value;

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getValue() {
            return value;
        }

    }


}
