/*
 * Opens the app's SQLite database and keeps the writable handle in the static db field, which the
 * static insert and update helpers share. Only the Context-only constructor sets db and creates
 * the audios table. Because it uses CREATE TABLE IF NOT EXISTS, it can run on every construction.
 * Until that constructor has run, the helpers insert nothing and return -1. onCreate and onUpgrade
 * are empty, so CreateTables does all the schema work.
 */
package wseemann.media.jessejames.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.TreeMap;

public class Database extends SQLiteOpenHelper {
    private static String db_name = "DB";
    private static int db_version = 1;
    public static SQLiteDatabase db = null;
	String sqlCreateAudiosTable = "CREATE TABLE IF NOT EXISTS audios (" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"fecha TEXT" +
				")";
	
	static String[] tablas = new String[] { "audios" };

	public Database(Context context) {
		super(context, db_name, null, db_version);
		db = this.getWritableDatabase();
	    CreateTables(db);
	}

	/**
	 * Sets neither db nor the table, so the static helpers stay unusable if only this constructor
	 * has been called.
	 */
	public Database(Context context, String db_name,
			SQLiteDatabase.CursorFactory cursorFactory, int db_version) {
		super(context, db_name, cursorFactory, db_version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int versionAnterior,
			int versionNueva) {

	}
	
	private void CreateTables(SQLiteDatabase db) {
        db.execSQL(sqlCreateAudiosTable);
	}
	
	/**
	 * Uses DROP TABLE without IF EXISTS, so it throws when a listed table is missing.
	 */
	public static void DropTables(SQLiteDatabase db){
		for (String tabla: tablas)
			db.execSQL("DROP TABLE " + tabla);
	}
	
	/**
	 * Each map becomes one row holding only the columns named in keys, and a key missing from a
	 * map stores null. A row that breaks a constraint is logged and skipped, and the remaining
	 * rows are still inserted.
	 */
	public static void insertMasivo(String table, ArrayList<TreeMap<String, String>> valoresAInsertar, ArrayList<String> keys){
		for (TreeMap<String, String> valor: valoresAInsertar) {
			ContentValues valores = new ContentValues();
				for(int i = 0; i<keys.size();i++){	
				valores.put(keys.get(i), valor.get(keys.get(i)));
			}
			if (db != null) {			
				try{ 
					db.insertOrThrow(table, null, valores);

				}catch(SQLiteConstraintException e){
					Log.v("SQLiteConstraintExc",e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Returns the new row id, or -1 when db is unset or a constraint fails.
	 */
	public static long insert(String table, ContentValues columnas) {
        long id = -1;
        if (db != null) {
            try{
                id = db.insertOrThrow( table,null,columnas);
            }catch(SQLiteConstraintException e){
                Log.v("SQLiteConstraintExc",e.getMessage());
            }
        }
        return id;
    }

    /**
     * Returns the number of rows changed as a long, or -1 when db is unset or a constraint fails.
     * The where clause takes no bound arguments, so any values must be written into the string
     * itself.
     */
    public static long update(String table, ContentValues columnas, String where) {
        long id = -1;
        if (db != null) {
            try{
                id = db.update(table,columnas, where, null);
            }catch(SQLiteConstraintException e){
                Log.v("SQLiteConstraintExc",e.getMessage());
            }
        }
        return id;
    }
}
