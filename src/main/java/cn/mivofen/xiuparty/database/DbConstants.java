/*
 * Holds the database file name, the schema version and the create statements for five tables:
 * gifts, private chat records, invite records, the message secretary and live reminders.
 * DatabaseManager inherits these constants, and its helper runs every create statement when the
 * database is first created. No table declares a primary key or a unique constraint, so rows with
 * repeated ids are accepted. Every table except gifts has a loginuserid column.
 */
package cn.mivofen.xiuparty.database;

public class DbConstants {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing install
	 * opens the database.
	 */
	public static final int DB_VERSION = 3;
	/**
	 * File name passed to SQLiteOpenHelper, which keeps the file in the app's database directory.
	 */
	public static final String DB_NAME = "hovn.db";
	// 礼物表
	public static final String TABLE_GIFTS = "gifts";

	// 私聊消息记录
	public static final String TABLE_PRIVATE_CHAT_RECORDS = "private_chat_records";
	// 邀请记录
	public static final String TABLE_INVITE_RECORDS = "invite_records";
	// 消息小秘书
	public static final String TABLE_SECRETARY = "secretary";
	// 开播提醒
	public static final String TABLE_LIVE_REMIND = "live_remind";

	/**
	 * 创建表
	 */
	public static final String CREATE_GIFTS = "create table " + TABLE_GIFTS + " (" + "id text, "
			+ "name text, " + "money text, " + "path_big text, " + "path_small text, " + "tip text, "
			+ "type int, " + "type_name text);";

	/**
	 * Includes issend, the column that onUpgrade adds to older databases. giftmoney and giftcharm
	 * are declared as long, which SQLite gives NUMERIC affinity because the type name does not
	 * contain INT.
	 */
	public final static String CREATE_PRIVATE_CHAT_RECORDS = "create table "
			+ TABLE_PRIVATE_CHAT_RECORDS + " (" + "id text, " + "from_id text, " + "from_name text, "
			+ "from_head text, " + "from_sex int, " + "from_vip int, " + "from_birthday text, "
			+ "from_city text, " + "to_id text, " + "to_name text, " + "to_head text, "
			+ "to_sex int, " + "to_vip int, " + "to_birthday text, " + "to_city text, "
			+ "giftid text, " + "giftname text, " + "giftmoney long, " + "giftcharm long, "
			+ "giftpic text, " + "content_text text, " + "content_pic text, "
			+ "content_voice text, " + "isread int, " + "datetime text, "
			+ "loginuserid text, issend int);";

	// 邀请记录
	public final static String CREATE_INVITE_RECORDS = "create table " + TABLE_INVITE_RECORDS
			+ " (" + "id text, " + "from_id text, " + "from_name text, " + "from_head text, "
			+ "sex int, " + "isvip int, " + "birthday text, " + "city text, " + "isaccept int, "
			+ "isread int, " + "datetime text, " + "loginuserid text);";

	// 消息小秘书
	public final static String CREATE_SECRETARY = "create table " + TABLE_SECRETARY + " (" + "id text, "
			+ "type int, " + "content text, " + "weburl text, " + "uid text, " + "name text, "
			+ "head text, " + "sex text, " + "birthday text, " + "isvip text, " + "city text, "
			+ "isread int, " + "datetime text, " + "loginuserid text);";

	// 开播提醒
	public final static String CREATE_LIVE_REMIND = "create table " + TABLE_LIVE_REMIND + " (" + "id text, "
			+ "uid text, " + "head text, " + "name text, " + "sex int, " + "birthday text, "
			+ "city text, " + "isvip int, " + "room_id text, " + "room_name text, " + "room_bg text, "
			+ "cs_ip text, " + "cs_port int, " + "as_ip text, " + "as_port int, " + "vs_ip text, "
			+ "vs_port int, " + "isread int, " + "datetime text, " + "loginuserid text);";

}
