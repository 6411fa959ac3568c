package smje.gppl.smje_isd.makv2.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import smje.gppl.smje_isd.makv2.MainMenu;
import smje.gppl.smje_isd.makv2.R;
import smje.gppl.smje_isd.makv2.TestSupport;
import smje.gppl.smje_isd.makv2.akan.utils.ExpandListGroup;

@RunWith(RobolectricTestRunner.class)
public class SavedScheduleTest {
	private static final String SCHEDULE = "{\"success\":1,\"sched\":["
			+ "{\"SUBJECT\":\"IT 201\",\"SECTION\":\"IT2A\",\"SCHEDULE\":\"MWF 08:00am-09:00am\",\"ROOM\":\"CL 1\"},"
			+ "{\"SUBJECT\":\"IT 202\",\"SECTION\":\"IT2B\",\"SCHEDULE\":\"TH 01:00pm-02:30pm\",\"ROOM\":\"CL 2\"},"
			+ "{\"SUBJECT\":\"ENG 101\",\"SECTION\":\"E1C\",\"SCHEDULE\":\"TBA\",\"ROOM\":\"\"}]}";

	/** Presses Save on the online schedule screen and returns the dialog that follows. */
	private AlertDialog save() {
		Intent intent = new Intent("smje.gppl.smje_isd.makv2.akan.MYSCHEDULE").putExtra("json", SCHEDULE)
				.putExtra("idnumber", "2025-0001");
		Robolectric.buildActivity(smje.gppl.smje_isd.makv2.akan.MySchedule.class, intent).setup().get()
				.findViewById(R.id.b_saveSched).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private MySchedule openClassSchedule() throws Exception {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.bClassSchedule).performClick();
		return TestSupport.next(menu);
	}

	private static ExpandableListView list(MySchedule schedule) {
		return (ExpandableListView) schedule.findViewById(R.id.scheduleList);
	}

	private static List<String> labels(ExpandableListAdapter adapter) {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			labels.add(((ExpandListGroup) adapter.getGroup(i)).getLabel() + " " + adapter.getChildrenCount(i));
		}
		return labels;
	}

	@Test
	public void saveStoresADayARowAndWarnsBeforeReplacing() throws Exception {
		assertEquals("Success!", shadowOf(save()).getTitle().toString());
		AlertDialog warning = save();
		assertEquals("Warning!", shadowOf(warning).getTitle().toString());
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Success!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		assertEquals(Arrays.asList("Monday 1", "Tuesday 1", "Wednesday 1", "Thursday 1", "Friday 1", "TBA 1"),
				labels(list(openClassSchedule()).getExpandableListAdapter()));
	}

	@Test
	public void classScheduleShowsTimesAndRemindsOfAClass() throws Exception {
		save();
		MySchedule schedule = openClassSchedule();
		ExpandableListView list = list(schedule);
		TextView times = (TextView) list.getExpandableListAdapter().getChildView(1, 0, false, null, list)
				.findViewById(R.id.tvDesc);
		assertEquals("01:00pm - 02:30pm", times.getText().toString());

		list.expandGroup(0);
		list.performItemClick(null, 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent remind = shadowOf(schedule).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, remind.getAction());
		assertEquals(Events.CONTENT_URI, remind.getData());
		assertEquals("IT 201 - IT2A", remind.getStringExtra(Events.TITLE));
		assertEquals("CL 1", remind.getStringExtra(Events.EVENT_LOCATION));
		assertEquals(3600000, remind.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0)
				- remind.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
	}
}
