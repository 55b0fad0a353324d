package com.zaltavan.library.base;

/**
 * Called when the user asks a page whose load failed to load again.
 */
public interface ReloadListener {
    void onReload();
}
