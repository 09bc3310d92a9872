// Stand-in for LitePal's model base class: save() writes the model's boolean/String fields
// as a row of a table named after the class, created on demand. A set id replaces that row; an
// unset int id (0) gets a new one, which is written back into the id field.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class DataSupport {

    private static SQLiteOpenHelper sHelper;

    private static synchronized SQLiteDatabase database() {
        if (sHelper == null) {
            // The database name and version are fixed here, while LitePal takes them from
            // litepal.xml and upgrades tables when that version rises.
            sHelper = new SQLiteOpenHelper(LitePalApplication.getContext(), "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    public boolean save() {
        try {
            String table = getClass().getSimpleName().toLowerCase();
            StringBuilder columns = new StringBuilder("id integer primary key autoincrement");
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field f : getClass().getDeclaredFields()) {
                Class<?> t = f.getType();
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                f.setAccessible(true);
                Object v = f.get(this);
                if (f.getName().equalsIgnoreCase("id") && t == int.class) {
                    idField = f;
                    if ((int) v > 0) values.put("id", (int) v);
                    continue;
                }
                // Fields of other types, such as int, long, double or Date, are skipped here,
                // while LitePal maps them to columns too.
                if (t == boolean.class) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                    columns.append(", ").append(f.getName()).append(" integer");
                } else if (t == String.class) {
                    values.put(f.getName(), (String) v);
                    columns.append(", ").append(f.getName()).append(" text");
                }
            }
            SQLiteDatabase db = database();
            db.execSQL("create table if not exists " + table + " (" + columns + ")");
            long row = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (row == -1) return false;
            if (idField != null) idField.setInt(this, (int) row);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
