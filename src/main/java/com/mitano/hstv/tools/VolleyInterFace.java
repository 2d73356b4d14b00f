/*
 * Base class for Volley callbacks: subclasses implement onMySuccess and onMyError, and
 * SuccessListener() and errorListener() wrap those methods in the listener types a request
 * expects.
 */
package com.mitano.hstv.tools;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley请求回调：成功和失败分别转给onMySuccess和onMyError
 */
public abstract class VolleyInterFace {
	/**
	 * Static, so each call to SuccessListener() on any instance overwrites this field; only the
	 * returned listener is sure to belong to the calling instance.
	 */
	public static Response.Listener<String> mSuccessListener;
	public static Response.ErrorListener mErrorListener;

	/**
	 * The listener arguments are not used; SuccessListener() and errorListener() build the ones a
	 * request gets.
	 */
	public VolleyInterFace(Context context, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
	}

	public abstract void onMySuccess(String result);

	public abstract void onMyError(VolleyError error);

	/**
	 * Builds a new listener on every call; pass its return value to the request.
	 */
	public Response.Listener<String> SuccessListener() {
		mSuccessListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				onMySuccess(response);
			}
		};
		return mSuccessListener;
	}

	/**
	 * Same pattern as SuccessListener(): a new listener each time, and it also overwrites the
	 * shared static field.
	 */
	public Response.ErrorListener errorListener() {
		mErrorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onMyError(error);
			}
		};
		return mErrorListener;
	}
}
