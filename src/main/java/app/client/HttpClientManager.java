package app.client;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

import app.common.UserSession;

/**
 * The photo side's HTTP client (OkHttp 2). Every call runs in the background and answers on the main
 * thread. The body of every reply, an error status's too, goes to onSuccess parsed as the callback's
 * type, so screens read status_code and message themselves; onFailure hears a call that got no reply
 * or a body that does not parse.
 */
public class HttpClientManager {

    /**
     * Created lazily under the class lock, so one OkHttpClient and its connection pool serve every
     * call.
     */
    private static HttpClientManager instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Callbacks are posted here, so screens may touch views inside them.
     */
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static synchronized HttpClientManager getInstance() {
        if (instance == null) {
            instance = new HttpClientManager();
        }
        return instance;
    }

    /** GET url?params. */
    public <T> void getFormAsync(String url, Map<String, String> params, ResponseCallback<T> callback) {
        enqueue(new Request.Builder().url(withQuery(url, params)).build(), callback);
    }

    /** GET url?params. */
    public <T> void getWithParams(String url, Map<String, String> params, ResponseCallback<T> callback) {
        enqueue(new Request.Builder().url(withQuery(url, params)).build(), callback);
    }

    /** GET url?params. */
    public <T> void getAsyncWithErrors(String url, Map<String, String> params, ResponseCallback<T> callback) {
        enqueue(new Request.Builder().url(withQuery(url, params)).build(), callback);
    }

    /** GET url with the stored access token in the Authorization header. */
    public <T> void getWithHeaders(String url, ResponseCallback<T> callback) {
        // The token is sent as stored, with no scheme prefix added.
        enqueue(new Request.Builder().url(url)
                .header("Authorization", UserSession.getInstance().getAccessToken()).build(), callback);
    }

    /** POST url with the params as a form. */
    public <T> void postForm(String url, Map<String, String> params, ResponseCallback<T> callback) {
        enqueue(new Request.Builder().url(url).post(form(params)).build(), callback);
    }

    /** POST url with the params as a form. */
    public <T> void postFormPlain(String url, Map<String, String> params, ResponseCallback<T> callback) {
        enqueue(new Request.Builder().url(url).post(form(params)).build(), callback);
    }

    /**
     * HttpUrl percent-encodes keys and values. params must not be null. A url that does not parse
     * makes HttpUrl.parse return null, and this throws on the caller's thread.
     */
    private static String withQuery(String url, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    /**
     * Form-encodes params in map order; params must not be null.
     */
    private static RequestBody form(Map<String, String> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.add(param.getKey(), param.getValue());
        }
        return builder.build();
    }

    @SuppressWarnings("unchecked")
    private <T> void enqueue(final Request request, final ResponseCallback<T> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                delivery.post(() -> callback.onFailure(failed, e));
            }

            @Override
            public void onResponse(Response response) {
                // A non-2xx reply also reaches here and is parsed like any other.
                try {
                    // string() reads and closes the body, so it can be read only once.
                    String body = response.body().string();
                    // String callbacks get the raw text. Any other type goes through Gson, whose
                    // parse errors are RuntimeExceptions caught below.
                    final T result = callback.type == String.class ? (T) body : (T) gson.fromJson(body, callback.type);
                    // Gson returns null for an empty body. That is reported as a failure, so
                    // onSuccess never sees null.
                    if (result == null) {
                        throw new IOException("empty reply from " + request.urlString());
                    }
                    delivery.post(() -> callback.onSuccess(result));
                } catch (IOException | RuntimeException e) {
                    delivery.post(() -> callback.onFailure(request, e));
                }
            }
        });
    }
}
