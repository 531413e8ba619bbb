/*
 * The start: runs the app with Robolectric as its Android host. It starts EvleNorApplication and
 * MainActivity, with the contacts stand-in registered, and prints what the main screen shows.
 * Run it with: mvn -q test -Dtest=Launcher
 */
package com.evlenor.evlenor.stubs;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evlenor.evlenor.MainActivity;
import com.evlenor.evlenor.R;
import com.evlenor.evlenor.listview.DriveItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		ContactsStub.register();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		System.out.println("== " + main.getTitle() + " ==");
		ListView list = (ListView) main.findViewById(R.id.containers_right_scrollview_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("  " + ((DriveItem) list.getAdapter().getItem(i)).text);
		}
		System.out.println("Message: " + ((TextView) main.findViewById(R.id.containers_right_message_compiled)).getText());
		Button send = (Button) main.findViewById(R.id.submitButton);
		System.out.println("[" + send.getText() + "] " + (send.isEnabled() ? "enabled" : "disabled"));
		controller.pause().stop().destroy();
	}
}
