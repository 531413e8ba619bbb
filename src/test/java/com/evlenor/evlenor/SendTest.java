package com.evlenor.evlenor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.evlenor.evlenor.db.CheckinDataSource;
import com.evlenor.evlenor.db.MemberSource;
import com.evlenor.evlenor.db.objects.SMS;
import com.evlenor.evlenor.stubs.ContactsStub;
import com.evlenor.evlenor.stubs.SmsServiceStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SendTest extends Screens {

	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity main;

	@Before
	public void composeForFamily() {
		ContactsStub contacts = ContactsStub.register();
		SmsServiceStub.register();
		MemberSource members = new MemberSource(app);
		members.createMember((int) ContentUris.parseId(contacts.addPhone("Mia", "0170 111 222")), 1);
		members.createMember((int) ContentUris.parseId(contacts.addPhone("Ali", "0171 333")), 1);
		main = startMain().get();
		pick(main, 0);
		pick(main, 1);
		pick(main, 0);
		TimePicker picker = (TimePicker) main.findViewById(R.id.driveTime);
		picker.setCurrentHour(14);
		picker.setCurrentMinute(30);
		click(main, R.id.containers_msg);
		((EditText) main.findViewById(R.id.containers_right_message)).setText("Keep dinner warm");
	}

	@Test
	public void sendTextsEveryMemberLogsAndConfirms() {
		click(main, R.id.submitButton);

		String text = "I'm driving from Home to Work at 14:30. Keep dinner warm";
		List<SMS> log = new CheckinDataSource(app).getAllSMS();
		assertEquals(2, log.size());
		assertEquals("Ali", log.get(0).getRecipient());
		assertEquals("Mia", log.get(1).getRecipient());
		assertEquals(text, log.get(1).getMessage());
		assertEquals("0170111222",
				shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
		assertEquals(text, String.join("", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts()));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ConfirmationActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(ConfirmationActivity.class, next).setup();

		// The form starts over.
		assertFalse(main.findViewById(R.id.submitButton).isEnabled());
		assertTrue(text(main, R.id.containers_right_message_compiled).matches("I'm driving at \\d\\d:\\d\\d\\."));
	}

	@Test
	public void aTextLongerThanOneSmsGoesInParts() {
		String extra = "Keep dinner warm, feed the cat, water the plants and leave the porch light on. "
				+ "The road works on the bridge are still there, so I take the long way round.";
		((EditText) main.findViewById(R.id.containers_right_message)).setText(extra);
		click(main, R.id.submitButton);
		List<String> parts = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts();
		assertEquals(2, parts.size());
		assertEquals("I'm driving from Home to Work at 14:30. " + extra, String.join("", parts));
	}

	@Test
	public void withoutReadySimNothingIsSent() {
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_PIN_REQUIRED);
		click(main, R.id.submitButton);
		assertEquals(app.getString(R.string.cant_send), ShadowToast.getTextOfLatestToast());
		assertTrue(new CheckinDataSource(app).getAllSMS().isEmpty());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void logMenuListsEveryText() {
		click(main, R.id.submitButton);
		shadowOf(main).getNextStartedActivity();
		assertTrue(shadowOf(main).clickMenuItem(R.id.log_button));
		Intent next = shadowOf(main).getNextStartedActivity();
		LogActivity log = Robolectric.buildActivity(LogActivity.class, next).setup().get();
		ListView list = log.getListView();
		assertEquals(2, list.getCount());
		assertTrue(list.getItemAtPosition(0).toString().startsWith("Ali  "));
		assertTrue(list.getItemAtPosition(1).toString().endsWith("\nI'm driving from Home to Work at 14:30. Keep dinner warm"));
	}
}
