package smje.gppl.smje_isd.makv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import smje.gppl.smje_isd.makv2.akan.MyAkan;
import smje.gppl.smje_isd.makv2.schedule.MySchedule;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void splashOpensMainMenuAfterThreeSeconds() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		long end = System.currentTimeMillis() + 10000;
		while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(TestSupport.next(splash) instanceof MainMenu);
	}

	@Test
	public void eachButtonOpensItsScreen() throws Exception {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();

		menu.findViewById(R.id.bAkan).performClick();
		MyAkan login = TestSupport.next(menu);
		assertTrue(login.findViewById(R.id.bLogin).isShown());

		menu.findViewById(R.id.bClassSchedule).performClick();
		MySchedule schedule = TestSupport.next(menu);
		assertEquals(0, ((ExpandableListView) schedule.findViewById(R.id.scheduleList)).getCount());

		menu.findViewById(R.id.bDevelopers).performClick();
		Developers developers = TestSupport.next(menu);
		assertEquals(1, ((ViewGroup) developers.findViewById(android.R.id.content)).getChildCount());
	}
}
