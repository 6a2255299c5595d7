/*
 * A concrete named key whose behaviour comes entirely from its base class.
 */
package unnamed;

public final class NamedKey extends NamedKeyBase {
   public NamedKey(String v) {
      super(v);
   }
}
