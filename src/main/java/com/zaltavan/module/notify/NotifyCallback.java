package com.zaltavan.module.notify;

/**
 * What a reminder row asks of its screen: delete the reminder, open it for editing, and hide the
 * new-reminder warning once no unread reminder is left.
 */
public interface NotifyCallback {

	void deleteItem(NotifyItem item);

	void hideWarning(boolean hasNew);

	void openItem(NotifyItem item);
}
