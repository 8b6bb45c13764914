/*
 * Handler for RoomListFragment. Code 100 opens the selected live room, code 0 shows a toast, and
 * code 1 adds a loaded room list to the fragment's rooms and refreshes the adapter. Every code
 * except 100 ends by hiding the loading view. Messages are dropped while the fragment's id is not
 * positive.
 */
package cn.mivofen.xiuparty.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.live.LiveActivity;
import cn.mivofen.xiuparty.model.RoomInfo;

import java.util.List;

class RoomListHandler extends Handler
{
    final RoomListFragment fragment;

    RoomListHandler(RoomListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (fragment.getId() > 0)
        {
            switch (msg.what)
            {
                case 100:
                    // bring the running live room back to the front
                    if (LiveActivity.liveRoom != null && LiveActivity.liveRoom.getRoomId().equals(fragment.selectedRoom.getRoomName()) && !LiveActivity.liveRoom.isFinished())
                    {
                        Intent intent = new Intent("android.intent.action.LiveActivity");
                        // LiveActivity is not exported: an implicit intent reaches it only with the package set.
                        intent.setPackage(fragment.getActivity().getPackageName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        // Starting an activity from the application context needs
                        // FLAG_ACTIVITY_NEW_TASK, which is set above.
                        fragment.getActivity().getApplication().startActivity(intent);
                        fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        // After reordering, a live-status broadcast with code 105 goes out to the
                        // app's receivers.
                        Intent it = new Intent("broadcast_action_live_status");
                        it.putExtra("broadcast_live_status", 105);
                        fragment.getActivity().sendBroadcast(it);
                    }
                    else
                        fragment.enterLive(fragment.selectedRoom);
                    break;
                default:
                    switch (msg.what)
                    {
                        case 0:
                        {
                            Toast.makeText(fragment.getActivity(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 1:
                        {
                            @SuppressWarnings("unchecked")
                            List<RoomInfo> rs = (List<RoomInfo>) msg.obj;
                            // clearOnLoad is true only after loadData, so a first-page load
                            // replaces the rows while any other code-1 result appends to them.
                            if (fragment.clearOnLoad) fragment.rooms.clear();
                            if (rs == null || rs.isEmpty())
                                fragment.setHasMore(true);
                            else
                            {
                                // Rooms are grouped by groupInPairs before they are added, so
                                // rooms holds RoomPage rows rather than single rooms.
                                fragment.rooms.addAll(fragment.listHelper.groupInPairs(rs));
                                fragment.setHasMore(false);
                            }
                            fragment.updateRooms(fragment.rooms);
                            fragment.adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    fragment.hideLoading();
                    break;
            }
        }
    }
}
