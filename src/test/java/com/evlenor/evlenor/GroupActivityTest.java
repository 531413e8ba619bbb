package com.evlenor.evlenor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.evlenor.evlenor.db.MemberSource;
import com.evlenor.evlenor.listview.GroupItem;
import com.evlenor.evlenor.stubs.ContactsStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupActivityTest extends Screens {

	private final Application app = RuntimeEnvironment.getApplication();
	private ContactsStub contacts;

	@Before
	public void registerContacts() {
		contacts = ContactsStub.register();
	}

	private String members(GroupActivity group) {
		ListView list = (ListView) group.findViewById(R.id.group_listview);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			GroupItem item = (GroupItem) list.getItemAtPosition(i);
			rows.append(item.text).append(" ").append(item.phone).append(",");
		}
		return rows.toString();
	}

	private void pickContact(GroupActivity group, Uri contact) {
		assertTrue(shadowOf(group).clickMenuItem(R.id.add_member));
		Intent picker = shadowOf(group).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		shadowOf(group).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contact));
		idle();
	}

	@Test
	public void groupArrowOpensMembersToAddAndRemove() {
		MainActivity main = startMain().get();
		pick(main, 0);
		pick(main, 0);
		row(list(main), 1).findViewById(R.id.scrollview_row_arrow).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(GroupActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("id", 0));

		GroupActivity group = Robolectric.buildActivity(GroupActivity.class, open).setup().get();
		assertEquals("Neighbours", group.getTitle().toString());
		pickContact(group, contacts.addPhone("Zoe", "0160 9"));
		pickContact(group, contacts.addPhone("Ben", "0151 2"));
		assertEquals("Ben 0151 2,Zoe 0160 9,", members(group));

		row((ListView) group.findViewById(R.id.group_listview), 0).findViewById(R.id.scrollview_row_arrow).performClick();
		assertEquals("Zoe 0160 9,", members(group));
		group = Robolectric.buildActivity(GroupActivity.class, open).setup().get();
		assertEquals("Zoe 0160 9,", members(group));
	}

	@Test
	public void membersAreLookedUpOnlyForTheirGroup() {
		MemberSource source = new MemberSource(app);
		int zoe = (int) ContentUris.parseId(contacts.addPhone("Zoe", "1"));
		contacts.addPhone("Ben", "2");
		// An empty group queries no contacts at all, not every one of them.
		assertTrue(source.getData(3).isEmpty());
		source.createMember(zoe, 3);
		source.createMember(zoe, 4);
		List<GroupItem> three = source.getData(3);
		assertEquals(1, three.size());
		assertEquals("Zoe", three.get(0).text);
		// Removing a member takes the contact out of that group alone.
		source.deleteMember(zoe, 3);
		assertTrue(source.getData(3).isEmpty());
		assertEquals("Zoe", source.getData(4).get(0).text);
	}
}
