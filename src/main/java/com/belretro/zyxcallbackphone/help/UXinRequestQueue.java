/*
 * Sends HTTP requests through Volley and returns each result to a Handler as a Message. Every
 * Message carries the what value given to the constructor. The body goes in obj, or a string
 * starting with "uxinEorry" on an empty reply or failure. All instances share one request queue,
 * created on the first request.
 */
package com.belretro.zyxcallbackphone.help;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class UXinRequestQueue {
	private Handler uxinHandler=null;
	private Context uxinContext=null;
	private int uxinWhat=0;
	/**
	 * Built from the application context, so the shared queue does not hold on to any caller's
	 * context.
	 */
	private static RequestQueue mQueue;//所有请求共用一个队列
	public UXinRequestQueue(Handler uxinHandler,Context uxinContext,int uxinWhat){
		this.uxinHandler=uxinHandler;
		this.uxinContext=uxinContext;
		this.uxinWhat=uxinWhat;
	}
	/**
	 * uxinNetMethod is a Volley Request.Method constant. A handler tells failure apart from data
	 * only by the "uxinEorry" prefix on obj, since what is the same for both.
	 */
	public void uxinNetWorks(String uxinNetUrl,int uxinNetMethod){
		if(mQueue==null){
			mQueue = Volley.newRequestQueue(uxinContext.getApplicationContext());
		}
		StringRequest stringRequest = new StringRequest(
				uxinNetMethod,
				uxinNetUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if(response!=null&&!"".equals(response)){
							Message msg = uxinHandler.obtainMessage();
							msg.what = uxinWhat;
							msg.obj = response;
							uxinHandler.sendMessage(msg);
						}else{
							Message msg = uxinHandler.obtainMessage();
							msg.what = uxinWhat;
							msg.obj = "uxinEorry";
							uxinHandler.sendMessage(msg);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Message msg = uxinHandler.obtainMessage();
						msg.what = uxinWhat;
						msg.obj = "uxinEorry:"+error;
						uxinHandler.sendMessage(msg);
					}
				}
		);
		// Sets a 10-second timeout with one retry. A backoff of 1.0 doubles the timeout, so the
		// retry waits up to 20 seconds before the error listener fires.
		RetryPolicy mRetryPolicy = new DefaultRetryPolicy(10 * 1000, 1, 1.0f);
		stringRequest.setRetryPolicy(mRetryPolicy);
		mQueue.add(stringRequest);
	}

}
