package com.lib.yiwang.view;

/**
 * Told which letter of a {@link MyLetterListView} the finger is on.
 */
public interface LetterListener {
	void onLetterSelected(String letter);
}
