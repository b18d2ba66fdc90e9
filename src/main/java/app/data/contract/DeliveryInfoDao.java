/*
 * Stores and reads DeliveryInfo rows through Room's low-level adapters, built once in the
 * constructor and reused on every call: an insert-or-replace, a delete keyed by id and an
 * update-or-abort keyed by id. Each write method checks that it is not inside a suspending
 * transaction, opens its own transaction, runs one adapter and marks success only after that
 * adapter returns, so an exception leaves endTransaction to roll the write back. getAll runs a
 * plain SELECT, looks up each column index by name once, then builds one DeliveryInfo per row. The
 * bind order in each adapter must match the placeholder order in its SQL string.
 */
package app.data.contract;

import app.data.info.DeliveryInfo;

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

/**
 * Holds only the database and the three adapters, all set once in the constructor and final
 * afterwards, so calls share no other state.
 */
@SuppressWarnings({"all", "deprecation"})
public final class DeliveryInfoDao implements DeliveryInfoContract {
    // Every adapter and query here runs against this database, and transactions are opened and
    // closed on it directly.
    public final RoomDatabase __db;

    // Binds the id, the eight text columns and the update time in that order, replacing any stored
    // row with the same id.
    public final EntityInsertionAdapter __insertionAdapterOfDeliveryInfo;

    // Deletes one row matched on id only, so the other fields of the passed object play no part.
    public final EntityDeletionOrUpdateAdapter __deletionAdapterOfDeliveryInfo;

    // Rewrites every column of the row whose id equals the object's id.
    public final EntityDeletionOrUpdateAdapter __updateAdapterOfDeliveryInfo;

    // Each anonymous adapter pairs a SQL string with a bind method whose 1-based indexes follow
    // the column order of that string.
    public DeliveryInfoDao(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDeliveryInfo = new EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a DeliveryInfo whose id is already stored replaces that row
                // instead of failing on the primary key.
                return "INSERT OR REPLACE INTO `DeliveryInfo`(`id`,`nick`,`name`,`tell`,`nationcode`,`nationname`,`zipcode`,`addr1`,`addr2`,`update`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                          Object o) {
                DeliveryInfo value = (DeliveryInfo) o;
                // A null id binds NULL, and for an INTEGER PRIMARY KEY AUTOINCREMENT column SQLite
                // then assigns the next id, so new entries can leave deliveryId unset.
                if (value.deliveryId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.deliveryId);
                }
                // A null string binds NULL, but the table created in CreateSchemaCallback marks
                // these columns NOT NULL, so callers must fill every field except the id or the
                // write fails with a constraint error.
                if (value.nick == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.nick);
                }
                if (value.name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.name);
                }
                if (value.tell == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.tell);
                }
                if (value.nationCode == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.nationCode);
                }
                if (value.nationName == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.nationName);
                }
                if (value.zipCode == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.zipCode);
                }
                if (value.addr1 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.addr1);
                }
                if (value.addr2 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.addr2);
                }
                // updateTime is a primitive long, so it is always bound and needs no null branch.
                stmt.bindLong(10, value.updateTime);
            }
        };
        this.__deletionAdapterOfDeliveryInfo = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `DeliveryInfo` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                          Object o) {
                // Only the id is bound; a null id compares as NULL in the WHERE clause, which
                // matches no row, so nothing is deleted.
                DeliveryInfo value = (DeliveryInfo) o;
                if (value.deliveryId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.deliveryId);
                }
            }
        };
        this.__updateAdapterOfDeliveryInfo = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // OR ABORT stops this statement on a constraint violation, such as a NULL in a NOT
                // NULL column, and leaves the row as it was.
                return "UPDATE OR ABORT `DeliveryInfo` SET `id` = ?,`nick` = ?,`name` = ?,`tell` = ?,`nationcode` = ?,`nationname` = ?,`zipcode` = ?,`addr1` = ?,`addr2` = ?,`update` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                          Object o) {
                DeliveryInfo value = (DeliveryInfo) o;
                if (value.deliveryId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.deliveryId);
                }
                if (value.nick == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.nick);
                }
                if (value.name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.name);
                }
                if (value.tell == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.tell);
                }
                if (value.nationCode == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.nationCode);
                }
                if (value.nationName == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.nationName);
                }
                if (value.zipCode == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.zipCode);
                }
                if (value.addr1 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.addr1);
                }
                if (value.addr2 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.addr2);
                }
                stmt.bindLong(10, value.updateTime);
                // Parameter 11 fills the WHERE clause from the same field as parameter 1, so an
                // update never moves a row to a new id, and a null id matches nothing and changes
                // nothing.
                if (value.deliveryId == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.deliveryId);
                }
            }
        };
    }

    public void insert(final DeliveryInfo info) {
        // Room rejects a call made inside a suspending transaction here, before any work starts.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDeliveryInfo.insert(info);
            // Success is marked only after the insert returns; if it throws, endTransaction in the
            // finally block rolls the insert back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // All rows go in under one transaction, so one failing row rolls back the whole list; two rows
    // sharing an id end with the later one stored, since each replaces the one before.
    public void insertAll(final List<DeliveryInfo> infos) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDeliveryInfo.insert(infos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public void update(final DeliveryInfo info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter's count of changed rows is discarded, so a caller cannot tell from here
            // whether any row matched.
            __updateAdapterOfDeliveryInfo.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public void deleteDeliveryInfo(final DeliveryInfo info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Matches on id alone; see the deletion adapter for what a null id does.
            __deletionAdapterOfDeliveryInfo.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Reads the whole table in the database's row order with no sorting, and an empty table yields
    // an empty list; the cursor and the pooled query are released in the finally block even when
    // reading throws.
    public List<DeliveryInfo> getAll() {
        final String _sql = "SELECT * FROM DeliveryInfo";
        // Acquires a pooled query object with zero bind arguments, which must be released after
        // use.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are found by name once before the loop, and a missing column throws
            // before any row is read.
            final int _cursorIndexOfDeliveryId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfNick = CursorUtil.getColumnIndexOrThrow(_cursor, "nick");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfTell = CursorUtil.getColumnIndexOrThrow(_cursor, "tell");
            final int _cursorIndexOfNationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "nationcode");
            final int _cursorIndexOfNationName = CursorUtil.getColumnIndexOrThrow(_cursor, "nationname");
            final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipcode");
            final int _cursorIndexOfAddr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr1");
            final int _cursorIndexOfAddr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr2");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update");
            // Sized from the row count so the list need not grow while it fills.
            final List<DeliveryInfo> _result = new ArrayList<DeliveryInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DeliveryInfo _item;
                final Integer _tmpDeliveryId;
                // The isNull check keeps a NULL id apart from 0, since getInt cannot report NULL.
                if (_cursor.isNull(_cursorIndexOfDeliveryId)) {
                    _tmpDeliveryId = null;
                } else {
                    _tmpDeliveryId = _cursor.getInt(_cursorIndexOfDeliveryId);
                }
                final String _tmpNick = _cursor.getString(_cursorIndexOfNick);
                final String _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpTell = _cursor.getString(_cursorIndexOfTell);
                final String _tmpNationCode = _cursor.getString(_cursorIndexOfNationCode);
                final String _tmpNationName = _cursor.getString(_cursorIndexOfNationName);
                final String _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
                final String _tmpAddr1 = _cursor.getString(_cursorIndexOfAddr1);
                final String _tmpAddr2 = _cursor.getString(_cursorIndexOfAddr2);
                // The update column is declared NOT NULL, so no null check is made before getLong.
                final long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item = new DeliveryInfo(_tmpDeliveryId, _tmpNick, _tmpName, _tmpTell, _tmpNationCode,
                        _tmpNationName, _tmpZipCode, _tmpAddr1, _tmpAddr2, _tmpUpdateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
