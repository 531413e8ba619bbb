package com.evlenor.evlenor;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.SherlockListActivity;
import com.evlenor.evlenor.db.CheckinDataSource;
import com.evlenor.evlenor.db.objects.SMS;

import java.util.ArrayList;

/**
 * Lists every text in sms_log: recipient, time and message.
 */
public class LogActivity extends SherlockListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> rows = new ArrayList<String>();
		for (SMS sms : new CheckinDataSource(this).getAllSMS()) {
			rows.add(sms.getRecipient() + "  " + sms.getTime() + "\n" + sms.getMessage());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
