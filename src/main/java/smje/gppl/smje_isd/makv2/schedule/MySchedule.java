/*
 * Shows the saved class schedule as an expandable list with one group per weekday that has
 * classes, plus a TBA group. On creation it opens the schedule database and reads each day's rows
 * ordered by start time, turning each row into a child item. It then closes the database and hands
 * the groups to ExpandListAdapter. Tapping a child opens a dialog showing the section, times and
 * room, which can start a calendar event.
 */
package smje.gppl.smje_isd.makv2.schedule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import java.util.ArrayList;
import java.util.Date;

import smje.gppl.smje_isd.makv2.R;
import smje.gppl.smje_isd.makv2.akan.utils.ExpandListAdapter;
import smje.gppl.smje_isd.makv2.akan.utils.ExpandListChild;
import smje.gppl.smje_isd.makv2.akan.utils.ExpandListGroup;
import smje.gppl.smje_isd.makv2.akan.utils.SaveSchedule;
import smje.gppl.smje_isd.makv2.schedule.utils.ScheduleList;

public class MySchedule extends Activity implements OnClickListener{
	private ComponentName cn;
	private ArrayList<ExpandListGroup> expandListItems;
	private ExpandListAdapter expandAdapter;
	private ExpandableListView expandList;
	Button back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar_schedule);
		back= findViewById(R.id.bBack);
		back.setOnClickListener(this);
		initialize();
	}
	 private void initialize() {
			expandList = findViewById(R.id.scheduleList);		
			ArrayList<ExpandListGroup> groups = new ArrayList<ExpandListGroup>();
			ArrayList<ExpandListChild> children = new ArrayList<ExpandListChild>();
			String gstrday="";
			String gstrfday="";
			SaveSchedule mysched = new SaveSchedule(this);
			mysched.open();
			// Eight passes: i from 0 to 6 picks a weekday letter and its full name, and i 7 picks
			// the TBA group. Each letter is wrapped in single quotes because getDaySchedules puts
			// it straight into the day= selection as an SQL string literal.
			for(int i=0;i<8;i++){
				if(i==0){
					gstrday="'M'";
					gstrfday="Monday";
				}
				if(i==1){
					gstrday="'T'";
					gstrfday="Tuesday";
				}
				if(i==2){
					gstrday="'W'";
					gstrfday="Wednesday";
				}
				if(i==3){
					gstrday="'H'";
					gstrfday="Thursday";
				}
				if(i==4){
					gstrday="'F'";
					gstrfday="Friday";
				}
				if(i==5){
					gstrday="'S'";
					gstrfday="Saturday";
				}
				if(i==6){
					gstrday="'A'";
					gstrfday="Sunday";
				}
				if(i==7){
					// Two quotes form an empty SQL string, which matches rows whose day was stored
					// empty.
					gstrday="''";
					gstrfday="TBA";
				}
				ArrayList<ScheduleList> schedule=mysched.getDaySchedules(gstrday);
				// Days with no rows get no group, so a group's position does not stand for a fixed
				// day; with classes only on Tuesday and Friday, Tuesday is group 0 and Friday is
				// group 1.
				if(schedule.size()>0){
						ExpandListGroup listgroup=new ExpandListGroup();
				    	listgroup.setLabel(gstrfday);
					   /*
					    * Here we load the day's schedules into the group
					    */
				    	for(int i2=0; i2<schedule.size(); i2++){
				    		ExpandListChild child = new ExpandListChild();
				    		child.setDay(gstrfday);
							child.setSubject(schedule.get(i2).getSubject());
							child.setLongDesc(schedule.get(i2).getStart()+" - "+schedule.get(i2).getEnd());
							child.setSection(schedule.get(i2).getSection());
							child.setRoom(schedule.get(i2).getRoom());
							child.setStartTime(schedule.get(i2).getStart());
							child.setEndTime(schedule.get(i2).getEnd());
							children.add(child);
						}
				       listgroup.setItems(children);
				       // Starts a new list for the next day, so this group's list is not added to
				       // again.
				       children = new ArrayList<ExpandListChild>();
					   groups.add(listgroup);
				 }
			}
			// Closed after all eight queries; the groups hold plain values, so the list needs no
			// open database afterwards.
			mysched.close();
			//get the groups and their items here
			expandListItems = groups;	
			expandAdapter = new ExpandListAdapter(MySchedule.this, expandListItems);
			expandList.setAdapter(expandAdapter);
			expandList.setOnChildClickListener(new OnChildClickListener() {
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, 
						int childPosition, long id) {
					final ExpandListChild child = (ExpandListChild) expandAdapter.getChild(groupPosition, 
							childPosition);
					final String gstrsubject = child.getSubject();
					final String gstrsection = "Section: " + child.getSection();
					final String gstrstart = "Class Start: " + child.getStartTime();
					final String gstrend ="Class End: " + child.getEndTime();
					final String gstrroom = child.getRoom();
					// Joins the subject and the bare section, so subject Math and section A give
					// Math - A; this becomes the calendar event title.
					final String title=gstrsubject + " - " + child.getSection();
					
					AlertDialog.Builder alert = new AlertDialog.Builder(MySchedule.this);
					alert.setTitle(gstrsubject);
	
					alert.setMessage(gstrsection+"\n"+gstrstart+"\n"+gstrend+"\n"+gstrroom);			
					alert.setPositiveButton("Remind Me", new DialogInterface.OnClickListener() {
						@SuppressLint({ "NewApi", "InlinedApi" })
						public void onClick(DialogInterface dialog, int whichButton) {
							// begin is the current time in epoch milliseconds; the class start and
							// end strings appear only in the dialog text.
							long begin = (new Date()).getTime();
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
								// The event starts now and ends an hour later.
								Intent intent = new Intent(Intent.ACTION_INSERT)
							    .setData(Events.CONTENT_URI)
							    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin)
							    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, begin + DateUtils.HOUR_IN_MILLIS)
							    .putExtra(Events.TITLE, title)
							    .putExtra(Events.EVENT_LOCATION, gstrroom);
							    startActivity(intent);
							}else{
								// The older path uses ACTION_EDIT with the event item type and
								// plain string extras, and puts the room in description instead of
								// the event location.
								Intent intent = new Intent(Intent.ACTION_EDIT);
								intent.setType("vnd.android.cursor.item/event");
								intent.putExtra("beginTime", begin);
								intent.putExtra("endTime",begin + DateUtils.HOUR_IN_MILLIS);
								intent.putExtra("title", title);
								intent.putExtra("description", gstrroom);
								startActivity(intent);
							}
						}
					});
					alert.setNegativeButton("Back",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					});
					alert.show();
					// Returning false reports the click as not handled, so the default child-click
					// handling still runs.
					return false;
				}		
			});
		}
	@Override
	public void onClick(View v) {
		// The activity is its own click listener, so the id check picks out the back button.
		if(v.getId()==R.id.bBack){
			finish();
		}	
	}
}
