package com.evlenor.evlenor;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Shown after a send: tells that the message went out. Back leaves it.
 */
public class ConfirmationActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmation);
	}
}
