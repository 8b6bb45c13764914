/*
 * Message tab that lists four fixed notification rows followed by one row per recent private chat,
 * all read from ChatRecordDao, and lets the user tick chat rows and delete them. The items list,
 * selectState and the adapter share the same lists, so every change is followed by
 * notifyDataSetChanged. Lifecycle order matters: the DAO and the views exist before the rows are
 * built. The broadcast receiver is registered last, and it clears and rebuilds the rows whenever a
 * message-count broadcast arrives. Work posted from callbacks reaches the UI through
 * MessageHandler.
 */
package cn.mivofen.xiuparty.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.message.PrivateChatActivity;
import cn.mivofen.xiuparty.adapter.MessageListAdapter;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.chat.ChatFragment;
import cn.mivofen.xiuparty.dialog.DialogHelper;
import cn.mivofen.xiuparty.model.Binding;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.model.MenuItem;
import cn.mivofen.xiuparty.model.NotificationItem;
import cn.mivofen.xiuparty.model.PushMessage;
import cn.mivofen.xiuparty.model.Session;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.model.UserSummary;
import cn.mivofen.xiuparty.task.ChatRecordDao;
import cn.mivofen.xiuparty.util.HtmlBuilder;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;

import java.util.ArrayList;
import java.util.List;

/**
 * fragment_message
 */
@SuppressLint("ValidFragment")
public class MessageListFragment extends ChatFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    // Handler message codes
    private final int MSG_REFRESH = 2;
    private final int MSG_SUMMARY = 3;
    private final int MSG_NOTIFY_NEW = 4;
    private boolean editMode = false;
    /**
     * Told of every edit-mode change and passed the new checked state as a Boolean; it stays null
     * when the no-argument constructor is used, and checks then skips the call.
     */
    private ObjectListener editListener = null;
    CheckBox editCheckBox = null;
    private JAsyncDragListView messageList = null;
    private LinearLayout deletePanel = null;
    private Button selectAllButton = null;
    private Button deleteButton = null;
    ChatRecordDao recordDao = null;
    MessageListAdapter adapter = null;
    /**
     * Rows shown by the adapter: fixed rows are marked visible and chat rows not visible, and that
     * flag is what makes a row selectable for deletion.
     */
    private List<NotificationItem> items = new ArrayList<>();
    /**
     * Single-entry select-all state shared with the adapter: 1 after select all, 0 after a reset
     * or clear.
     */
    private List<Integer> selectState = new ArrayList<>();
    /**
     * Registered in onActivityCreated and unregistered in onDestroy.
     */
    private MessageCountReceiver countReceiver = new MessageCountReceiver();
    private Handler handler = new MessageHandler(this);

    public MessageListFragment(ObjectListener listener)
    {
        this.editListener = listener;
    }

    /**
     * 必须要有一个空构造器
     */
    public MessageListFragment()
    {
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Analytics.endPage("");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Analytics.startPage("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // recordDao must exist before buildItems and loadConversations read from it, and initViews
        // must run before loadConversations because that method toggles editCheckBox.
        recordDao = new ChatRecordDao(getActivity());
        initViews();
        buildItems();
        loadConversations();
        // The adapter gets the same items and selectState lists, so later edits to them appear
        // after notifyDataSetChanged.
        adapter = new MessageListAdapter(getActivity(), items, selectState, new MessageItemClickListener(this));
        messageList.setAdapter(adapter);
        // From Android 13 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(countReceiver, new IntentFilter("broadcast_action_message_count"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(countReceiver, new IntentFilter("broadcast_action_message_count"));
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        getActivity().unregisterReceiver(countReceiver);
    }

    private void initViews()
    {
        // Views are looked up in the activity's layout rather than this fragment's view, so these
        // ids must be unique there.
        editCheckBox = (CheckBox) getActivity().findViewById(R.id.message_edit);
        messageList = (JAsyncDragListView) getActivity().findViewById(R.id.message_list);
        deletePanel = (LinearLayout) getActivity().findViewById(R.id.message_del_panel);
        selectAllButton = (Button) getActivity().findViewById(R.id.message_del_select_all);
        deleteButton = (Button) getActivity().findViewById(R.id.message_del_submit);
        deleteButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        editCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Adds the four fixed rows in order with priorities 4, 5, 6 and 1. Each row's unread count
     * comes from the DAO, and the latest record, when there is one, becomes a coloured preview
     * payload.
     */
    private void buildItems()
    {
        NotificationItem ii1 = new NotificationItem();
        ii1.setVisible(true);
        ii1.setSubtitle("");
        // Priority 4 marks the row that updateSummary writes into.
        ii1.setPriority(4);
        ii1.setPayload((Object) "");
        ii1.setTitle("");
        items.add(ii1);

        NotificationItem ii2 = new NotificationItem();
        ii2.setVisible(true);
        ii2.setSubtitle("");
        ii2.setPriority(5);
        ii2.setProgress(recordDao.getUnreadInviteCount());
        ii2.setTitle("");
        MenuItem i2 = getInviteInfo();
        if (i2 != null)
        {
            HtmlBuilder hb = new HtmlBuilder();
            hb.appendColorValue(i2.getTarget().getWechat(), getActivity().getResources().getColor(R.color.hovn_peach));
            String si = getActivity().getResources().getString(R.string.message_invite_after);
            hb.appendColored(si, "");
            // Without a latest invite record the row gets no payload.
            ii2.setPayload(hb.getText());
        }
        items.add(ii2);

        NotificationItem ii3 = new NotificationItem();
        ii3.setVisible(true);
        ii3.setSubtitle("");
        ii3.setPriority(6);
        ii3.setProgress(recordDao.getUnreadSecretaryCount());
        ii3.setTitle("");
        UserSummary u = getSystemMessage();
        if (u != null)
        {
            HtmlBuilder hb = new HtmlBuilder();
            hb.appendColorValue(u.getUser().getWechat(), getActivity().getResources().getColor(R.color.hovn_peach));
            hb.appendColored(u.getAvatar(), "");
            ii3.setPayload(hb.getText());
            // For age values 998 and 1003 the coloured text built above is replaced by a fixed
            // payload.
            switch (u.getAge())
            {
                case 998:
                    ii3.setPayload((Object) "\u6536\u5230\u4e86\u4e00\u6761\u7cfb\u7edf\u901a\u77e5");
                    break;
                case 1003:
                    ii3.setPayload((Object) "");
                    break;
            }
        }
        items.add(ii3);

        NotificationItem ii4 = new NotificationItem();
        ii4.setVisible(true);
        ii4.setSubtitle("");
        ii4.setPriority(1);
        ii4.setProgress(recordDao.getUnreadLiveRemindCount());
        ii4.setTitle("");
        Binding b = getLiveInfo();
        if (b != null)
        {
            HtmlBuilder hb = new HtmlBuilder();
            String si = getActivity().getResources().getString(R.string.message_live_before);
            hb.appendColored(si, "");
            hb.appendColorValue(b.getTarget().getWechat(), getActivity().getResources().getColor(R.color.hovn_peach));
            String si2 = getActivity().getResources().getString(R.string.message_live_after);
            hb.appendColored(si2, "");
            ii4.setPayload(hb.getText());
        }
        items.add(ii4);
    }

    /**
     * Appends one row per recent chat session with priority 9 and not visible, and its count is
     * looked up by the owner's cover. The edit button is shown only when at least one such row
     * exists. The rows go after the fixed ones, so buildItems must run first.
     */
    private void loadConversations()
    {
        List<Session> histSs = recordDao.getRecentChatSessions();
        List<NotificationItem> histIis = new ArrayList<>();
        if (histSs != null && !histSs.isEmpty())
        {
            for (Session session : histSs)
            {
                Channel channel = session.getChannel();
                NotificationItem item = new NotificationItem();
                item.setTarget(channel.getOwner());
                item.setPriority(9);
                item.setVisible(false);
                int progress = recordDao.getPrivateChatCount(session.getChannel().getOwner().getCover());
                item.setProgress(progress);
                histIis.add(item);
            }
        }
        if (histIis.isEmpty())
            hideEditButton();
        else
            showEditButton();
        items.addAll(histIis);
    }

    private void hideEditButton()
    {
        editCheckBox.setVisibility(View.GONE);
    }

    private void showEditButton()
    {
        editCheckBox.setVisibility(View.VISIBLE);
    }

    /**
     * Counts the chat rows, which are the ones marked not visible; for example, four fixed rows
     * plus three chats gives 3.
     */
    private int countSelectable()
    {
        int sl = 0;
        for (NotificationItem item : items)
            if (!item.isVisible()) sl++;
        return sl;
    }

    /**
     * Writes the summary into the first priority-4 row only, then redraws the list.
     */
    void updateSummary(SpannableStringBuilder sp)
    {
        for (NotificationItem ii : items)
        {
            if (ii.getPriority() == 4)
            {
                ii.setPayload(sp);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes at most one row per user, matched case-insensitively by cover, and skips rows
     * without a target. The break right after remove ends the for-each loop before its iterator
     * can see the changed list.
     */
    void removeChatUsers(List<UserInfo> cs)
    {
        for (UserInfo user : cs)
            for (NotificationItem item : items)
                if (item.getTarget() != null && item.getTarget().getCover().equalsIgnoreCase(user.getCover()))
                {
                    items.remove(item);
                    break;
                }
    }

    private MenuItem getInviteInfo()
    {
        return recordDao.getLatestInviteRecord();
    }

    private UserSummary getSystemMessage()
    {
        return recordDao.getLatestSecretary();
    }

    private Binding getLiveInfo()
    {
        return recordDao.getLatestLiveRemind();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.message_del_select_all:
                // Select all does nothing when there are no chat rows.
                int sc = countSelectable();
                if (sc != 0)
                {
                    final List<NotificationItem> iis = adapter.getCheckedItems();
                    selectState.clear();
                    // Works as a toggle. With nothing ticked it selects all and shows the count,
                    // and with anything ticked it clears the selection. For example, three chat
                    // rows with none ticked give state 1, active buttons and a count of 3.
                    if (iis.isEmpty())
                    {
                        selectState.add(1);
                        switchDeleteButtons(true, sc);
                    }
                    else
                    {
                        switchDeleteButtons(false, 0);
                        selectState.add(0);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.message_del_submit:
                // Deleting asks for confirmation first, and SelectedItemsCallback receives the
                // ticked rows.
                final List<NotificationItem> iis = adapter.getCheckedItems();
                if (!iis.isEmpty())
                {
                    DialogHelper dbUtil = new DialogHelper();
                    dbUtil.showDeleteHistory(getActivity(), new SelectedItemsCallback(this, iis));
                }
                break;
        }
    }

    /**
     * CheckBoxes event
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        checks(isChecked, buttonView);
    }

    /**
     * 隐藏/显示复选框
     */
    void checks(boolean isChecked, CompoundButton buttonView)
    {
        // Expanding every row shows or hides its checkbox. After that the delete panel shows only
        // in edit mode, the selection resets to 0 and the delete buttons go back to inactive.
        for (NotificationItem ii : items) ii.setExpanded(isChecked);
        if (isChecked)
        {
            buttonView.setText("");
            buttonView.setBackgroundResource(0);
            deletePanel.setVisibility(View.VISIBLE);
        }
        else
        {
            deletePanel.setVisibility(View.GONE);
            buttonView.setText("");
            buttonView.setBackgroundResource(R.drawable.message_edit_bg_sel);
        }
        switchDeleteButtons(false, 0);
        // Setting a CompoundButton to the value it already holds fires no change event, so calling
        // this from onCheckedChanged does not recurse.
        buttonView.setChecked(isChecked);
        selectState.clear();
        selectState.add(0);
        adapter.notifyDataSetChanged();
        if (editListener != null) editListener.accept(isChecked);
        // The edit button ends up visible only if a chat row remains; once the last chat is
        // deleted, it stays hidden.
        hideEditButton();
        for (NotificationItem ii : items)
            if (!ii.isVisible())
            {
                showEditButton();
                break;
            }
    }

    void openChat(UserInfo to)
    {
        PrivateChatActivity.startChat(getActivity(), to);
    }

    /**
     * 切换删除按钮
     */
    void switchDeleteButtons(boolean flag, int count)
    {
        if (flag)
        {
            deleteButton.setBackgroundResource(R.drawable.button_message_bg_4_active_sel);
            selectAllButton.setBackgroundResource(R.drawable.button_message_bg_4_active_sel);
            selectAllButton.setText("");
            // In the active state the delete button's text carries the number of selectable rows
            // passed in.
            deleteButton.setText("" + count + ") ");
        }
        else
        {
            deleteButton.setText("");
            selectAllButton.setText("");
            deleteButton.setBackgroundResource(R.drawable.button_message_bg_sel);
            selectAllButton.setBackgroundResource(R.drawable.button_message_bg_sel);
        }
    }

    @Override
    public void onGroupKicked(int gid, Channel che)
    {
        // The channel is posted to the handler as a summary message, so the summary is built on
        // the handler's thread.
        Message msg = new Message();
        msg.what = MSG_SUMMARY;
        msg.obj = che;
        handler.sendMessage(msg);
    }

    @Override
    public void onLoginInfo(int i, PushMessage pushMessage)
    {
    }

    /**
     * broadcast
     */
    class MessageCountReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Rebuilds from scratch in the same order as onActivityCreated, fixed rows then chats,
            // so no row is duplicated, and the redraw goes through the handler.
            items.clear();
            buildItems();
            loadConversations();
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }
}
