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
            + "isopen boolean)";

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
        // Each case ends in break, so only one step runs per upgrade; a database at version 1 gets
        // the table but not the publishdate column.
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
