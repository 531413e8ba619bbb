/*
 * Seeds default preference values on first launch and restores the built-in group and location
 * rows on request. onCreate checks for one preference key and, when it is absent, writes the label
 * strings and the auto-time flag in one commit. resetLocations walks the People list through
 * GroupSource, then the Places list through both FromSource and ToSource, matching database rows
 * by their original column.
 */
package com.evlenor.evlenor.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evlenor.evlenor.R;
import com.evlenor.evlenor.data.DataObject;
import com.evlenor.evlenor.data.People;
import com.evlenor.evlenor.data.Places;
import com.evlenor.evlenor.db.FromSource;
import com.evlenor.evlenor.db.GroupSource;
import com.evlenor.evlenor.db.ToSource;

import java.util.Iterator;

public class EvleNorApplication extends Application {
	
	// called when app is launched
    @Override
    public void onCreate() {
        super.onCreate();        
        
        // Runs on every launch but writes only when the driving label key is missing, so labels
        // the user has edited survive restarts.
        initPreferences();               
        
    }
    
    private void initPreferences() {
    	
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	 
    	// if no preferences available, set default labels
    	if(! prefs.contains("im_driving_label")) {    		
    		
    		// Testing this one key is enough because setDefaultLabels writes it together with the
    		// other labels and the auto_time flag in a single commit.
    		setDefaultLabels();
    		
    	}
    	
    }

    public void customAppMethod() {

        // Custom application method

    }
    
    /* reset all preferences */
    public void setDefaultLabels() {
    	
 		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
 		SharedPreferences.Editor editor = prefs.edit();
 		editor.putString("im_driving_label", "I'm driving");
 		editor.putString("from_label", "from");
 		editor.putString("to_label", "to");
 		editor.putString("at_label", "at");
 		// The key for this flag comes from a string resource, not a literal, so readers must look
 		// it up through the same resource.
 		editor.putBoolean(this.getString(R.string.auto_time), true);
 		editor.commit();
 		 		
 		Log.v("APP","default labels set!");
    	
    }
    
    /* reset location db to original order and titles */
    public void resetLocations() {
    	    
    	// reset groups
    	
    	Iterator<DataObject> iter = People.getPeople().iterator();
    	// Each source opens and closes the database inside every update, so each loop does one
    	// open, update and close per list entry.
    	GroupSource grp = new GroupSource(this);
		while (iter.hasNext()) {
	        DataObject nx = iter.next();
	        grp.updateRowToOriginal(nx);
		}
		
		// reset from locations
		
		Iterator<DataObject> iter2 = Places.getPlaces().iterator();
    	FromSource frs = new FromSource(this);
		while (iter2.hasNext()) {
	        DataObject nx = iter2.next();
	        frs.updateRowToOriginal(nx);
		}
		
		// reset to locations
		
    	ToSource tos = new ToSource(this);
    	// A fresh iterator is needed because the first one was used up by the from-location loop;
    	// the same ten entries then reset to_location.
    	iter2 = Places.getPlaces().iterator();
		while (iter2.hasNext()) {
	        DataObject nx = iter2.next();
	        tos.updateRowToOriginal(nx);
		}
		
		
    }
    
    public void resetWith() {
    	
   }
    
    
}
