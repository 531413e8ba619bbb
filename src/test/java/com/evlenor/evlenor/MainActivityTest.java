package com.evlenor.evlenor;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TimePicker;

import com.evlenor.evlenor.db.FromSource;
import com.evlenor.evlenor.db.GroupSource;
import com.evlenor.evlenor.db.ToSource;
import com.evlenor.evlenor.listview.DriveItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Screens {

	private final Application app = RuntimeEnvironment.getApplication();

	private void setTime(MainActivity main, int hour, int minute) {
		TimePicker picker = (TimePicker) main.findViewById(R.id.driveTime);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		idle();
	}

	@Test
	public void firstLaunchStoresLabelsSeedsTablesAndListsPlaces() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertEquals("I'm driving", prefs.getString("im_driving_label", null));
		assertEquals("from", prefs.getString("from_label", null));
		assertEquals("to", prefs.getString("to_label", null));
		assertEquals("at", prefs.getString("at_label", null));
		assertTrue(prefs.getBoolean(app.getString(R.string.auto_time), false));

		MainActivity main = startMain().get();
		assertEquals(10, new GroupSource(app).getAllGroups().size());
		assertEquals(10, new FromSource(app).getAllLocations().size());
		assertEquals(10, new ToSource(app).getAllLocations().size());
		assertEquals("Home,Work,Dinner,School,Sports,Party,Nature,Park,Visit,Pub,", rows(main));
		assertEquals(View.VISIBLE, list(main).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.containers_right_time).getVisibility());
	}

	@Test
	public void picksMoveSectionBySectionAndCompileTheText() {
		MainActivity main = startMain().get();
		View send = main.findViewById(R.id.submitButton);
		pick(main, 0);
		assertEquals("Home,Work,Dinner,School,Sports,Party,Nature,Park,Visit,Pub,", rows(main));
		assertFalse(send.isEnabled());
		pick(main, 1);
		assertTrue(rows(main).startsWith("Family,Neighbours,"));
		assertFalse(send.isEnabled());
		pick(main, 0);
		assertTrue(send.isEnabled());
		assertEquals(View.VISIBLE, main.findViewById(R.id.containers_right_time).getVisibility());
		setTime(main, 14, 30);
		assertEquals("I'm driving from Home to Work at 14:30.", text(main, R.id.containers_right_message_compiled));

		// Tapping a section clears its choice; without a group nothing can be sent.
		click(main, R.id.containers_with);
		assertFalse(send.isEnabled());
		click(main, R.id.containers_from);
		assertEquals("I'm driving to Work at 14:30.", text(main, R.id.containers_right_message_compiled));
		assertTrue(rows(main).startsWith("Home,"));
	}

	@Test
	public void createdPlacesAndGroupsAreListed() {
		new FromSource(app).createLocation("Gym");
		new ToSource(app).createLocation("Lake");
		new GroupSource(app).createGroup("Crew");
		MainActivity main = startMain().get();
		assertTrue(rows(main).endsWith(",Pub,Gym,"));
		pick(main, 0);
		assertTrue(rows(main).endsWith(",Pub,Lake,"));
		pick(main, 0);
		assertTrue(rows(main).endsWith(",...,Crew,"));
	}

	@Test
	public void aTappedSectionLetsGoOfItsOldChoice() {
		MainActivity main = startMain().get();
		DriveItem home = (DriveItem) list(main).getItemAtPosition(0);
		pick(main, 0);
		assertTrue(home.active);
		click(main, R.id.containers_from);
		pick(main, 2);
		assertFalse(home.active);
	}

	@Test
	public void recreatedActivityKeepsChoicesAndSection() {
		ActivityController<MainActivity> controller = startMain();
		pick(controller.get(), 2);
		controller.recreate();
		MainActivity main = controller.get();
		assertTrue(text(main, R.id.containers_right_message_compiled).startsWith("I'm driving from Dinner at "));
		assertTrue(rows(main).startsWith("Home,"));
		pick(main, 1);
		pick(main, 3);
		controller.recreate();
		main = controller.get();
		assertTrue(main.findViewById(R.id.submitButton).isEnabled());
		assertEquals(View.VISIBLE, main.findViewById(R.id.containers_right_time).getVisibility());
		assertTrue(text(main, R.id.containers_right_message_compiled).startsWith("I'm driving from Dinner to Work at "));
	}

	@Test
	public void autoTimeFollowsTheClockUntilAnotherTimeIsPicked() {
		MainActivity main = startMain().get();
		View reset = main.findViewById(R.id.driveNowButton);
		assertEquals(View.INVISIBLE, reset.getVisibility());
		Calendar now = Calendar.getInstance();
		int later = (now.get(Calendar.HOUR_OF_DAY) + 1) % 24;
		setTime(main, later, 5);
		assertEquals(main.getString(R.string.drive), text(main, R.id.submitButton));
		assertEquals(View.VISIBLE, reset.getVisibility());
		assertEquals(main.getString(R.string.reset), text(main, R.id.driveNowButton));
		assertTrue(text(main, R.id.containers_when_time).equals((later < 10 ? "0" : "") + later + ":05"));

		click(main, R.id.driveNowButton);
		TimePicker picker = (TimePicker) main.findViewById(R.id.driveTime);
		assertEquals(now.get(Calendar.HOUR_OF_DAY), (int) picker.getCurrentHour());
		assertEquals(View.INVISIBLE, reset.getVisibility());
	}

	@Test
	public void clockPassingAFullHourIsStillFollowed() {
		MainActivity main = startMain().get();
		TimeZone zone = TimeZone.getDefault();
		try {
			// The clock moves on an hour and a minute, so both of the picker's fields change.
			TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(System.currentTimeMillis()) + 61 * 60000, "later"));
			main.mHandler.obtainMessage(1).sendToTarget();
			idle();
			assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), (int) ((TimePicker) main.findViewById(R.id.driveTime)).getCurrentHour());
			assertEquals(main.getString(R.string.send), text(main, R.id.submitButton));
			assertEquals(View.INVISIBLE, main.findViewById(R.id.driveNowButton).getVisibility());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void withAutoTimeOffSetTimeCopiesThePickerIntoTheText() {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.auto_time), false).commit();
		MainActivity main = startMain().get();
		assertEquals(main.getString(R.string.set_time), text(main, R.id.driveNowButton));
		assertEquals("I'm driving.", text(main, R.id.containers_right_message_compiled));
		setTime(main, 9, 5);
		assertEquals("I'm driving.", text(main, R.id.containers_right_message_compiled));
		click(main, R.id.driveNowButton);
		assertEquals("I'm driving at 09:05.", text(main, R.id.containers_right_message_compiled));
	}
}
