/*
 * OrmLite SQLite helper for the carbrand.db database at schema version 3. Its onCreate and
 * onUpgrade bodies are empty, so this class itself creates and migrates no tables.
 */
package com.car.brand.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public class DatabaseHelperLibrary extends OrmLiteSqliteOpenHelper {

    /**
     * 数据库名称
     */
    public static final String DATABASE_NAME ="carbrand.db";
    
    /**
     * 数据库版本
     */
    private static final int DATABASE_VERSION = 3;
    
    /**
     * Absolute path of the database file, set again by every constructor call and null until a
     * helper has been built.
     */
    public static String mDatabasePath = null;
    
    public DatabaseHelperLibrary(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mDatabasePath = context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
    }

    @Override
    public void onCreate(SQLiteDatabase database,
            ConnectionSource connectionSource) {
    }

    /**
     * Raising DATABASE_VERSION reaches this empty method, so an existing database keeps its old
     * schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database,
            ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    @Override
    public void close() {
        super.close();
    }

}
