// Stand-in for the React Native host (com.facebook.react), which is not rebuilt here: a plain host without a JS
// engine. It builds the app's native modules from its packages, hands them the activity lifecycle and results,
// and mounts an empty root view; no JS bundle is run and calls to JS modules go nowhere.
package com.facebook.react.devsupport;

/** Reloads JS on a double R key press in developer mode; there is no JS to reload here. */
public class DoubleTapReloadRecognizer {
}
