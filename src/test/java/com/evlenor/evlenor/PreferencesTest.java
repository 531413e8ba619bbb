package com.evlenor.evlenor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evlenor.evlenor.app.EvleNorApplication;
import com.evlenor.evlenor.db.FromSource;
import com.evlenor.evlenor.db.GroupSource;
import com.evlenor.evlenor.db.ToSource;
import com.evlenor.evlenor.preferences.PrefsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest extends Screens {

	private final Application app = RuntimeEnvironment.getApplication();

	private PrefsActivity openPrefs(MainActivity main) {
		assertTrue(shadowOf(main).clickMenuItem(R.id.pref_button));
		Intent next = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(PrefsActivity.class, next).setup().get();
	}

	/** Clicks the preference entry whose title is the given string. */
	private void clickEntry(PrefsActivity prefs, int title) {
		ListView list = prefs.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			if (prefs.getString(title).equals(((Preference) list.getItemAtPosition(i)).getTitle())) {
				list.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		fail("no entry " + prefs.getString(title));
	}

	/** Opens a rename screen from the preferences and renames its second row. */
	private void rename(PrefsActivity prefs, int entry, String name) throws Exception {
		clickEntry(prefs, entry);
		Intent next = shadowOf(prefs).getNextStartedActivity();
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
		ListView list = (ListView) screen.get().findViewById(R.id.group_edit_listview);
		row(list, 1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(name, ((TextView) row(list, 1).findViewById(R.id.scrollview_row_title)).getText().toString());
		screen.pause().stop().destroy();
	}

	@Test
	public void renameScreensSaveNamesThatMainShows() throws Exception {
		ActivityController<MainActivity> controller = startMain();
		MainActivity main = controller.get();
		pick(main, 1);
		PrefsActivity prefs = openPrefs(main);
		controller.pause();
		rename(prefs, R.string.edit_from, "Office");
		rename(prefs, R.string.edit_to, "Gym");
		rename(prefs, R.string.edit_with, "Crew");
		assertEquals("Office", new FromSource(app).getAllLocations().get(1).getTitle());
		assertEquals("Gym", new ToSource(app).getAllLocations().get(1).getTitle());
		assertEquals("Crew", new GroupSource(app).getAllGroups().get(1).getTitle());

		controller.resume();
		assertTrue(text(main, R.id.containers_right_message_compiled).startsWith("I'm driving from Office at "));
		assertTrue(rows(main).startsWith("Home,Gym,Dinner,"));

		controller.pause();
		clickEntry(prefs, R.string.reset_locations);
		controller.resume();
		assertTrue(rows(main).startsWith("Home,Work,Dinner,"));
		assertEquals("Neighbours", new GroupSource(app).getAllGroups().get(1).getTitle());
		assertEquals("Work", new FromSource(app).getAllLocations().get(1).getTitle());
	}

	@Test
	public void changedLabelsAndAutoTimeShowWhenMainResumes() {
		ActivityController<MainActivity> controller = startMain();
		MainActivity main = controller.get();
		PrefsActivity prefs = openPrefs(main);
		controller.pause();
		((EditTextPreference) prefs.findPreference("im_driving_label")).setText("We're riding");
		((CheckBoxPreference) prefs.findPreference(main.getString(R.string.auto_time))).setChecked(false);
		controller.resume();
		assertTrue(text(main, R.id.containers_right_message_compiled).startsWith("We're riding at "));
		assertEquals(main.getString(R.string.set_time), text(main, R.id.driveNowButton));

		clickEntry(prefs, R.string.reset_labels);
		assertEquals("I'm driving", PreferenceManager.getDefaultSharedPreferences(app).getString("im_driving_label", null));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(main.getString(R.string.auto_time), false));
	}
}
