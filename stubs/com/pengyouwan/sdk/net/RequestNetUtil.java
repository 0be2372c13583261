// Stand-in for the PYW SDK (no registry serves it): posts a form with okhttp and answers on the main looper.
package com.pengyouwan.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.pengyouwan.framework.volley.VolleyError;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestNetUtil {
    private static final RequestNetUtil INSTANCE = new RequestNetUtil();
    private final OkHttpClient client = new OkHttpClient();

    public static RequestNetUtil getInstance() {
        return INSTANCE;
    }

    public void request(HashMap<String, String> params, String url, final PywRequestListener<String> listener) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, null, new VolleyError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                deliver(listener, body, response.isSuccessful() ? null : new VolleyError("HTTP " + response.code() + ": " + body));
            }
        });
    }

    private static void deliver(final PywRequestListener<String> listener, final String body, final VolleyError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.response.onSuccessResponse(body);
                } else {
                    listener.response.onErrorResponse(error);
                }
            }
        });
    }
}
