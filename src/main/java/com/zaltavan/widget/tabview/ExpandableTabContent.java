package com.zaltavan.widget.tabview;

/**
 * A tab's content view in an {@link ExpandTabView} that wants to know when its popup opens and
 * closes.
 */
public interface ExpandableTabContent {
    void onPopupShow();

    void onPopupHide();
}
