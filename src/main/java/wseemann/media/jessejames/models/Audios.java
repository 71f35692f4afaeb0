package wseemann.media.jessejames.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.format.Time;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import wseemann.media.jessejames.lib.Database;

/**
 * One row per clip that was sent, keyed only by its day. Rows are used to enforce the daily limit.
 */
public class Audios {
    public static String table = "audios";
    public int id;
    public String fecha; //Formato D-M-AAAA (mes de 0 a 11)
    
    public Audios() { }

    public Audios(int id, String fecha){
        this.id = id;
        this.fecha = fecha;
    }

    /**
     * Drops the whole table rather than this row. It returns true even when db is null.
     */
    public boolean Borrar() {
        if (Database.db != null)
            Database.db.execSQL("DROP TABLE IF EXISTS " + table); //Nombre de la tabla
        return true;
    }

    public long Crear() {
        ContentValues columnas = new ContentValues();
        
        columnas.put("fecha", fecha);

        return Database.insert(table, columnas);    //Nombre de la tabla
    }
    
    /**
    * Devuelve todos los registros de la fecha de hoy que esten en la bd
    * @return List<Audios>
    */
    public List<Audios> GetToday() {
        List<Audios> result = new ArrayList<>();
        Cursor c = null;
        String sql = null;
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();
        // This must be built the same way as in ActionUp, because the match is on exact text with
        // no zero padding.
        String fecha = today.monthDay + "-" + today.month + "-" + today.year;
        try {
            sql = "SELECT * FROM " + table + " WHERE fecha='" + fecha + "'"; //Nombre de la tabla
            c = Database.db.rawQuery(sql, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        Audios f = new Audios(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("fecha")));    //Nombre de campos
                        result.add(f);
                        c.moveToNext();
                    }
                }
            }
        } catch (Exception ex) {
            Log.i("error GetAll Audios",ex.getMessage());    //Nombre de la tabla
        } finally {
            if (c != null) c.close();
        }
        return result;
    }
}
