/*
 * Operations a list view exposes to add, replace, refresh or reset its items; clearAll is
 * deprecated.
 */
package cn.mivofen.xiuparty.widget.list;

import java.util.Collection;

public interface ListDataController {
    void addItem(Object object);

    void setItems(boolean reset, Collection<?> items);

    void refresh();

    void reset();

    @Deprecated
    void clearAll();
}
