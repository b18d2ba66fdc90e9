/*
 * Builds and tears down the app's SQLite schema as the open-helper delegate for a Room database,
 * from a class outside that database's own package. createAllTables creates four tables plus
 * Room's master table and writes the schema identity hash, while dropAllTables removes the four
 * tables and tells the registered callbacks. onOpen first stores the opened database into
 * RoomDatabase and starts its invalidation tracker by reflection, and only then runs the open
 * callbacks, so they see a database that is already set up.
 */
package app.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.selsaren.alvanex.room.RoomDb_Impl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Passes the schema version to the base delegate and keeps the database instance whose private
 * members it reads and sets.
 */
public class CreateSchemaCallback extends RoomOpenHelper.Delegate {
    public final RoomDb_Impl db;

    public CreateSchemaCallback(final RoomDb_Impl db, int version) {
        super(version);
        this.db = db;
    }

    /**
     * Every statement uses IF NOT EXISTS, so running this against tables that already exist leaves
     * them and their rows untouched.
     */
    @Override
    public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL(
                "CREATE TABLE IF NOT EXISTS `TestEntity` ("
                        + "`id` INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "`name` TEXT NOT NULL, "
                        + "`desc` TEXT)");
        // 주소 정보
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ShippingAddress` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`addr_name` TEXT NOT NULL, " +
                "`name` TEXT NOT NULL, " +
                "`tell` TEXT NOT NULL, " +
                "`nation` TEXT NOT NULL, " +
                "`zipcode` TEXT NOT NULL, " +
                "`addr1` TEXT NOT NULL, " +
                "`addr2` TEXT NOT NULL, " +
                "`update` INTEGER NOT NULL)");
        // Column names here must match those that DeliveryInfoDao binds and reads by name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DeliveryInfo` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`nick` TEXT NOT NULL, " +
                "`name` TEXT NOT NULL, " +
                "`tell` TEXT NOT NULL, " +
                "`nationcode` TEXT NOT NULL, " +
                "`nationname` TEXT NOT NULL, " +
                "`zipcode` TEXT NOT NULL, " +
                "`addr1` TEXT NOT NULL, " +
                "`addr2` TEXT NOT NULL, " +
                "`update` INTEGER NOT NULL)");
        // 파트너 정보
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PartnerInfo` (" +
                "`clientId` TEXT NOT NULL, " +
                "`key` TEXT NOT NULL, " +
                "`ct` TEXT NOT NULL, " +
                "`bio` TEXT, " +
                "PRIMARY KEY(`clientId`))");

        // Room's bookkeeping table; the identity hash goes into one fixed row, and INSERT OR
        // REPLACE keeps it a single row if this runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"cec482cd7f03de7606a0b9d49c3a0dd1\")");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four app tables are dropped; room_master_table stays and its row is overwritten
        // when createAllTables next runs.
        _db.execSQL("DROP TABLE IF EXISTS `TestEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ShippingAddress`");
        _db.execSQL("DROP TABLE IF EXISTS `DeliveryInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `PartnerInfo`");
        // The callback list is read fresh on each call, and a null list skips notification.
        List<RoomDatabase.Callback> callbacks = callbacks();
        if (callbacks != null) {
            for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                callbacks.get(_i).onDestructiveMigration(_db);
            }
        }
    }

    @Override
    protected void onCreate(SupportSQLiteDatabase _db) {
        List<RoomDatabase.Callback> callbacks = callbacks();
        if (callbacks != null) {
            for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                callbacks.get(_i).onCreate(_db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase _db) {
        try {
            // Sets RoomDatabase's private database field first, so that later calls through db
            // reach this opened connection.
            Field database = RoomDatabase.class.getDeclaredField("mDatabase");
            database.setAccessible(true);
            database.set(db, _db);
            // These names are resolved by string at runtime; if RoomDatabase lacks them, the
            // lookup throws and is rethrown below as IllegalStateException, which fails the open.
            Method initTracker = RoomDatabase.class.getDeclaredMethod(
                    "internalInitInvalidationTracker", SupportSQLiteDatabase.class);
            initTracker.setAccessible(true);
            initTracker.invoke(db, _db);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Callbacks run only after the field and the tracker are set up.
        List<RoomDatabase.Callback> callbacks = callbacks();
        if (callbacks != null) {
            for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                callbacks.get(_i).onOpen(_db);
            }
        }
    }

    /**
     * Room's generated delegate is an inner class of the database and reads RoomDatabase's
     * protected members directly; this one lives in another package, so it reaches them by name.
     */
    @SuppressWarnings("unchecked")
    private List<RoomDatabase.Callback> callbacks() {
        try {
            Field field = RoomDatabase.class.getDeclaredField("mCallbacks");
            field.setAccessible(true);
            return (List<RoomDatabase.Callback>) field.get(db);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
