/*
 * Bundles the six objects a component is built from into public final fields set once by the
 * constructor, which stores each argument as given with no checks.
 */
package ads.internal.core;

import android.content.Context;

/**
 * One ad component with everything it was built from.
 */
public class Component {

    public final BaseComponent base;
    public final Context context;
    public final String name;
    public final ComponentConfig config;
    public final ComponentListener listener;
    public final ComponentOptions options;

    public Component(BaseComponent base, Context context, String name, ComponentConfig config,
            ComponentListener listener, ComponentOptions options) {
        this.base = base;
        this.context = context;
        this.name = name;
        this.config = config;
        this.listener = listener;
        this.options = options;
    }
}
