// Stand-in for the okhttputils library (com.zhy.http.okhttp): the callback that receives a GET
// answer as text. Both methods are called on the Android main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Unlike the real library's callbacks, this one has no onBefore, onAfter or progress hooks.
 */
public abstract class StringCallback {
    /** The request failed, or the server answered with a non-2xx status. call may be null. */
    public abstract void onError(Call call, Exception e, int id);

    /** The body of a 2xx answer. */
    public abstract void onResponse(String response, int id);
}
