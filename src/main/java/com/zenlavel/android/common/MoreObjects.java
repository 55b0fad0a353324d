package com.zenlavel.android.common;

/**
 * Helpers for values that may be null.
 */
public final class MoreObjects {

    private MoreObjects() {
    }

    /**
     * Returns the first argument when it is not null, else the second, which must not be null.
     */
    public static <T> T firstNonNull(T first, T second) {
        return first != null ? first : Preconditions.checkNotNull(second);
    }
}
