package app.network;

import app.common.LogUtil;
import rx.Subscriber;

/**
 * The subscriber of every server call: a reply goes to onSuccess, a failure becomes a
 * RequestState handed to onFailure, onError and onApiError (override the one you need).
 */
public abstract class ApiSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
    }

    /**
     * All three hooks run, in this order, for one failure; overriding more than one handles the
     * failure more than once.
     */
    @Override
    public void onError(Throwable e) {
        RequestState state = RequestState.from(e);
        onFailure(e, state);
        onError(e, state);
        onApiError(e, state);
    }

    public void onFailure(Throwable e, RequestState state) {
    }

    public void onError(Throwable e, RequestState state) {
    }

    /**
     * This is the only hook with a body. An override that skips super drops this log line.
     */
    public void onApiError(Throwable e, RequestState state) {
        LogUtil.info("request failed: " + state.getCount() + " " + state.getName());
    }
}
