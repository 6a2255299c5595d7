/*
 * A MetadataList positioned at one entry's table, sharing the root's buffer and byte order.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * One entry's table: its id is the int at field 4, its codepoints the int vector at field 16.
 */
public final class MetadataItem extends MetadataList {
    MetadataItem(ByteBuffer buffer, int position) {
        super(buffer, position);
    }
}
