/*
 * Sets up the app database on the two tables DeliveryInfo and PartnerInfo: createOpenHelper wires
 * CreateSchemaCallback into the open helper, createInvalidationTracker names the tables observers
 * can watch, and clearAllTables empties both at once. Each DAO is made lazily on first request and
 * then reused for the life of this database object.
 */
package com.selsaren.alvanex.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.contract.DeliveryInfoDao;
import app.data.contract.PartnerInfoDao;
import app.db.CreateSchemaCallback;

/**
 * The implementation Room's compiler would generate for RoomDb: it opens the database through
 * CreateSchemaCallback and hands out one instance of each DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDb_Impl extends RoomDb {
    // volatile lets another thread's unlocked first check see a DAO that was written inside the
    // synchronized block.
    private volatile DeliveryInfoDao _deliveryInfoDao;

    private volatile PartnerInfoDao _partnerInfoDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The same string fills RoomOpenHelper's identity and legacy hash slots, so a stored
        // database whose recorded hash differs is refused on open.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration,
                new CreateSchemaCallback(this, 1), "cec482cd7f03de7606a0b9d49c3a0dd1", "cec482cd7f03de7606a0b9d49c3a0dd1");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Writes to either table notify its observers; a table not named here is never tracked.
        return new InvalidationTracker(this, "DeliveryInfo", "PartnerInfo");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the database builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables end up empty or neither
            // changes.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `DeliveryInfo`");
            _db.execSQL("DELETE FROM `PartnerInfo`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint moves the write-ahead log into the main file first. VACUUM then
            // shrinks the file, but only outside a transaction, since it cannot run inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public DeliveryInfoDao deliveryInfoDao() {
        if (_deliveryInfoDao != null) {
            return _deliveryInfoDao;
        }
        synchronized (this) {
            // Checked again under the lock, so two threads that both passed the unlocked check
            // still create just one DAO.
            if (_deliveryInfoDao == null) {
                _deliveryInfoDao = new DeliveryInfoDao(this);
            }
            return _deliveryInfoDao;
        }
    }

    @Override
    public PartnerInfoDao partnerInfoDao() {
        if (_partnerInfoDao != null) {
            return _partnerInfoDao;
        }
        synchronized (this) {
            if (_partnerInfoDao == null) {
                _partnerInfoDao = new PartnerInfoDao(this);
            }
            return _partnerInfoDao;
        }
    }
}
