/*
 * Main student menu shown after login: it takes the ID number, base URL, current year, semester
 * and CGPA from the launching intent. Each of four buttons fetches one kind of record and opens
 * the screen for it. The fetch runs in GetChoice, which reads the choice and menu fields set by
 * onClick. It serves a copy cached in the default shared preferences when one exists, and
 * otherwise posts the ID, year and semester to the server. Logout, also reached through the back
 * key, clears those preferences, so the next fetch goes back to the server.
 */
package smje.gppl.smje_isd.makv2.akan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import smje.gppl.smje_isd.makv2.R;
import smje.gppl.smje_isd.makv2.json.JSONParser;

public class AkanMenu extends Activity implements View.OnClickListener {
	/**
	 * Values from the launching intent; choice is set per button and becomes the page name
	 * requested from the server.
	 */
	private String idnumber, url, current_sem, current_year, choice, cgpa;
	/**
	 * Selects the cache key in GetChoice: 1 profile, 2 grades, 3 evaluation, 4 schedule; onClick
	 * always sets it together with choice.
	 */
	private int menu;
	private ProgressDialog pDialog;
	private JSONParser jsonParser = new JSONParser();
	private Button profile, grades, evaluation, schedule, logout;
	private TextView user;
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.akan_menu);
		initialize();
	}
	/** Gets the intent and initializes buttons **/
	private void initialize() {
		// Reads the extras first so idnumber is filled before it is shown in the user label below.
		onNewIntent(getIntent());
		profile = findViewById(R.id.bProfile);
		grades = findViewById(R.id.bGrades);
		evaluation = findViewById(R.id.bEvaluation);
		schedule = findViewById(R.id.bSchedule);
		logout = findViewById(R.id.bLogout);
		user = findViewById(R.id.idnumber);
		user.setText(idnumber);

		profile.setOnClickListener(this);
		grades.setOnClickListener(this);
		evaluation.setOnClickListener(this);
		schedule.setOnClickListener(this);
		logout.setOnClickListener(this);
	}
	/** Checks and opens the appropriate activity when a button is pressed **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bProfile:
			// Each case sets both the page name and the cache selector before starting the task,
			// since GetChoice reads them from these fields.
			choice = "profile";
			menu = 1;
			new GetChoice().execute();
			break;
		case R.id.bGrades:
			choice = "grades";
			menu = 2;
			new GetChoice().execute();
			break;
		case R.id.bEvaluation:
			choice = "evaluation";
			menu = 3;
			new GetChoice().execute();
			break;
		case R.id.bSchedule:
			choice = "schedule";
			menu = 4;
			new GetChoice().execute();
			break;
		case R.id.bLogout:
			logout();
			break;
		}
	}
	/** Prompts user for logout **/
	private void logout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("AKAN Logout");
		builder.setMessage("Do you want to logout?");
		builder.setIcon(R.drawable.logout);
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Removes the ID from the stored intent and wipes every default preference, which
				// also drops the cached profile, grades, evaluation and schedule answers.
				getIntent().removeExtra("idnumber");
				SharedPreferences delete = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				SharedPreferences.Editor delete_editor = delete.edit();
				delete_editor.clear();
				delete_editor.commit();

				AkanMenu.this.finish();
			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog logoff = builder.create();
		logoff.show();
	}
	/** Prompts for logout when back button is pressed **/
	@Override
	public void onBackPressed() {
		// Replaces the default back action, so the menu only closes through a confirmed logout.
		logout();
	}
	/** Reads the login values from the intent **/
	@Override
	protected void onNewIntent(Intent intent) {
		// A missing extra leaves its field null; initialize calls this with the launch intent.
		idnumber = intent.getStringExtra("idnumber");
		url = intent.getStringExtra("url");
		current_sem = intent.getStringExtra("current_sem");
		current_year = intent.getStringExtra("current_year");
		cgpa = intent.getStringExtra("cgpa");
	}
	/**
	 * Gets the JSONObject from the server
	 **/
	class GetChoice extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in the outer field so onPostExecute can dismiss it.
			pDialog = new ProgressDialog(AkanMenu.this);
			pDialog.setMessage("Processing request...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				// All four pages receive the same three parameters.
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("idnumber", idnumber));
				params.add(new BasicNameValuePair("current_year", current_year));
				params.add(new BasicNameValuePair("current_sem", current_sem));
				// Builds the page address from the base URL; for example, choice grades gives url
				// followed by grades.php.
				String choice_url = url + choice + ".php";
				// Starts empty; each case below replaces it with a cached or fetched object.
				JSONObject json = new JSONObject();
				switch (menu) {
				case 1:
					SharedPreferences profile = PreferenceManager
							.getDefaultSharedPreferences(getBaseContext());
					String sharedprofile = profile.getString("prefProfile",
							"empty");
					// The default value empty means no cached answer; only then is the server
					// asked.
					if (sharedprofile.equals("empty")) {
						json = jsonParser.makeHttpRequest(choice_url, params,
								AkanMenu.this);
						// Only a successful answer is cached, so a failed request is tried again
						// on the next press.
						if (json != null && json.getInt(TAG_SUCCESS) == 1) {
							SharedPreferences.Editor profile_editor = profile.edit();
							profile_editor.putString("prefProfile", json.toString());
							profile_editor.commit();
						}
					} else {
						// Rebuilds the object from the stored text, so no network request is made
						// until logout or a new login clears the preferences.
						json = new JSONObject(sharedprofile);
					}
					break;
				case 2:
					SharedPreferences grades = PreferenceManager
							.getDefaultSharedPreferences(getBaseContext());
					String sharedgrades = grades.getString("prefGrades",
							"empty");
					if (sharedgrades.equals("empty")) {
						json = jsonParser.makeHttpRequest(choice_url, params,
								AkanMenu.this);
						if (json != null && json.getInt(TAG_SUCCESS) == 1) {
							SharedPreferences.Editor grades_editor = grades.edit();
							grades_editor.putString("prefGrades", json.toString());
							grades_editor.commit();
						}
					} else {
						json = new JSONObject(sharedgrades);
					}
					break;
				case 3:
					SharedPreferences evaluation = PreferenceManager
							.getDefaultSharedPreferences(getBaseContext());
					String sharedevaluation = evaluation.getString("prefEvaluation",
							"empty");
					if (sharedevaluation.equals("empty")) {
						json = jsonParser.makeHttpRequest(choice_url, params,
								AkanMenu.this);
						if (json != null && json.getInt(TAG_SUCCESS) == 1) {
							SharedPreferences.Editor evaluation_editor = evaluation.edit();
							evaluation_editor.putString("prefEvaluation", json.toString());
							evaluation_editor.commit();
						}
					} else {
						json = new JSONObject(sharedevaluation);
					}
					break;
				case 4:
					SharedPreferences schedule = PreferenceManager
							.getDefaultSharedPreferences(getBaseContext());
					String sharedschedule = schedule.getString("prefSchedule",
							"empty");
					if (sharedschedule.equals("empty")) {
						json = jsonParser.makeHttpRequest(choice_url, params,
								AkanMenu.this);
						if (json != null && json.getInt(TAG_SUCCESS) == 1) {
							SharedPreferences.Editor schedule_editor = schedule.edit();
							schedule_editor.putString("prefSchedule", json.toString());
							schedule_editor.commit();
						}
					} else {
						json = new JSONObject(sharedschedule);
					}
					break;
				}
				// A null result from the parser is reported as a connection failure.
				if (json == null) {
					return "Cannot connect to server!\nPlease try again!";
				} else {
					// A missing success or message key throws JSONException, handled below by
					// returning null.
					int success = json.getInt(TAG_SUCCESS);
					if (success == 1) {
						// Each screen is started by action name and receives the whole object as
						// text; profile also gets the CGPA, and schedule gets the ID number.
						if(choice.equals("profile")){
							Intent i = new Intent("smje.gppl.smje_isd.makv2.akan.MYPROFILE");
							 i.putExtra("cgpa", cgpa);
							 i.putExtra("json", json.toString());
							startActivity(i);
						} else if (choice.equals("grades")) {
							Intent i = new Intent("smje.gppl.smje_isd.makv2.akan.MYGRADES");
							 i.putExtra("json", json.toString());
							startActivity(i);
						} else if (choice.equals("evaluation")) {
							Intent i = new Intent("smje.gppl.smje_isd.makv2.akan.MYEVALUATION");
							 i.putExtra("json", json.toString());
							startActivity(i);
						} else if (choice.equals("schedule")) {
							Intent i = new Intent("smje.gppl.smje_isd.makv2.akan.MYSCHEDULE");
							 i.putExtra("json", json.toString());
							 i.putExtra("idnumber", idnumber);
							startActivity(i);
						}
						return json.getString(TAG_MESSAGE);
					} else {
						return json.getString(TAG_MESSAGE);
					}
				}
			} catch(JSONException e1){
				e1.printStackTrace();
				// A null result makes onPostExecute show nothing.
				return null;
			}
		}
		@Override
		protected void onPostExecute(String message) {
			// Runs on the UI thread after the request; the message is shown as a toast unless it
			// is null or exactly success.
			pDialog.dismiss();
			if (message != null) {
				if(!message.equals("success")){
					Toast.makeText(AkanMenu.this, message, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
