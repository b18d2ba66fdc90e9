package app.db;

import com.selsaren.alvanex.room.RoomDb_Impl;

import j0.u.i;
import j0.w.a.b_2;

/**
 * Creates every table this database uses, plus the row in room_master_table that holds the schema
 * identity hash.
 */
public class CreateSchemaCallback extends i.a {
    public final RoomDb_Impl db;

    public CreateSchemaCallback(final RoomDb_Impl db, int version) {
        super(version);
        this.db = db;
    }

    @Override
    public void a(b_2 _db) {
        // The cast assumes the database passed in is a j0.w.a.f.a. Any other type throws
        // ClassCastException before any table is created.
        j0.w.a.f.a fwsdb = (j0.w.a.f.a) _db;
        // IF NOT EXISTS makes a repeat run leave existing tables and their rows untouched.
        fwsdb.b.execSQL(
                "CREATE TABLE IF NOT EXISTS `TestEntity` ("
                        + "`id` INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "`name` TEXT NOT NULL, "
                        + "`desc` TEXT)");
        // 주소 정보
        fwsdb.b.execSQL("CREATE TABLE IF NOT EXISTS `ShippingAddress` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`addr_name` TEXT NOT NULL, " +
                "`name` TEXT NOT NULL, " +
                "`tell` TEXT NOT NULL, " +
                "`nation` TEXT NOT NULL, " +
                "`zipcode` TEXT NOT NULL, " +
                "`addr1` TEXT NOT NULL, " +
                "`addr2` TEXT NOT NULL, " +
                "`update` INTEGER NOT NULL)");
        // The column order here matches bind indexes 1 to 10 in DeliveryInfoDao.
        fwsdb.b.execSQL("CREATE TABLE IF NOT EXISTS `DeliveryInfo` (" +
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
        fwsdb.b.execSQL("CREATE TABLE IF NOT EXISTS `PartnerInfo` (" +
                "`clientId` TEXT NOT NULL, " +
                "`key` TEXT NOT NULL, " +
                "`ct` TEXT NOT NULL, " +
                "`bio` TEXT, " +
                "PRIMARY KEY(`clientId`))");

        fwsdb.b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row, with id 42, however often this runs.
        fwsdb.b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"cec482cd7f03de7606a0b9d49c3a0dd1\")");
    }
}
