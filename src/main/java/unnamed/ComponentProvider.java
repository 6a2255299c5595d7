/*
 * Contract listing dependencies and creating an instance from an application Context.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface ComponentProvider {
   List getDependencies();

   Object createInstance(Context appContext);
}
