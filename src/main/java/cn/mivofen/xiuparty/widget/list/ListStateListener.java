/*
 * Listener told of list state changes, using the NONE, IDLE and ACTIVE constants.
 */
package cn.mivofen.xiuparty.widget.list;

public interface ListStateListener{
    int STATE_NONE = -1;
    int STATE_IDLE = 0;
    int STATE_ACTIVE = 1;

    void onStateChanged(ListDataController controller, int change, int previous, Object payload);
}
