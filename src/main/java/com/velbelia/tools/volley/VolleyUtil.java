package com.velbelia.tools.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue. init runs once from the Application; requests carry their
 * element's action as tag, so a screen cancels what it started by passing the element back.
 * Responses and errors are delivered on the main thread.
 */
public class VolleyUtil {
    private static VolleyUtil mInstance;

    private RequestQueue mRequestQueue;

    private VolleyUtil() {
    }

    public static synchronized VolleyUtil getInstance() {
        if (mInstance == null) {
            mInstance = new VolleyUtil();
        }
        return mInstance;
    }

    /**
     * Builds the queue on the application context; a second call keeps the running queue.
     */
    public synchronized void init(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            throw new IllegalStateException("VolleyUtil.init(context) has not been called");
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * Cancels every queued or running request built from an element with this element's action;
     * their listeners are not called any more.
     */
    public void cancelPendingRequests(BaseElement element) {
        if (mRequestQueue != null && element != null && element.getAction() != null) {
            mRequestQueue.cancelAll(element.getAction());
        }
    }
}
