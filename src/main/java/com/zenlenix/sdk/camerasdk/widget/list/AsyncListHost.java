package com.zenlenix.sdk.camerasdk.widget.list;

import java.util.Collection;

/**
 * The list a LoadCallback fills: items go in at the head or the foot, depending on the pull that
 * asked for them, and notifyChanged shows them.
 */
public interface AsyncListHost {

	void addItem(Object item);

	void setItems(boolean replace, Collection<?> items);

	void notifyChanged();

	void hideLoadingViews();

	void clearItems();
}
