package com.zaltavan.widget;

/**
 * Whether the home screen's popups may show: not while the screen is in the background.
 */
public class PopupManager {

    private static PopupManager instance;

    private boolean paused;

    public static synchronized PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
