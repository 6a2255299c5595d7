/*
 * Reads fields of a FlatBuffers table: position is the table start, and each field is found
 * through the table's vtable.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The root table of an emoji metadata buffer (FlatBuffers layout). Its entries are the vector of
 * tables at field offset 6.
 */
public class MetadataList {
    public final ByteBuffer buffer;
    public final int position;

    public MetadataList(ByteBuffer buffer) {
        // Switches the shared buffer to little-endian, the FlatBuffers byte order, then follows
        // the root offset stored at the buffer's current position.
        this(buffer.order(ByteOrder.LITTLE_ENDIAN), buffer.getInt(buffer.position()) + buffer.position());
    }

    MetadataList(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    /** Where the field starts, relative to position; 0 when the table lacks it. */
    public int offset(int vtableOffset) {
        // The table starts with a signed offset back to its vtable, whose first short is the
        // vtable's own length; e.g. position 100 holding 8 puts the vtable at 92, and with length
        // 10, field 6 is read at 98 while field 16 gives 0.
        int vtable = position - buffer.getInt(position);
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }

    /** Absolute start of the vector that the field at vtableOffset points to, past its length. */
    int vector(int vtableOffset) {
        int field = position + offset(vtableOffset);
        // The field holds an offset relative to itself; the +4 skips the vector's length prefix.
        return field + buffer.getInt(field) + 4;
    }
}
