/*
 * Tests the two contact pickers reached from the main screen against contacts and messages written
 * straight into the databases. The origin picker lists only contacts that have a one-to-one
 * conversation, while the target picker lists every contact flagged as a user. Each row reads as
 * display name over number. Lists fill in the background, so loadedList polls the main looper
 * until the expected rows are there. Picking a row returns to MainTransferFragment with that
 * number in the matching field.
 */
package com.kwad.whatswapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
	private HomeActivity activity;

	@Before
	public void setUp() throws Exception {
		StandInPhone.reset();
		StandInPhone.installWhatsapp();
		// Bob's number column is empty and his raw contact id null, yet his rows show 222. Dave is
		// not flagged as a user, so neither list shows him.
		StandInPhone.addContact("111@s.whatsapp.net", "+1 111", 5L, "Alice", true);
		StandInPhone.addContact("222@s.whatsapp.net", "", null, "Bob", true);
		StandInPhone.addContact("333@s.whatsapp.net", "333", 7L, "Carol", true);
		StandInPhone.addContact("444@s.whatsapp.net", "444", 8L, "Dave", false);
		StandInPhone.addMessage("222@s.whatsapp.net", false, "hi", 1000, null);
		StandInPhone.addMessage("111@s.whatsapp.net", true, "hello", 2000, null);
		// A group conversation, which adds no row to either list.
		StandInPhone.addMessage("111-222@g.us", true, "group", 3000, null);
		activity = Robolectric.setupActivity(HomeActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void findFromListsTheContactsWithAConversationAndPicksOne() throws Exception {
		// A conversation with a jid that has no contact; the origin list still ends with two rows.
		StandInPhone.addMessage("555@s.whatsapp.net", false, "no contact", 4000, null);
		ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor();
		// Every AsyncTask now runs one second later on another thread, so the list first appears
		// while still loading and loadedList has to wait for it.
		ShadowPausedAsyncTask.overrideExecutor(task -> later.schedule(task, 1, TimeUnit.SECONDS));
		activity.findViewById(R.id.btn_find_from).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The origin button first shows a list of its own; its second row opens
		// OriginSearchFragment.
		pick(((ListFragment) screen()).getListView(), 1);
		assertTrue(screen() instanceof OriginSearchFragment);

		ListView list = loadedList(2);

		assertEquals("Alice / +1 111", row(list, 0));
		assertEquals("Bob / 222", row(list, 1));

		// Picking Bob puts 222 in the from field, the number his row shows.
		pick(list, 1);
		assertTrue(screen() instanceof MainTransferFragment);
		assertEquals("222", ((EditText) activity.findViewById(R.id.edt_from)).getText().toString());
	}

	@Test
	public void findToListsEveryWhatsappUserAndPicksOne() throws Exception {
		activity.findViewById(R.id.btn_find_to).performClick();
		// Three rows: every user, with Dave left out.
		ListView list = loadedList(3);

		assertEquals("Alice / +1 111", row(list, 0));
		assertEquals("Bob / 222", row(list, 1));
		assertEquals("Carol / 333", row(list, 2));

		pick(list, 2);
		assertEquals("333", ((EditText) activity.findViewById(R.id.edt_to)).getText().toString());
	}

	/** The shown list, once its loader has filled all of its rows and dropped those it cannot. */
	private ListView loadedList(int count) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = ((ListFragment) screen()).getListView();
		// The loop gives up after 500 rounds of 10 ms, about five seconds. It waits until the
		// count matches and the last row no longer starts with "Loading". If time runs out, the
		// assert below reports the wrong count.
		for (int i = 0; i < 500 && (list.getAdapter().getCount() != count
				|| row(list, count - 1).startsWith("Loading")); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, list.getAdapter().getCount());
		return list;
	}

	private Fragment screen() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.lyt_fragment_container);
	}

	private static String row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, so the text read doesn't depend
		// on what is on screen.
		View view = list.getAdapter().getView(position, null, list);
		return ((TextView) view.findViewById(R.id.txt_info_top)).getText() + " / "
				+ ((TextView) view.findViewById(R.id.txt_info_bottom)).getText();
	}

	private static void pick(ListView list, int position) {
		// The position also serves as the row id handed to the click listener.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
