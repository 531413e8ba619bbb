package com.evlenor.evlenor.preferences;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.evlenor.evlenor.R;
import com.evlenor.evlenor.db.FromSource;
import com.evlenor.evlenor.db.objects.Location;
import com.evlenor.evlenor.listview.DriveItem;
import com.evlenor.evlenor.listview.DriveItemType;
import com.evlenor.evlenor.listview.FromEditListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Screen for renaming the locations held by FromSource. Renames stay in memory and are written to
 * the database only when the screen pauses.
 */
public class FromEditActivity extends SherlockActivity {

	public int runTime = 2000;
	public Thread mSplashThread;
	private FromEditListView mListView;
	private ListView mView;
	private ArrayList<DriveItem> fromList;
	private FromSource places;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_edit);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mListView = new FromEditListView(this);
		mView = (ListView) this.findViewById(R.id.group_edit_listview);
		mView.setAdapter(mListView);

		// Establish new connection to database
		places = new FromSource(this);
		// The source is opened only long enough to read every location; onPause opens it again to
		// write.
		places.open();
		// Get a List object of all locations in database
		List<Location> place = places.getAllLocations();
		// Establish an iterator to iterate through them
		Iterator<Location> iter = place.iterator();
		places.close();
		// Prepare to put DriveItems in ArrayList
		this.fromList = new ArrayList<DriveItem>();
		// This loop runs after close and only walks the list already returned.
		while (iter.hasNext()) { // While more locations exist in database
			Location myPlace = iter.next();
			DriveItem di = new DriveItem();
			// An icon name with no matching drawable gives id 0, and getDrawable then throws, so
			// every stored icon name must exist as a drawable.
			int id = this.getResources().getIdentifier(myPlace.getIcon(),
					"drawable", this.getPackageName());
			di.icon = getResources().getDrawable(id);
			di.text = myPlace.getTitle();
			di.id = myPlace.getId();
			di.type = DriveItemType.Place;
			this.fromList.add(di); // Add them to an ArrayList
		}
		mListView.setData(this.fromList);
	}

	@Override
	protected void onPause() {
		// Whenever your pause this activity (Home or back button) it will
		// update database to reflect changes
		places.open();
		// Every item is written back, renamed or not, and each row is matched by the id copied in
		// onCreate.
		Iterator<DriveItem> iter = this.fromList.iterator();
		while (iter.hasNext()) {
			DriveItem di = iter.next();
			places.updateRow(di);
		}
		places.close();
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// Show dialog that lets you rename the location at the given position
	public void itemEditDialog(final int position) {
		Log.v("EditView", "" + position);

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Change the name of the location");

		// Set an EditText view to get user input
		final EditText input = new EditText(this);
		// position must be a valid index into fromList, or this throws before the dialog opens.
		input.setText(this.fromList.get(position).text);
		alert.setView(input);

		// Now when 'ok' is selected, it executes the following code:
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Text is kept as typed, so an empty field saves an empty title.
				String value = input.getText().toString();
				DriveItem di = FromEditActivity.this.fromList.get(position);
				di.text = value;
				FromEditActivity.this.fromList.set(position, di);
				// Refreshes the list on screen; the database sees the new name only at the next
				// pause.
				FromEditActivity.this.mListView.setData(FromEditActivity.this.fromList);
				FromEditActivity.this.mListView.notifyDataSetChanged();
			}
		});

		// Now when 'cancel' is selected, it executes the following code:
		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

		// We're finally ready to show the dialog
		alert.show();
	}
}
