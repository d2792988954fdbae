package ads.internal.core;

/**
 * Told how an asynchronous step ended.
 */
public interface CompletionCallback {

    /**
     * Gets the error that ended the step.
     */
    void onFailure(Throwable throwable);

    /**
     * Gets the step's result, typed as Object for the caller to cast.
     */
    void onSuccess(Object result);
}
