/*
 * Stand-in for the phone's SMS service ("isms"), which Robolectric lacks. SmsManager.divideMessage
 * asks it for the preferred subscription and whether texts go over IMS; it answers with the
 * interface's defaults, subscription 0 and no IMS, as a phone with one plain SIM does. The texts
 * themselves go through Robolectric's SmsManager, which records them without this service.
 */
package com.evlenor.evlenor.stubs;

import android.os.Binder;
import android.os.IBinder;

import com.android.internal.telephony.ISms;

import org.robolectric.shadows.ShadowServiceManager;

public class SmsServiceStub {

	/** Registers the stand-in for the SMS service. */
	public static void register() {
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
			// TelephonyManager watches the service's binder, which the defaults leave out.
			@Override
			public IBinder asBinder() {
				// Each call makes a new Binder, unlike a real ISms.Stub, whose asBinder always
				// returns itself.
				return new Binder();
			}
		});
	}
}
