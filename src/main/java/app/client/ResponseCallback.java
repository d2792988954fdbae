package app.client;

import com.google.gson.internal.$Gson$Types;
import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Hears one HttpClientManager call. T is read from the anonymous subclass's type argument, so the
 * reply is handed over already parsed (String gets the body as it is).
 */
public abstract class ResponseCallback<T> {

    final Type type;

    public ResponseCallback() {
        Type superclass = getClass().getGenericSuperclass();
        // Only a direct subclass with a type argument sets T; otherwise String is assumed.
        // canonicalize puts the type in the form Gson takes.
        type = superclass instanceof ParameterizedType
                ? $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0])
                : String.class;
    }

    public abstract void onSuccess(T response);

    /** No reply, or a reply that is not of type T. */
    public abstract void onFailure(Request request, Exception e);
}
