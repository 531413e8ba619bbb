package com.evlenor.evlenor.preferences;

import android.os.Bundle;
import android.preference.Preference;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.evlenor.evlenor.R;
import com.evlenor.evlenor.app.EvleNorApplication;

/**
 * Edits the four labels and the auto time switch, opens the rename screens, and resets labels,
 * places and groups.
 */
public class PrefsActivity extends SherlockPreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		final EvleNorApplication app = (EvleNorApplication) getApplication();

		findPreference("reset_labels").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				app.setDefaultLabels();
				// The label fields hold the values they were built with, so they are built again.
				recreate();
				return true;
			}
		});
		findPreference("reset_locations").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				app.resetLocations();
				return true;
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
