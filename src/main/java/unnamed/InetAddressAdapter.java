/*
 * Converts InetAddress values to and from JSON strings of the host address, passing JSON null
 * through both ways.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class InetAddressAdapter extends TypeAdapterBase {
   @Override
   public final Object read(JsonReader jsonReader) throws UnknownHostException {
      // Kind 9 is a JSON null.
      if (jsonReader.peek() == 9) {
         jsonReader.nextNull();
         return null;
      }
      // getByName may block on a DNS lookup for host names; a literal address is parsed without
      // one.
      return InetAddress.getByName(jsonReader.nextString());
   }

   @Override
   public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
      InetAddress inetAddress = (InetAddress)obj;
      jsonWriter.value(inetAddress == null ? null : inetAddress.getHostAddress());
   }
}
