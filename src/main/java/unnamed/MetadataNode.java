/*
 * Builds a trie keyed by codepoint: put walks or creates one child per codepoint and stores the
 * entry on the node for the last codepoint.
 */
package unnamed;

import java.util.HashMap;

/**
 * A node of the codepoint tree: its children by codepoint, and the entry whose codepoints end here.
 */
public final class MetadataNode {
    public final HashMap<Integer, MetadataNode> children;
    public EmojiEntry entry;

    public MetadataNode(int capacity) {
        children = new HashMap<>(capacity);
    }

    /** Files the entry under its codepoints start..end, below this node. */
    public void put(EmojiEntry entry, int start, int end) {
        // end is inclusive: codepoints at 0 and 1, put with 0..1, create or reuse nodes for both
        // and set the entry on the second; a later entry with the same codepoints replaces it.
        MetadataNode child = children.computeIfAbsent(entry.getCodepointAt(start), c -> new MetadataNode(1));
        if (end > start) {
            child.put(entry, start + 1, end);
        } else {
            child.entry = entry;
        }
    }
}
