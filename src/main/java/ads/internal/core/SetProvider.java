/*
 * Factory that builds a ListenerDispatcher over the set of listener entries supplied by its
 * provider. Instances are made only through create, and each get call makes a new dispatcher.
 */
package ads.internal.core;

import java.util.Set;

public final class SetProvider implements InstanceFactory
{
    private final InstanceProvider<Set<ListenerEntry<EventListener>>> provider;

    private SetProvider(InstanceProvider<Set<ListenerEntry<EventListener>>> provider) {
        this.provider = provider;
    }

    public static SetProvider create(InstanceProvider<Set<ListenerEntry<EventListener>>> provider) {
        return new SetProvider(provider);
    }

    @Override
    public final Object get() {
        Set<ListenerEntry<EventListener>> set = provider.get();
        return new ListenerDispatcher(set);
    }
}
