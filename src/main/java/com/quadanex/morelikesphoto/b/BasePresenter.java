package com.quadanex.morelikesphoto.b;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Base of every presenter: holds the screen (view) and the server calls (model), and follows the
 * screen's lifecycle once observeLifecycle has run.
 */
public abstract class BasePresenter<V, M> implements LifecycleEventObserver {
    /**
     * view is null before attachView and after detachView, so presenter code must check it before
     * calling the screen.
     */
    public V view;
    public M model;

    public void setModel(M model) {
        this.model = model;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void observeLifecycle(LifecycleOwner owner) {
        // From here on, the screen's lifecycle events reach onStateChanged.
        owner.getLifecycle().addObserver(this);
    }

    public void detachLifecycle(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Only create and destroy are passed on. Every other lifecycle event is ignored.
        if (event == Lifecycle.Event.ON_CREATE) {
            onCreate();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy();
        }
    }

    /** The screen was created. */
    public void onCreate() {
    }

    /** The screen was destroyed. */
    public void onDestroy() {
    }

    /** A hook a presenter may override; the base calls it nowhere. */
    public void onAttach() {
    }
}
