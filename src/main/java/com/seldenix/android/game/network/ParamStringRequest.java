/*
 * Volley string request that carries its own headers and form parameters, with a fixed high
 * priority and a single retry. The GET constructors append the parameters to the URL and keep
 * params null. The POST and PUT constructors keep the map so that Volley encodes it into the body
 * through getParams. Response bytes are decoded with the charset named in the response headers.
 */
package com.seldenix.android.game.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class ParamStringRequest extends StringRequest {
	
	private final Map<String, String> headers;
	private final Map<String, String> params;
	private Request.Priority priority = Request.Priority.HIGH;
	
	public ParamStringRequest(int method, String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.headers = Collections.emptyMap();
		this.params = params;
		// DefaultRetryPolicy gives a 30 second first timeout and one retry; with a backoff
		// multiplier of 1, the retry's timeout grows to 30000 + 30000 × 1 = 60000 ms.
		setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));// 设置超时
	}
	
	public ParamStringRequest(int method, String url, Map<String, String> headers, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		// A null header map becomes an empty one, so getHeaders never returns null.
		this.headers = (null != headers) ? headers : Collections.<String, String>emptyMap();
		this.params = params;
		setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));// 设置超时
	}
	
	public ParamStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		this(Method.GET, url, (Map<String, String>) null, listener, errorListener);
	}
	
	public ParamStringRequest(String url, List<NameValuePair> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		this(Method.GET, buildGetUrl(url, params), (Map<String, String>) null, listener, errorListener);
	}
	
	public ParamStringRequest(String url, Map<String, String> headers, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		this(Method.GET, url, headers, null, listener, errorListener);
	}

	public ParamStringRequest(String url, Map<String, String> headers, List<NameValuePair> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		this(Method.GET, buildGetUrl(url, params), headers, null, listener, errorListener);
	}
	
	/**
	 * For a path /p with pairs a=1 and b=2 this yields /p?a=1&b=2; NetworkRequestHandler avoids
	 * calling it with an empty list.
	 */
	private static String buildGetUrl(String url, List<NameValuePair> params) {
		return url + "?" + URLEncodedUtils.format(params, "UTF-8");
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return this.headers;
	}
	
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return this.params;
	}
	
	@Override
	public Priority getPriority() {
		return this.priority;
	}
	
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

}
