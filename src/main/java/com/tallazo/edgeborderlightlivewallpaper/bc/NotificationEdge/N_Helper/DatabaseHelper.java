/*
 * Keeps one SQLite table, package_list, in database EDGENOTIFICATIONDB at version 1, holding an
 * app name, package name, icon blob and status per row. onCreate builds the table the first time
 * the database is opened. Each public method runs one insert, delete or lookup by package name.
 * Insert and delete close the database afterwards, and the lookups close their cursor.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Model.Model_N;

public class DatabaseHelper extends SQLiteOpenHelper{

    Context context;
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_NAME = "NAME";
    private static final String COLUMN_PACKAGE = "PACKAGE";
    private static final String COLUMN_ICON = "ICON";
    private static final String COLUMN_STATUS = "STATUS";

    private static final String TABLE_NAME="package_list";
    private static final String DATABASE_NAME="EDGENOTIFICATIONDB";
    /**
     * ID autoincrements, so every inserted row gets a new id, which onInsertPackage returns.
     * PACKAGE has no unique constraint, so the same package can appear more than once.
     */
    public static final String CREATE_TABLE = "CREATE TABLE package_list"+"(ID INTEGER PRIMARY KEY AUTOINCREMENT,"+COLUMN_NAME+" TEXT,"+COLUMN_PACKAGE+" TEXT,"+COLUMN_ICON+" BLOB,"+COLUMN_STATUS+" INTEGER)";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Writes name, package and status only, so ICON stays NULL. Returns the new row id, or -1 if
     * SQLite rejects the insert.
     */
    public long onInsertPackage(Model_N n) {
        SQLiteDatabase dbInstance = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME, n.appName);
        cv.put(COLUMN_PACKAGE, n.packageName);
        cv.put(COLUMN_STATUS, n.status);


        long id = dbInstance.insert(TABLE_NAME, null, cv);
        dbInstance.close();
        return id;
    }



    /**
     * Matches on the ID column, since SQLite column names ignore case. Returns the number of rows
     * removed, which is 0 when no id matches.
     */
    public int onDeletePackage(int id) {

        SQLiteDatabase dbInstance = this.getWritableDatabase();

        int deleteStatus =
                dbInstance.delete(TABLE_NAME,"id = ?",new String[]{String.valueOf(id)});
        dbInstance.close();
        return deleteStatus;
    }

    /**
     * Works as a presence check. It returns the package string back when at least one row has it,
     * and null when none does, because moveToFirst is false on an empty result.
     */
    public String onFindPkgNm(String packageName) {
        String resultPackage = null;
        SQLiteDatabase dbInstance= this.getReadableDatabase();
        Cursor cursor = dbInstance.query(TABLE_NAME,new String[]{COLUMN_PACKAGE},COLUMN_PACKAGE + "=?",
                new String[]{String.valueOf(packageName)},null,null,null,null);
        if(cursor!=null){
            try {
                if (cursor.moveToFirst() && cursor != null) {
                    resultPackage = cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE));
                }
            }
            catch (IllegalStateException e){
                cursor.close();
            }
            finally
            {
                cursor.close();
            }
        }else{
            cursor.close();
        }
        return resultPackage;
    }


    /**
     * Returns the ID of the first row with this package, or -1 when there is none. If duplicates
     * exist, only the first is seen.
     */
    public int onFindId(String packageName) {
        int resultId = -1;
        SQLiteDatabase dbInstance= this.getReadableDatabase();
        Cursor cursor = dbInstance.query(TABLE_NAME,new String[]{COLUMN_ID},COLUMN_PACKAGE + "=?",
                new String[]{String.valueOf(packageName)},null,null,null,null);
        if(cursor!=null){
            try {
                if (cursor.moveToFirst() && cursor != null) {
                    resultId = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                }
            }
            catch (IllegalStateException e){
                cursor.close();
            }
            finally
            {
                cursor.close();
            }
        }else{
            cursor.close();
        }
        return resultId;
    }



}
