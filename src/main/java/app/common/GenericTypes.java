package app.common;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Builds the presenter and the model a screen names as its superclass's type arguments.
 */
public class GenericTypes {

    /**
     * A new instance of type argument {@code index} of the nearest parameterized superclass of
     * {@code owner}; null when the screen names none (raw base) or names no concrete class.
     */
    @SuppressWarnings("unchecked")
    public static <T> T newInstance(Object owner, int index) {
        Class<?> c = owner.getClass();
        // Walks up from the concrete class, so a screen may extend another screen that named the
        // types.
        while (c != null && c != Object.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                // A type variable or parameterized argument is not a Class, so the search moves on
                // to the next superclass.
                if (index < args.length && args[index] instanceof Class) {
                    Class<?> arg = (Class<?>) args[index];
                    // An interface or abstract class cannot be built, so null is returned at once
                    // without looking further up.
                    if (arg.isInterface() || Modifier.isAbstract(arg.getModifiers())) {
                        return null;
                    }
                    try {
                        // Needs an accessible no-argument constructor; otherwise this throws.
                        return (T) arg.getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException("cannot create " + arg.getName(), e);
                    }
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
