/*
 * Type helpers: toJavaClass unwraps a ModelType, and the rest delegate to Gson's GsonTypes for
 * canonical forms, readable names and structural equality.
 */
package unnamed;

import com.google.gson.internal.GsonTypes;

import java.lang.reflect.Type;

public final class TypeUtils {
    public static Class<? extends StoredModel> toJavaClass(ModelType type) {
        return type.javaClass;
    }

    public static Type canonicalize(Type type) {
        return GsonTypes.canonicalize(type);
    }

    public static String typeToString(Type type) {
        return GsonTypes.typeToString(type);
    }

    public static boolean typesEqual(Type a, Type b) {
        return GsonTypes.equals(a, b);
    }
}
