/*
 * Keeps host master data in a local SQLite file, fino_cache.db, through one helper per process
 * built on the application context. Callers name a table by number, and tableName turns it into
 * its SQL name; the bank master (48) is the only table. clearTable empties a table, and
 * insertRecords adds BankMasterRecord rows in one transaction.
 */
package com.ralvario.finosdk.models.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The SDK's cache of host master data. Table 48 is the bank master.
 */
public class CacheDatabase extends SQLiteOpenHelper {

    public static final int TABLE_BANK_MASTER = 48;

    private static CacheDatabase instance;

    private CacheDatabase(Context context) {
        super(context.getApplicationContext(), "fino_cache.db", null, 1);
    }

    public static synchronized CacheDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new CacheDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; the boolean fields become INTEGER
        // columns holding 1 or 0.
        db.execSQL("CREATE TABLE bank_master (ifsc TEXT, imps_status INTEGER, default_ifsc_status INTEGER, bank_name TEXT,"
                + " active INTEGER, verify_status INTEGER, default_ifsc_code TEXT, aeps_status INTEGER, nbin INTEGER,"
                + " nbin_status INTEGER, imps_nbin INTEGER)");
    }

    /**
     * Runs when the version passed to the constructor is higher than the stored one. As written it
     * changes nothing, so the existing table keeps its columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Any number other than 48 throws IllegalArgumentException.
     */
    private static String tableName(int table) {
        if (table == TABLE_BANK_MASTER) {
            return "bank_master";
        }
        throw new IllegalArgumentException("no table " + table);
    }

    public void clearTable(int table) {
        getWritableDatabase().delete(tableName(table), null, null);
    }

    public void insertRecords(int table, List records) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Every element must be a BankMasterRecord. A ClassCastException, or an unknown table
            // number, ends the loop before setTransactionSuccessful, so endTransaction rolls back
            // every row inserted so far. An empty list commits nothing and never checks the table
            // number.
            for (Object o : records) {
                BankMasterRecord r = (BankMasterRecord) o;
                ContentValues v = new ContentValues();
                v.put("ifsc", r.ifsc);
                v.put("imps_status", r.impsStatus);
                v.put("default_ifsc_status", r.defaultIfscStatus);
                v.put("bank_name", r.bankName);
                v.put("active", r.active ? 1 : 0);
                v.put("verify_status", r.verifyStatus);
                v.put("default_ifsc_code", r.defaultIfscCode);
                v.put("aeps_status", r.aepsStatus ? 1 : 0);
                v.put("nbin", r.nbin);
                v.put("nbin_status", r.nbinStatus ? 1 : 0);
                v.put("imps_nbin", r.impsNbin);
                db.insert(tableName(table), null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
