/*
 * Stores and reads the signed-in user's invite records, secretary entries, live reminders and
 * private chat messages in local SQLite tables, mapping each row to model objects by column
 * position rather than by column name. Writes go through execBound or execBoundBatch, which open a
 * writable handle in the inherited database field and then call closeConnections. Reads open a
 * readable handle, walk a Cursor, and close it on both the empty and non-empty paths. Many queries
 * filter on AppState.currentUser's getCover value, so those methods need a signed-in user. Helpers
 * at the end rewrite time strings in loaded lists for display, and hideRapidMessage keeps its
 * timing window in instance fields across calls.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.database.DatabaseManager;
import cn.mivofen.xiuparty.model.Binding;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.model.DeviceInfo;
import cn.mivofen.xiuparty.model.InviteRecord;
import cn.mivofen.xiuparty.model.LiveRemindRecord;
import cn.mivofen.xiuparty.model.MenuItem;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.Session;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.model.UserSummary;
import cn.mivofen.xiuparty.util.CommonUtils;

// 聊天数据访问类
public class ChatRecordDao extends DatabaseManager
{			
	public final static int TYPE_ANY = -1;
	public final static int TYPE_NONE = 0;
	public final static int TYPE_SOME = 1;

	/**
	 * getPrivateChats checks for STATE_ALL (-1) to skip the isread filter. STATE_UNREAD and
	 * STATE_READ are the 0 and 1 values written to the isread columns: inserts start at 0 and the
	 * mark...Read methods set 1.
	 */
	public final static int STATE_ALL = -1;
	public final static int STATE_UNREAD = 0;
	public final static int STATE_READ = 1;
	
	/**
	 * STATE_NOT_ACCEPTED is concatenated into insertInviteRecord's SQL as the ninth value of every
	 * new invite row. updateInviteAccept later overwrites isaccept with any int it is given.
	 */
	public final static int STATE_NOT_ACCEPTED = 0;
	public final static int STATE_ACCEPTED = 1;
	
	private Context context = null;
	private DeviceInfo dbHelper = null;
	/**
	 * Milliseconds still left in the current 60-second window for hideRapidMessage. It shrinks by
	 * each short gap between messages and is reset to 60000 after a longer gap.
	 */
	private long timeWindow = 60 * 1000; // 时间窗口
	/**
	 * Epoch millis of the previous message seen by hideRapidMessage. Zero means no message has
	 * been seen yet, so the first call only records a time.
	 */
	private long lastTimestamp = 0;
		
	public ChatRecordDao(Context context)
	{
		super(context);
		this.context = context;
		// DeviceInfo.collect(context) runs once per instance, at construction time.
		dbHelper = new DeviceInfo();
		dbHelper.collect(context);
	}
	
	/**
	 * Executes a single statement with bound arguments on a fresh writable handle stored in the
	 * inherited database field, then hands cleanup to closeConnections.
	 */
	private void execBound(String sql, Object... args)
	{
		database = openHelper.getWritableDatabase();
		database.execSQL(sql, args);
		closeConnections();
	}
	
	/**
	 * Runs the same statement once per argument array inside one transaction.
	 * setTransactionSuccessful is reached only if every execSQL returns normally, so
	 * endTransaction in the finally block rolls back all rows if any one throws. An empty list
	 * commits an empty transaction.
	 */
	private void execBoundBatch(String sql, List<Object[]> argsList)
	{
		database = openHelper.getWritableDatabase();
		database.beginTransaction();
		
		try
		{
			for (Object[] args : argsList)
			{
				database.execSQL(sql, args);
			}
			
			database.setTransactionSuccessful();
		}
		finally
		{
			database.endTransaction();
		}
		
		closeConnections();
	}
	
	public void insertInviteRecord(UserInfo user, String inviteCode)
	{		
		// Twelve values per row: a fresh UUID in column 0 (read back by the readers as the item
		// title and used as the id in updateInviteRecord), the user's seven fields, the
		// not-accepted and unread flags, the current datetime, and inviteCode last.
		String sql = "insert into invite_records values(?, ?, ?, ?, ?, ?, ?, ?, " + STATE_NOT_ACCEPTED + ", " + STATE_UNREAD + ", ?, ?);";
		execBound(sql, CommonUtils.generateUuid(), user.getCover(), user.getWechat(), user.getAddress(), user.getScore(), user.getOnlineStatus(), user.getQq(), user.getNickname(), CommonUtils.getCurrentDateTime(), inviteCode);
	}
	
	public void insertPrivateChatRecord(Channel chat)
	{
		String sql = "";
		// When nobody is signed in, the host's cover value is stored as the owning account
		// instead. This value fills the loginuserid position that every private-chat reader
		// filters on.
		String userId = AppState.currentUser != null ? AppState.currentUser.getCover() : chat.getHost().getCover();
		
		// The five literals fill gift columns 15–19 with empty text and zeros. By the union column
		// list in getRecentChatSessions, getActive lands in isread (index 23) and getMode in
		// issend (index 26). getPassword must be numeric epoch millis, or Long.parseLong throws
		// NumberFormatException before anything is written.
		sql = "insert into private_chat_records values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '', '', 0, 0, '', ?, ?, '', ?, ?, ?, ?)";
		execBound(sql, chat.getTitle(), chat.getOwner().getCover(), chat.getOwner().getWechat(), chat.getOwner().getAddress(), chat.getOwner().getScore(), chat.getOwner().getOnlineStatus(), chat.getOwner().getQq(), chat.getOwner().getNickname(), chat.getHost().getCover(), chat.getHost().getWechat(), chat.getHost().getAddress(), chat.getHost().getScore(), chat.getHost().getOnlineStatus(), chat.getHost().getQq(), chat.getHost().getNickname(), chat.getTopic(), chat.getName(), chat.getActive(), CommonUtils.formatTimestamp(Long.parseLong(chat.getPassword())), userId, chat.getMode());
	}
	
	/**
	 * Looks the gift up through GiftStore first. When queryGiftById returns null, no row is
	 * inserted at all and the method returns silently.
	 */
	public void insertPrivateChatRecordWithExtra(Channel chat, String giftId)
	{
		String sql = "";
		String userId = AppState.currentUser != null ? AppState.currentUser.getCover() : chat.getHost().getCover();
		
		GiftStore giftStore = new GiftStore(context);
		ContentDetail gift = giftStore.queryGiftById(giftId);
		
		if (gift != null)
		{
			sql = "insert into private_chat_records values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '', ?, ?, ?, ?)";
			// The same getFileSize value is bound into positions 17 and 18. The readers load these
			// into setFileSize and setStartTime respectively.
			execBound(sql, chat.getTitle(), chat.getOwner().getCover(), chat.getOwner().getWechat(), chat.getOwner().getAddress(), chat.getOwner().getScore(), chat.getOwner().getOnlineStatus(), chat.getOwner().getQq(), chat.getOwner().getNickname(), chat.getHost().getCover(), chat.getHost().getWechat(), chat.getHost().getAddress(), chat.getHost().getScore(), chat.getHost().getOnlineStatus(), chat.getHost().getQq(), chat.getHost().getNickname(), gift.getName(), gift.getDescription(), gift.getFileSize(), gift.getFileSize(), gift.getCover(), chat.getTopic(), chat.getName(), chat.getActive(), CommonUtils.formatTimestamp(Long.parseLong(chat.getPassword())), userId, chat.getMode());
		}
	}
	
	public void insertSecretary(UserSummary summary, String hint)
	{
		// Fourteen values. Score and online status are stored through String.valueOf, which is why
		// getSecretaries reads column 7 with getString. The literal 0 sits at index 11 (read back
		// into setOnline), and getSignature must hold epoch millis for Long.parseLong.
		String sql = "insert into secretary values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, ?, ?);";
		execBound(sql, summary.getName(), summary.getAge(), summary.getAvatar(), summary.getNickname(), summary.getUser().getCover(), summary.getUser().getWechat(), summary.getUser().getAddress(), String.valueOf(summary.getUser().getScore()), summary.getUser().getQq(), String.valueOf(summary.getUser().getOnlineStatus()), summary.getUser().getNickname(), CommonUtils.formatDateTime(Long.parseLong(summary.getSignature())), hint);
	}
	
	public void insertLiveRemind(Binding binding, String hint)
	{
		// Twenty values: the name, seven target-user fields, nine room fields, a literal 0 at
		// index 17 (read back by setEnabled), the formatted datetime at index 18 (read back into
		// setHint), and the hint argument last. getHint must parse as epoch millis.
		String sql = "insert into live_remind values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, ?, ?);";
		execBound(sql, binding.getName(), binding.getTarget().getCover(), binding.getTarget().getAddress(), binding.getTarget().getWechat(), binding.getTarget().getScore(), binding.getTarget().getQq(), binding.getTarget().getNickname(), binding.getTarget().getOnlineStatus(), binding.getSource().getRoomName(), binding.getSource().getRoomCover(), binding.getSource().getDescription(), binding.getSource().getTag(), binding.getSource().getRank(), binding.getSource().getLocation(), binding.getSource().getVisibility(), binding.getSource().getNotice(), binding.getSource().getMode(), CommonUtils.formatDateTime(Long.parseLong(binding.getHint())), hint);
	}
	
	/**
	 * Deletes every message exchanged with each friend, in either direction, for the current
	 * account, all within one transaction through execBoundBatch. An empty friends list still
	 * opens and commits an empty transaction.
	 */
	public void deleteChatRecords(List<UserInfo> friends)
	{				
		List<Object[]> sqlList = new ArrayList<Object[]>();
		String sql = "delete from private_chat_records where (from_id = ? or to_id = ?) and loginuserid = ?";
				
		for (UserInfo friend : friends)
		{
			sqlList.add(new Object[] { friend.getCover(), friend.getCover(), AppState.currentUser.getCover() });
		}
		
		execBoundBatch(sql, sqlList);
	}
	
	/**
	 * Ordered newest first, and only the first row is mapped, so this returns the most recent
	 * invite or null when the account has none.
	 */
	public MenuItem getLatestInviteRecord()
	{
		MenuItem item = null;
		UserInfo user = null;
		
		String sql = "select * from invite_records where loginuserid = ? order by datetime desc";
		database = openHelper.getReadableDatabase();
		// AppState.currentUser is dereferenced without a check, so calling this while signed out
		// throws NullPointerException.
		Cursor cursor = database.rawQuery(sql, new String[] { AppState.currentUser.getCover() });
		
		if (cursor.getCount() == 0)
		{
			cursor.close();
			database.close();
		}
		else
		{
			cursor.moveToFirst();				
			item = new MenuItem();

			item.setTitle(cursor.getString(0));

			user = new UserInfo();
			user.setCover(cursor.getString(1));
			user.setWechat(cursor.getString(2));
			user.setAddress(cursor.getString(3));
			// UserInfo.setScore takes a String, so the stored int is concatenated with "" — a
			// stored 5 becomes "5".
			user.setScore(cursor.getInt(4) + "");
			user.setOnlineStatus(cursor.getInt(5));
			user.setQq(cursor.getString(6));
			user.setNickname(cursor.getString(7));

			item.setTarget(user);

			// Columns 8 and 9 hold the accept and read flags that insertInviteRecord writes as
			// constants.
			item.setPosition(cursor.getInt(8));
			item.setVisible(cursor.getInt(9));
			item.setHint(cursor.getString(10));

			cursor.close();
			closeConnections();
		}
		
		return item;
	}

	/**
	 * Oldest first. Returns null rather than an empty list when there are no rows, so callers such
	 * as formatInviteTimes need a null check first.
	 */
	public List<MenuItem> getInviteRecords()
	{
		List<MenuItem> items = null;
		MenuItem item = null;
		UserInfo user = null;
		
		String sql = "select * from invite_records where loginuserid = ? order by datetime asc";
		database = openHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, new String[] { AppState.currentUser.getCover() });
		
		if (cursor.getCount() == 0)
		{
			cursor.close();
			database.close();
		}
		else
		{
			cursor.moveToFirst();
			items = new ArrayList<MenuItem>();
			
			do
			{
				item = new MenuItem();
				
				item.setTitle(cursor.getString(0));
				
				user = new UserInfo();
				user.setCover(cursor.getString(1));
				user.setWechat(cursor.getString(2));
				user.setAddress(cursor.getString(3));
				user.setScore(cursor.getInt(4) + "");
				user.setOnlineStatus(cursor.getInt(5));
				user.setQq(cursor.getString(6));
				user.setNickname(cursor.getString(7));
				
				item.setTarget(user);
				
				item.setPosition(cursor.getInt(8));
				item.setVisible(cursor.getInt(9));
				item.setHint(cursor.getString(10));
				
				items.add(item);
			}
			while (cursor.moveToNext());
			
			cursor.close();
			closeConnections();
		}
		
		return items;
	}
	
	/**
	 * Takes the account id as a parameter instead of reading AppState, so it works without a
	 * signed-in user. Ascending order means the oldest matching invite is the one returned.
	 */
	public InviteRecord getInviteRecordByFrom(String fromId, String loginUserId)
	{
		InviteRecord item = null;
		UserInfo user = null;
		
		String sql = "select * from invite_records where from_id = ? and loginuserid = ? order by datetime asc";
		database = openHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, new String[] { fromId, loginUserId });
		
		if (cursor.getCount() == 0)
		{
			cursor.close();
			database.close();
		}
		else
		{
			cursor.moveToFirst();				
			item = new InviteRecord();

			item.setTitle(cursor.getString(0));

			user = new UserInfo();
			user.setCover(cursor.getString(1));
			user.setWechat(cursor.getString(2));
			user.setAddress(cursor.getString(3));
			user.setScore(cursor.getInt(4) + "");
			user.setOnlineStatus(cursor.getInt(5));
			user.setQq(cursor.getString(6));
			user.setNickname(cursor.getString(7));

			item.setTarget(user);

			item.setPosition(cursor.getInt(8));
			item.setVisible(cursor.getInt(9));
			item.setHint(cursor.getString(10));

			cursor.close();
			closeConnections();
		}
		
		return item;
	}
	
	/**
	 * Counts by loading the matching rows and calling cursor.getCount. The order by clause has no
	 * effect on the result.
	 */
	public int getUnreadInviteCount()
	{
		int count = 0;
		
		String sql = "select * from invite_records where loginuserid = ? and isread = 0 order by datetime desc";
		database = openHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, new String[] { AppState.currentUser.getCover() });
		
		count = cursor.getCount();
		cursor.close();
		closeConnections();
		
		return count;
	}
	
	public void markInvitesRead()
	{
		String sql = "update invite_records set isread = 1 where loginuserid = ?";
		execBound(sql, AppState.currentUser.getCover());
	}
	
	public void updateInviteDatetime(String id, long date)
	{
		String sql = "update invite_records set datetime = ? where id = ?";
		// Uses the same CommonUtils.formatDateTime string format as the inserts, so the datetime
		// sort order stays consistent with rows written elsewhere.
		execBound(sql, CommonUtils.formatDateTime(date), id);
	}
	
	public void updateInviteRecord(MenuItem item)
	{
		// Resets isaccept and isread to 0, so an updated invite reappears as unread and not
		// accepted. The row is found by getTitle, which the readers fill from the UUID in column
		// 0. getHint must hold epoch millis.
		String sql = "update invite_records set from_name = ?, from_head = ?, sex = ?, isvip = ?, birthday = ?, city = ?, isaccept = 0, isread = 0, datetime = ? where id = ?";
		execBound(sql, item.getTarget().getWechat(), item.getTarget().getAddress(), item.getTarget().getScore(), item.getTarget().getOnlineStatus(), item.getTarget().getQq(), item.getTarget().getNickname(), CommonUtils.formatDateTime(Long.parseLong(item.getHint())), item.getTitle());
	}
	
	/**
	 * Oldest first, returning null when empty. Column 7 is read with getString because
	 * insertSecretary stored the score as text.
	 */
	public List<UserSummary> getSecretaries()
	{
		List<UserSummary> list = null;
		UserSummary summary = null;
		UserInfo user = null;
		
		String sql = "select * from secretary where loginuserid = ? order by datetime asc";
		database = openHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, new String[] { AppState.currentUser.getCover() });		
		
		if (cursor.getCount() == 0)
		{
			cursor.close();
			database.close();
		}
		else
		{
			cursor.moveToFirst();				
			list = new ArrayList<UserSummary>();

			do
			{
				summary = new UserSummary();

				summary.setName(cursor.getString(0));
				summary.setAge(cursor.getInt(1));
				summary.setAvatar(cursor.getString(2));
				summary.setNickname(cursor.getString(3));

				user = new UserInfo();
				user.setCover(cursor.getString(4));
				user.setWechat(cursor.getString(5));
				user.setAddress(cursor.getString(6));
				user.setScore(cursor.getString(7));
				user.setQq(cursor.getString(8));
				user.setOnlineStatus(cursor.getInt(9));
				user.setNickname(cursor.getString(10));

				summary.setUser(user);

				summary.setOnline(cursor.getInt(11));
				summary.setSignature(cursor.getString(12));

				list.add(summary);
			}
			while (cursor.moveToNext());

			cursor.close();
			closeConnections();
		}
		
		return list;
	}
	
	/**
	 * Same count-by-cursor approach as getUnreadInviteCount, applied to unread secretary rows of
	 * the current account.
	 */
	public int getUnreadSecretaryCount()
	{
		int count = 0;
		
		String sql = "select * from secretary where loginuserid = ? and isread = 0 order by datetime desc";
		database = openHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, new String[] { AppState.currentUser.getCover() });
		
		count = cursor.getCount();
		cursor.close();
		closeConnections();
		
		return count;
	}
	
	public void markSecretaryRead()
	{
		String sql = "update secretary set isread = 1 where loginuserid = ?";
		execBound(sql, AppState.currentUser.getCover());
	}
	
	/**
	 * Newest-first query from which only the first row is mapped, so it returns the latest
	 * secretary entry or null.
	 */
	public UserSummary getLatestSecretary()	
	{
		UserSummary summary = null;
		UserInfo user = null;

		String sql = "select * from secretary where loginuserid = ? order by datetime desc";
		database = openHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, new String[] { AppState.currentUser.getCover() });		
		
		if (cursor.getCount() == 0)
		{
			cursor.close();
			database.close();
		}
		else
		{
			cursor.moveToFirst();				
			summary = new UserSummary();

			summary.setName(cursor.getString(0));
			summary.setAge(cursor.getInt(1));
			summary.setAvatar(cursor.getString(2));
			summary.setNickname(cursor.getString(3));

			user = new UserInfo();
			user.setCover(cursor.getString(4));
			user.setWechat(cursor.getString(5));
			user.setAddress(cursor.getString(6));
			user.setScore(cursor.getString(7));
			user.setQq(cursor.getString(8));
			user.setOnlineStatus(cursor.getInt(9));
			user.setNickname(cursor.getString(10));

			summary.setUser(user);

			summary.setOnline(cursor.getInt(11));
			summary.setSignature(cursor.getString(12));

			cursor.close();
			closeConnections();
		}
		
		return summary;
	}
	
	/**
	 * Oldest first, returning null when empty. Each row becomes a Binding holding a target
	 * UserInfo and a source RoomInfo.
	 */
	public List<Binding> getLiveReminds()
	{
		List<Binding> list = null;
		Binding binding = null;
		UserInfo user = null;
		RoomInfo room = null;
		
		String sql = "select * from live_remind where loginuserid = ? order by datetime asc";
		database = openHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, new String[] { AppState.currentUser.getCover() });
		
		if (cursor.getCount() == 0)
		{
			cursor.close();
			database.close();
		}
		else
		{
			cursor.moveToFirst();
			list = new ArrayList<Binding>();
			
			do
			{
				binding = new Binding();
				binding.setName(cursor.getString(0));
				
				user = new UserInfo();
				user.setCover(cursor.getString(1));
				user.setAddress(cursor.getString(2));
				user.setWechat(cursor.getString(3));
				user.setScore(cursor.getInt(4) + "");
				user.setQq(cursor.getString(5));
				user.setNickname(cursor.getString(6));
				user.setOnlineStatus(cursor.getInt(7));
				binding.setTarget(user);
				
				room = new RoomInfo();
				// The room's announcement, owner and avatar are copied from the target user
				// already filled above rather than from extra columns. The room itself starts at
				// column 8.
				room.setAnnouncement(user.getCover());
				room.setOwner(user.getWechat());
				room.setAvatar(user.getAddress());
				room.setRoomName(cursor.getString(8));
				room.setRoomCover(cursor.getString(9));
				room.setOwner(user.getWechat());
				room.setAvatar(user.getAddress());
				room.setSlogan(cursor.getString(10));
				room.setTag(cursor.getString(11));
				room.setRank(cursor.getInt(12));
				room.setLocation(cursor.getString(13));
				room.setVisibility(cursor.getInt(14));
				room.setNotice(cursor.getString(15));
				room.setMode(cursor.getInt(16));
				binding.setSource(room);								
				
				// Column 17 is the literal 0 that insertLiveRemind writes. Column 18 is the
				// formatted datetime string, which formatLiveRemindTimes later turns into display
				// text.
				binding.setEnabled(cursor.getInt(17));
				binding.setHint(cursor.getString(18));
				list.add(binding);
			}
			while (cursor.moveToNext());
			
			cursor.close();
			closeConnections();
		}
		
		return list;
	}
	
	public LiveRemindRecord getLiveRemindByUid(String uid, String loginUserId)
	{
		LiveRemindRecord binding = null;
		UserInfo user = null;
		RoomInfo room = null;
		
		String sql = "select * from live_remind where loginuserid = ? and uid = ?";
		database = openHelper.getReadableDatabase();
		// Arguments are bound in SQL placeholder order: loginUserId first, then uid. If several
		// rows match, only the first one returned is mapped.
		Cursor cursor = database.rawQuery(sql, new String[] { loginUserId, uid });
		
		if (cursor.getCount() == 0)
		{
			cursor.close();
			database.close();
		}
		else
		{
			cursor.moveToFirst();
			binding = new LiveRemindRecord();
			
			binding.setName(cursor.getString(0));

			user = new UserInfo();
			user.setCover(cursor.getString(1));
			user.setAddress(cursor.getString(2));
			user.setWechat(cursor.getString(3));
			user.setScore(cursor.getInt(4) + "");
			user.setQq(cursor.getString(5));
			user.setNickname(cursor.getString(6));
			user.setOnlineStatus(cursor.getInt(7));
			binding.setTarget(user);

			room = new RoomInfo();
			room.setAnnouncement(user.getCover());
			room.setOwner(user.getWechat());
			room.setAvatar(user.getAddress());
			room.setRoomName(cursor.getString(8));
			room.setRoomCover(cursor.getString(9));
			room.setSlogan(cursor.getString(10));
			room.setTag(cursor.getString(11));
			room.setRank(cursor.getInt(12));
			room.setLocation(cursor.getString(13));
			room.setVisibility(cursor.getInt(14));
			room.setNotice(cursor.getString(15));
			room.setMode(cursor.getInt(16));
			binding.setSource(room);								
						
			binding.setEnabled(cursor.getInt(17));
			binding.setHint(cursor.getString(18));
				
			cursor.close();
			closeConnections();
		}
		
		return binding;
	}
	
	public int getUnreadLiveRemindCount()
	{
		int count = 0;
		
		// Loads the current account's unread reminder rows only so the cursor can count them.
		String sql = "select * from live_remind where loginuserid = ? and isread = 0 order by datetime desc";
		database = openHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, new String[] { AppState.currentUser.getCover() });
		
		count = cursor.getCount();
		cursor.close();
		closeConnections();
		
		return count;
	}
	
	public void markLiveRemindRead()
	{		
		String sql = "update live_remind set isread = 1 where loginuserid = ?";
		execBound(sql, AppState.currentUser.getCover());
	}
	
	public void updateLiveRemind(Binding binding)
	{
		// Fifteen placeholders matched by fifteen arguments in order, with the row found by
		// getName — the value insertLiveRemind put in column 0. getHint must be epoch millis.
		String sql = "update live_remind set head = ?, name = ?, sex = ?, birthday = ?, city = ?, isvip = ?, room_name = ?, cs_ip = ?, cs_port = ?, as_ip = ?, as_port = ?, vs_ip = ?, vs_port = ?, datetime = ? where id = ?";
		execBound(sql, binding.getTarget().getAddress(), binding.getTarget().getWechat(), binding.getTarget().getScore(), binding.getTarget().getQq(), binding.getTarget().getNickname(), binding.getTarget().getOnlineStatus(), binding.getSource().getRoomCover(), binding.getSource().getTag(), binding.getSource().getRank(), binding.getSource().getLocation(), binding.getSource().getVisibility(), binding.getSource().getNotice(), binding.getSource().getMode(), CommonUtils.formatDateTime(Long.parseLong(binding.getHint())), binding.getName());
	}
	
	public void deleteReadLiveReminds()
	{
		// Has no loginuserid condition, so it removes read reminders for every account stored on
		// the device. It goes through the inherited execSql because there is nothing to bind.
		String sql = "delete from live_remind where isread = 1";
		execSql(sql);
	}
	
	/**
	 * Newest first, mapping only the first row, so it returns the latest reminder or null.
	 */
	public Binding getLatestLiveRemind()
	{
		Binding binding = null;
		UserInfo user = null;
		RoomInfo room = null;

		String sql = "select * from live_remind where loginuserid = ? order by datetime desc";
		database = openHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, new String[] { AppState.currentUser.getCover() });

		if (cursor.getCount() == 0)
		{
			cursor.close();
			database.close();
		}
		else
		{
			cursor.moveToFirst();
			binding = new Binding();
			
			binding.setName(cursor.getString(0));

			user = new UserInfo();
			user.setCover(cursor.getString(1));
			user.setAddress(cursor.getString(2));
			user.setWechat(cursor.getString(3));
			user.setScore(cursor.getInt(4) + "");
			user.setQq(cursor.getString(5));
			user.setNickname(cursor.getString(6));
			user.setOnlineStatus(cursor.getInt(7));
			binding.setTarget(user);

			room = new RoomInfo();
			room.setAnnouncement(user.getCover());
			room.setOwner(user.getWechat());
			room.setAvatar(user.getAddress());
			room.setRoomName(cursor.getString(8));
			room.setRoomCover(cursor.getString(9));
			room.setSlogan(cursor.getString(10));
			room.setTag(cursor.getString(11));
			room.setRank(cursor.getInt(12));
			room.setLocation(cursor.getString(13));
			room.setVisibility(cursor.getInt(14));
			room.setNotice(cursor.getString(15));
			room.setMode(cursor.getInt(16));
			binding.setSource(room);								
						
			binding.setEnabled(cursor.getInt(17));
			binding.setHint(cursor.getString(18));
				
			cursor.close();
			closeConnections();
		}
		
		return binding;
	}
	
	public void updateInviteAccept(String id, int accept)
	{
		// accept is an int, so it is concatenated straight into the SQL, while the id stays bound
		// as a parameter.
		String sql = "update invite_records set isaccept = " + accept + " where id = ?";
		execBound(sql, id);
	}
	
	/**
	 * Looks a message up by column 0, which the readers store in session.setStatus and which the
	 * mark and update methods below pass back as the id. Returns null when no row has that id.
	 */
	public Session getPrivateChat(String id)
	{
		Session session = null;
		Channel chat = null;
		UserInfo owner = null;
		UserInfo guest = null;
		ContentDetail gift = null;
		String sql = "select * from private_chat_records where id = ?";
		
		database = openHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, new String[] { id });
		
		if (cursor.getCount() == 0)
		{
			cursor.close();
			database.close();
		}
		else
		{
			cursor.moveToFirst();
			
			session = new Session();
			chat = new Channel();
			owner = new UserInfo();
			guest = new UserInfo();

			session.setStatus(cursor.getString(0));

			owner.setCover(cursor.getString(1));
			owner.setWechat(cursor.getString(2));
			owner.setAddress(cursor.getString(3));
			owner.setScore(cursor.getInt(4) + "");
			owner.setOnlineStatus(cursor.getInt(5));
			owner.setQq(cursor.getString(6));
			owner.setNickname(cursor.getString(7));
			chat.setOwner(owner);

			guest.setCover(cursor.getString(8));
			guest.setWechat(cursor.getString(9));
			guest.setAddress(cursor.getString(10));
			guest.setScore(cursor.getInt(11) + "");
			guest.setOnlineStatus(cursor.getInt(12));
			guest.setQq(cursor.getString(13));
			guest.setNickname(cursor.getString(14));
			chat.setHost(guest);

			gift = new ContentDetail();

			gift.setName(cursor.getString(15));
			gift.setDescription(cursor.getString(16));
			gift.setFileSize(cursor.getLong(17));
			gift.setStartTime(cursor.getLong(18));
			gift.setCover(cursor.getString(19));

			// A PopupManager is created here only to supply the small icon size that ChatProtocol
			// uses to scale face images in the column 20 text.
			PopupManager popup = new PopupManager();
			chat.setPayload(ChatProtocol.buildFaceSpannableScaled(context, cursor.getString(20), popup.getSmallIconSize(context)));
			
			chat.setName(cursor.getString(21));			
			// Index 22 is skipped, and index 23 (the isread position) feeds setActive. This is
			// what markPrivateChatsRead later tests with isActive.
			chat.setActive(cursor.getInt(23));
			
			// Index 24 is the datetime string. It is kept in session.setNickname, which
			// hideRapidMessages and hideRapidMessage parse and may blank.
			session.setNickname(cursor.getString(24));
			
			chat.setMode(cursor.getInt(26));

			session.setChannel(chat);
			session.setUser(gift);
			
			cursor.close();
			closeConnections();
		}
		
		return session;
	}
	
	/**
	 * Messages exchanged with userId for the current account, optionally filtered by read state.
	 * The query takes the 20 newest and the result is then reversed, so the list comes back
	 * oldest-first among those 20.
	 */
	public List<Session> getPrivateChats(int state, String userId)
	{
		List<Session> list = null;
		Session session = null;
		Channel chat = null;
		UserInfo user = null;
		ContentDetail gift = null;
		
		String sql = "select * from private_chat_records where (from_id = ? or to_id = ?) and loginuserid = ?";

		if (state != STATE_ALL)
		{
			// state is an int, so it is appended directly. For example, STATE_UNREAD adds " and
			// isread = 0".
			sql += " and isread = " + state;
		}
		
		sql += " order by datetime desc limit 20";
		
		database = openHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, new String[] { userId, userId, AppState.currentUser.getCover() });

		if (cursor.getCount() == 0)
		{
			cursor.close();
			database.close();
		}
		else
		{			
			cursor.moveToFirst();
			list = new ArrayList<Session>();

			do
			{
				session = new Session();
				chat = new Channel();

				session.setStatus(cursor.getString(0));

				user = new UserInfo();
				user.setCover(cursor.getString(1));
				user.setWechat(cursor.getString(2));
				user.setAddress(cursor.getString(3));
				user.setScore(cursor.getInt(4) + "");
				user.setOnlineStatus(cursor.getInt(5));
				user.setQq(cursor.getString(6));
				user.setNickname(cursor.getString(7));
				chat.setOwner(user);

				user = new UserInfo();
				user.setCover(cursor.getString(8));
				user.setWechat(cursor.getString(9));
				user.setAddress(cursor.getString(10));
				user.setScore(cursor.getInt(11) + "");
				user.setOnlineStatus(cursor.getInt(12));
				user.setQq(cursor.getString(13));
				user.setNickname(cursor.getString(14));
				chat.setHost(user);

				gift = new ContentDetail();

				gift.setName(cursor.getString(15));
				gift.setDescription(cursor.getString(16));
				gift.setFileSize(cursor.getLong(17));
				gift.setStartTime(cursor.getLong(18));
				gift.setCover(cursor.getString(19));

				PopupManager popup = new PopupManager();
				chat.setPayload(ChatProtocol.buildFaceSpannableScaled(context, cursor.getString(20), popup.getSmallIconSize(context)));

				chat.setName(cursor.getString(21));			
				chat.setActive(cursor.getInt(23));

				session.setNickname(cursor.getString(24));

				chat.setMode(cursor.getInt(26));

				session.setChannel(chat);
				session.setUser(gift);
				list.add(session);
			}
			while (cursor.moveToNext());

			cursor.close();
			closeConnections();
			// With 25 matching messages, the query returns messages 25 down to 6, and reversing
			// yields 6 through 25 in time order.
			list = reverseList(list);
		}
		
		return list;
	}
	
	/**
	 * Builds a new list in reverse order and leaves the input list unchanged.
	 */
	private List<Session> reverseList(List<Session> list)
	{
		int size = list.size();
		List<Session> listTemp = new ArrayList<Session>();
		
		for (int i = size - 1; i >= 0; i--)
		{
			listTemp.add(list.get(i));
		}
		
		return listTemp;
	}
	
	public List<Session> getRecentChatSessions()
	{
		List<Session> sessions = null;
		Session session = null;
		Channel channel = null;
		// The second select swaps every to_* column with its from_* counterpart, so a message the
		// current user sent appears with the partner in the from position. The outer query drops
		// rows whose from_id is the current user and groups by from_id, giving one row per
		// partner, ordered by datetime descending.
		String sql = "select * from (select * From private_chat_records t where loginuserid = ? group by t.from_id having max(datetime) union select id, to_id, to_name, to_head, to_sex, to_vip, to_birthday, to_city, from_id, from_name, from_head, from_sex, from_vip, from_birthday, from_city, giftid, giftname, giftmoney long, giftcharm long, giftpic, content_text, content_pic, content_voice, isread, datetime, loginuserid, issend From private_chat_records t where loginuserid = ? group by t.to_id  having max(datetime) )  where from_id <> ? group by from_id  having max(datetime) order by datetime desc";
		UserInfo user1 = null;
		UserInfo user2 = null;
		ContentDetail gift = null;
		
		database = openHelper.getReadableDatabase();
		// The same cover value fills all three placeholders: the two inner loginuserid filters and
		// the outer from_id exclusion.
		Cursor cursor = database.rawQuery(sql, new String[] { AppState.currentUser.getCover(), AppState.currentUser.getCover(), AppState.currentUser.getCover() });

		if (cursor.getCount() == 0)
		{
			cursor.close();
			database.close();
		}
		else
		{			
			cursor.moveToFirst();
			sessions = new ArrayList<Session>();
			
			do
			{
				session = new Session();
				channel = new Channel();
				user1 = new UserInfo();
				user2 = new UserInfo();

				session.setStatus(cursor.getString(0));
				
				// Because of the swap in the query, columns 1–7 describe the conversation partner
				// whichever side sent the message.
				user1.setCover(cursor.getString(1));
				user1.setWechat(cursor.getString(2));
				user1.setAddress(cursor.getString(3));
				user1.setScore(cursor.getInt(4) + "");
				user1.setOnlineStatus(cursor.getInt(5));
				user1.setQq(cursor.getString(6));
				user1.setNickname(cursor.getString(7));
				channel.setOwner(user1);
				
				user2.setCover(cursor.getString(8));
				user2.setWechat(cursor.getString(9));
				user2.setAddress(cursor.getString(10));
				user2.setScore(cursor.getInt(11) + "");
				user2.setOnlineStatus(cursor.getInt(12));
				user2.setQq(cursor.getString(13));
				user2.setNickname(cursor.getString(14));	
				channel.setHost(user2);
				
				gift = new ContentDetail();
				
				gift.setName(cursor.getString(15));
				gift.setDescription(cursor.getString(16));
				gift.setFileSize(cursor.getLong(17));
				gift.setStartTime(cursor.getLong(18));
				gift.setCover(cursor.getString(19));
				
				PopupManager popup = new PopupManager();
				channel.setPayload(ChatProtocol.buildFaceSpannableScaled(context, cursor.getString(20), popup.getSmallIconSize(context)));
				
				channel.setName(cursor.getString(21));	
				channel.setActive(cursor.getInt(23));
				
				session.setNickname(cursor.getString(24));
				
				channel.setMode(cursor.getInt(26));
					
				session.setChannel(channel);
				session.setUser(gift);
				sessions.add(session);
			}
			while (cursor.moveToNext());

			cursor.close();
			closeConnections();
		}
		
		return sessions;
	}
	
	/**
	 * Groups by from_id, so it yields at most one row per sender within the conversation, ordered
	 * unread-last by isread descending and then by time ascending. There is no row limit.
	 */
	@Deprecated
	public List<Session> getChatSessionsWith(String userId)
	{
		List<Session> sessions = null;
		Session session = null;
		Channel chat = null;
		UserInfo user = null;
		ContentDetail gift = null;
		
		String sql = "select * from private_chat_records where (from_id = ? or to_id = ?) and loginuserid = ?";
		sql += " group by from_id order by isread desc, datetime asc";
		
		database = openHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, new String[] { userId, userId, AppState.currentUser.getCover() });

		if (cursor.getCount() == 0)
		{
			cursor.close();
			database.close();
		}
		else
		{			
			cursor.moveToFirst();
			sessions = new ArrayList<Session>();

			do
			{
				session = new Session();
				chat = new Channel();

				session.setStatus(cursor.getString(0));

				user = new UserInfo();
				user.setCover(cursor.getString(1));
				user.setWechat(cursor.getString(2));
				user.setAddress(cursor.getString(3));
				user.setScore(cursor.getInt(4) + "");
				user.setOnlineStatus(cursor.getInt(5));
				user.setQq(cursor.getString(6));
				user.setNickname(cursor.getString(7));
				chat.setOwner(user);

				user = new UserInfo();
				user.setCover(cursor.getString(8));
				user.setWechat(cursor.getString(9));
				user.setAddress(cursor.getString(10));
				user.setScore(cursor.getInt(11) + "");
				user.setOnlineStatus(cursor.getInt(12));
				user.setQq(cursor.getString(13));
				user.setNickname(cursor.getString(14));
				chat.setHost(user);

				gift = new ContentDetail();

				gift.setName(cursor.getString(15));
				gift.setDescription(cursor.getString(16));
				gift.setFileSize(cursor.getLong(17));
				gift.setStartTime(cursor.getLong(18));
				gift.setCover(cursor.getString(19));

				PopupManager popup = new PopupManager();
				chat.setPayload(ChatProtocol.buildFaceSpannableScaled(context, cursor.getString(20), popup.getSmallIconSize(context)));

				chat.setName(cursor.getString(21));			
				chat.setActive(cursor.getInt(23));

				session.setNickname(cursor.getString(24));

				chat.setMode(cursor.getInt(26));

				session.setChannel(chat);
				session.setUser(gift);
				sessions.add(session);
			}
			while (cursor.moveToNext());

			cursor.close();
			closeConnections();
		}
		
		return sessions;
	}
	
	/**
	 * Reuses getPrivateChats with STATE_UNREAD, so the count is capped by that query's limit of
	 * 20. For example, 30 unread messages report 20.
	 */
	public int getPrivateChatCount(String userId)
	{
		List<Session> sessions = getPrivateChats(STATE_UNREAD, userId);
		
		return sessions != null ? sessions.size() : 0;
	}
	
	/**
	 * Counts every unread message of the current account across all conversations, with no limit.
	 */
	public int getUnreadPrivateChatCount() 
	{
		int count = 0;
		
		String sql = "select * from private_chat_records where isread = 0 and loginuserid = ?";		
		database = openHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, new String[] { AppState.currentUser.getCover() });
		
		if (cursor.getCount() == 0)
		{
			cursor.close();
			database.close();
		}
		else
		{	
			cursor.moveToFirst();
			count = cursor.getCount();

			cursor.close();
			closeConnections();
		}
		
		return count;
	}
	
	/**
	 * Only sessions whose channel is not active are marked. Their active flag was read from the
	 * isread column, so rows already read are skipped. A null or empty input runs nothing, while a
	 * list where every session is active still runs an empty batch.
	 */
	public void markPrivateChatsRead(List<Session> sessions)
	{
		List<Object[]> sqlList = new ArrayList<Object[]>();
		String sql = "update private_chat_records set isread = 1 where id = ?";
		
		if (sessions != null && !sessions.isEmpty())
		{
			for (Session session : sessions)
			{
				if (!session.getChannel().isActive())
				{
					sqlList.add(new Object[] { session.getStatus() });
				}
			}
			
			execBoundBatch(sql, sqlList);
		}
	}
	
	public void markPrivateChatRead(String status)
	{		
		String sql = "update private_chat_records set isread = 1 where id = ?";
		// status is the row id taken from column 0 by the readers.
		execBound(sql, status);
	}
	
	public void updatePrivateChatSend(String status, int isSend)
	{
		// isSend is concatenated as an int. By the column order of private_chat_records, it lands
		// in the issend position that the readers load into setMode.
		String sql = "update private_chat_records set issend = " + isSend + " where id = ?";		
		execBound(sql, status);
	}
	
	/**
	 * Blanks the displayed datetime of messages that follow the previous one closely, measured
	 * against a shrinking 60-second budget. The list must be non-empty because get(0) is called,
	 * and the first message's time is always kept. Example with times 0s, 20s, 50s, 70s: the gap
	 * of 20 is within 60, so it is blanked and the window becomes 40; the gap of 30 is within 40,
	 * so it is blanked and the window becomes 10; the gap of 20 exceeds 10, so it is shown and the
	 * window resets to 60000.
	 */
	public void hideRapidMessages(List<Session> sessions) 
	{
		long dateTime = CommonUtils.parseDateTimeToMillis(sessions.get(0).getNickname());
		int length = sessions.size();		
		long window = 60 * 1000;

		for (int i = 1; i < length; i++)
		{
			Session session = sessions.get(i);			
			long timestamp = CommonUtils.parseDateTimeToMillis(session.getNickname()) - dateTime;			
			// Each time is parsed before the nickname is blanked, so the next gap is still
			// measured from this message's real time and not from an empty string.
			dateTime = CommonUtils.parseDateTimeToMillis(session.getNickname());
			
			if (timestamp <= window)
			{
				session.setNickname("");
				window -= timestamp;
			}
			else
			{
				window = 60 * 1000;
			}
		}
	}
	
	/**
	 * One-message version of hideRapidMessages, with lastTimestamp and timeWindow carried in
	 * fields, so the window continues across calls on the same instance. The first call only
	 * records a time and never blanks.
	 */
	public void hideRapidMessage(Session session) 
	{
		if (lastTimestamp > 0)
		{
			long timestamp = CommonUtils.parseDateTimeToMillis(session.getNickname()) - lastTimestamp;			
			lastTimestamp = CommonUtils.parseDateTimeToMillis(session.getNickname());
			
			// If 30 seconds remain in the window and the new message arrives 10 seconds after the
			// previous one, it is blanked and 20 seconds remain. A 40-second gap would instead
			// keep it and reset the window to 60000.
			if (timeWindow >= timestamp)
			{
				timeWindow -= timestamp;
				session.setNickname("");
			}
			else
			{
				timeWindow = 60 * 1000;
			}
		}
		else
		{
			lastTimestamp = CommonUtils.parseDateTimeToMillis(session.getNickname());
		}
	}
	
	/**
	 * Rewrites each stored datetime in place: hour and minute for today, month, day and time
	 * otherwise. Afterwards the field holds display text instead of the stored datetime format, so
	 * it is meant to be applied to a freshly loaded list.
	 */
	public void formatSecretaryTimes(List<UserSummary> summaries) 
	{
		String time = "";
		int length = summaries.size();
		
		for (int i = 0; i < length; i++)
 		{
 			UserSummary summary = summaries.get(i);
 			
 			if (CommonUtils.isSameDay(CommonUtils.parseDateTimeToMillis(summary.getSignature())))
 			{
 				time = CommonUtils.formatHourMinute(CommonUtils.parseDateTimeToMillis(summary.getSignature()));
 				summary.setSignature(time);
 			}
 			else
 			{
 				time = CommonUtils.formatMonthDayTime(CommonUtils.parseDateTimeToMillis(summary.getSignature()));
 				summary.setSignature(time);
 			}
		}
	}
	
	/**
	 * Same in-place display formatting as formatSecretaryTimes, applied to each binding's hint,
	 * which holds the datetime from column 18.
	 */
	public void formatLiveRemindTimes(List<Binding> bindings)
	{
		String time = "";
		int length = bindings.size();
		
		for (int i = 0; i < length; i++)
 		{
 			Binding binding = bindings.get(i);
 			
 			if (CommonUtils.isSameDay(CommonUtils.parseDateTimeToMillis(binding.getHint())))
 			{
 				time = CommonUtils.formatHourMinute(CommonUtils.parseDateTimeToMillis(binding.getHint()));
 				binding.setHint(time);
 			}
 			else
 			{
 				time = CommonUtils.formatMonthDayTime(CommonUtils.parseDateTimeToMillis(binding.getHint()));
 				binding.setHint(time);
 			}
		}
	}
	
	/**
	 * Same in-place display formatting, applied to each invite's hint, which holds the datetime
	 * from column 10. A null list from getInviteRecords must be filtered out before calling.
	 */
	public void formatInviteTimes(List<MenuItem> items)
	{
		String time = "";
		int length = items.size();
		
		for (int i = 0; i < length; i++)
 		{
 			MenuItem item = items.get(i);
 			
 			if (CommonUtils.isSameDay(CommonUtils.parseDateTimeToMillis(item.getHint())))
 			{
 				time = CommonUtils.formatHourMinute(CommonUtils.parseDateTimeToMillis(item.getHint()));
 				item.setHint(time);
 			}
 			else
 			{
 				time = CommonUtils.formatMonthDayTime(CommonUtils.parseDateTimeToMillis(item.getHint()));
 				item.setHint(time);
 			}
		}
	}
}
