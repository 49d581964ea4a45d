/*
 * Opens one SQLite database through SQLiteOpenHelper and holds the SQL text for its tables as
 * constants. The framework calls onCreate the first time the database file is opened, which
 * creates the key/value table and the manufacturer table. It calls onUpgrade when DATABASE_VERSION
 * is higher than the stored version, which drops those two tables and rebuilds them by calling
 * onCreate.
 */
package com.selbetix.ubercms_bc_sdk.datacache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataHelper extends SQLiteOpenHelper
{
    public static final String DATABASE_NAME = "eldevex_microatm";
    /**
     * Raising this number makes onUpgrade run on devices that already have the database, and every
     * row in both tables is lost.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String SHARED_PREF_TABLE_NAME = "sharedpreferences";
    public static final String SHARED_PREF_COLUMN_KEY = "KEY";
    public static final String SHARED_PREF_COLUMN_VALUE = "VALUE";
    public static final String SHARED_PREF_KEY_ID = "SHARED_PREF_KEY_ID";
    /**
     * KEY has no unique constraint, so inserting the same key twice stores two rows unless callers
     * update the existing row.
     */
    public static final String SHARED_PREF_DATABASE_CREATE = "create table "
            + SHARED_PREF_TABLE_NAME + "(" +
            SHARED_PREF_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            SHARED_PREF_COLUMN_KEY + " text not null, "
            + SHARED_PREF_COLUMN_VALUE + " text not null"
            + ");";


    public static final String DEMANDS_TABLE_NAME = "demands";

    public static final String DEMANDS_DATABASE_CREATE = "create table demands(DEMANDS_KEY_ID INTEGER PRIMARY KEY AUTOINCREMENT,DEMANDS_COLUMN_BRANCHCODE TEXT, DEMANDS_COLUMN_EMPLOYEECODE TEXT, DEMANDS_COLUMN_GROUPCODE TEXT, DEMANDS_COLUMN_SUBVILLAGECODE TEXT, DEMANDS_COLUMN_CUSTOMERCODE TEXT, DEMANDS_COLUMN_LOANACCOUNTNO TEXT, DEMANDS_COLUMN_LOANAPPLICATIONNO TEXT, DEMANDS_COLUMN_OVERDUEAMOUNT REAL, DEMANDS_COLUMN_EMIAMOUNT REAL, DEMANDS_COLUMN_TOTALDEMANDAMOUNT REAL, DEMANDS_COLUMN_EMINO TEXT, DEMANDS_COLUMN_DUEDATE LONG, DEMANDS_COLUMN_EXPIRYDATE LONG, DEMANDS_COLUMN_ACTIVEFLAG INTEGER , DEMANDS_COLUMN_TARGETUSERTYPE TEXT, DEMANDS_COLUMN_BATCHID TEXT, DEMANDS_COLUMN_UPLOADEDBY TEXT, DEMANDS_COLUMN_UPLOADEDTIMESTAMP LONG, DEMANDS_COLUMN_UPLOADEDVIA TEXT, DEMANDS_COLUMN_UPLOADEDREMARKS TEXT, DEMANDS_COLUMN_BRANCHNAME TEXT, DEMANDS_COLUMN_GROUPNAME TEXT, DEMANDS_COLUMN_CUSTOMERNAME TEXT, DEMANDS_COLUMN_SUBVILLAGENAME TEXT, DEMANDS_COLUMN_REMARKS TEXT, DEMANDS_COLUMN_SUPER_MERCHID TEXT, DEMANDS_COLUMN_PRIMARY_ID INTEGER, DEMANDS_COLUMN_AMOUNTTOBEPAID REAL, DEMANDS_COLUMN_PAIDAMOUNT REAL );";

    /**
     * A query projection that returns only key and value and leaves out the autoincrement id
     * column.
     */
    public final static String[] SHARED_PREF_COLUMNS = new String[]{
            SHARED_PREF_COLUMN_KEY,
            SHARED_PREF_COLUMN_VALUE
    };

    public static final String MICROATM_MANUFACTURER_TABLE_NAME = "MICROATM_MANUFACTURER";
    public static final String MICROATM_MANUFACTURER_DATABASE_CREATE = "create table MICROATM_MANUFACTURER(MICROATM_MANUFACTURER_KEY_ID INTEGER PRIMARY KEY AUTOINCREMENT,MICROATM_MANUFACTURER_COLUMN_ID INTEGER, MICROATM_MANUFACTURER_COLUMN_NAME TEXT );";

    public DataHelper(final Context o_context)
    {
        // The null factory means default cursors. The database file is not opened here but on the
        // first getReadableDatabase or getWritableDatabase call.
        super(o_context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database)
    {
        // The two tables do not reference each other, so the order of these statements does not
        // matter.
        database.execSQL(SHARED_PREF_DATABASE_CREATE);
        database.execSQL(MICROATM_MANUFACTURER_DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // IF EXISTS lets the upgrade run even when a table is already missing, instead of failing
        // partway through.
        db.execSQL("DROP TABLE IF EXISTS " + SHARED_PREF_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + MICROATM_MANUFACTURER_TABLE_NAME);
        // Reusing onCreate keeps an upgraded schema the same as a fresh install.
        onCreate(db);
    }
}
