/*
 * Represents an array of a generic component type for reflection, storing the component in
 * canonical form so equal types compare and hash alike.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.Objects;

public final class GenericArrayTypeImpl implements GenericArrayType, Serializable {
   public final Type componentType;

   public GenericArrayTypeImpl(Type componentType) {
      this.componentType = TypeUtils.canonicalize(Objects.requireNonNull(componentType));
   }

   public Type getGenericComponentType() {
      return this.componentType;
   }

   public String toString() {
      return TypeUtils.typeToString(this.componentType) + "[]";
   }

   public int hashCode() {
      return this.componentType.hashCode();
   }

   public boolean equals(Object obj) {
      // Equality is structural against any GenericArrayType, not only this class; hashCode uses
      // the component alone.
      return obj instanceof GenericArrayType && TypeUtils.typesEqual(this, (GenericArrayType)obj);
   }
}
