package com.evlenor.evlenor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlenor.evlenor.listview.DriveItem;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Drives the main screen as a user does. */
class Screens {

	static ActivityController<MainActivity> startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ListView list(MainActivity main) {
		return (ListView) main.findViewById(R.id.containers_right_scrollview_listview);
	}

	/** The texts of the rows that the main list holds. */
	static String rows(MainActivity main) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list(main).getCount(); i++) {
			rows.append(((DriveItem) list(main).getItemAtPosition(i)).text).append(",");
		}
		return rows.toString();
	}

	/** Taps the row at position of the main list. */
	static void pick(MainActivity main, int position) {
		idle();
		ListView list = list(main);
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	static View row(ListView list, int position) {
		idle();
		return list.getChildAt(position);
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void click(android.app.Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}
}
