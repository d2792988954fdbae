package ads.common.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Writes a parcelable as a list of fields, each preceded by a header that holds its id and size,
 * so a reader can skip ids it does not know. A header is one int, (size << 16) | id, or, for sizes
 * of 0xFFFF and more and for fields whose size is patched in afterwards, 0xFFFF0000 | id followed
 * by the size. An object is itself such a field, with id {@link #OBJECT_ID}. {@link ParcelReader}
 * reads it back.
 */
public final class ParcelWriter {

    /** The id of the header that opens an object. */
    public static final int OBJECT_ID = 0x4F45;

    private ParcelWriter() {
    }

    /** Opens an object; the returned position goes to {@link #endObject}. */
    public static int beginObject(Parcel parcel) {
        // Always uses the long header form, because the object's size is only known at endObject.
        return beginField(parcel, OBJECT_ID);
    }

    /** Closes the object opened at {@code start}, writing its size into its header. */
    public static void endObject(Parcel parcel, int start) {
        endField(parcel, start);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        // For example, id 5 writes the header (4 << 16) | 5 = 0x00040005.
        writeHeader(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void writeLong(Parcel parcel, int id, long value) {
        writeHeader(parcel, id, 8);
        parcel.writeLong(value);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        writeHeader(parcel, id, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    /** A null value is written as an empty field when writeNull is set, else left out. */
    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            // With writeNull false nothing is written, so the reader keeps its default for this
            // id.
            writeNullField(parcel, id, writeNull);
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeString(value);
        endField(parcel, start);
    }

    public static void writeStringList(Parcel parcel, int id, List<String> value, boolean writeNull) {
        if (value == null) {
            writeNullField(parcel, id, writeNull);
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeStringList(value);
        endField(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            writeNullField(parcel, id, writeNull);
            return;
        }
        int start = beginField(parcel, id);
        value.writeToParcel(parcel, flags);
        endField(parcel, start);
    }

    public static void writeBundle(Parcel parcel, int id, Bundle value, boolean writeNull) {
        if (value == null) {
            writeNullField(parcel, id, writeNull);
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeBundle(value);
        endField(parcel, start);
    }

    private static void writeNullField(Parcel parcel, int id, boolean writeNull) {
        if (writeNull) {
            writeHeader(parcel, id, 0);
        }
    }

    private static void writeHeader(Parcel parcel, int id, int size) {
        // A size of 0xFFFF or more would fill the top half with ones, which the reader takes as
        // the long-form marker. An id must stay below 0x10000 or it spills into the size half.
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    private static int beginField(Parcel parcel, int id) {
        // Writes a placeholder size of 0 that endField patches. The returned position is just past
        // the placeholder.
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void endField(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // For example, start 108 and end 140 write 32 at 104, then return to 140. Nested fields
        // each patch their own slot.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
