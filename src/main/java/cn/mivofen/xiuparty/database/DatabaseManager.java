/*
 * Runs raw SQL against the app's local SQLite database through a nested SQLiteOpenHelper that
 * creates the tables defined in DbConstants. A caller first supplies a Context, through the
 * constructor or initHelper, then calls execSql or execSqlBatch. Each of these calls opens a
 * writable connection, wraps the work in a transaction and then closes both the connection and the
 * helper, so no connection stays open between calls. The shared database field holds whichever
 * connection was opened last.
 */
package cn.mivofen.xiuparty.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class DatabaseManager extends DbConstants {

	public OpenHelper openHelper = null;
	public SQLiteDatabase database = null;

	public DatabaseManager() {

	}

	public DatabaseManager(Context context) {
		openHelper = new OpenHelper(context);
	}

	public void initHelper(Context context){
		openHelper = new OpenHelper(context);
	}

	public void closeDatabase() {
		openHelper.getReadableDatabase();
		openHelper.close();
	}

	/**
	 * On an exception the stack trace is printed and the exception is swallowed; because
	 * setTransactionSuccessful was not reached, endTransaction rolls the statement back.
	 */
	public void execSql(String sql) {
		try {
			database = openHelper.getWritableDatabase();
			database.beginTransaction();
			database.execSQL(sql);
			database.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			database.endTransaction();
			closeConnections();
		}
	}

	/**
	 * All statements share one transaction: if the third of five fails, the first two are rolled
	 * back as well and the last two never run.
	 */
	public void execSqlBatch(List<String> sqls) {
		try {
			database = openHelper.getWritableDatabase();
			database.beginTransaction();
			for (String s : sqls) {
				database.execSQL(s);
			}
			database.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			database.endTransaction();
			closeConnections();
		}
	}

	public void closeConnections() {
		database.close();
		openHelper.close();
	}

	/**
	 * onCreate runs only when the database file does not exist yet; onUpgrade runs when the stored
	 * version is below DB_VERSION.
	 */
	public static class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_GIFTS);
			db.execSQL(CREATE_INVITE_RECORDS);
			db.execSQL(CREATE_LIVE_REMIND);
			db.execSQL(CREATE_PRIVATE_CHAT_RECORDS);
			db.execSQL(CREATE_SECRETARY);
		}

		/**
		 * Whatever the old version, this adds the issend column to private_chat_records and sets
		 * it to 1 on every existing row; fresh installs get the column directly from the create
		 * statement.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("alter table private_chat_records add issend int");
			db.execSQL("update private_chat_records set issend = 1");
		}
	}
}
