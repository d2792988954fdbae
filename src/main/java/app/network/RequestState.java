package app.network;

import com.google.gson.Gson;
import com.quadanex.morelikesphoto.bean.BaseBean;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * A failed request as the screens show it: the message the user sees and the server's code.
 */
public class RequestState {
    private final String name;
    private final int count;

    public RequestState(String name, int count) {
        this.name = name;
        this.count = count;
    }

    /** The message the user sees. */
    public String getName() {
        return name;
    }

    /** The server's status code (the body's status_code, else the HTTP code; -1 without a reply). */
    public int getCount() {
        return count;
    }

    /**
     * An HTTP error reads the body's {"message","status_code"}; any other failure keeps its own
     * message.
     */
    public static RequestState from(Throwable e) {
        if (e instanceof retrofit2.HttpException) {
            Response<?> response = ((retrofit2.HttpException) e).response();
            // code() and message() give the HTTP status and reason phrase; the error body may
            // replace either.
            int code = ((retrofit2.HttpException) e).code();
            String message = ((retrofit2.HttpException) e).message();
            ResponseBody body = response == null ? null : response.errorBody();
            // This reads and consumes errorBody, which can be read only once.
            if (body != null) {
                try {
                    BaseBean bean = new Gson().fromJson(body.string(), BaseBean.class);
                    if (bean != null) {
                        if (bean.message != null) {
                            message = bean.message;
                        }
                        // A status_code of 0 keeps the HTTP code. For example, HTTP 422 with
                        // {"status_code":0} still reports 422.
                        if (bean.status_code != 0) {
                            code = bean.status_code;
                        }
                    }
                } catch (IOException | RuntimeException ignored) {
                    // not a JSON body: keep the HTTP code and message
                }
            }
            return new RequestState(message, code);
        }
        // No HTTP reply at all (timeout, no network, parse failure) gives code -1. e.toString()
        // stands in when there is no message.
        return new RequestState(e.getMessage() != null ? e.getMessage() : e.toString(), -1);
    }
}
