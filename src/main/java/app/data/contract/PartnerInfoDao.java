package app.data.contract;

import app.data.info.PartnerInfo;

import j0.u.b_2;
import j0.u.c;
import j0.u.h;
import j0.u.k;
import j0.w.a.f.e;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds statements for PartnerInfo, which is keyed by the text clientId, not by a generated id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PartnerInfoDao implements InfoCallback {
    public final h __db;

    public final c __insertionAdapterOfPartnerInfo;

    public final b_2 __updateAdapterOfPartnerInfo;

    public final k __preparedStmtOfDelete;

    public final k __preparedStmtOfClear;

    public PartnerInfoDao(final h __db) {
        this.__db = __db;
        this.__insertionAdapterOfPartnerInfo = new c(__db) {
            @Override
            public String b() {
                // clientId is the primary key, so inserting an existing clientId replaces that
                // partner's whole row, bio included.
                return "INSERT OR REPLACE INTO `PartnerInfo`(`clientId`,`key`,`ct`,`bio`) VALUES (?,?,?,?)";
            }

            @Override
            public void d(e stmt,
                          Object o) {
                PartnerInfo value = (PartnerInfo) o;
                // clientId, key and ct are NOT NULL columns. A null in any of them makes the
                // insert fail instead of storing NULL.
                if (value.clientId == null) {
                    stmt.b.bindNull(1);
                } else {
                    stmt.b.bindString(1, value.clientId);
                }
                if (value.key == null) {
                    stmt.b.bindNull(2);
                } else {
                    stmt.b.bindString(2, value.key);
                }
                if (value.ct == null) {
                    stmt.b.bindNull(3);
                } else {
                    stmt.b.bindString(3, value.ct);
                }
                if (value.bio == null) {
                    stmt.b.bindNull(4);
                } else {
                    stmt.b.bindString(4, value.bio);
                }
            }
        };
        new AtomicBoolean(false);
        this.__updateAdapterOfPartnerInfo = new b_2(__db) {
            @Override
            public String b() {
                // The fifth placeholder is the WHERE clientId. Binding the same clientId to SET
                // and WHERE keeps the key unchanged, so OR REPLACE has no other row to displace.
                return "UPDATE OR REPLACE `PartnerInfo` SET `clientId` = ?,`key` = ?,`ct` = ?,`bio` = ? WHERE `clientId` = ?";
            }

            @Override
            public void d(e stmt,
                          Object o) {
                PartnerInfo value = (PartnerInfo) o;
                if (value.clientId == null) {
                    stmt.b.bindNull(1);
                } else {
                    stmt.b.bindString(1, value.clientId);
                }
                if (value.key == null) {
                    stmt.b.bindNull(2);
                } else {
                    stmt.b.bindString(2, value.key);
                }
                if (value.ct == null) {
                    stmt.b.bindNull(3);
                } else {
                    stmt.b.bindString(3, value.ct);
                }
                if (value.bio == null) {
                    stmt.b.bindNull(4);
                } else {
                    stmt.b.bindString(4, value.bio);
                }
                if (value.clientId == null) {
                    stmt.b.bindNull(5);
                } else {
                    stmt.b.bindString(5, value.clientId);
                }
            }
        };
        this.__preparedStmtOfDelete = new k(__db) {
            @Override
            public String b() {
                // Removes at most one row, because clientId is the primary key. The placeholder is
                // bound when the statement is run.
                return "DELETE FROM PartnerInfo WHERE clientId = (?)";
            }
        };
        this.__preparedStmtOfClear = new k(__db) {
            @Override
            public String b() {
                // There is no WHERE clause, so every partner row is removed.
                return "DELETE FROM PartnerInfo";
            }
        };
    }

}
