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
import com.evlenor.evlenor.db.GroupSource;
import com.evlenor.evlenor.db.objects.Group;
import com.evlenor.evlenor.listview.DriveItem;
import com.evlenor.evlenor.listview.DriveItemType;
import com.evlenor.evlenor.listview.WithEditListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Screen for renaming the groups held by GroupSource. Changes live in memory until the screen
 * pauses, then every group is written back.
 */
public class WithEditActivity extends SherlockActivity {

	public int runTime = 2000;
	public Thread mSplashThread;
	private WithEditListView mListView;
	private ListView mView;
	private ArrayList<DriveItem> withList;
	private GroupSource groups;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_edit);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Set up the ListView showing the groups
		mListView = new WithEditListView(this);
		mView = (ListView) this.findViewById(R.id.group_edit_listview);
		mView.setAdapter(mListView);

		// Connect to database using GroupSource object
		groups = new GroupSource(this);
		// Opened just to read the groups and closed before the loop; onPause opens it again.
		groups.open();
		// Get a list object of all groups in database
		List<Group> allGroups = groups.getAllGroups();
		// Iterate through this list of groups
		Iterator<Group> iter = allGroups.iterator();
		groups.close();
		// Prepare to put groups in ArrayList
		this.withList = new ArrayList<DriveItem>();
		// Iterates after close, over the list already returned.
		while (iter.hasNext()) { // While there are more groups to add
			Group myGroup = iter.next();
			DriveItem di = new DriveItem();
			// An unknown icon name gives id 0, and getDrawable then throws, so each group's icon
			// name must match a drawable.
			int id = this.getResources().getIdentifier(myGroup.getIcon(),
					"drawable", this.getPackageName());
			di.icon = getResources().getDrawable(id); // Add icon
			di.text = myGroup.getTitle(); // Add title
			di.id = myGroup.getId(); // Add ID
			di.type = DriveItemType.Place;
			this.withList.add(di);
		}

		mListView.setData(this.withList);
	}

	@Override
	protected void onPause() {
		// Whenever your pause this activity (Home or back button) it will
		// update database to reflect changes
		groups.open();
		// Each item is saved whether renamed or not, by the id taken from its group.
		Iterator<DriveItem> iter = this.withList.iterator();
		while (iter.hasNext()) {
			DriveItem di = iter.next();
			groups.updateRow(di);
		}
		groups.close();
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

	// Show dialog that lets you rename the group at the given position
	public void itemEditDialog(final int position) {
		Log.v("EditView", "" + position);

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Change the name of the group");

		// Set an EditText view to get user input
		final EditText input = new EditText(this);
		// position must be within withList, otherwise this throws before the dialog shows.
		input.setText(this.withList.get(position).text);
		alert.setView(input);

		// Now when 'ok' is selected, it executes the following code:
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The typed text is used unchecked, so an empty field gives an empty name.
				String value = input.getText().toString();
				DriveItem di = WithEditActivity.this.withList.get(position);
				di.text = value;
				WithEditActivity.this.withList.set(position, di);
				// Redraws the list; the database is updated at the next pause.
				WithEditActivity.this.mListView.setData(WithEditActivity.this.withList);
				WithEditActivity.this.mListView.notifyDataSetChanged();
			}
		});

		// Now when 'cancel' is selected, it executes the following code:
		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

		// Now display the dialog box
		alert.show();
	}
}
