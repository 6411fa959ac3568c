package smje.gppl.smje_isd.makv2.akan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import smje.gppl.smje_isd.makv2.R;
import smje.gppl.smje_isd.makv2.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AkanTest {
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private MyAkan login(String idnumber, String password) throws Exception {
		MyAkan login = Robolectric.buildActivity(MyAkan.class).setup().get();
		((EditText) login.findViewById(R.id.etUsername)).setText(idnumber);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.bLogin).performClick();
		TestSupport.finishTasks();
		return login;
	}

	/** Logs in as the first student and returns the menu that the login opens. */
	private AkanMenu menu() throws Exception {
		return TestSupport.next(login("2025-0001", "mango25"));
	}

	private <T extends android.app.Activity> T open(AkanMenu menu, int button) throws Exception {
		menu.findViewById(button).performClick();
		TestSupport.finishTasks();
		return TestSupport.next(menu);
	}

	@Test
	public void goodLoginOpensMenuWithTermAndCgpa() throws Exception {
		MyAkan login = login("2025-0001", "mango25");
		Intent intent = shadowOf(login).peekNextStartedActivity();
		assertEquals("smje.gppl.smje_isd.makv2.akan.AKANMENU", intent.getAction());
		assertEquals("2025-0001", intent.getStringExtra("idnumber"));
		assertEquals("http://www.school.example/apps/mobileStudentAkan/", intent.getStringExtra("url"));
		assertEquals("2026-2027", intent.getStringExtra("current_year"));
		assertEquals("1st Semester", intent.getStringExtra("current_sem"));
		assertEquals("2.40", intent.getStringExtra("cgpa"));
		assertTrue(TestSupport.next(login) instanceof AkanMenu);
	}

	@Test
	public void failedLoginsSayWhy() throws Exception {
		MyAkan login = login("2025-0001", "wrong");
		assertEquals("Invalid IDNumber or Password!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		login("", "mango25");
		assertEquals("IDNumber is empty!\nPlease enter your IDNumber.", ShadowToast.getTextOfLatestToast());
		ShadowDialog.reset();
		login("2025-0001", "");
		assertEquals("Password is empty!\nPlease enter your Password.", ShadowToast.getTextOfLatestToast());
		assertNull("a request was sent", ShadowDialog.getLatestDialog());

		server.stop(0);
		login("2025-0001", "mango25");
		assertEquals("Cannot connect to server!\nPlease try again!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuFetchesKeepsAndLogsOut() throws Exception {
		AkanMenu menu = menu();
		assertEquals("2025-0001", ((TextView) menu.findViewById(R.id.idnumber)).getText().toString());
		int[] buttons = { R.id.bProfile, R.id.bGrades, R.id.bEvaluation, R.id.bSchedule };
		Class<?>[] screens = { MyProfile.class, MyGrades.class, MyEvaluation.class, MySchedule.class };
		String[] kept = { "prefProfile", "prefGrades", "prefEvaluation", "prefSchedule" };
		for (int i = 0; i < buttons.length; i++) {
			assertTrue(screens[i].isInstance(open(menu, buttons[i])));
			assertTrue(PreferenceManager.getDefaultSharedPreferences(menu).contains(kept[i]));
		}

		server.stop(0);
		assertTrue(open(menu, R.id.bGrades) instanceof MyGrades);

		menu.findViewById(R.id.bLogout).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(menu).getAll().isEmpty());
	}

	@Test
	public void failureReplyIsNotKept() throws Exception {
		Intent intent = new Intent().putExtra("url", "http://www.school.example/apps/mobileStudentAkan/")
				.putExtra("idnumber", "2099-0000");
		AkanMenu menu = Robolectric.buildActivity(AkanMenu.class, intent).setup().get();
		menu.findViewById(R.id.bSchedule).performClick();
		TestSupport.finishTasks();
		assertEquals("No student with IDNumber 2099-0000!", ShadowToast.getTextOfLatestToast());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(menu).contains("prefSchedule"));
	}

	@Test
	public void profileShowsFieldsAndPhoto() throws Exception {
		CountDownLatch hold = new CountDownLatch(1);
		AkanMenu menu = menu();
		menu.findViewById(R.id.bProfile).performClick();
		TestSupport.finishTasks();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		MyProfile profile = TestSupport.next(menu);
		assertEquals("Reyes, Ana Lopez", ((TextView) profile.findViewById(R.id.fullname)).getText().toString());
		assertEquals("BSIT, 2025 Curriculum", ((TextView) profile.findViewById(R.id.course)).getText().toString());
		assertEquals("5 Units", ((TextView) profile.findViewById(R.id.remaining_units)).getText().toString());
		assertEquals("2.40", ((TextView) profile.findViewById(R.id.cgpa)).getText().toString());
		assertEquals("Marawi City, Lanao del Sur", ((TextView) profile.findViewById(R.id.address)).getText().toString());
		ImageView photo = (ImageView) profile.findViewById(R.id.profileImage);
		assertNull("photo fetched on the main thread", ((BitmapDrawable) photo.getDrawable()).getBitmap());
		hold.countDown();
		TestSupport.finishTasks();
		assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void gradesGroupedByTermWithGpa() throws Exception {
		MyGrades grades = open(menu(), R.id.bGrades);
		ExpandableListView list = (ExpandableListView) grades.findViewById(R.id.gradeList);
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(2));
		TextView sublabel = (TextView) list.getExpandableListAdapter().getGroupView(1, false, null, list)
				.findViewById(R.id.tvsublabel);
		assertEquals("GPA: 3.25", sublabel.getText().toString());

		list.expandGroup(0);
		list.performItemClick(null, 2, 0);
		AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("MATH 101", shadowOf(detail).getTitle().toString());
		assertTrue(shadowOf(detail).getMessage().toString().contains("Compgrade:     -     2.00"));
	}

	@Test
	public void evaluationMarksUntakenSubjects() throws Exception {
		MyEvaluation evaluation = open(menu(), R.id.bEvaluation);
		ExpandableListView list = (ExpandableListView) evaluation.findViewById(R.id.evaluationList);
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		TextView desc = (TextView) list.getExpandableListAdapter().getChildView(0, 2, false, null, list)
				.findViewById(R.id.tvDesc);
		assertEquals("-     3 units     -     *", desc.getText().toString());

		list.expandGroup(1);
		list.performItemClick(null, 3, 0);
		AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ENG 102", shadowOf(detail).getTitle().toString());
		assertTrue(shadowOf(detail).getMessage().toString().contains("Times Taken: 2"));
	}

	@Test
	public void scheduleListsTermClasses() throws Exception {
		MySchedule schedule = open(menu(), R.id.bSchedule);
		ListView list = (ListView) schedule.findViewById(R.id.schedule_list);
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("IT 201", ((TextView) first.findViewById(R.id.rowSubject)).getText().toString());
		assertEquals("MWF 08:00am-09:00am", ((TextView) first.findViewById(R.id.rowSchedule)).getText().toString());
		View tba = list.getAdapter().getView(2, null, list);
		assertEquals("", ((TextView) tba.findViewById(R.id.rowSchedule)).getText().toString());
		assertEquals("*", ((TextView) tba.findViewById(R.id.rowRoom)).getText().toString());
	}
}
