package smje.gppl.smje_isd.makv2.akan.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import smje.gppl.smje_isd.makv2.schedule.utils.ScheduleList;

/**
 * Wraps one SQLite table of class entries. open() must be called before any other method, and
 * close() afterwards.
 */
public class SaveSchedule {

    /*
     * To change the database table and modify the structure, you need to change the DATABASE_VERSION, so that the 
     * dbHelper created in open() switches to the new database. The old table will be dropped, and
     * the new table will be created.
     */
    
    private static final String DATABASE_NAME = "MakDB";
    private static final String DATABASE_TABLE = "scheduleTable";
    private static final int DATABASE_VERSION = 1;
    
    public static final String KEY_ROWID = "_id";
    public static final String KEY_IDNUMBER = "idnumber";
    public static final String KEY_SUBJECT = "subject";
    public static final String KEY_SECTION = "section";
    public static final String KEY_ROOM = "room";
    public static final String KEY_DAY = "day";
    public static final String KEY_STARTTIME = "starttime";
    public static final String KEY_ENDTIME = "endtime";
    
    //define the context here, and do not attempt to change this after it is defined.
    private final Context context;
    private DbHelper dbHelper;
    private SQLiteDatabase database;
    
    public SaveSchedule(Context context) {
        this.context = context;
    }
    
    // opens a database connection
    public SaveSchedule open() throws SQLException {
        dbHelper = new DbHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }
    
    // closes the current connection
    public void close() {
        dbHelper.close();
    }
    
    // saves the data into the database
    public void createEntry(String _idnumber, String _subject, String _section, String _room, String _day, String _starttime, String _endtime) {
        /*
         * Creates one row per day letter; an empty day string still yields one row with an empty day
         */
        
    	String day[]=_day.split("(?!^)");
    	for(int i=0; i<day.length; i++){
    		ContentValues values = new ContentValues();
            values.put(KEY_IDNUMBER, _idnumber);
            values.put(KEY_SUBJECT, _subject);
            values.put(KEY_SECTION, _section);
            values.put(KEY_ROOM, _room);
            values.put(KEY_DAY, day[i]);
            values.put(KEY_STARTTIME, _starttime);
            values.put(KEY_ENDTIME, _endtime);
            database.insert(DATABASE_TABLE, null, values);
    	}
        
    }
    
    // gets all the rows from the database, needed for viewing the database table
    public String getData() throws SQLException {
        /*
         * If there is 1 or more entry: returns a String value with all entries delimited
         * with the spaces for readability
         */
        
        String[] columns = new String[] {KEY_IDNUMBER, KEY_SUBJECT, KEY_SECTION, KEY_ROOM, KEY_DAY, KEY_STARTTIME, KEY_ENDTIME};
        // Rows come back ordered by start time compared as text, since that column is VARCHAR.
        Cursor c = database.query(DATABASE_TABLE, columns, null, null, null, null, KEY_STARTTIME);
        String result = "";
        int iIdnumber = c.getColumnIndex(KEY_IDNUMBER);
        int iSubject = c.getColumnIndex(KEY_SUBJECT);
        int iSection = c.getColumnIndex(KEY_SECTION);
        int iRoom = c.getColumnIndex(KEY_ROOM);
        int iDay = c.getColumnIndex(KEY_DAY);
        int iStartTime = c.getColumnIndex(KEY_STARTTIME);
        int iEndTime = c.getColumnIndex(KEY_ENDTIME);
        // With no rows the loop never runs and an empty string is returned. Every row, including
        // the last, ends with " (=.=)".
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            result += c.getString(iIdnumber) + " " + c.getString(iSubject) + " " + c.getString(iSection)
                    + " " + c.getString(iRoom) + " " + c.getString(iDay) + " " + c.getString(iStartTime)+ " " + c.getString(iEndTime) + " (=.=)";
        }
        c.close();
        return result;
    }
    
    public void clearDatabase(){
    	// Removes every row but keeps the table; AUTOINCREMENT ids keep rising and are not reused.
    	database.delete(DATABASE_TABLE, null, null);
    }
    
    public boolean checkIfExists(){
    	/* 
    	* Check if there is any schedule saved, returns true if there is, false if there's none.
    	*/
    	String[] columns = new String[] {KEY_IDNUMBER};
        Cursor c = database.query(DATABASE_TABLE, columns, null, null, null, null, null);
        // True when at least one row exists.
        boolean exists = c.getCount() > 0;
        c.close();
        return exists;
    }
    
    /**
     * The day argument goes straight into the WHERE clause, so it must already be a quoted SQL
     * literal such as "'M'", or "''" for rows stored with an empty day. Rows are ordered by start
     * time as text.
     */
    public ArrayList<ScheduleList> getDaySchedules(String day){
    	String[] columns = new String[] {KEY_IDNUMBER, KEY_SUBJECT, KEY_SECTION, KEY_ROOM, KEY_DAY, KEY_STARTTIME, KEY_ENDTIME};
        Cursor c = database.query(DATABASE_TABLE, columns, "day="+day, null, null, null, KEY_STARTTIME);
        ArrayList<ScheduleList> result = new ArrayList<ScheduleList>();
        int iIdnumber = c.getColumnIndex(KEY_IDNUMBER);
        int iSubject = c.getColumnIndex(KEY_SUBJECT);
        int iSection = c.getColumnIndex(KEY_SECTION);
        int iRoom = c.getColumnIndex(KEY_ROOM);
        int iDay = c.getColumnIndex(KEY_DAY);
        int iStartTime = c.getColumnIndex(KEY_STARTTIME);
        int iEndTime = c.getColumnIndex(KEY_ENDTIME);
        if(c !=null){
	        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) { 
	        	ScheduleList schedule=new ScheduleList();
	        	schedule.setIdnumber(c.getString(iIdnumber));
	        	schedule.setSubject(c.getString(iSubject));
	        	schedule.setSection(c.getString(iSection));
	        	schedule.setRoom(c.getString(iRoom));
	        	schedule.setDay(c.getString(iDay));
	        	schedule.setStart(c.getString(iStartTime));
	        	schedule.setEnd(c.getString(iEndTime));
	        	result.add(schedule);
	        }
	        c.close();
	        return result;
        } else {
        	return null;
        }
    }
    
    private static class DbHelper extends SQLiteOpenHelper {
        /*
         * Helper to control the database creation / altering.
         */
        
        public DbHelper(Context context) {
            // A DATABASE_VERSION higher than the one on the device makes SQLiteOpenHelper call
            // onUpgrade when the database is next opened.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        
        @Override
        public void onCreate(SQLiteDatabase db) {
            /*
             * Used if table does not exist yet.
             */
            
            db.execSQL("CREATE TABLE " + DATABASE_TABLE + " (" + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_IDNUMBER
                    + " VARCHAR(10) NOT NULL, " + KEY_SUBJECT + " VARCHAR(20) NOT NULL, " + KEY_SECTION + " VARCHAR(10), "
                    + KEY_ROOM + " VARCHAR(10), " + KEY_DAY + " VARCHAR(7), " + KEY_STARTTIME + " VARCHAR(8), " 
                    + KEY_ENDTIME + " VARCHAR(8)" + " );");
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops the old table and creates it again
        	
            db.execSQL("DROP TABLE if EXISTS " + DATABASE_TABLE);
            // Every saved schedule is lost on upgrade, because the table is rebuilt empty.
            onCreate(db);
        }
    }
}
