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
import com.evlenor.evlenor.db.ToSource;
import com.evlenor.evlenor.db.objects.Location;
import com.evlenor.evlenor.listview.DriveItem;
import com.evlenor.evlenor.listview.DriveItemType;
import com.evlenor.evlenor.listview.ToEditListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Screen for renaming the destinations held by ToSource. Names are edited in memory and saved to
 * the database each time the screen pauses.
 */
public class ToEditActivity extends SherlockActivity {

	public int runTime = 2000;
	public Thread mSplashThread;
	private ToEditListView mListView;
	private ListView mView;
	private ArrayList<DriveItem> toList;
	private ToSource places;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_edit);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mListView = new ToEditListView(this);
        mView = (ListView) this.findViewById(R.id.group_edit_listview);
        mView.setAdapter(mListView);
		
    	// Establish new connection to database
    	places = new ToSource(this);
    	// Opened only to read all locations and closed right after; onPause reopens it for the
    	// writes.
    	places.open();
    	// Get a List object of all locations in database
    	List<Location> place = places.getAllLocations();
    	// Establish an iterator to iterate through them
    	Iterator<Location> iter = place.iterator();
    	places.close();
        // Prepare to put DriveItems in ArrayList
        this.toList = new ArrayList<DriveItem>();
        // Runs after close and only reads the list that getAllLocations returned.
        while( iter.hasNext() ){ // While more locations exist in database
        	Location myPlace = iter.next();
        	DriveItem di = new DriveItem();
        	// If no drawable has this name the id is 0, and getDrawable then throws, so each
        	// stored icon name must match a drawable.
        	int id = this.getResources().getIdentifier(myPlace.getIcon(), "drawable", this.getPackageName());
			di.icon = getResources().getDrawable(id);
			di.text = myPlace.getTitle();
			di.id = myPlace.getId();
			di.type = DriveItemType.Place;
			this.toList.add(di);  // Add them to an ArrayList
        }
        
        mListView.setData(this.toList);
	}

	@Override
	protected void onPause() {
		// Whenever your pause this activity (Home or back button) it will update database to reflect changes
		places.open();
		// Writes every item, changed or not, each matched to its row by the id set in onCreate.
		Iterator<DriveItem> iter = this.toList.iterator();
		while( iter.hasNext() ){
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
	
	// Show dialog that lets you rename the destination at the given position
	public void itemEditDialog(final int position){
		Log.v("EditView", ""+position);

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Change the name of the destination");

		// Set an EditText view to get user input
		final EditText input = new EditText(this);
		// position has to index toList; an out-of-range value throws here.
		input.setText(this.toList.get(position).text);
		alert.setView(input);

		// Now when 'ok' is selected, it executes the following code:
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		  // No check on the text, so an empty entry becomes an empty title.
		  String value = input.getText().toString();
		  DriveItem di = ToEditActivity.this.toList.get(position);
		  di.text = value;
		  ToEditActivity.this.toList.set(position, di);
		  // Updates the visible list only; the row is written at the next pause.
		  ToEditActivity.this.mListView.setData(ToEditActivity.this.toList);
		  ToEditActivity.this.mListView.notifyDataSetChanged();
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
