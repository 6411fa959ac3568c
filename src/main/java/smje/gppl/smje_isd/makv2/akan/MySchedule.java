/*
 * Lists a student's class schedule and can store it as day and time rows through SaveSchedule.
 * initialize parses the "sched" array from the Intent's "json" extra into Schedules objects, keeps
 * them in resultList, shows them through a ScheduleListAdapter, and keeps the "idnumber" extra for
 * the stored rows. Pressing save calls saveOption, which asks for confirmation when SaveSchedule
 * reports existing data and then runs deleteSchedule followed by saveSchedule. saveSchedule splits
 * each schedule text into one row per day-and-time block and reports the outcome in a dialog.
 */
package smje.gppl.smje_isd.makv2.akan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smje.gppl.smje_isd.makv2.R;
import smje.gppl.smje_isd.makv2.akan.utils.SaveSchedule;
import smje.gppl.smje_isd.makv2.akan.utils.ScheduleListAdapter;
import smje.gppl.smje_isd.makv2.akan.utils.Schedules;

public class MySchedule extends Activity implements OnClickListener{
	
	private Button back;
	private Button save;
	private ListView schedList;
	private ScheduleListAdapter schedListAdapter;
	private ArrayList<Schedules> resultList;
	
	private static final String TAG_SCHEDULE = "sched";
	private static final String TAG_SUBJECT = "SUBJECT";
	private static final String TAG_SECTION = "SECTION";
	private static final String TAG_SCHEDULES = "SCHEDULE";
	private static final String TAG_ROOM = "ROOM";
	
	private JSONArray schedule = null;
	/**
	 * The ID number from the launching Intent, written into every stored row.
	 */
	private String idnumber;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.akan_schedule);
		back = findViewById(R.id.bBack);
		save = findViewById(R.id.b_saveSched);
		save.setOnClickListener(this);
		back.setOnClickListener(this);
		
		try {
			initialize();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void initialize() throws JSONException{
		
		Intent i = getIntent();
		
		String json = i.getStringExtra("json");
		JSONObject sched = new JSONObject(json);
		idnumber = i.getStringExtra("idnumber");
		
		ArrayList<Schedules> temp = new ArrayList<Schedules>();
		
		schedule = sched.getJSONArray(TAG_SCHEDULE);
		
		for (int i1 = 0; i1 < schedule.length(); i1++) {
			JSONObject sched1 = schedule.getJSONObject(i1);
            
			String subject = sched1.getString(TAG_SUBJECT);
			String section = sched1.getString(TAG_SECTION);
			String sched_time = sched1.getString(TAG_SCHEDULES);
			String room = sched1.getString(TAG_ROOM);
			
			// A JSON null (read as "null"), an empty value and "TBA" all become empty text, which
			// saveSchedule stores as a single row without a day or times.
			if(sched_time.equals("null") || sched_time.equals(null) || sched_time.equals("") || sched_time.equals("TBA")){
				sched_time = "";
			}
			// An unknown room is shown as "*".
			if(room.equals("null") || room.equals(null) || room.equals("")){
				room = "*";
			}
			
			Schedules t = new Schedules();
			
			t.setSubject(subject);
			t.setSection(section);
			t.setSchedule(sched_time);
			t.setRoom(room);
			
			temp.add(t);
            
		}
		
		// Kept as a field because saveSchedule later reads this same parsed list.
		resultList = temp;
		
		schedList = findViewById(R.id.schedule_list);
		schedListAdapter = new ScheduleListAdapter(this, resultList);
		schedList.setAdapter(schedListAdapter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bBack:
			finish();
			break;
		case R.id.b_saveSched:
			saveOption();
		}
	}
	
	private void saveOption() {
	    // A short-lived SaveSchedule is opened only to ask whether data is already stored, and it
	    // is closed before any dialog appears.
	    SaveSchedule checkClass = new SaveSchedule(MySchedule.this);
		
		checkClass.open();
			
		boolean checked = checkClass.checkIfExists();
			
		checkClass.close();
		
		// With existing data, the replacement happens only if the user picks YES; NO dismisses the
		// dialog and nothing is written.
		if(checked){
			AlertDialog.Builder alertbox = new AlertDialog.Builder(MySchedule.this);
	    	alertbox.setTitle("Warning!");
	    	alertbox.setMessage("This action may replace your previously saved data.\nContinue?");
	    	alertbox.setIcon(R.drawable.warninglogo);
	    	alertbox.setPositiveButton("YES", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Delete runs before save, matching the warning that saving may replace
					// earlier data.
					deleteSchedule();
					saveSchedule();
				}
	    		
	    	});
	    	
	    	alertbox.setNegativeButton("NO", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
			        	arg0.cancel();
				}
	    		
	    	});
	    	
		    alertbox.show();
		}
		else{
			deleteSchedule();
    		saveSchedule();
		}			
		
	}
	
	/**
	 * Any exception while clearing is logged and swallowed, so saveSchedule still runs afterwards.
	 */
	private void deleteSchedule(){
		boolean success = true;
    	try{
    		 SaveSchedule delete = new SaveSchedule(MySchedule.this);
    		 delete.open();
    		 delete.clearDatabase();
    		 delete.close();
    	}
    	catch(Exception E)
    	{
    		success = false;
    		Log.d("Error", E.toString());
        }
    	finally{
			if(success){
				Log.d("Success", "Deleted");
			}
		}
	}
	
	private void saveSchedule(){
		boolean success = true;
		try{
			SaveSchedule schedTable = new SaveSchedule(MySchedule.this);
    		
    		schedTable.open();
    		
	           for (int i = 0; i < resultList.size(); i++) {
	            String subj = resultList.get(i).getSubject();
	            String sec = resultList.get(i).getSection();
	            String room = resultList.get(i).getRoom();
	            String sched = resultList.get(i).getSchedule();
	            
	            String day = "";
	            String startTime = "";
	            String endTime = "";
	            
	            // For an empty schedule, the sched, day and startTime arguments are all empty
	            // text, so one row is stored with no day or times.
	            if(sched.equals("")){
	            	schedTable.createEntry(idnumber, subj, sec, room, sched, day, startTime);
	            }
	            else{
	            	// Remove all spaces from the string
		        	String removeSpaces = sched.replaceAll("\\s+","");
		        	
		        	// This is the pattern string for Monday-Saturday
		        	Pattern pattern = Pattern.compile("([A-Z]+)([0-9]{2}:[0-9]{2}(?:am|pm))-([0-9]{2}:[0-9]{2}(?:am|pm))");
		        	
		        	// This creates a pattern matcher
		        	Matcher matcher = pattern.matcher(removeSpaces);
		        	
		        	// Example: "MWF 08:00am-09:00am TTH 10:30am-12:00pm" loses its spaces, then
		        	// yields two matches, (MWF, 08:00am, 09:00am) and (TTH, 10:30am, 12:00pm),
		        	// each stored as its own row. Hours need two digits and am or pm must be
		        	// lowercase; text that never matches stores no row for that subject.
		        	while(matcher.find()){
		            	// Reset for each match so that one block's values never carry into the
		            	// next.
		            	day = "";
		            	startTime = "";
		            	endTime = "";
		            	for(int j = 1; j <= matcher.groupCount(); j++){
		            		String temp = matcher.group(j);
		            		
		            		// Only the first group is all capitals. The time groups hold digits, a
		            		// colon and lowercase am or pm, so none of these capitals appear in
		            		// them. A day code with none of these letters would instead be taken
		            		// as the start time, shifting the times by one and dropping the end
		            		// time.
		            		if(temp.contains("M") || temp.contains("T") || temp.contains("W") || temp.contains("H") || temp.contains("F") || temp.contains("S") || temp.contains("A")){
		            			day = temp;
		            		}
		            		else if(startTime.equals("")){
		            			startTime = temp;
		            		}
		            		else if(endTime.equals("")){
		            			endTime = temp;
		            		}
		            	}
		            	
		            	Log.d("Entry", idnumber + " " +
		            					   subj + " " +
		            					   sec + " " +
		            					   room + " " +
		            					   day + " " +
		            					   startTime + " " +
		            					   endTime);
		            	
		            	schedTable.createEntry(idnumber, subj, sec, room, day, startTime, endTime);
		            }
		        	
	            }
	           }
	           
           schedTable.close();
           
    	}
    	catch(Exception E)
    	{
    		// Any exception while opening or writing replaces the success message with an error
    		// dialog.
    		success = false;
    		AlertDialog.Builder alertbox = new AlertDialog.Builder(MySchedule.this);
			alertbox.setTitle("Error!");
			alertbox.setMessage("There was an error saving your schedule!\nPlease try again!");
			alertbox.setIcon(R.drawable.warninglogo);
				
			alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					
				public void onClick(DialogInterface arg0, int arg1) {
			       arg0.cancel();
				}
			});
				
			alertbox.show();
        }
		finally{
			// The success dialog appears only when no exception was caught, since finally runs in
			// both cases.
			if(success){
				AlertDialog.Builder alertbox = new AlertDialog.Builder(MySchedule.this);
				alertbox.setTitle("Success!");
				alertbox.setMessage("Schedule successfully saved!\nTo view your saved class schedule, Logout and click Class Schedule.");
				alertbox.setIcon(R.drawable.successlogo);
					
				alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						
					public void onClick(DialogInterface arg0, int arg1) {
				       arg0.cancel();
					}
				});
					
				alertbox.show();
			}
		}
	}
}
