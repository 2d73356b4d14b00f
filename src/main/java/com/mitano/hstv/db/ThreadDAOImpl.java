/*
 * Stores download thread progress in one SQLite table, thread_info. Every instance shares one
 * static helper tied to the application context. Writes go through insertThread, updateThread and
 * end, and all reads go through the private query helper, which returns rows in insert order. Rows
 * are keyed by url plus thread_id, while _id only keeps the insert order.
 */
package com.mitano.hstv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mitano.hstv.bean.model.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载数据访问接口的SQLite实现；下载线程也会调用，所以方法都同步
 */
public class ThreadDAOImpl implements ThreadDAO {
	private static final String TABLE = "thread_info";
	private static DBHelper sHelper;
	/** sHelper所属的Application */
	private static Context sContext;

	/**
	 * Any Context is accepted, but only its application context is kept, so an Activity is never
	 * held by the static field.
	 */
	public ThreadDAOImpl(Context context) {
		// Locks the class because the check and the replacement touch static fields that every
		// instance shares.
		synchronized (ThreadDAOImpl.class) {
			// Compared by identity; a new helper is made only the first time or when the
			// application context differs, and the old one is closed first.
			if (sContext != context.getApplicationContext()) {
				if (sHelper != null) {
					sHelper.close();
				}
				sContext = context.getApplicationContext();
				sHelper = new DBHelper(sContext);
			}
		}
	}

	@Override
	public synchronized void insertThread(ThreadInfo threadInfo) {
		ContentValues values = new ContentValues();
		// thread_id is the caller's own id, not the _id primary key, so nothing stops two rows
		// with the same url and thread_id.
		values.put("thread_id", threadInfo.getId());
		values.put("url", threadInfo.getUrl());
		values.put("start", threadInfo.getStart());
		values.put("end", threadInfo.getEnd());
		values.put("finished", threadInfo.getFinished());
		values.put("fileName", threadInfo.getFileName());
		values.put("path", threadInfo.getPath());
		values.put("isfinished", threadInfo.getIsfinished());
		values.put("isdowning", threadInfo.getIsdowning());
		sHelper.getWritableDatabase().insert(TABLE, null, values);
	}

	@Override
	public synchronized void deleteThread(String url, int thread_id) {
		// Removes every row with this url and thread id, so duplicates go too; the id becomes text
		// because selection args are strings.
		sHelper.getWritableDatabase().delete(TABLE, "url = ? and thread_id = ?",
				new String[] { url, thread_id + "" });
	}

	@Override
	public synchronized void end(String url, int thread_id) {
		// finished = end copies each row's own end column inside SQL, so no read is needed first;
		// the flags become "true" and "false".
		sHelper.getWritableDatabase().execSQL(
				"update thread_info set isfinished = ?, isdowning = ?, finished = end where url = ? and thread_id = ?",
				new Object[] { "true", "false", url, thread_id });
	}

	@Override
	public synchronized ThreadInfo getThreadInfo(int id) {
		// Matches thread_id alone across all urls; with several hits, the row inserted first wins
		// because query orders by _id, and no hit gives null.
		List<ThreadInfo> list = query("thread_id = ?", new String[] { id + "" });
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public synchronized void updateThread(String url, String isdowning, int thread_id, int finished) {
		ContentValues values = new ContentValues();
		values.put("finished", finished);
		values.put("isdowning", isdowning);
		sHelper.getWritableDatabase().update(TABLE, values, "url = ? and thread_id = ?",
				new String[] { url, thread_id + "" });
	}

	@Override
	public synchronized List<ThreadInfo> getThreads(String url) {
		return query("url = ?", new String[] { url });
	}

	@Override
	public synchronized boolean isExists(String url, int id) {
		// Runs a full row query and checks only whether the list is empty.
		return !query("url = ? and thread_id = ?", new String[] { url, id + "" }).isEmpty();
	}

	@Override
	public synchronized List<ThreadInfo> getAllThreads() {
		// A null selection and null args match every row in the table.
		return query(null, null);
	}

	/** 按条件查询，按插入顺序返回 */
	private List<ThreadInfo> query(String selection, String[] args) {
		List<ThreadInfo> list = new ArrayList<ThreadInfo>();
		// Ordering by the autoincrement _id returns rows in the order they were inserted.
		Cursor cursor = sHelper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				list.add(new ThreadInfo(cursor.getInt(cursor.getColumnIndex("thread_id")),
						cursor.getString(cursor.getColumnIndex("url")),
						cursor.getInt(cursor.getColumnIndex("start")),
						cursor.getInt(cursor.getColumnIndex("end")),
						cursor.getInt(cursor.getColumnIndex("finished")),
						cursor.getString(cursor.getColumnIndex("fileName")),
						cursor.getString(cursor.getColumnIndex("path")),
						cursor.getString(cursor.getColumnIndex("isfinished")),
						cursor.getString(cursor.getColumnIndex("isdowning"))));
			}
		} finally {
			// Closing in finally frees the cursor even when reading a row throws.
			cursor.close();
		}
		return list;
	}

	/** 数据库帮助类，每个Application只建一个 */
	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			// The database file is download.db at schema version 1; onCreate runs only when that
			// file does not exist yet.
			super(context, "download.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table thread_info(_id integer primary key autoincrement, thread_id integer, url text,"
					+ " start integer, end integer, finished integer, fileName text, path text,"
					+ " isfinished text, isdowning text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
