/*
 * Writes each message to the Android info log.
 */
package io.flutter.embedding.engine;

import android.util.Log;

/**
 * Stand-in for the UI engine's native bridge, which is not rebuilt here: it only writes messages
 * to the Android log.
 */
public class FlutterJNI {
    public static void a(String message) {
        Log.i("flutter", message);
    }
}
