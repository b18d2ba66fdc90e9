/*
 * Keeps PartnerInfo rows keyed by clientId using Room's prepared statements: an insert-or-replace
 * adapter, an update-or-replace adapter and two shared delete statements, all built once in the
 * constructor. Each write checks that it is not inside a suspending transaction, runs inside its
 * own transaction and commits only after the statement returns. The two delete methods acquire
 * their shared statement before the transaction and release it after ending it, so the next call
 * can reuse it. getAll returns every row, and loadPartner returns the single row for one clientId,
 * or null.
 */
package app.data.contract;

import app.data.info.PartnerInfo;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the database plus four statements, all final after construction; every method runs
 * synchronously on the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PartnerInfoDao implements PartnerInfoContract {
    // All transactions and queries in this class are opened on this database.
    public final RoomDatabase __db;

    // Binds clientId, key, ct and bio in that order.
    public final EntityInsertionAdapter __insertionAdapterOfPartnerInfo;

    // Rewrites all four columns of the row whose clientId equals the object's clientId.
    public final EntityDeletionOrUpdateAdapter __updateAdapterOfPartnerInfo;

    // Compiled once and handed out by acquire; deleteByClientId binds its one placeholder on each
    // use.
    public final SharedSQLiteStatement __preparedStmtOfDelete;

    // Takes no arguments and empties the table.
    public final SharedSQLiteStatement __preparedStmtOfClear;

    public PartnerInfoDao(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPartnerInfo = new EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                // clientId is the primary key, so inserting a partner whose clientId is already
                // stored replaces that row rather than failing.
                return "INSERT OR REPLACE INTO `PartnerInfo`(`clientId`,`key`,`ct`,`bio`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                          Object o) {
                PartnerInfo value = (PartnerInfo) o;
                // A null field binds NULL; clientId, key and ct are NOT NULL in the schema, so
                // only bio may be null without the write failing.
                if (value.clientId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.clientId);
                }
                if (value.key == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.key);
                }
                if (value.ct == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.ct);
                }
                if (value.bio == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.bio);
                }
            }
        };
        new AtomicBoolean(false);
        this.__updateAdapterOfPartnerInfo = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // Parameter 5 repeats clientId for the WHERE clause, so a row keeps its key, and a
                // null clientId matches no row and updates nothing.
                return "UPDATE OR REPLACE `PartnerInfo` SET `clientId` = ?,`key` = ?,`ct` = ?,`bio` = ? WHERE `clientId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                          Object o) {
                PartnerInfo value = (PartnerInfo) o;
                if (value.clientId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.clientId);
                }
                if (value.key == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.key);
                }
                if (value.ct == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.ct);
                }
                if (value.bio == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.bio);
                }
                if (value.clientId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.clientId);
                }
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A null argument compares as NULL and deletes nothing.
                return "DELETE FROM PartnerInfo WHERE clientId = (?)";
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM PartnerInfo";
            }
        };
    }

    public void insert(final PartnerInfo info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPartnerInfo.insert(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public void insertAll(final List<PartnerInfo> infos) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPartnerInfo.insert(infos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public void update(final PartnerInfo info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfPartnerInfo.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // The value is bound before the transaction opens, and the statement is released after the
    // transaction ends in the finally block, so the shared statement is returned even when the
    // delete throws.
    public void deleteByClientId(final String clientId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        if (clientId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, clientId);
        }
        __db.beginTransaction();
        try {
            // The count of deleted rows is discarded, and deleting a clientId that is not stored
            // is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    // Removes every row with one statement inside a transaction; on an empty table it simply
    // deletes nothing.
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction so the next caller can reuse the compiled statement.
            __preparedStmtOfClear.release(_stmt);
        }
    }

    // Returns every row with no ordering, or an empty list, and releases the cursor and the pooled
    // query in the finally block.
    public List<PartnerInfo> getAll() {
        final String _sql = "SELECT * FROM PartnerInfo";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are resolved once by name, and a missing column throws before any row is
            // read.
            final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfCt = CursorUtil.getColumnIndexOrThrow(_cursor, "ct");
            final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
            final List<PartnerInfo> _result = new ArrayList<PartnerInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PartnerInfo _item;
                // getString returns null for a NULL column, and given the schema only bio should
                // hold one.
                final String _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
                final String _tmpKey = _cursor.getString(_cursorIndexOfKey);
                final String _tmpCt = _cursor.getString(_cursorIndexOfCt);
                final String _tmpBio = _cursor.getString(_cursorIndexOfBio);
                _item = new PartnerInfo(_tmpClientId, _tmpKey, _tmpCt, _tmpBio);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Looks up one partner by primary key, so at most one row can match: a stored clientId returns
    // that row, and an unknown or null clientId returns null.
    public PartnerInfo loadPartner(final String clientId) {
        final String _sql = "SELECT * FROM PartnerInfo WHERE clientId = ?";
        // Pooled query sized for one bind argument, which is filled in below before the query
        // runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (clientId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, clientId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfCt = CursorUtil.getColumnIndexOrThrow(_cursor, "ct");
            final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
            final PartnerInfo _result;
            // moveToFirst is false when nothing matched, which is how the null result arises.
            if (_cursor.moveToFirst()) {
                final String _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
                final String _tmpKey = _cursor.getString(_cursorIndexOfKey);
                final String _tmpCt = _cursor.getString(_cursorIndexOfCt);
                final String _tmpBio = _cursor.getString(_cursorIndexOfBio);
                _result = new PartnerInfo(_tmpClientId, _tmpKey, _tmpCt, _tmpBio);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
