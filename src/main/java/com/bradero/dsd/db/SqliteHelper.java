package com.bradero.dsd.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the local appinfo table; onCreate builds it at the current schema and onUpgrade walks
 * older versions forward.
 */
public class SqliteHelper extends SQLiteOpenHelper {

    public static final String CREATE_INFO = "create table appinfo ("
            + "id integer primary key autoincrement,"
            + "content text,"
            + "opendate integer,"
            + "isopen boolean,"
            + "publishdate integer)";

    public SqliteHelper(Context context, String name,
                        SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_INFO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each case ends in break, so only one step runs per upgrade. A database at version 1 has
        // no appinfo table and gets it at the current schema, publishdate included; one at
        // version 2 only gains the publishdate column.
        switch (oldVersion) {
            case 1:
                db.execSQL(CREATE_INFO);
                break;
            case 2:
                db.execSQL("alter table appinfo" + " add column publishdate integer");

                break;
            default:
                // Unknown old versions only print and leave the schema as it was.
                System.out.print(" DB version  :  " + oldVersion);
        }

    }
}
