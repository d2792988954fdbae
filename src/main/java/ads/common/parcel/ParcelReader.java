/*
 * Decodes the field layout that ParcelWriter produces, with every method static and no state kept
 * between calls. A caller reads the object header with beginObject to get the end position, then
 * loops readHeader and one typed read, or skip, while the position is below that end, and finally
 * calls endObject. Each typed read must get the header just returned by readHeader, because the
 * size it decodes may take one more int from the parcel.
 */
package ads.common.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads back what {@link ParcelWriter} wrote: {@link #beginObject} gives the end of the object,
 * then each {@link #readHeader} gives the next field, whose id is {@link #getFieldId} and whose
 * value one of the read methods takes; {@link #skip} passes over an unknown id.
 */
public final class ParcelReader {

    private ParcelReader() {
    }

    /** Reads an object's header and returns the position where the object ends. */
    public static int beginObject(Parcel parcel) {
        int header = readHeader(parcel);
        // The size comes before the id check because, for a long-form header, it takes the next
        // int, and start must be the position after it.
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (getFieldId(header) != ParcelWriter.OBJECT_ID) {
            throw new IllegalArgumentException("Expected object header, got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        // end < start catches an int overflow from a huge size, and the dataSize check keeps the
        // field loop from running past the parcel's data.
        if (end < start || end > parcel.dataSize()) {
            throw new IllegalArgumentException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    /** Checks that the fields ended exactly at the object's end. */
    public static void endObject(Parcel parcel, int end) {
        // Lands off end when a field read past the object or stopped short of it.
        if (parcel.dataPosition() != end) {
            throw new IllegalArgumentException("Overread allowed size end=" + end);
        }
    }

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        // The low 16 bits are the id; for example, header 0x00040005 gives id 5.
        return header & 0xFFFF;
    }

    public static void skip(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        // Moves the position past the field's bytes without reading them, so a field with an
        // unknown id costs nothing but its size.
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int readInt(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int header) {
        checkSize(parcel, header, 8);
        return parcel.readLong();
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        // Any nonzero int counts as true, not only the 1 the writer emits.
        return parcel.readInt() != 0;
    }

    public static String readString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        String value = parcel.readString();
        // Puts the position at the field's recorded end whatever readString consumed, so padding
        // or extra bytes in the field never shift the next header.
        parcel.setDataPosition(start + size);
        return value;
    }

    public static List<String> readStringList(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        List<String> value = new ArrayList<>();
        parcel.readStringList(value);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static Bundle readBundle(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        Bundle value = parcel.readBundle(ParcelReader.class.getClassLoader());
        parcel.setDataPosition(start + size);
        return value;
    }

    private static int readSize(Parcel parcel, int header) {
        // When the top 16 bits are all set, the size is the following int; otherwise it sits in
        // those bits. For example, 0x00080007 gives size 8, and 0xFFFF0007 reads the size from the
        // next int.
        if ((header & 0xFFFF0000) == 0xFFFF0000) {
            return parcel.readInt();
        }
        return (header >> 16) & 0xFFFF;
    }

    private static void checkSize(Parcel parcel, int header, int expected) {
        int size = readSize(parcel, header);
        if (size != expected) {
            throw new IllegalArgumentException("Expected size " + expected + " got " + size
                    + " (0x" + Integer.toHexString(size) + ")");
        }
    }
}
