/*
 * Each call registers a fresh observer on the owner's lifecycle and feeds its events into a
 * subject. RxLifecycle watches that subject to unsubscribe the stream.
 */
package project.likes.app.rx;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.OutsideLifecycleException;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * RxLifecycle transformers that end a stream with an androidx lifecycle (call on the main thread).
 */
public class LifecycleBinder {

    /**
     * Maps the latest event to the one that ends the stream. Example: subscribing while resumed,
     * with ON_RESUME last, ends the stream at ON_PAUSE. ON_DESTROY or ON_ANY throws, because
     * nothing comes after them.
     */
    private static final Func1<Lifecycle.Event, Lifecycle.Event> CORRESPONDING_EVENTS = event -> {
        switch (event) {
            case ON_CREATE:
                return Lifecycle.Event.ON_DESTROY;
            case ON_START:
                return Lifecycle.Event.ON_STOP;
            case ON_RESUME:
                return Lifecycle.Event.ON_PAUSE;
            case ON_PAUSE:
                return Lifecycle.Event.ON_STOP;
            case ON_STOP:
                return Lifecycle.Event.ON_DESTROY;
            default:
                throw new OutsideLifecycleException("Cannot bind to lifecycle after " + event);
        }
    };

    /** Ends the stream at the event that undoes the owner's current state. */
    public static <T> LifecycleTransformer<T> bindLifecycle(LifecycleOwner owner) {
        return RxLifecycle.bind(events(owner), CORRESPONDING_EVENTS);
    }

    /** Ends the stream at the given event. */
    public static <T> LifecycleTransformer<T> bindLifecycleEvent(LifecycleOwner owner, Lifecycle.Event event) {
        return RxLifecycle.bindUntilEvent(events(owner), event);
    }

    private static Observable<Lifecycle.Event> events(LifecycleOwner owner) {
        // The BehaviorSubject keeps the latest event, and a new observer is caught up to the
        // current state when it registers, so the mapping sees the owner's present state at once.
        BehaviorSubject<Lifecycle.Event> subject = BehaviorSubject.create();
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                subject.onNext(event);
                // No further events come after destroy, so the observer is removed to stop the
                // lifecycle holding on to it.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
        return subject.asObservable();
    }
}
