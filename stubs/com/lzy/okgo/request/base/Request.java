// Stand-in for the OkGo 3 HTTP library (com.lzy.net:okgo, not served by any registry): a request being built; execute
// sends it through the okhttp client set on OkGo and reports to the callback on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final HttpParams params = new HttpParams();
    protected int retryCount;

    public Request(String url) {
        this.url = url;
        OkGo go = OkGo.getInstance();
        // Only OkGo's common params are copied into the request here. OkGo itself also copies its
        // common headers into each new request; this stub does not, so those headers are never
        // sent.
        params.put(go.getCommonParams());
        retryCount = go.getRetryCount();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public Object getTag() {
        return tag;
    }

    protected abstract okhttp3.Request generateRequest(RequestBody body, okhttp3.Request.Builder builder);

    protected abstract RequestBody generateRequestBody();

    public okhttp3.Request buildRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            if (h.getValue() != null) builder.header(h.getKey(), h.getValue());
        }
        return generateRequest(generateRequestBody(), builder);
    }

    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        final okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            deliverError(main, callback, e, null);
            return;
        }
        main.post(() -> callback.onStart(this));
        enqueue(client, request, callback, main, 0);
    }

    private void enqueue(final OkHttpClient client, final okhttp3.Request request, final Callback<T> callback,
                         final Handler main, final int attempt) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                if (attempt < retryCount) {
                    enqueue(client, request, callback, main, attempt + 1);
                } else {
                    deliverError(main, callback, e, null);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                if (call.isCanceled()) return;
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(main, callback, new IOException("HTTP " + response.code()), response);
                    return;
                }
                try {
                    final T body = callback.convertResponse(response);
                    final com.lzy.okgo.model.Response<T> ok = com.lzy.okgo.model.Response.success(body, response);
                    main.post(() -> {
                        callback.onSuccess(ok);
                        callback.onFinish();
                    });
                } catch (Throwable t) {
                    deliverError(main, callback, t, response);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverError(Handler main, final Callback<T> callback, Throwable t, okhttp3.Response raw) {
        final com.lzy.okgo.model.Response<T> error = com.lzy.okgo.model.Response.error(t, raw);
        main.post(() -> {
            callback.onError(error);
            callback.onFinish();
        });
    }
}
