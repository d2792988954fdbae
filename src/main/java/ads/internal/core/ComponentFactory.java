/*
 * Builds a Component from six injected providers. Each get call asks every provider for a value,
 * in the order the Component constructor takes them, and returns a fresh Component. Whether those
 * values are shared between calls depends on the providers themselves.
 */
package ads.internal.core;

import android.content.Context;

public final class ComponentFactory implements InstanceFactory
{
    private final InstanceProvider<BaseComponent> baseProvider;
    private final InstanceProvider<Context> contextProvider;
    private final InstanceProvider<String> stringProvider;
    private final InstanceProvider<ComponentConfig> configProvider;
    private final InstanceProvider<ComponentListener> listenerProvider;
    private final InstanceProvider<ComponentOptions> optionsProvider;

    public ComponentFactory(InstanceProvider<BaseComponent> base,
            InstanceProvider<Context> context,
            InstanceProvider<String> string,
            InstanceProvider<ComponentConfig> config,
            InstanceProvider<ComponentListener> listener,
            InstanceProvider<ComponentOptions> options)
    {

        baseProvider = base;
        contextProvider = context;
        stringProvider = string;
        configProvider = config;
        listenerProvider = listener;
        optionsProvider = options;
    }

    @Override
    public final Object get() {
        BaseComponent baseComponent = baseProvider.get();
        Context context = contextProvider.get();
        String string = stringProvider.get();
        ComponentConfig config = configProvider.get();
        ComponentListener listener = listenerProvider.get();
        ComponentOptions options = optionsProvider.get();


        return new Component(baseComponent, context, string, config, listener, options);
    }
}
