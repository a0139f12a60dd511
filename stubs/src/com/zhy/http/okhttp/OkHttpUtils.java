// Stand-in for the okhttputils library (com.zhy.http.okhttp): an asynchronous GET over okhttp3
// whose result is handed to a StringCallback on the Android main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static Handler mainHandler;

    private OkHttpUtils() {
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Collects the url and query parameters of one GET request. */
    public static final class GetBuilder {
        private String url;
        private final List<String[]> params = new ArrayList<>();

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        /** Appended, encoded, after any query the url already has. */
        public GetBuilder addParams(String key, String value) {
            params.add(new String[]{key, value});
            return this;
        }

        public RequestCall build() {
            return new RequestCall(url, new ArrayList<>(params));
        }
    }

    /** A built request; execute sends it once. */
    public static final class RequestCall {
        private final String url;
        private final List<String[]> params;

        RequestCall(String url, List<String[]> params) {
            this.url = url;
            this.params = params;
        }

        public void execute(final StringCallback callback) {
            HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
            if (parsed == null) {
                // A null or unparsable url reaches onError here, while the real library throws for
                // a bad url instead of calling the callback.
                fail(callback, null, new IllegalArgumentException("Invalid URL: " + url));
                return;
            }
            HttpUrl.Builder b = parsed.newBuilder();
            for (String[] p : params) {
                b.addQueryParameter(p[0], p[1]);
            }
            Request request = new Request.Builder().url(b.build()).get().build();
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(callback, call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful()) {
                            fail(callback, call, new IOException("HTTP " + response.code() + " for " + call.request().url()));
                            return;
                        }
                        final String text = body == null ? "" : body.string();
                        // The id is always 0 here; the real library passes the id set through its
                        // GetBuilder's id method, which this GetBuilder lacks.
                        main().post(() -> callback.onResponse(text, 0));
                    } catch (IOException e) {
                        fail(callback, call, e);
                    }
                }
            });
        }

        private static void fail(final StringCallback callback, final Call call, final Exception e) {
            main().post(() -> callback.onError(call, e, 0));
        }
    }
}
