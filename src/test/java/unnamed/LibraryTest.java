/*
 * Tests small library pieces: a generic array type checked against Gson's own, a JSON adapter for
 * InetAddress, a job-id counter kept in WorkManager's preference table, and a continuation that
 * keeps resuming until its function stops returning the suspended marker.
 */
package unnamed;

import static org.junit.Assert.*;

import androidx.work.SystemClock;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;

import com.google.gson.internal.GsonTypes;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    @Test
    public void genericArrayTypeMatchesOtherImplementations() {
        GenericArrayTypeImpl type = new GenericArrayTypeImpl(String.class);
        assertEquals("java.lang.String[]", type.toString());
        // Equality and the hash code must match Gson's own array type, so either can be used as a
        // map key in place of the other.
        assertEquals(type, GsonTypes.arrayOf(String.class));
        assertEquals(GsonTypes.arrayOf(String.class).hashCode(), type.hashCode());
        assertNotEquals(type, new GenericArrayTypeImpl(Integer.class));
        assertThrows(NullPointerException.class, () -> new GenericArrayTypeImpl(null));
    }

    @Test
    public void inetAddressAdapterReadsAndWrites() throws Exception {
        InetAddressAdapter adapter = new InetAddressAdapter();
        assertEquals(InetAddress.getByName("127.0.0.1"), adapter.read(new JsonReader(new StringReader("\"127.0.0.1\""))));
        // A JSON null reads as null; on output, a null address is written as a JSON null.
        assertNull(adapter.read(new JsonReader(new StringReader("null"))));
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        writer.beginArray();
        adapter.write(writer, InetAddress.getByName("127.0.0.1"));
        adapter.write(writer, null);
        writer.endArray();
        assertEquals("[\"127.0.0.1\",null]", out.toString());
    }

    @Test
    public void nextJobIdCountsAndResetsOutOfRange() {
        WorkDatabase db = WorkDatabase.create(RuntimeEnvironment.getApplication(), Runnable::run, new SystemClock(), true);
        NextJobIdCallable next = new NextJobIdCallable(new WorkHost(db), 100);
        // Each call returns the stored id and stores the next; after two calls the preference
        // holds 2.
        assertEquals(0, next.call());
        assertEquals(1, next.call());
        assertEquals(Long.valueOf(2), db.preferenceDao().getLongValue("next_job_scheduler_id"));
        // 101 is above the limit of 100 given at 324, so the next call starts again at 0 and
        // stores 1.
        db.preferenceDao().insertPreference(new Preference("next_job_scheduler_id", 101L));
        assertEquals(0, next.call());
        assertEquals(Long.valueOf(1), db.preferenceDao().getLongValue("next_job_scheduler_id"));
    }

    @Test
    public void continuationResumesOperationAndCompletion() {
        List<Object> completed = new ArrayList<>();
        SuspendContinuation[] seen = new SuspendContinuation[1];
        SuspendContinuation continuation = new SuspendContinuation((arg, self) -> {
            seen[0] = self;
            // The function returns the suspended marker until the result is "x", so resuming with
            // "y" sends nothing to the completion.
            return "x".equals(self.result) ? "done " + self.result : ContinuationFrame.SUSPENDED;
        }, completed::add);
        continuation.resumeWith("y");
        assertTrue(completed.isEmpty());
        continuation.resumeWith("x");
        assertSame(continuation, seen[0]);
        // After the final resume, the label is expected to be Integer.MIN_VALUE.
        assertEquals(Integer.MIN_VALUE, continuation.label);
        assertEquals(List.of("done x"), completed);
    }
}
