/*
 * Tests FragmentStore, whose constructors and its fields first to fourth take a different role in
 * each test: fragment bookkeeping, back-callback priorities, model lookup, an emoji index read
 * from a FlatBuffers buffer, span building, timeouts, executor dispatch, library lookup with
 * logging, and a keyed result channel. Each test assigns only the fields it needs before making
 * calls, and those assignments hold values of different types. Robolectric provides Bundle, the
 * span classes, the main looper and the application context.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.LocaleSpan;
import android.text.style.TtsSpan;
import android.text.style.URLSpan;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentStoreTest {
    /**
     * A StoredModel subtype with no members of its own, so the test can tell a model of the
     * requested class apart from the plain StoredModel already held under the same key.
     */
    public static class Counter extends StoredModel {
    }

    @Test
    public void fragmentBookkeeping() {
        FragmentStore store = new FragmentStore(0);
        Fragment fragment = new Fragment();
        // Before any add, the store is expected to hand back the shared empty list itself, not a
        // new empty list.
        assertSame(Collections.emptyList(), store.getAddedFragments());
        store.addFragment(fragment);
        // The second add of the same fragment must not throw or give a second entry; the check at
        // 45 expects exactly one.
        store.addFragment(fragment);
        assertTrue(fragment.added);
        // Clearing the returned list must leave the store's own list untouched, so
        // getAddedFragments has to return a copy once something has been added.
        store.getAddedFragments().clear();
        assertEquals(List.of(fragment), store.getAddedFragments());

        FragmentRecord record = new FragmentRecord(fragment);
        store.makeActive(record);
        // A second record for a fragment that is already active does not replace the first record,
        // so the active list still holds the record made at 47.
        store.makeActive(new FragmentRecord(fragment));
        assertEquals(List.of(record), store.getActiveFragments());
        Fragment child = new Fragment();
        // The child is made active only in the fragment's child manager, so findActiveFragment on
        // the outer store misses it and only findFragmentRecursive, which descends into child
        // managers, finds it.
        fragment.childFragmentManager.fragmentStore.makeActive(new FragmentRecord(child));
        assertSame(fragment, store.findActiveFragment(fragment.who));
        assertNull(store.findActiveFragment(child.who));
        assertSame(child, store.findFragmentRecursive(child.who));

        RetainedFragments retained = new RetainedFragments();
        retained.add(fragment);
        store.fourth = retained;
        fragment.retainInstance = true;
        // With retainInstance set and store.fourth holding the retained set, makeInactive is
        // expected to take the fragment out of that set as well as out of the active records.
        store.makeInactive(record);
        assertTrue(retained.isEmpty());
        // The slot for the inactive fragment stays in the map with a null value, so
        // getFragmentsOrNull yields one null while getActiveFragments skips it.
        assertEquals(Collections.singletonList(null), store.getFragmentsOrNull());
        assertTrue(store.getActiveFragments().isEmpty());

        Bundle first = new Bundle();
        Bundle second = new Bundle();
        // putSavedState returns the value it displaced; putting null removes the key, so the
        // second null put at 71 finds nothing and returns null.
        assertNull(store.putSavedState("a", first));
        assertSame(first, store.putSavedState("a", second));
        assertSame(second, store.putSavedState("a", null));
        assertNull(store.putSavedState("a", null));
    }

    @Test
    public void backCallbacksAndBackStart() {
        FragmentStore store = new FragmentStore();
        BackCallbackRegistry registry = new BackCallbackRegistry();
        store.second = registry;
        // store.fourth holds the set that addCallback uses to skip callbacks it has already added.
        store.fourth = new LinkedHashSet<>();
        FragmentManagerBase manager = new FragmentManagerBase();
        BackEventCallback first = new BackEventCallback(manager);
        BackEventCallback second = new BackEventCallback(manager);
        store.addCallback(first);
        store.addCallback(second);
        // Adding first again does not move it ahead of second: the lookup at 86 still finds
        // second, the last callback added for the first time.
        store.addCallback(first);
        assertSame(second, registry.findEnabledCallback(-1).owner);
        second.enabled = false;
        // A callback with enabled set to false is skipped, so the search at priority -1 falls back
        // to first.
        assertSame(first, registry.findEnabledCallback(-1).owner);

        PriorityCallback work = new PriorityCallback(manager);
        store.enqueue(work, 1);
        store.enqueue(new PriorityCallback(manager), 5);
        assertSame(work, registry.findEnabledCallback(1).owner);
        // The callback enqueued at priority 5 is expected not to be found as enabled, while the
        // one at priority 1 is.
        assertNull(registry.findEnabledCallback(5));

        boolean[] flushed = {false};
        // An action queued before the back gesture must already have run when handleBackStarted
        // returns, so that method flushes the manager's queue before posting its own work.
        manager.enqueueAction(() -> flushed[0] = true, false);
        BackEventData event = new BackEventData();
        // second is now disabled, so the registry activates first, the top enabled callback at
        // priority -1, and records second as the input that started the gesture.
        store.handleBackStarted(second, event);
        assertEquals(-1, registry.activePriority);
        assertSame(first, registry.activeCallback.owner);
        assertSame(second, registry.activeInput);
        assertTrue(flushed[0]);
        // handlingBack becomes true only after the next flush, so the manager's part of the back
        // start is posted to its queue rather than run inside handleBackStarted.
        assertFalse(manager.handlingBack);
        manager.flushPendingActions();
        assertTrue(manager.handlingBack);
        assertSame(event, ((BackStartedState) registry.state.value).event);

        // A second start while a gesture is active changes nothing: the active input and the
        // stored event are still those of the first start.
        store.handleBackStarted(first, new BackEventData());
        assertSame(second, registry.activeInput);
        assertSame(event, ((BackStartedState) registry.state.value).event);
    }

    @Test
    public void getOrCreateKeepsOrReplacesModels() {
        ModelStore models = new ModelStore();
        InitialExtras extras = new InitialExtras();
        extras.map.put("given", 1);
        List<MutableExtras> seen = new ArrayList<>();
        // A factory that counts each create call through seen and fails on createDefault, so the
        // test proves that the extras path is always used.
        FragmentStore store = new FragmentStore(models, new ModelFactory() {
            @Override
            public StoredModel create(ModelType type, MutableExtras bundle) {
                seen.add(bundle);
                return new Counter();
            }

            @Override
            public StoredModel createDefault(Class<? extends StoredModel> modelClass) {
                throw new AssertionError();
            }
        }, extras);
        StoredModel old = new StoredModel();
        models.models.put("k", old);
        // The stored "k" is a plain StoredModel, not a Counter, so getOrCreate clears it, builds a
        // Counter and stores that under "k" in its place.
        StoredModel made = store.getOrCreate(new ModelType(Counter.class), "k");
        assertTrue(made instanceof Counter);
        assertTrue(old.cleared);
        assertSame(made, models.models.get("k"));
        // The extras passed to create hold the key under ModelKeys.KEY together with the "given"
        // entry copied from the initial extras.
        assertEquals("k", seen.get(0).map.get(ModelKeys.KEY));
        assertEquals(1, seen.get(0).map.get("given"));
        assertSame(made, store.getOrCreate(new ModelType(Counter.class), "k"));
        // The second lookup returns the stored Counter, so create ran only once.
        assertEquals(1, seen.size());

        StateRegistry registry = new StateRegistry();
        FragmentStore saved = new FragmentStore(new ModelStore(), new SavedStateModelFactory(new LifecycleHolder(), registry), extras);
        StoredModel model = saved.getOrCreate(new ModelType(Counter.class), "k");
        // A model just created is not attached to the state registry; only a later lookup that
        // returns an existing model attaches it, as checked at 148.
        assertTrue(registry.attached.isEmpty());
        assertSame(model, saved.getOrCreate(new ModelType(Counter.class), "k"));
        assertTrue(registry.attached.contains(model));
    }

    /**
     * Builds one entry table: the id goes in field 0 and the codepoint vector in field 6 of a
     * 7-field table.
     */
    private static int entry(FlatBufferBuilder builder, int id, int... codepoints) {
        // An offset of 0 equals addOffset's default, so an entry with no codepoints gets no vector
        // field at all.
        int vector = 0;
        // The vector has to be finished before startTable, because FlatBuffers does not allow one
        // object to be built while another is open.
        if (codepoints.length > 0) {
            builder.startVector(4, codepoints.length, 4);
            // FlatBuffers writes from the back of the buffer, so adding the last codepoint first
            // leaves the vector in its given order.
            for (int i = codepoints.length - 1; i >= 0; i--) builder.addInt(codepoints[i]);
            vector = builder.endVector();
        }
        builder.startTable(7);
        builder.addInt(0, id, 0);
        builder.addOffset(6, vector, 0);
        return builder.endTable();
    }

    /**
     * Wraps the entry tables in a root table whose field 1 is their vector, finishes the buffer
     * and reads it back as a MetadataList.
     */
    private static MetadataList list(FlatBufferBuilder builder, int... entries) {
        int vector = builder.createVectorOfTables(entries);
        builder.startTable(2);
        builder.addOffset(1, vector, 0);
        builder.finish(builder.endTable());
        return new MetadataList(builder.dataBuffer());
    }

    @Test
    public void emojiIndexFilesEveryEntry() {
        FlatBufferBuilder b = new FlatBufferBuilder();
        MetadataList list = list(b, entry(b, 0x1F600, 0x1F600), entry(b, 0x1F44B, 0x1F44B, 0x1F3FB), entry(b, 0x263A, 0x263A));
        FragmentStore store = new FragmentStore(null, list);
        // The expected array holds the first codepoint of each entry in UTF-16, the supplementary
        // ones as surrogate pairs, followed by a trailing '\0'; the second codepoint of the
        // two-codepoint entry is not in it.
        assertEquals(new String(Character.toChars(0x1F600)) + new String(Character.toChars(0x1F44B)) + "\u263A\0",
                new String((char[]) store.second));
        MetadataNode root = (MetadataNode) store.third;
        // The two-codepoint entry sits two levels down, keyed by each of its codepoints in turn.
        MetadataItem wave = root.children.get(0x1F44B).children.get(0x1F3FB).entry.getMetadataItem();
        // Vtable offset 4 is field 0, where entry wrote the id, so reading an int there must give
        // 0x1F44B back.
        assertEquals(0x1F44B, wave.buffer.getInt(wave.position + wave.offset(4)));
        // The node for the first codepoint of that sequence only leads on to the second, so it
        // carries no entry of its own.
        assertNull(root.children.get(0x1F44B).entry);
        assertNotNull(root.children.get(0x263A).entry);

        FlatBufferBuilder bad = new FlatBufferBuilder();
        // The second entry has no codepoint vector, and building the index from it is expected to
        // throw IllegalStateException.
        MetadataList broken = list(bad, entry(bad, 0x263A, 0x263A), entry(bad, 0x1F600));
        assertThrows(IllegalStateException.class, () -> new FragmentStore(null, broken));
    }

    @Test
    public void buildSpannableAddsRangeAndWholeTextSpans() {
        FragmentStore store = new FragmentStore();
        store.first = "Hello world";
        store.second = "fr";
        store.third = "https://example.org";
        // store.fourth lists spans for ranges of the text: a verbatim TTS span over 0 to 5 and a
        // German locale over 6 to 11.
        store.fourth = List.of(new SpanRange(SpanRange.VERBATIM, 0, 5), new LocaleSpanInfo(6, 11, "de"));
        SpannableString text = store.buildSpannable();
        assertEquals("Hello world", text.toString());
        TtsSpan tts = text.getSpans(0, 11, TtsSpan.class)[0];
        assertEquals(TtsSpan.TYPE_VERBATIM, tts.getType());
        assertEquals(5, text.getSpanEnd(tts));
        LocaleSpan[] locales = text.getSpans(0, 11, LocaleSpan.class);
        assertEquals(2, locales.length);
        // The range spans come back ahead of the whole-text ones, so locales[0] is the German
        // range and locales[1] is the French locale from store.second, which covers the text from
        // 0.
        assertEquals("de", locales[0].getLocale().getLanguage());
        assertEquals(6, text.getSpanStart(locales[0]));
        assertEquals("fr", locales[1].getLocale().getLanguage());
        assertEquals(0, text.getSpanStart(locales[1]));
        assertEquals(1, text.getSpans(0, 11, URLSpan.class).length);

        // Empty locale and URL strings add no whole-text span, so only the German range span is
        // left and there is no URLSpan.
        store.second = "";
        store.third = "";
        text = store.buildSpannable();
        assertEquals(1, text.getSpans(0, 11, LocaleSpan.class).length);
        assertEquals(0, text.getSpans(0, 11, URLSpan.class).length);
        store.first = null;
        // With no text in store.first, buildSpannable returns null rather than an empty spannable.
        assertNull(store.buildSpannable());
    }

    @Test
    public void timeLimitFiresAfterNinetyMinutesUnlessCancelled() {
        FragmentStore store = new FragmentStore();
        store.first = new WorkHost(new Handler(Looper.getMainLooper()));
        store.third = new Object();
        // store.fourth holds the pending timeouts, keyed by work; cancelRunnable removes one, and
        // the check at 234 expects the map to be empty once the other has fired.
        store.fourth = new LinkedHashMap<>();
        List<String> timedOut = new ArrayList<>();
        store.scheduleDelayed(() -> timedOut.add("kept"));
        TrackedWork cancelled = () -> timedOut.add("cancelled");
        store.scheduleDelayed(cancelled);
        store.cancelRunnable(cancelled);
        // At 89 minutes nothing has fired; two more minutes pass the 90-minute limit, so only the
        // work that was not cancelled runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(89));
        assertTrue(timedOut.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(List.of("kept"), timedOut);
        assertTrue(((LinkedHashMap<?, ?>) store.fourth).isEmpty());
    }

    @Test
    public void executeRunsOnTheTaskExecutor() throws Exception {
        FragmentStore store = new FragmentStore();
        store.first = new TaskExecutor();
        CountDownLatch ran = new CountDownLatch(1);
        store.execute(ran::countDown);
        // The task may run on another thread, so the test waits up to five seconds on the latch
        // instead of checking at once.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void engineLoaderFindsLibraryAndLogsThroughEngine() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        FragmentStore store = new FragmentStore(6);
        // The library file is expected under the app's private "lib" directory, named
        // libflutter.so.
        assertEquals(new java.io.File(context.getDir("lib", 0), "libflutter.so"), store.getNativeLibraryFile(context));
        store.log("%d items", 3);
        // With store.fourth null, log writes nothing; once a LogHelper is set, the formatted text
        // goes to the log under the "flutter" tag.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("flutter").isEmpty());
        store.fourth = new LogHelper();
        store.log("%d items", 3);
        assertEquals("3 items", org.robolectric.shadows.ShadowLog.getLogsForTag("flutter").get(0).msg);
    }

    @Test
    public void resultChannelJoinsListenerAndCaller() {
        ResultRegistry registry = new ResultRegistry();
        // Both stores share one registry and the key "k": the listener store parses each result
        // with "parsed ", and the caller maps its input with "sent ".
        FragmentStore listener = new FragmentStore(registry, "k", null, result -> "parsed " + result);
        FragmentStore caller = new FragmentStore(registry, "k", input -> "sent " + input, null);
        List<Object> replies = new ArrayList<>();
        listener.setListener(input -> "handled " + input);
        // "x" becomes "sent x", the listener turns it into "handled sent x", and the listener
        // store's parser gives "parsed handled sent x".
        caller.registerForResult("x", replies::add);
        // A new store under the same key replaces the listener and has no parser, so "y" comes
        // back as "plain sent y" with no parsing.
        new FragmentStore(registry, "k", null, null).setListener(input -> "plain " + input);
        caller.registerForResult("y", replies::add);
        // Clearing the listener through the first store still leaves "k" with no listener, so "z"
        // gets no reply.
        listener.setListener(null);
        caller.registerForResult("z", replies::add);
        assertEquals(List.of("parsed handled sent x", "plain sent y"), replies);
    }
}
