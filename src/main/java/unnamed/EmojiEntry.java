/*
 * Reads one entry of an emoji metadata buffer: it finds the entry's table through the root list
 * and reads codepoints from that table's int vector.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * The index-th entry of a FragmentStore's metadata list.
 */
public final class EmojiEntry {
    private final MetadataList list;
    private final int index;

    public EmojiEntry(FragmentStore repo, int index) {
        // The list is taken once, at construction; the cast throws if first holds anything else.
        this.list = (MetadataList) repo.first;
        this.index = index;
    }

    public MetadataItem getMetadataItem() {
        ByteBuffer buffer = list.buffer;
        // Each vector slot is a 4-byte offset relative to the slot itself, so index 2 reads the
        // slot 8 bytes past the vector start and adds the value stored there.
        int element = list.vector(6) + index * 4;
        return new MetadataItem(buffer, element + buffer.getInt(element));
    }

    int getCodepointAt(int i) {
        MetadataItem item = getMetadataItem();
        // There is no bounds check: i must be below the length of the codepoint vector.
        return item.buffer.getInt(item.vector(16) + i * 4);
    }
}
