/*
 * Holds the fragment that an active-state entry refers to.
 */
package unnamed;

/**
 * The active-state record of one fragment.
 */
public final class FragmentRecord {
    public final Fragment fragment;

    public FragmentRecord(Fragment fragment) {
        this.fragment = fragment;
    }
}
