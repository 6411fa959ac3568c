/*
 * Shows a student's grades as an expandable list, with one group for each consecutive run of
 * records that share a year and semester. onCreate inflates the layout and calls initialize.
 * initialize parses the JSON text passed in the launching Intent under "json", builds
 * ExpandListGroup objects that hold ExpandListChild rows, and hands them to an ExpandListAdapter.
 * Tapping a row reads it back through the adapter and shows its details in a dialog, and the back
 * button closes the screen. A JSONException during parsing is only printed, so the list never
 * receives an adapter.
 */
package smje.gppl.smje_isd.makv2.akan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smje.gppl.smje_isd.makv2.R;
import smje.gppl.smje_isd.makv2.akan.utils.ExpandListAdapter;
import smje.gppl.smje_isd.makv2.akan.utils.ExpandListChild;
import smje.gppl.smje_isd.makv2.akan.utils.ExpandListGroup;

public class MyGrades extends Activity implements OnClickListener{
	
	private Button back;
	private ExpandableListView expandList;
	private ArrayList<ExpandListGroup> expandListItems;
	private ExpandListAdapter expandAdapter;
	
	private static final String TAG_GRADES = "grade";
	private static final String TAG_UNITS = "UNITS";
	private static final String TAG_YEAR = "YEAR";
	private static final String TAG_SEMESTER = "SEMESTER";
	private static final String TAG_GRADE = "GRADE";
	private static final String TAG_DESCRIPTION = "DESCRIPTION";
	private static final String TAG_SUBJECT = "SUBJECT";
	private static final String TAG_COMPGRADE = "COMPGRADE";
	private static final String TAG_GPA = "GPA";
	
	private JSONArray grades = null;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.akan_grades);
		back = findViewById(R.id.bBack);
		back.setOnClickListener(this);
		
		try {
			initialize();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void initialize() throws JSONException{
		
		Intent i = getIntent();
		
		expandList = findViewById(R.id.gradeList);
		ArrayList<ExpandListGroup> expandListGroup = new ArrayList<ExpandListGroup>();
		ArrayList<ExpandListChild> expandListChild = new ArrayList<ExpandListChild>();
		
		ExpandListGroup expandItem = null;
		
		// Seeded with placeholder text so that the first record, whose year and semester differ
		// from it, opens the first group through the else branch.
		String tempSemester = "sem";
		String tempYear = "year";
		
		String json = i.getStringExtra("json");
		JSONObject grade = new JSONObject(json);		
		// The top-level object must contain a "grade" array. getString below likewise throws
		// JSONException when a record lacks any of the eight keys, and that ends initialize.
		grades = grade.getJSONArray(TAG_GRADES);
		
		for (int i1 = 0; i1 < grades.length(); i1++) {
			JSONObject grades1 = grades.getJSONObject(i1);
            
			String units = grades1.getString(TAG_UNITS);
			String year = grades1.getString(TAG_YEAR);
			String semester = grades1.getString(TAG_SEMESTER);
			String actualGrade = grades1.getString(TAG_GRADE);
			String subject = grades1.getString(TAG_SUBJECT);
			String compGrade = grades1.getString(TAG_COMPGRADE);
			String description = grades1.getString(TAG_DESCRIPTION);
			String gpa = grades1.getString(TAG_GPA);
			
			String compgrade;
			
			// A JSON null reads back as the text "null". Both it and an empty value become a
			// single space; any other value is padded with a dash, so "2.0" becomes "     -
			// 2.0".
			if(compGrade.equals("null") || compGrade.equals(null) || compGrade.equals("")){
				compgrade = " ";
			}
			else{
				compgrade = "     -     " + compGrade;
			}
			
			// A missing grade is shown as "*" both in the row text and in the dialog.
			if(actualGrade.equals("null") || actualGrade.equals(null) || actualGrade.equals("")){
				actualGrade = "*";
			}
			
			
			// Records are grouped only while consecutive ones share a year and semester, so the
			// input must already be ordered. A year and semester that reappear later start a
			// second group.
			if(tempYear.equals(year) && tempSemester.equals(semester)){
				
				ExpandListChild child1 = new ExpandListChild();
				
				child1.setSubject(subject);
				child1.setLongDesc("-     " + actualGrade + compgrade);
				child1.setDescription(description);
				child1.setUnits(units);
				child1.setYear(year);
				child1.setSemester(semester);
				child1.setGrade(actualGrade);
				child1.setCompgrade(compgrade);
				child1.setGpa(gpa);
				child1.setTag(null);
				
				expandListChild.add(child1);
				
				// The final record has no successor to flush its group, so the group is closed
				// here.
				if(i1 == grades.length() - 1){
					expandItem.setItems(expandListChild);
					expandListGroup.add(expandItem);
				}
				
			}
			
			else{
											
				// A change of year or semester first flushes the group being built, with its
				// collected rows. The row list is then replaced rather than cleared, because the
				// old instance now belongs to that group.
				if(expandListChild.size() != 0){
					
					expandItem.setItems(expandListChild);
					expandListChild = new ArrayList<ExpandListChild>();
					expandListGroup.add(expandItem);
					
				}
				
				// Example: records (2019, 1st), (2019, 1st), (2019, 2nd) give group "2019 - 1st"
				// with two rows, flushed when the third record arrives. They also give group "2019
				// - 2nd" with one row, added by the last-record check below.
				expandItem = new ExpandListGroup();
				
				expandItem.setLabel(year + " - " + semester);
				// The group's GPA label comes from whichever record opens the group.
				expandItem.setSublabel("GPA: " + gpa);
				
				ExpandListChild child2 = new ExpandListChild();
				
				child2.setSubject(subject);
				child2.setLongDesc("-     " + actualGrade + compgrade);
				child2.setDescription(description);
				child2.setUnits(units);
				child2.setYear(year);
				child2.setSemester(semester);
				child2.setGrade(actualGrade);
				child2.setCompgrade(compgrade);
				child2.setGpa(gpa);
				child2.setTag(null);
				
				expandListChild.add(child2);
				
				if(i1 == grades.length() - 1){
					expandItem.setItems(expandListChild);
					expandListGroup.add(expandItem);
				}
				
				tempSemester = semester;
				tempYear = year;
				
			}
            
		}
		
		expandListItems = expandListGroup;
		
		expandAdapter = new ExpandListAdapter(this, expandListItems);
		expandList.setAdapter(expandAdapter);
		
		expandList.setOnChildClickListener(new OnChildClickListener(){

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				// The positions index into the same list given to the adapter, so this is a row
				// built above. Its stored compgrade is the padded form, so the dialog shows either
				// the dash prefix or a blank.
				ExpandListChild tempChild = (ExpandListChild) expandAdapter.getChild(groupPosition, childPosition);
				
				String subject = tempChild.getSubject();
				String description = tempChild.getDescription();
				String units = "Units: " + tempChild.getUnits();
				String grade = "Grade: " + tempChild.getGrade();
				String compgrade = "Compgrade:" + tempChild.getCompgrade();
				
				AlertDialog.Builder alertbox = new AlertDialog.Builder(MyGrades.this);
			    alertbox.setTitle(subject);
			    alertbox.setMessage(description + "\n" +
			    					units + "\n" +
			    					grade + "\n" +
			    					compgrade);

			    alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			        public void onClick(DialogInterface arg0, int arg1) {
			        	arg0.cancel();
			        }
			    });

			    alertbox.show();
				
				// Returning false reports the click as not handled by this listener.
				return false;
			}
			
		});
		
	}

	@Override
	public void onClick(View v) {
			// Only the back button registers this listener, so every click it receives finishes
			// the activity.
			switch(v.getId()){
			case R.id.bBack:
				finish();
		}
	}
}
