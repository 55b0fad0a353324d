// Stand-in for Google Play services internals (minified names kept), which can't be had here: the binder base
// classes and the precondition checks that the app's gms copies build on.
package com.google.android.gms.common.internal;

/** Preconditions under their minified names. */
public final class z {
    private z() {
    }

    /** checkNotNull. */
    public static <T> T d(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /** checkState. */
    public static void g(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}
