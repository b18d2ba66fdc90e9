package app.data.contract;

import app.data.info.DeliveryInfo;

import j0.u.b_2;
import j0.u.c;
import j0.u.h;
import j0.w.a.f.e;

/**
 * Holds one insert, one delete and one update statement for DeliveryInfo. Each binder fills its
 * placeholders by position, so its indexes must follow the column list in its own SQL.
 */
@SuppressWarnings({"all", "deprecation"})
public final class DeliveryInfoDao implements InfoHolder {
    public final h __db;

    public final c __insertionAdapterOfDeliveryInfo;

    public final b_2 __deletionAdapterOfDeliveryInfo;

    public final b_2 __updateAdapterOfDeliveryInfo;

    public DeliveryInfoDao(final h __db) {
        this.__db = __db;
        this.__insertionAdapterOfDeliveryInfo = new c(__db) {
            @Override
            public String b() {
                // With OR REPLACE, a row whose id already exists is overwritten instead of
                // rejected. A null deliveryId binds NULL, so SQLite assigns a new id.
                return "INSERT OR REPLACE INTO `DeliveryInfo`(`id`,`nick`,`name`,`tell`,`nationcode`,`nationname`,`zipcode`,`addr1`,`addr2`,`update`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(e stmt,
                          Object o) {
                DeliveryInfo value = (DeliveryInfo) o;
                if (value.deliveryId == null) {
                    stmt.b.bindNull(1);
                } else {
                    stmt.b.bindLong(1, value.deliveryId);
                }
                // nick through addr2 are NOT NULL columns with no default. A null field binds
                // NULL, and the statement then fails on the constraint.
                if (value.nick == null) {
                    stmt.b.bindNull(2);
                } else {
                    stmt.b.bindString(2, value.nick);
                }
                if (value.name == null) {
                    stmt.b.bindNull(3);
                } else {
                    stmt.b.bindString(3, value.name);
                }
                if (value.tell == null) {
                    stmt.b.bindNull(4);
                } else {
                    stmt.b.bindString(4, value.tell);
                }
                if (value.nationCode == null) {
                    stmt.b.bindNull(5);
                } else {
                    stmt.b.bindString(5, value.nationCode);
                }
                if (value.nationName == null) {
                    stmt.b.bindNull(6);
                } else {
                    stmt.b.bindString(6, value.nationName);
                }
                if (value.zipCode == null) {
                    stmt.b.bindNull(7);
                } else {
                    stmt.b.bindString(7, value.zipCode);
                }
                if (value.addr1 == null) {
                    stmt.b.bindNull(8);
                } else {
                    stmt.b.bindString(8, value.addr1);
                }
                if (value.addr2 == null) {
                    stmt.b.bindNull(9);
                } else {
                    stmt.b.bindString(9, value.addr2);
                }
                // This has no null branch, unlike the fields above. It fills the NOT NULL `update`
                // column.
                stmt.b.bindLong(10, value.updateTime);
            }
        };
        this.__deletionAdapterOfDeliveryInfo = new b_2(__db) {
            @Override
            public String b() {
                // Only id is matched. A null deliveryId binds NULL, and `id = NULL` matches no
                // row, so nothing is deleted.
                return "DELETE FROM `DeliveryInfo` WHERE `id` = ?";
            }

            @Override
            public void d(e stmt,
                          Object o) {
                DeliveryInfo value = (DeliveryInfo) o;
                if (value.deliveryId == null) {
                    stmt.b.bindNull(1);
                } else {
                    stmt.b.bindLong(1, value.deliveryId);
                }
            }
        };
        this.__updateAdapterOfDeliveryInfo = new b_2(__db) {
            @Override
            public String b() {
                // There are eleven placeholders: ten SET columns, then the id in WHERE. OR ABORT
                // undoes this statement alone when a constraint fails.
                return "UPDATE OR ABORT `DeliveryInfo` SET `id` = ?,`nick` = ?,`name` = ?,`tell` = ?,`nationcode` = ?,`nationname` = ?,`zipcode` = ?,`addr1` = ?,`addr2` = ?,`update` = ? WHERE `id` = ?";
            }

            @Override
            public void d(e stmt,
                          Object o) {
                DeliveryInfo value = (DeliveryInfo) o;
                if (value.deliveryId == null) {
                    stmt.b.bindNull(1);
                } else {
                    stmt.b.bindLong(1, value.deliveryId);
                }
                if (value.nick == null) {
                    stmt.b.bindNull(2);
                } else {
                    stmt.b.bindString(2, value.nick);
                }
                if (value.name == null) {
                    stmt.b.bindNull(3);
                } else {
                    stmt.b.bindString(3, value.name);
                }
                if (value.tell == null) {
                    stmt.b.bindNull(4);
                } else {
                    stmt.b.bindString(4, value.tell);
                }
                if (value.nationCode == null) {
                    stmt.b.bindNull(5);
                } else {
                    stmt.b.bindString(5, value.nationCode);
                }
                if (value.nationName == null) {
                    stmt.b.bindNull(6);
                } else {
                    stmt.b.bindString(6, value.nationName);
                }
                if (value.zipCode == null) {
                    stmt.b.bindNull(7);
                } else {
                    stmt.b.bindString(7, value.zipCode);
                }
                if (value.addr1 == null) {
                    stmt.b.bindNull(8);
                } else {
                    stmt.b.bindString(8, value.addr1);
                }
                if (value.addr2 == null) {
                    stmt.b.bindNull(9);
                } else {
                    stmt.b.bindString(9, value.addr2);
                }
                stmt.b.bindLong(10, value.updateTime);
                // Index 11 is the WHERE id. It is the same value as index 1, so the id is
                // rewritten to itself. A null deliveryId updates no row.
                if (value.deliveryId == null) {
                    stmt.b.bindNull(11);
                } else {
                    stmt.b.bindLong(11, value.deliveryId);
                }
            }
        };
    }

}
