package com.evlenor.evlenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlenor.evlenor.listview.DriveItem;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Drives the main screen as a user does. */
abstract class Screens {

	private final List<ActivityController<MainActivity>> started = new ArrayList<ActivityController<MainActivity>>();

	ActivityController<MainActivity> startMain() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		started.add(controller);
		return controller;
	}

	/** Leaves the main screens as the user does, which stops their clock timers. */
	@After
	public void pauseMain() {
		for (ActivityController<MainActivity> controller : started) {
			controller.pause();
		}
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

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}
}
