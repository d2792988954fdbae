package ads.common.parcel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotations that describe a parcelable class written field by field with {@link ParcelWriter}:
 * each field and each constructor parameter carries the id it is written under.
 */
public final class ParcelSpec {

    /**
     * Only holds the annotation types and cannot be instantiated. CLASS retention keeps them in
     * class files but out of reach of runtime reflection.
     */
    private ParcelSpec() {
    }

    /** The class, and the name of the Parcelable.Creator that reads it back. */
    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.TYPE)
    public @interface ParcelClass {
        String creator();
    }

    /** The constructor the creator calls with the fields read back. */
    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.CONSTRUCTOR)
    public @interface ParcelConstructor {
    }

    /** A field written under the given id. */
    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.FIELD)
    public @interface ParcelField {
        /**
         * Must fit in 16 bits, since the writer keeps the id in the header's low half.
         */
        int id();
    }

    /** A constructor parameter filled from the field with the given id. */
    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.PARAMETER)
    public @interface ParcelParam {
        /**
         * The same id as the field the parameter takes its value from.
         */
        int id();
    }
}
