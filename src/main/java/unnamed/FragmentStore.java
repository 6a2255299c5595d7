/*
 * A general-purpose holder whose four untyped fields mean different things depending on the
 * constructor that built it, or on what callers assign directly. Each method casts the fields to
 * the types its mode expects, so it must only be called on an instance set up for that mode. The
 * default mode keeps an added list, an active map keyed by fragment who-id and a saved-state map.
 * Other modes track back callbacks in a set registered with a registry, build a codepoint table
 * from emoji metadata, bind a result key to a registry, create stored models, schedule timeout
 * work or build spannable text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.LocaleSpan;
import android.text.style.TtsSpan;
import android.text.style.URLSpan;
import android.util.Log;

import io.flutter.embedding.engine.FlutterJNI;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class FragmentStore {

    // 5,400,000 ms = 90 minutes.
    private static final long MAX_TIME_FOR_ONGOING_WORK_MILLIS = 90 * 60 * 1000L;

    /**
     * Leaves all four fields null; they must be assigned directly before any method is used.
     */
    public FragmentStore() {
    }

    /**
     * A fragment already in the added list is only logged, so the list holds each fragment once
     * and its added flag is left as is.
     */
    public void addFragment(Fragment fragment) {
        if (((ArrayList)this.first).contains(fragment)) {
            LogHelper.error(fragment, "Fragment already added: ");
        } else {
            synchronized(((ArrayList)this.first)) {
                ((ArrayList)this.first).add(fragment);
            }

            fragment.added = true;
        }
    }

    public void addCallback(BackEventCallback handler) {
        // The set is the duplicate guard: a callback already present is not registered again; new
        // ones register with priority -1.
        if (((LinkedHashSet)this.fourth).add(handler)) {
            ((BackCallbackRegistry)this.second).register(this, handler, -1);
        }
    }

    /**
     * Kind 6 builds its own field layout; every other value gives the added list, active map and
     * saved-state map used by the fragment methods below.
     */
    public FragmentStore(int kind) {
        switch(kind) {
            case 6 -> {
                this.second = new ReflectionHolder();
                this.first = new HashSet();
                this.third = new LockHolder(27);
            }
            default -> {
                this.first = new ArrayList();
                this.second = new HashMap();
                this.third = new HashMap();
            }
        }
    }

    /**
     * Builds a codepoint table from a flat metadata buffer: field second gets two chars per entry
     * and field third a node structure fed each entry with its codepoint length.
     */
    public FragmentStore(Typeface typeface, MetadataList metadataList) {
        this.fourth = typeface;
        this.first = metadataList;
        this.third = new MetadataNode(1024);

        // Number of entries in the metadata list; each codepoint takes two chars.
        int listOffset = metadataList.offset(6);
        int count;
        // offset(6) returns 0 when the vector is absent, giving zero entries; otherwise the vector
        // starts at the position plus the relative offset stored there, and its first int is the
        // length. Example: position 100 holding 20 puts the vector at 120.
        if (listOffset != 0) {
            int position = listOffset + metadataList.position;
            int vectorStart = metadataList.buffer.getInt(position) + position;
            count = metadataList.buffer.getInt(vectorStart);
        } else {
            count = 0;
        }
        // Example: 3 entries give a 6-char array, entry i written from index 2i. A codepoint above
        // U+FFFF fills both slots as a surrogate pair; one in the basic plane fills only the first
        // and leaves the second zero.
        this.second = new char[count * 2];

        for (int index = 0; index < count; index++) {
            EmojiEntry entry = new EmojiEntry(this, index);
            MetadataItem item = entry.getMetadataItem();
            int idOffset = item.offset(4);
            // A missing id field writes codepoint 0.
            Character.toChars(idOffset != 0 ? item.buffer.getInt(idOffset + item.position) : 0,
                    (char[]) this.second, index * 2);

            MetadataItem lengthItem = entry.getMetadataItem();
            int lengthOffset = lengthItem.offset(16);
            int codepointLength;
            if (lengthOffset != 0) {
                int position = lengthOffset + lengthItem.position;
                int vectorStart = lengthItem.buffer.getInt(position) + position;
                codepointLength = lengthItem.buffer.getInt(vectorStart);
            } else {
                codepointLength = 0;
            }
            // An entry with no codepoint list, or an empty one, is reported as invalid metadata;
            // the end index given to put is the last position, length minus one.
            if (codepointLength <= 0) {
                Logger.fail("invalid metadata codepoint length");
            }
            ((MetadataNode) this.third).put(entry, 0, codepointLength - 1);
        }
    }

    /**
     * Result mode: key in first, registry in second, input converter in third and an optional
     * contract in fourth, used by registerForResult and setListener.
     */
    public FragmentStore(ResultRegistry registry, String key, InputConverter converter, ResultContract contract) {
        this.second = registry;
        this.first = key;
        this.third = converter;
        this.fourth = contract;
    }

    /**
     * Model mode: store, factory and default extras, plus a fresh object in fourth that
     * getOrCreate locks on.
     */
    public FragmentStore(ModelStore store, ModelFactory factory, InitialExtras extras) {
        this.first = store;
        this.second = factory;
        this.third = extras;
        this.fourth = new ReflectionHolder();
    }

    /**
     * Only priorities 0 and 1 are accepted; other values are logged and dropped. A callback
     * already in the set is not registered again, so a second enqueue with another priority keeps
     * the first registration.
     */
    public void enqueue(PriorityCallback work, int priority) {
        if (priority != 1 && priority != 0) {
            Logger.error(TextUtils.concat("Unsupported priority value: ", priority));
            return;
        }
        if (((LinkedHashSet)this.fourth).add(work)) {
            ((BackCallbackRegistry)this.second).register(this, work, priority);
        }
    }

    /**
     * Text mode: first is the text, second a language tag, third a URL and fourth a list of span
     * ranges; a null text yields null.
     */
    public SpannableString buildSpannable() {
        if (this.first == null) {
            return null;
        } else {
            SpannableString spannable = new SpannableString((String)this.first);
            List<SpanRange> spanStyles = (List<SpanRange>)this.fourth;
            if (spanStyles != null) {
                for (SpanRange spanStyle : spanStyles) {
                    // Ordinal 0 marks the range as verbatim for text-to-speech, ordinal 1 attaches
                    // the range's own locale; any other type adds nothing.
                    switch(TextUtils.ordinal(spanStyle.type)) {
                        case 0:
                            spannable.setSpan(new TtsSpan.Builder<>("android.type.verbatim").build(), spanStyle.start, spanStyle.end, 0);
                            break;
                        case 1:
                            Locale locale = Locale.forLanguageTag(((LocaleSpanInfo)spanStyle).languageTag);
                            spannable.setSpan(new LocaleSpan(locale), spanStyle.start, spanStyle.end, 0);
                    }
                }
            }

            // The URL and the whole-text locale span the full text and are applied after the
            // ranged spans; empty strings are skipped like nulls.
            if (this.third != null && !((String)this.third).isEmpty()) {
                spannable.setSpan(new URLSpan((String)this.third), 0, ((String)this.first).length(), 0);
            }

            if (this.second != null && !((String)this.second).isEmpty()) {
                Locale locale = Locale.forLanguageTag((String)this.second);
                spannable.setSpan(new LocaleSpan(locale), 0, ((String)this.first).length(), 0);
            }

            return spannable;
        }
    }

    public void cancelRunnable(TrackedWork request) {
        // A null request throws immediately.
        Objects.requireNonNull(request);
        // The pending timeout is taken out of the map under the same lock scheduleDelayed uses; an
        // unknown request finds nothing and cancels nothing.
        Runnable runnable;
        synchronized(this.third) {
            runnable = (Runnable)((LinkedHashMap)this.fourth).remove(request);
        }

        if (runnable != null) {
            ((Handler)((WorkHost)this.first).value).removeCallbacks(runnable);
        }
    }

    /**
     * Acts only when no back gesture is active (priority 0): it picks the enabled callback for
     * priority -1 and records the gesture as started. With a null event the selection is recorded
     * but neither the fragment manager nor the state is notified.
     */
    public void handleBackStarted(BackEventCallback callback, BackEventData event) {
        BackCallbackRegistry registry = (BackCallbackRegistry)this.second;
        Objects.requireNonNull(registry);
        if (registry.activePriority == 0) {
            BackCallbackEntry enabled = registry.findEnabledCallback(-1);
            registry.activeCallback = enabled;
            registry.activePriority = -1;
            registry.activeInput = callback;
            if (event != null) {
                if (enabled != null) {
                    FragmentManagerBase manager = (FragmentManagerBase)enabled.owner.fragmentManager;
                    if (FragmentManagerBase.isLoggingEnabled(Log.DEBUG)) {
                        Log.d("FragmentManager", "handleOnBackStarted. PREDICTIVE_BACK = true fragment manager " + manager);
                    }

                    // Pending actions are flushed before the back-start action is queued, so it
                    // runs after them.
                    manager.flushPendingActions();
                    manager.enqueueAction(new BackStartAction(manager), false);
                }

                StateHolder state = registry.state;
                BackStartedState started = new BackStartedState(event);
                Objects.requireNonNull(state);
                state.update(null, started);
            }
        }

    }

    public void execute(Runnable runnable) {
        ((TaskExecutor)this.first).execute(runnable);
    }

    /**
     * Looks only at this manager's active map; findFragmentRecursive also descends into child
     * managers.
     */
    public Fragment findActiveFragment(String id) {
        FragmentRecord record = (FragmentRecord) ((HashMap)this.second).get(id);
        return record != null ? record.fragment : null;
    }

    /**
     * Depth-first: each active record is matched by who-id, otherwise its child store is searched
     * before moving to the next record; null slots left by makeInactive are skipped.
     */
    public Fragment findFragmentRecursive(String id) {
        for (Object val : ((HashMap) this.second).values()) {
            FragmentRecord record = (FragmentRecord) val;
            if (record != null) {
                Fragment fragment = record.fragment;
                if (!id.equals(fragment.who)) {
                    fragment = fragment.childFragmentManager.fragmentStore.findFragmentRecursive(id);
                }
                if (fragment != null) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Returns the active records themselves, not their fragments, leaving out the null slots left
     * by makeInactive.
     */
    public ArrayList getActiveFragments() {
        ArrayList list = new ArrayList();
        for (Object fragmentRecord : (((HashMap) this.second).values())) {
                if (fragmentRecord != null) {
                    list.add(fragmentRecord);
                }
        }
        return list;
    }

    /**
     * Keeps null slots as null entries, so the result has one element per id in the active map,
     * inactive ones included.
     */
    public ArrayList getFragmentsOrNull() {
        ArrayList result = new ArrayList();
        for (Object record : ((HashMap)this.second).values()) {
            if (record != null) {
                result.add(((FragmentRecord) record).fragment);
            } else {
                result.add(null);
            }
        }
        return result;
    }

    /**
     * Returns a copy taken under the list lock, so callers can iterate it while fragments are
     * added; an empty list yields the shared immutable empty list.
     */
    public List getAddedFragments() {
        if (((ArrayList)this.first).isEmpty()) {
            return Collections.emptyList();
        } else {
            synchronized(((ArrayList)this.first)) {
                return new ArrayList((ArrayList)this.first);
            }
        }
    }

    public StoredModel getOrCreate(ModelType modelClass, String key) {
        StoredModel model;
        // Lookup and creation are serialized on the object made by the model constructor.
        synchronized(this.fourth) {
            ModelStore store = (ModelStore)this.first;
            model = (StoredModel)store.models.get(key);
            // isInstance is false for null, so both a missing key and a model of another type take
            // the creation branch. A found model is reattached to saved state when the factory
            // supports it and has a lifecycle.
            if (modelClass.isInstance(model)) {
                ModelFactory localFactory = (ModelFactory)this.second;
                if (localFactory instanceof SavedStateModelFactory) {
                    SavedStateModelFactory saveFactory = (SavedStateModelFactory)localFactory;
                    LifecycleHolder lifecycle = saveFactory.lifecycle;
                    if (lifecycle != null) {
                        StateRegistry savedStateRegistry = saveFactory.savedStateRegistry;
                        SavedStateSupport.attach(model, savedStateRegistry, lifecycle);
                    }
                }
            } else {
                MutableExtras extras = new MutableExtras((InitialExtras)this.third);
                // The key is added to the extras passed to the factory.
                extras.map.put(ModelKeys.KEY, key);
                ModelFactory factory = (ModelFactory)this.second;
                // Fall back to the older factory methods when the newer ones are missing.
                try {
                    model = factory.create(modelClass, extras);
                } catch (AbstractMethodError e) {
                    try {
                        model = factory.createFromClass(TypeUtils.toJavaClass(modelClass), extras);
                    } catch (AbstractMethodError e2) {
                        model = factory.createDefault(TypeUtils.toJavaClass(modelClass));
                    }
                }
                // A model of another type under the same key is replaced and then cleared.
                StoredModel previous = (StoredModel)store.models.put(key, model);
                if (previous != null) {
                    previous.clear();
                }
            }
        }
        return model;
    }

    /**
     * Resolves the Flutter library's platform file name inside the app-private lib directory, for
     * example libflutter.so on Android; getDir creates the directory when missing.
     */
    public File getNativeLibraryFile(Context context) {
        ReflectionHolder holder = (ReflectionHolder) this.second;
        Objects.requireNonNull(holder);
        String fileName = System.mapLibraryName("flutter");
        return new File(context.getDir("lib", Context.MODE_PRIVATE), fileName);
    }

    public void log(String message, Object... args) {
        // Formatted with the US locale so numbers do not depend on the device locale; the message
        // is only forwarded when fourth is set.
        String formatted = String.format(Locale.US, message, args);
        LogHelper logHelper = (LogHelper) this.fourth;
        if (logHelper != null) {
            FlutterJNI.a(formatted);
        }

    }

    public void makeActive(FragmentRecord record) {
        Fragment fragment = record.fragment;
        // A who-id that already has a record is left unchanged; a null slot left by makeInactive
        // counts as free and is filled again.
        if (((HashMap)this.second).get(fragment.who) != null) {
            return;
        }

        ((HashMap)this.second).put(fragment.who, record);

        if (FragmentManagerBase.isLoggingEnabled(Log.VERBOSE)) {
            Log.v("FragmentManager", "Added fragment to active set " + fragment);
        }

    }

    public void makeInactive(FragmentRecord record) {
        HashMap map = (HashMap)this.second;
        Fragment fragment = record.fragment;
        // Retained fragments are dropped from the retained set first.
        if (fragment.retainInstance) {
            ((RetainedFragments) this.fourth).remove(fragment);
        }

        // The slot is cleared only if it still holds this exact record, and it is set to null
        // rather than removed, so the id stays in the map.
        if (map.get(fragment.who) == record && map.put(fragment.who, null) != null && FragmentManagerBase.isLoggingEnabled(Log.VERBOSE)) {
            Log.v("FragmentManager", "Removed fragment from active set " + fragment);

        }

    }

    /**
     * The input is converted before dispatch, and a null callback stays null instead of being
     * wrapped.
     */
    public void registerForResult(Object input, ResultCallback callback) {
        ((ResultRegistry) this.second).dispatchResult((String)this.first, ((InputConverter)this.third).convert(input), callback == null ? null : new ResultCallbackAdapter(0, this, callback));
    }

    public void setListener(ResultHandler handler) {
        String key = (String) this.first;
        ResultContract contract = (ResultContract) this.fourth;
        ResultRegistry registry = (ResultRegistry) this.second;

        // With a contract, the registry receives it along with the handler; in both branches a
        // null handler is passed on as null.
        if (contract != null) {
            registry.registerWithContract(key, handler != null ? new HandlerAdapter(7, this, handler, false) : null, contract);
        } else {
            registry.register(key, handler != null ? new HandlerAdapter(7, this, handler, false) : null);
        }
    }

    public Bundle putSavedState(String fragmentWho, Bundle state) {
        HashMap savedState = (HashMap)this.third;
        // Stores the state for a who-id, or removes it when state is null; either way the previous
        // bundle is returned.
        return state != null ? (Bundle)savedState.put(fragmentWho, state) : (Bundle)savedState.remove(fragmentWho);
    }

    public void scheduleDelayed(TrackedWork request) {
        Objects.requireNonNull(request);
        TimeoutTask timeout = new TimeoutTask(26, this, request);
        // The timeout is recorded under the lock before it is posted, so a following
        // cancelRunnable can find and cancel it.
        synchronized(this.third) {
            ((LinkedHashMap)this.fourth).put(request, timeout);
        }

        ((Handler)((WorkHost)this.first).value).postDelayed(timeout, MAX_TIME_FOR_ONGOING_WORK_MILLIS);
    }

    /**
     * Public and mutable; methods cast them without checks, so a wrong type fails at the cast.
     */
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
}
