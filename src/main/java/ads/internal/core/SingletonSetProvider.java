/*
 * Factory that supplies a set holding exactly one listener entry, which pairs the event handler
 * from its provider with AdExecutors.DEFAULT.
 */
package ads.internal.core;

import java.util.Collections;

public final class SingletonSetProvider implements InstanceFactory
{
    private final ListenerModule module;
    private final InstanceProvider<EventHandler> dependencyProvider;

    private SingletonSetProvider(ListenerModule listenerModule, InstanceProvider<EventHandler> handlerProvider) {
        module = listenerModule;
        dependencyProvider = handlerProvider;
    }

    public static SingletonSetProvider create(ListenerModule listenerModule, InstanceProvider<EventHandler> handlerProvider) {
        return new SingletonSetProvider(listenerModule, handlerProvider);
    }

    @Override
    public final Object get() {
        // Each call builds a new immutable one-element set. If the null check ever failed, it
        // would report the message given here.
        return NullChecks.requireNonNull(Collections.singleton(ListenerEntry.of(dependencyProvider.get(), AdExecutors.DEFAULT)), "Cannot return null from a non-@Nullable @Provides method");
    }
}
