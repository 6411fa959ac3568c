/*
 * Login screen: once both fields are checked as non-empty, AttemptLogin posts the ID number and
 * password to the login page and reads the reply. On success it clears all default shared
 * preferences, so cached records from an earlier login are not reused. It then starts the menu
 * screen with the base URL, ID number, current year, semester and CGPA as extras, and closes
 * itself. Any server message other than success is shown as a toast.
 */
package smje.gppl.smje_isd.makv2.akan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import smje.gppl.smje_isd.makv2.R;
import smje.gppl.smje_isd.makv2.json.JSONParser;

public class MyAkan extends Activity implements View.OnClickListener {
	private EditText etIdnumber, etPassword;
	private Button login;
	private ProgressDialog pDialog;
	private JSONParser jsonParser = new JSONParser();
	/**
	 * main_url is the base address that the menu screen extends with page names; login_url is
	 * built from it in onCreate.
	 */
	private static String main_url = "http://www.school.example/apps/mobileStudentAkan/", login_url;

	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";
	private static final String TAG_YEAR = "current_year";
	private static final String TAG_SEM = "current_sem";
	private static final String TAG_CGPA = "cgpa";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.akan_login);
		
		// The login page sits under the same base as the other pages, as index.php.
		login_url = main_url + "index.php";
					
		etIdnumber = findViewById(R.id.etUsername);
		etPassword = findViewById(R.id.etPassword);
		login = findViewById(R.id.bLogin);
		login.setOnClickListener(this);
	}
	/** Checks the entered fields and starts the login when the button is pressed **/
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.bLogin:
			// The ID is checked before the password, so only one message shows per press.
			if(etIdnumber.getText().toString().equals("")) {
				Toast.makeText(getBaseContext(), "IDNumber is empty!\nPlease enter your IDNumber.", Toast.LENGTH_SHORT).show();
			}else if(etPassword.getText().toString().equals("")){
				Toast.makeText(getBaseContext(), "Password is empty!\nPlease enter your Password.", Toast.LENGTH_SHORT).show();
			} else {
				new AttemptLogin().execute();
			}
			break;
		}
	}
	/** Checks for user validation **/
	class AttemptLogin extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MyAkan.this);
			pDialog.setMessage("Logging in...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			String idnumber = etIdnumber.getText().toString();
			String pass = etPassword.getText().toString();
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("idnumber", idnumber));
				params.add(new BasicNameValuePair("password", pass));
				// A null reply is treated as a failed connection.
				JSONObject json = jsonParser.makeHttpRequest(login_url, params, MyAkan.this);
				if (json == null) {
					return "Cannot connect to server!\nPlease try again!";
				} else {
					int success = json.getInt(TAG_SUCCESS);
					if (success == 1) {
						// These keys are required on success; a missing one throws JSONException,
						// so no screen opens and nothing is shown.
						String year = json.getString(TAG_YEAR);
						String sem = json.getString(TAG_SEM);
						String cgpa = json.getString(TAG_CGPA);
						// Clear all shared preferences
						SharedPreferences delete = PreferenceManager
								.getDefaultSharedPreferences(getBaseContext());
						SharedPreferences.Editor delete_editor = delete.edit();
						// commit writes synchronously, so the cleared cache is in place before the
						// menu starts.
						delete_editor.clear();
						delete_editor.commit();
						
						Intent i = new Intent("smje.gppl.smje_isd.makv2.akan.AKANMENU");
						// The menu builds its page addresses from this base URL.
						i.putExtra("url", main_url);
						i.putExtra("idnumber", idnumber);
						i.putExtra("current_year", year);
						i.putExtra("current_sem", sem);
						i.putExtra("cgpa", cgpa);
						// Finishing first removes the login screen from the back stack, so leaving
						// the menu does not return to it.
						MyAkan.this.finish();
						startActivity(i);
						return json.getString(TAG_MESSAGE);
					} else {
						return json.getString(TAG_MESSAGE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Null suppresses the toast in onPostExecute.
				return null;
			}
		}

		protected void onPostExecute(String message) {
			pDialog.dismiss();
			if (message != null) {
				// A message of exactly success is not shown; all other messages, including the
				// connection error, are.
				if(!message.equals("success")){
					Toast.makeText(MyAkan.this, message, Toast.LENGTH_LONG).show();
				}
			}

		}

	}

}
