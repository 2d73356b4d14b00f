/*
 * Static helpers that send GET and POST string requests through the app's shared Volley queue,
 * with listeners taken from a VolleyInterFace. Each call first cancels queued requests with the
 * same tag, so only the newest request per tag delivers a response. Requests get a 1000 ms
 * timeout, no retries and response caching. The latest request is kept in the static
 * stringRequest, which each call overwrites.
 */
package com.mitano.hstv.tools;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.mitano.hstv.config.MyApplication;

import java.util.Map;

public class VolleyRequest {

	public static StringRequest stringRequest;
	public static Context context;

	/**
	 * Volley Get请求
	 * @param context
	 * @param url
	 * @param tag
	 * @param vif
	 */
	public static void RequestGet(Context context,String url,String tag,VolleyInterFace vif) {
		MyApplication.getHttpQueues().cancelAll(tag);
		stringRequest=new StringRequest(Request.Method.GET, url,
				vif.SuccessListener(), vif.errorListener());
		// An initial timeout of 1000 ms with 0 retries means one attempt. A slow server reaches
		// the error listener after about a second.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				1000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		stringRequest.setTag(tag);
		stringRequest.setShouldCache(true);
		MyApplication.getHttpQueues().add(stringRequest);
		MyApplication.getHttpQueues().start();
	}

	/**
	 * Volley Post 请求
	 * @param context
	 * @param url
	 * @param tag
	 * @param params
	 * @param vif
	 */
	public static void RequestPost(Context context,String url,String tag, final Map<String, String> params,VolleyInterFace vif){
		MyApplication.getHttpQueues().cancelAll(tag);
		stringRequest=new StringRequest(Request.Method.POST, url,
				vif.SuccessListener(), vif.errorListener()){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The map is returned as given and sent as the form-encoded POST body.
				return params;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				1000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		stringRequest.setTag(tag);
		stringRequest.setShouldCache(true);
		MyApplication.getHttpQueues().add(stringRequest);
		MyApplication.getHttpQueues().start();
	}

}
