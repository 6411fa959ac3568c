/*
 * Shows the evaluation record, passed as JSON text in the json extra, as an expandable list with
 * one group per run of consecutive subjects sharing the same year level and semester. Groups are
 * labelled with the year level and semester. Tapping a subject opens a dialog with its
 * description, units, grade and times taken. The back button closes the screen.
 */
package smje.gppl.smje_isd.makv2.akan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smje.gppl.smje_isd.makv2.R;
import smje.gppl.smje_isd.makv2.akan.utils.ExpandListAdapter;
import smje.gppl.smje_isd.makv2.akan.utils.ExpandListChild;
import smje.gppl.smje_isd.makv2.akan.utils.ExpandListGroup;

public class MyEvaluation extends Activity implements View.OnClickListener {
	private Button back;
	private JSONArray evaluation = null;
	private ExpandableListView expandList;
	private ArrayList<ExpandListGroup> expandListItems;
	private ExpandListAdapter expandAdapter;

	private static final String TAG_SUBJECT = "SUBJECT";
	private static final String TAG_UNITS = "UNITS";
	private static final String TAG_YEARLEVEL = "YEARLEVEL";
	private static final String TAG_SEMESTER = "SEMESTER";
	private static final String TAG_NUMTAKEN = "NUMTAKEN";
	private static final String TAG_EVALUATION = "evaluation";
	private static final String TAG_GRADE = "GRADE";
	private static final String TAG_DESCRIPTION = "DESCRIPTION";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.akan_evaluation);

		back = findViewById(R.id.bBack);
		back.setOnClickListener(this);
		
		// A parse failure is only logged, leaving the list without an adapter.
		try {
			initialize();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/** Initializes the ExpandableListView objects **/
	private void initialize() throws JSONException {
		expandList = findViewById(R.id.evaluationList);

		// Placeholders compared against each row's year level and semester, so the first row goes
		// to the branch that opens a new group.
		String semester_prev = "sem", year_prev = "year";
		ArrayList<ExpandListGroup> groups = new ArrayList<ExpandListGroup>();
		ArrayList<ExpandListChild> children = new ArrayList<ExpandListChild>();
		ExpandListGroup group = null;

		// Requires the json extra to hold an object with an evaluation array; otherwise
		// JSONException propagates to onCreate.
		JSONObject json = new JSONObject(getIntent().getStringExtra("json"));
		evaluation = json.getJSONArray(TAG_EVALUATION);
		for (int i = 0; i < evaluation.length(); i++) {
			JSONObject obj = evaluation.getJSONObject(i);
			String units = obj.getString(TAG_UNITS);
			String yearlevel = obj.getString(TAG_YEARLEVEL);
			String sem = obj.getString(TAG_SEMESTER);
			String grade = obj.getString(TAG_GRADE);
			String subject = obj.getString(TAG_SUBJECT);
			String timestaken = obj.getString(TAG_NUMTAKEN);
			String desc = obj.getString(TAG_DESCRIPTION);
			// A JSON null read with getString comes back as the text null; it and an empty grade
			// are shown as an asterisk.
			if (grade.equals("null") || grade.equals(null)
					|| grade.equals("")) {
				grade = "*";
			}			
			// Rows are grouped only while they arrive in order: a row with the same year level and
			// semester as the previous one joins the open group, and a later repeat of an earlier
			// pair starts a new group.
			if (year_prev.equals(yearlevel) && semester_prev.equals(sem)) {
				ExpandListChild ch = new ExpandListChild();
				ch.setSubject(subject);
				ch.setLongDesc("-     " + units + " units     -     " + grade);
				ch.setDescription(desc);
				ch.setUnits(units);
				ch.setYearLevel(yearlevel);
				ch.setSemester(sem);
				ch.setGrade(grade);
				ch.setTimesTaken(timestaken);
				ch.setTag(null);
				children.add(ch);
				// The last row closes the open group, since no later row will trigger the close in
				// the else branch.
				if (i == evaluation.length() - 1) {
					group.setItems(children);
					groups.add(group);
				}
			} else {
				// Closes the previous group before starting another; children is empty only before
				// the first group.
				if(children.size() != 0) {
					group.setItems(children);
					children = new ArrayList<ExpandListChild>();
					groups.add(group);
				}
				// For rows (1st, 1st), (1st, 1st), (1st, 2nd): row 0 opens group 1st - 1st and row
				// 1 joins it. Row 2 closes that group and opens 1st - 2nd, which the last-row
				// check then adds, giving two groups.
				group = new ExpandListGroup();
				group.setLabel(yearlevel + " - " + sem);
				ExpandListChild ch = new ExpandListChild();
				ch.setSubject(subject);
				ch.setLongDesc("-     " + units + " units     -     " + grade);
				ch.setDescription(desc);
				ch.setUnits(units);
				ch.setYearLevel(yearlevel);
				ch.setSemester(sem);
				ch.setGrade(grade);
				ch.setTimesTaken(timestaken);
				ch.setTag(null);
				children.add(ch);
				if (i == evaluation.length() - 1) {
					group.setItems(children);
					groups.add(group);
				}

				semester_prev = sem;
				year_prev = yearlevel;
			}
		}
		// An empty evaluation array gives an empty group list and an empty view.
		expandListItems = groups;
		expandAdapter = new ExpandListAdapter(MyEvaluation.this,
				expandListItems);
		expandList.setAdapter(expandAdapter);
		expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// Reads the tapped subject back from the adapter by group and child position.
				ExpandListChild tempChild = (ExpandListChild) expandAdapter
						.getChild(groupPosition, childPosition);
				String subject = tempChild.getSubject();
				String desc = tempChild.getDescription();
				String units = "Units: " + tempChild.getUnits();
				String grade = "Grade: " + tempChild.getGrade();
				String times = "Times Taken: " + tempChild.getTimesTaken();

				AlertDialog.Builder builder = new AlertDialog.Builder(
						MyEvaluation.this);
				builder.setTitle(subject);
				builder.setMessage(desc + "\n" + units + "\n" + grade + "\n"
						+ times);
				builder.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog alert = builder.create();
				alert.show();

				// Returning false reports the click as not consumed.
				return false;
			}
		});

	}
	/** Closes this screen when the back button is pressed **/
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bBack:
			// Ends this screen.
			finish();
			break;
		}
	}

}
