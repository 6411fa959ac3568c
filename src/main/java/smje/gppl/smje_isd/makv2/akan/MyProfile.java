/*
 * Shows one student's profile details and photo. onCreate inflates the layout and calls
 * initialize, which parses the "profile" array from the Intent's "json" extra and fills the text
 * views. The cumulative GPA text comes from a separate "cgpa" extra. For each profile record,
 * initialize also starts a GetPicture task that downloads an image by ID number off the main
 * thread; its onPostExecute stores the result in bmp and sets it on profileImage. A JSONException
 * is only printed, leaving the views as the layout defines them.
 */
package smje.gppl.smje_isd.makv2.akan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smje.gppl.smje_isd.makv2.R;

public class MyProfile extends Activity implements OnClickListener{
	
	private Button back;
	private ImageView profileImage;
	private TextView tvidnumber;
	private TextView tvallowed;
	private TextView tvenrolled;
	private TextView tvremaining;
	private TextView tvcgpa;
	private TextView tvname;
	private TextView tvcourse;
	private TextView tvsemesters;
	private TextView tvgender;
	private TextView tvtribe;
	private TextView tvreligion;
	private TextView tvaddress;
	private TextView tvexpire;
	
	private static final String TAG_PROFILE = "profile";
	private static final String TAG_IDNUMBER = "IDNUMBER";
	private static final String TAG_ALLOWED = "ALLOWED";
	private static final String TAG_ENROLLED = "ENROLLED";
	private static final String TAG_REMAINING = "REMAINING";
	private static final String TAG_LASTNAME = "LASTNAME";
	private static final String TAG_FIRSTNAME = "FIRSTNAME";
	private static final String TAG_MIDDLENAME = "MIDDLENAME";
	private static final String TAG_COURSE = "COURSE";
	private static final String TAG_CURRICULUM = "CURRICULUM";
	private static final String TAG_1STSEM = "1STSEM";
	private static final String TAG_2NDSEM = "2NDSEM";
	private static final String TAG_SUMMER = "SUMMER";
	private static final String TAG_GENDER = "GENDER";
	private static final String TAG_TRIBE = "TRIBE";
	private static final String TAG_RELIGION = "RELIGION";
	private static final String TAG_CITY = "CITY";
	private static final String TAG_PROV = "PROV";
	private static final String TAG_EXPIRE = "EXPIRE";
	private static final String TAG_PICTURE = "IMAGE";
	
	private JSONArray profile = null;
	
	/**
	 * Downloaded photo, written only by GetPicture.onPostExecute on the main thread.
	 */
	private Bitmap bmp;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.akan_profile);
		back = findViewById(R.id.bBack);
		back.setOnClickListener(this);
		
		try {
			initialize();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	private void initialize() throws JSONException{
		Intent i = getIntent();
		
		String json = i.getStringExtra("json");
		JSONObject pro = new JSONObject(json);
		
		String cgpa = i.getStringExtra("cgpa");
		
		profile = pro.getJSONArray(TAG_PROFILE);
		String allowed = null;
		String enrolled = null;
		String remaining = null;
		String idnumber = null;
		String lastname = null;
		String middlename = null;
		String firstname = null;
		String course = null;
		String curriculum = null;
		String sem1 = null;
		String sem2 = null;
		String summer = null;
		String gender = null;
		String tribe = null;
		String religion = null;
		String city = null;
		String prov = null;
		String expire = null;
		
		// Each pass overwrites the same locals, so with several records the last one is displayed,
		// while a download starts for every record. With an empty array the locals stay null, and
		// concatenated labels read, for example, "null Units".
		for (int i1 = 0; i1 < profile.length(); i1++) {
			JSONObject profiles = profile.getJSONObject(i1);
            
			idnumber = profiles.getString(TAG_IDNUMBER);
			sem1 = profiles.getString(TAG_1STSEM);
			sem2 = profiles.getString(TAG_2NDSEM);
			summer = profiles.getString(TAG_SUMMER);
			lastname = profiles.getString(TAG_LASTNAME);
			firstname = profiles.getString(TAG_FIRSTNAME);
			middlename = profiles.getString(TAG_MIDDLENAME);
			course = profiles.getString(TAG_COURSE);
			curriculum = profiles.getString(TAG_CURRICULUM);
			gender = profiles.getString(TAG_GENDER);
			tribe = profiles.getString(TAG_TRIBE);
			religion = profiles.getString(TAG_RELIGION);
			city = profiles.getString(TAG_CITY);
			prov = profiles.getString(TAG_PROV);
			expire = profiles.getString(TAG_EXPIRE);
			allowed = profiles.getString(TAG_ALLOWED);
			enrolled = profiles.getString(TAG_ENROLLED);
			remaining = profiles.getString(TAG_REMAINING);
			profiles.getString(TAG_PICTURE);
			
			// Lifts StrictMode checks for the main thread from here on; the download itself still
			// runs inside GetPicture.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			
			// The picture address carries the ID number as its i query parameter.
			String url = "http://www.university.example/apps/grade/student.php?i="+idnumber;
			// execute only queues the task, and its result arrives after initialize and onCreate
			// return. That is why profileImage, looked up further down, is already assigned when
			// onPostExecute uses it.
			new GetPicture().execute(url);
			
		}
		
		tvidnumber = findViewById(R.id.idnumber);
		tvallowed = findViewById(R.id.allowed_units);
		tvenrolled = findViewById(R.id.enrolled_units);
		tvremaining = findViewById(R.id.remaining_units);
		tvcgpa = findViewById(R.id.cgpa);
		tvname = findViewById(R.id.fullname);
		tvcourse = findViewById(R.id.course);
		tvsemesters = findViewById(R.id.semesters);
		tvgender = findViewById(R.id.gender);
		tvtribe = findViewById(R.id.tribe);
		tvreligion = findViewById(R.id.religion);
		tvaddress = findViewById(R.id.address);
		tvexpire = findViewById(R.id.akan_expire);
		profileImage = findViewById(R.id.profileImage);
		
		tvidnumber.setText(idnumber);
		tvallowed.setText(allowed + " Units");
		tvenrolled.setText(enrolled + " Units");
		tvremaining.setText(remaining + " Units");
		tvcgpa.setText(cgpa);
		// The name is shown as "Last, First Middle", and the course line appends the curriculum
		// after a comma.
		tvname.setText(lastname + ", " + firstname + " " + middlename);
		tvcourse.setText(course + ", " + curriculum);
		tvsemesters.setText(sem1 + "-1st Semester; " + sem2 + "-2nd Semester; " + summer + "-Summer");
		tvgender.setText(gender);
		tvtribe.setText(tribe);
		tvreligion.setText(religion);
		tvaddress.setText(city + ", " + prov);
		tvexpire.setText(expire);
		// bmp is always null here, because onPostExecute cannot run on the main thread until
		// onCreate returns. This call therefore clears the image until the download finishes.
		profileImage.setImageBitmap(bmp);
	}

	/** Downloads the profile picture away from the main thread, then shows it **/
	class GetPicture extends AsyncTask<String, String, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... args) {
			try {
			    // args[0] is the single address passed to execute.
			    URL myFileUrl = new URL(args[0]);
			    InputStream in = myFileUrl.openConnection().getInputStream();
			    try {
			        // decodeStream yields null for data it cannot decode. The finally block closes
			        // the stream whether or not decoding succeeds.
			        return BitmapFactory.decodeStream(in);
			    } finally {
			        in.close();
			    }
			} catch (MalformedURLException e) {
			    e.printStackTrace();
			} catch (IOException e) {
			    e.printStackTrace();
			}
			// A malformed address or an I/O failure is printed and yields null.
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null result clears the image view.
			bmp = result;
			profileImage.setImageBitmap(bmp);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bBack:
			finish();
		}
	}
}
