/*
 * Sends HTTP requests through one shared request queue and turns each failure into a callback.
 * Each send helper builds one request type, adds a cookie or caching option where it has one, and
 * queues the request. The listener classes act as both the success and the error listener for the
 * same request. Their final onErrorResponse sends a failure to onError with the HTTP status, to
 * onTimeout, to onAuthFailure, or to onError with an AppConstant code. All hooks do nothing by
 * default, so subclasses override only the ones they need. The queue is built from
 * BaseApplication.getInstance() when the class first loads.
 */
package com.welvevio.libs.utils;

import android.graphics.Bitmap;

import com.welvevio.libs.AppConstant;
import com.welvevio.libs.BaseApplication;
import com.welvevio.libs.network.AuthFailureError;
import com.welvevio.libs.network.NetworkError;
import com.welvevio.libs.network.NetworkResponse;
import com.welvevio.libs.network.ParseError;
import com.welvevio.libs.network.RequestQueue;
import com.welvevio.libs.network.Response;
import com.welvevio.libs.network.TimeoutError;
import com.welvevio.libs.network.VolleyError;
import com.welvevio.libs.network.toolbox.CookieJsonObjectRequest;
import com.welvevio.libs.network.toolbox.ImageRequest;
import com.welvevio.libs.network.toolbox.JSONArrayCookieRequest;
import com.welvevio.libs.network.toolbox.JsonObjectRequest;
import com.welvevio.libs.network.toolbox.StringRequest;
import com.welvevio.libs.network.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

public class VolleyTools {

	/**
	 * Created once during class initialization, so the application instance must exist before
	 * VolleyTools is first touched; every helper below adds to this same queue.
	 */
	public static final RequestQueue requestQueue = Volley
			.newRequestQueue(BaseApplication.getInstance());

	/**
	 * Listener for plain-text responses; sendStringRequest passes one instance as both the
	 * response and the error listener.
	 */
	public abstract static class StringNetworkListener implements
			Response.Listener<String>, Response.ErrorListener {

		@Override
		public void onResponse(String response) {
		}
		
		/**
		 * 请求失败回调方法，回调本方法，连接建立失败为 HttpStatus
		 */
		public void onError(int statusCode) {
		}

		public void onTimeout() {
		}
		
		/**
		 * 登录校验错误回调方法
		 */
		public void onAuthFailure() {
		}

		/**
		 * Final, so subclasses can't change the routing. An error with a network response always
		 * goes to onError with its status, even when it is a timeout or auth error; only errors
		 * without a response are sorted by type. Any other type without a response reaches no hook
		 * and only prints its stack trace.
		 */
		@Override
		public final void onErrorResponse(VolleyError error) {
			// A null error is ignored with no callback.
			if (error != null) {
				NetworkResponse response = error.networkResponse;
				if (response != null) {
					LogUtils.e("sf", "response.statusCode="
							+ response.statusCode);
					onError(response.statusCode);
				} else {
					if (error instanceof TimeoutError) {
						LogUtils.e("sf", "Request Time Out!");
						onTimeout();
					} else if (error instanceof AuthFailureError) {
						onAuthFailure();
					} else if (error instanceof NetworkError) {
						LogUtils.i("sf",
								"NetworkError："
										+ error.getMessage());
						onError(AppConstant.NO_CONNECTION_ERROR);
					}
					
					error.printStackTrace();
				}

			}
		}

	}

	/**
	 * Listener for JSON responses, also used by sendJSONArrayRequest; its routing matches
	 * StringNetworkListener except for the extra ParseError case.
	 */
	public abstract static class NetworkListener implements
			Response.Listener<JSONObject>, Response.ErrorListener {

		@Override
		public void onResponse(JSONObject jsonObj) {
			
		}

		/**
		 * 请求失败回调方法，回调本方法，连接建立失败为 HttpStatus
		 */
		public void onError(int statusCode) {
			
		}

		public void onTimeout() {
			
		}
		
		/**
		 * 登录校验错误回调方法
		 */
		public void onAuthFailure() {
			
		}
		
		@Override
		public final void onErrorResponse(VolleyError error) {
			if (error != null) {
				NetworkResponse response = error.networkResponse;
				if (response != null) {
					LogUtils.e("sf", "response.statusCode="
							+ response.statusCode);
					onError(response.statusCode);
				} else {
					if (error instanceof TimeoutError) {
						LogUtils.e("sf", "Request Time Out!");
						onTimeout();
					} else if (error instanceof AuthFailureError) {
						onAuthFailure();
					} else if (error instanceof NetworkError) {
						LogUtils.i("sf",
								"NetworkError："
										+ error.getMessage());
						onError(AppConstant.NO_CONNECTION_ERROR);
					} else if (error instanceof ParseError){    //解析数据异常
					    onError(AppConstant.PARSE_ERROR);
					}

					error.printStackTrace();
				}

			}
		}

	}
	
	
	/**
	 * Listener for decoded images from sendBitmapRequest; it routes failures the same way as
	 * StringNetworkListener.
	 */
	public abstract static class BitmapNetworkListener implements
		Response.Listener<Bitmap>, Response.ErrorListener {

	    @Override
	    public void onResponse(Bitmap bitmap) {
	    	
	    }

	    /**
	     * 请求失败回调方法，回调本方法，连接建立失败为 HttpStatus
	     */
	    public void onError(int statusCode) {
	    	
	    }

	    public void onTimeout() {
	    	
	    }

	    /**
	     * 登录校验错误回调方法
	     */
	    public void onAuthFailure() {
	    	
	    }
	    
	
	    @Override
	    public final void onErrorResponse(VolleyError error) {
		    if (error != null) {
		    	NetworkResponse response = error.networkResponse;
		    	if (response != null) {
		    		LogUtils.e("sf", "response.statusCode="
		    				+ response.statusCode);
		    		onError(response.statusCode);
		    	} else {
		    		if (error instanceof TimeoutError) {
		    			LogUtils.e("sf", "Request Time Out!");
		    			onTimeout();
		    		} else if (error instanceof AuthFailureError) {
		    			onAuthFailure();
		    		} else if (error instanceof NetworkError) {
		    			LogUtils.i("sf",
		    					"NetworkError："
		    							+ error.getMessage());
		    			onError(AppConstant.NO_CONNECTION_ERROR);
		    		}
		    		
		    		error.printStackTrace();
		    	}
		    
		    }
	    }
	
	}

	
	/**
	 * The cookie is set before the request is queued; caching stays at the request's default.
	 */
	public static void sendRequest(int method, String url, String cookie,
			JSONObject jsonObj, NetworkListener listener) {
		CookieJsonObjectRequest jsonObjectRequest = new CookieJsonObjectRequest(
				method, url, jsonObj, listener, listener);
		jsonObjectRequest.setCookie(cookie);
		LogUtils.d("------ cookies set");
		requestQueue.add(jsonObjectRequest);
	}
	
	  /**
	   * Same as the overload above, but isNeedCache is passed to setShouldCache.
	   */
	  public static void sendRequest(int method, String url, String cookie,
	            JSONObject jsonObj, NetworkListener listener, boolean isNeedCache) {
	        CookieJsonObjectRequest jsonObjectRequest = new CookieJsonObjectRequest(
	                method, url, jsonObj, listener, listener);
	        jsonObjectRequest.setCookie(cookie);
	        jsonObjectRequest.setShouldCache(isNeedCache);
	        LogUtils.d("------ cookies set");
	        requestQueue.add(jsonObjectRequest);
	    }
	
	/**
	 * 数据类型为 字段集合[{}]
	 */
	public static void sendJSONArrayRequest(int method, String url,
			String cookie, JSONArray jsArr, NetworkListener listener) {
		// The array is sent as its string form; a null jsArr throws here before anything is
		// queued.
		JSONArrayCookieRequest jsonArrayRequest = new JSONArrayCookieRequest(
				method, url, jsArr.toString(), listener, listener);
		jsonArrayRequest.setCookie(cookie);
		LogUtils.d("cookies set-----");
		requestQueue.add(jsonArrayRequest);
	}
	
	/**
	 * Sends no cookie; the listener gets the body as text.
	 */
	public static void sendStringRequest(int method, String url, StringNetworkListener listener) {
		StringRequest request = new StringRequest(method, url, listener, listener);
		requestQueue.add(request);
	}
	
	/**
	 * Sends no cookie, unlike sendRequest.
	 */
	public static void sendJSONRequest(int methed, String url, JSONObject jsonObj, NetworkListener listener) {
		JsonObjectRequest jsonRequest = new JsonObjectRequest(methed, url, jsonObj, listener, listener);
		requestQueue.add(jsonRequest);
	}
	
	
	public static void sendBitmapRequest(String url, BitmapNetworkListener listener) {
		// Passes 0 for both size arguments and decodes as ARGB_8888, which uses four bytes per
		// pixel.
		ImageRequest imgRequest = new ImageRequest(url, listener, 0, 0, Bitmap.Config.ARGB_8888, listener);
		requestQueue.add(imgRequest);
	}
}
