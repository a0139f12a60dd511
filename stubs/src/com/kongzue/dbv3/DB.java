// Stand-in for the DBV3 library (com.kongzue.dbv3): a small table API over Android's SQLite.
// DB.init opens the database once; DB.getTable(table) returns a handle for one insert, query or
// delete.
// Values always travel as bound parameters; table and column names come from the app's code.
package com.kongzue.dbv3;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.kongzue.dbv3.data.DBData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DB {
    public enum SORT {ASC, DESC}

    private static SQLiteOpenHelper helper;
    private static String dbName;

    private final String table;
    private boolean allowDuplicate;
    private long offset = -1;
    private long count = -1;
    private SORT sort;

    private DB(String table) {
        this.table = table;
    }

    /** Opens (creating if needed) the named database; later calls with the same name do nothing. */
    public static synchronized void init(Context context, String name) {
        if (helper != null && name.equals(dbName)) {
            return;
        }
        if (helper != null) {
            helper.close();
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        dbName = name;
    }

    /** A handle for the table, which is created (with an _id key column) if it does not exist. */
    public static DB getTable(String table) {
        DB handle = new DB(table);
        handle.db().execSQL("CREATE TABLE IF NOT EXISTS " + quote(table)
                + " (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT)");
        return handle;
    }

    /** With true, add() inserts a row even when an equal one is already in the table. */
    public DB setAllowDuplicate(boolean allowDuplicate) {
        this.allowDuplicate = allowDuplicate;
        return this;
    }

    /**
     * Adds any column the row has and the table lacks, then inserts the row, unless duplicates are
     * not allowed and an equal row exists; returns false when SQLite refuses it.
     */
    public boolean add(DBData data) {
        SQLiteDatabase db = db();
        List<String> keys = new ArrayList<>(data.keys());
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(table));
        if (keys.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            StringBuilder marks = new StringBuilder();
            sql.append(" (");
            for (int i = 0; i < keys.size(); i++) {
                sql.append(i > 0 ? ", " : "").append(quote(keys.get(i)));
                marks.append(i > 0 ? ", ?" : "?");
            }
            sql.append(") VALUES (").append(marks).append(')');
        }
        try {
            if (!keys.isEmpty()) {
                Set<String> existing = new HashSet<>();
                for (String name : columns(db)) {
                    existing.add(name.toLowerCase(Locale.ROOT));
                }
                for (String key : keys) {
                    if (!existing.contains(key.toLowerCase(Locale.ROOT))) {
                        db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(key) + " " + sqlType(data.get(key)));
                    }
                }
            }
            if (!allowDuplicate && !keys.isEmpty()) {
                List<String> bound = new ArrayList<>();
                String where = where(data, bound);
                try (SQLiteStatement st = db.compileStatement("SELECT COUNT(*) FROM " + quote(table) + where)) {
                    bind(st, data, bound);
                    if (st.simpleQueryForLong() > 0) {
                        return true;
                    }
                }
            }
            try (SQLiteStatement st = db.compileStatement(sql.toString())) {
                bind(st, data, keys);
                return st.executeInsert() != -1;
            }
        } catch (SQLException e) {
            Log.e("DB", "insert into " + table + " failed", e);
            return false;
        }
    }

    /** Limits the query to count rows after skipping offset rows. */
    public DB limit(long offset, long count) {
        this.offset = offset;
        this.count = count;
        return this;
    }

    /** Orders the query by _id. */
    public DB setSort(SORT order) {
        this.sort = order;
        return this;
    }

    /** Runs the query and returns every matching row with all its columns, _id included. */
    public List<DBData> find() {
        String order = sort == null ? null : "\"_id\" " + sort.name();
        String limit = count < 0 ? null : Math.max(offset, 0) + "," + count;
        SQLiteDatabase db = db();
        // Columns are named, not "*", so a statement prepared before an ALTER TABLE is never reused.
        List<String> names = columns(db);
        String[] quoted = new String[names.size()];
        for (int n = 0; n < quoted.length; n++) {
            quoted[n] = quote(names.get(n));
        }
        List<DBData> rows = new ArrayList<>();
        try (Cursor c = db.query(quote(table), quoted, null, null, null, null, order, limit)) {
            while (c.moveToNext()) {
                DBData row = new DBData();
                for (int col = 0; col < c.getColumnCount(); col++) {
                    row.set(c.getColumnName(col), value(c, col));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** Deletes the rows whose columns equal all the given fields; returns how many. An empty DBData deletes nothing. */
    public int delete(DBData data) {
        List<String> keys = new ArrayList<>(data.keys());
        if (keys.isEmpty()) {
            return 0;
        }
        List<String> bound = new ArrayList<>();
        String sql = "DELETE FROM " + quote(table) + where(data, bound);
        try (SQLiteStatement st = db().compileStatement(sql)) {
            bind(st, data, bound);
            return st.executeUpdateDelete();
        }
    }

    /** " WHERE" with each of the row's columns equal to its value; adds the keys to bind to bound. */
    private static String where(DBData data, List<String> bound) {
        StringBuilder sql = new StringBuilder(" WHERE ");
        int i = 0;
        for (String key : data.keys()) {
            sql.append(i++ > 0 ? " AND " : "").append(quote(key));
            if (data.get(key) == null) {
                sql.append(" IS NULL");
            } else {
                sql.append(" = ?");
                bound.add(key);
            }
        }
        return sql.toString();
    }

    private SQLiteDatabase db() {
        SQLiteOpenHelper h;
        synchronized (DB.class) {
            h = helper;
        }
        if (h == null) {
            throw new IllegalStateException("DB.init(Context, String) has not been called");
        }
        return h.getWritableDatabase();
    }

    /** The table's column names in table order, read fresh each time. */
    private List<String> columns(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
            int nameColumn = c.getColumnIndexOrThrow("name");
            while (c.moveToNext()) {
                names.add(c.getString(nameColumn));
            }
        }
        return names;
    }

    private static void bind(SQLiteStatement st, DBData data, List<String> keys) {
        for (int i = 0; i < keys.size(); i++) {
            Object v = data.get(keys.get(i));
            int index = i + 1;
            if (v == null) {
                st.bindNull(index);
            } else if (v instanceof Boolean) {
                st.bindLong(index, (Boolean) v ? 1 : 0);
            } else if (v instanceof Float || v instanceof Double) {
                st.bindDouble(index, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                st.bindLong(index, ((Number) v).longValue());
            } else if (v instanceof byte[]) {
                st.bindBlob(index, (byte[]) v);
            } else {
                st.bindString(index, v.toString());
            }
        }
    }

    private static Object value(Cursor c, int col) {
        switch (c.getType(col)) {
            case Cursor.FIELD_TYPE_INTEGER:
                return c.getLong(col);
            case Cursor.FIELD_TYPE_FLOAT:
                return c.getDouble(col);
            case Cursor.FIELD_TYPE_BLOB:
                return c.getBlob(col);
            case Cursor.FIELD_TYPE_NULL:
                return null;
            default:
                return c.getString(col);
        }
    }

    private static String sqlType(Object v) {
        if (v instanceof Float || v instanceof Double) {
            return "REAL";
        }
        if (v instanceof Number || v instanceof Boolean) {
            return "INTEGER";
        }
        if (v instanceof byte[]) {
            return "BLOB";
        }
        return "TEXT";
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
