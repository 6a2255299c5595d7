package unnamed;

import java.util.HashSet;

/**
 * The fragments kept across configuration changes.
 */
public final class RetainedFragments extends HashSet<Fragment> {
}
