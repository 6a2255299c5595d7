/*
 * Fragment state: a random UUID string as its identity, added and retain flags, and its own child
 * FragmentManagerBase, created along with the fragment.
 */
package unnamed;

import java.util.UUID;

public class Fragment {
    /** Unique id, given when the fragment is made. */
    public final String who = UUID.randomUUID().toString();
    public boolean added;
    public boolean retainInstance;
    /** Manages this fragment's children. */
    public final FragmentManagerBase childFragmentManager = new FragmentManagerBase();
}
