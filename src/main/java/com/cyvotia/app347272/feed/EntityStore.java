/*
 * Trims stored entities with status 1 once their count passes a limit. trimEntries reads the URLs
 * of all such rows through a raw query and skips past the first maxEntries+1 rows. It hands the
 * remaining URLs to a FeedEntryPurger run in one transaction and returns that call's Integer
 * result. The DAOs are package-visible fields, and the purger is given this store.
 */
package com.cyvotia.app347272.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app347272.data.DatabaseHelperHolder;
import com.cyvotia.app347272.feed.components.Entity;
import com.cyvotia.app347272.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public final class EntityStore {
    Dao entityDao;
    Dao feedEntityDao;
    private OrmLiteSqliteOpenHelper dbHelper;
    private TransactionManager transactionManager;

    public EntityStore(Context context) throws SQLException {
        this.dbHelper = DatabaseHelperHolder.getInstance().getHelper(context);
        this.entityDao = this.dbHelper.getDao(Entity.class);
        this.feedEntityDao = this.dbHelper.getDao(FeedEntity.class);
        this.transactionManager = new TransactionManager(this.dbHelper.getConnectionSource());
    }

    public final int trimEntries(int maxEntries) throws SQLException {
        Cursor cursor = null;
        try {
            // The query has no ORDER BY, so which rows are skipped and which are collected follows
            // the order SQLite returns them in.
            cursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT E.url FROM Entity E where E.status=?",
                    new String[] {String.valueOf(1)});
            Set urls;
            // Example: maxEntries=100 and 150 rows. The loop advances 101 times to index 100, and rows 100 to
            // 149 (50 URLs) are collected.
            if (cursor.getCount() >= maxEntries) {
                // The loop body is empty; the condition alone advances the cursor and stops early
                // if the rows run out.
                for (int row = 0; row <= maxEntries && cursor.moveToNext(); row++) {
                }
                if (cursor.isAfterLast()) {
                    urls = null;
                } else {
                    urls = new HashSet();
                    do {
                        urls.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            } else {
                urls = null;
            }
            // On the normal path the cursor is closed here, before the transaction starts; the
            // catch block closes it only if an exception left it open.
            cursor.close();
            // When no URLs were collected the transaction is skipped and 0 is returned.
            return urls != null && urls.size() > 0
                    ? ((Integer) this.transactionManager.callInTransaction(new FeedEntryPurger(this, urls)))
                            .intValue()
                    : 0;
        } catch (Throwable th) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Rethrown unchanged after cleanup, so SQLException and runtime errors both reach the
            // caller.
            throw th;
        }
    }
}
