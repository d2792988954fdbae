/*
 * Stands in for okhttputils' RequestCall (not served): builds the OkHttp 2 form POST and runs it. The body of
 * every reply goes to the callback's onResponse (the app reads status_code from it, 400002 included); a
 * transport failure goes to onError.
 */
package com.zhy.http.okhttp.request;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.Map;

public class RequestCall {

    private final Request request;

    public RequestCall(String url, Map<String, String> headers, Map<String, String> params) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request.Builder builder = new Request.Builder().url(url).post(form.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        request = builder.build();
    }

    public <T> void execute(final com.zhy.http.okhttp.callback.Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                utils.getDelivery().post(() -> callback.onError(failed, e));
            }

            @Override
            public void onResponse(Response response) {
                try {
                    T result = callback.parseNetworkResponse(response);
                    utils.getDelivery().post(() -> callback.onResponse(result));
                } catch (IOException e) {
                    utils.getDelivery().post(() -> callback.onError(request, e));
                }
            }
        });
    }
}
