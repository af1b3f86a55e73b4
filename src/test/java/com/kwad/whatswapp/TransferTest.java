/*
 * Tests the transfer flow on HomeActivity from start to end, over StandInPhone's databases: number
 * checks, the preview, the confirmation dialog, the backup then the move, the result screen, and
 * undo. setUp gives Alice three messages inserted out of time order and Bob one, plus chat_list
 * rows pointing each chat at its message id 3 or 4. Every helper idles the main looper after a
 * click so the resulting fragment change has run. The queries read whole tables as "column|column"
 * strings, so before and after states compare as plain lists.
 */
package com.kwad.whatswapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {
	private static final String ALICE = "111@s.whatsapp.net";
	private static final String BOB = "222@s.whatsapp.net";
	private static final String CAROL = "333@s.whatsapp.net";
	/**
	 * Ordered by _id, so two reads of an unchanged table give equal lists.
	 */
	private static final String MESSAGES = "SELECT _id, key_remote_jid, data FROM messages ORDER BY _id";
	private static final String CHATS = "SELECT key_remote_jid, message_table_id FROM chat_list ORDER BY key_remote_jid";

	private HomeActivity activity;

	@Before
	public void setUp() throws Exception {
		StandInPhone.reset();
		StandInPhone.installWhatsapp();
		// Ids 1, 2 and 3 get timestamps 2000, 1000 and 3000. The media URLs differ: none, empty
		// and a real URL.
		StandInPhone.addMessage(ALICE, false, "second", 2000, null);
		StandInPhone.addMessage(ALICE, true, "first", 1000, "");
		StandInPhone.addMessage(ALICE, false, "photo", 3000, "http://media/1");
		StandInPhone.addMessage(BOB, false, "bob's", 500, null);
		// The values fill chat_list's columns by position: the jid, then message_table_id.
		StandInPhone.execSql(StandInPhone.MSGSTORE, "INSERT INTO chat_list VALUES (?, ?)", ALICE, 3);
		StandInPhone.execSql(StandInPhone.MSGSTORE, "INSERT INTO chat_list VALUES (?, ?)", BOB, 4);
		activity = Robolectric.setupActivity(HomeActivity.class);
		idle();
	}

	@Test
	public void transferChecksTheNumbersThenRoot() throws Exception {
		// An empty target number gives the enter_valid_phone_numbers toast and nothing more.
		enterNumbers("111", "");
		assertEquals(activity.getString(R.string.enter_valid_phone_numbers), ShadowToast.getTextOfLatestToast());

		// Valid numbers with root refused give the verify_root dialog and stay on the main screen.
		StandInPhone.refuseRoot();
		enterNumbers("111", "333");
		assertEquals(activity.getString(R.string.verify_root),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(screen() instanceof MainTransferFragment);
	}

	@Test
	public void previewShowsBothConversationsOldestFirstAndCancelGoesBack() {
		// At 2500 this message sorts between second and photo. The top list reads first, second,
		// "yes | no": oldest first, the '|' kept as text, and the photo row with a media URL
		// absent from the texts.
		StandInPhone.addMessage(ALICE, false, "yes | no", 2500, null);
		// "(1) 1-1" finds Alice's conversation as 111. Carol has no messages, so the bottom list
		// is gone and the last child says empty_conversation.
		enterNumbers("(1) 1-1", "333");
		assertTrue(screen() instanceof ConversationViewFragment);

		ListView top = (ListView) activity.findViewById(R.id.lst_top);
		assertEquals(Arrays.asList("first", "second", "yes | no"), texts(top));
		assertEquals(View.GONE, activity.findViewById(R.id.lst_bottom).getVisibility());
		LinearLayout bottom = (LinearLayout) activity.findViewById(R.id.lyt_convo_bottom);
		assertEquals(activity.getString(R.string.empty_conversation),
				((TextView) bottom.getChildAt(bottom.getChildCount() - 1)).getText().toString());

		// Cancel gives back the numbers exactly as typed, formatting included.
		click(R.id.btn_cancel);
		assertTrue(screen() instanceof MainTransferFragment);
		assertEquals("(1) 1-1", ((EditText) activity.findViewById(R.id.edt_from)).getText().toString());
		assertEquals("333", ((EditText) activity.findViewById(R.id.edt_to)).getText().toString());
	}

	@Test
	public void transferMovesTheConversationAfterABackup() {
		List<String> before = StandInPhone.query(StandInPhone.MSGSTORE, MESSAGES);
		enterNumbers("111", "333");
		click(R.id.btn_confirm);
		// Declining the confirmation leaves the messages unchanged and makes no backup.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(screen() instanceof MainTransferFragment);
		assertEquals(before, StandInPhone.query(StandInPhone.MSGSTORE, MESSAGES));
		assertFalse(Utils.backupExists(activity));

		transfer();

		// Alice's three messages now carry Carol's jid with the same ids, and Bob's are untouched.
		// Her chat row now belongs to Carol and still points at message 3; rows sort by jid, so
		// Bob's comes first.
		assertEquals(Arrays.asList("1|" + CAROL + "|second", "2|" + CAROL + "|first",
				"3|" + CAROL + "|photo", "4|" + BOB + "|bob's"),
				StandInPhone.query(StandInPhone.MSGSTORE, MESSAGES));
		assertEquals(Arrays.asList(BOB + "|4", CAROL + "|3"), StandInPhone.query(StandInPhone.MSGSTORE, CHATS));
		assertTrue(Utils.backupExists(activity));
		assertTrue(screen() instanceof UndoFragment);
		assertEquals(activity.getString(R.string.transfer_successful),
				((TextView) activity.findViewById(R.id.txt_transfer_status)).getText().toString());
	}

	@Test
	public void transferWithoutABackupMovesNothingAndSaysSo() {
		List<String> before = StandInPhone.query(StandInPhone.MSGSTORE, MESSAGES);
		// A directory sits where the msgstore backup would be written, so the backup can't be
		// made.
		new File(activity.getDir("WhatSwappBackup", Context.MODE_PRIVATE), Utils.BACKUP_FILE_NAME + "/msgstore.db").mkdirs();

		transfer();

		// Without a backup nothing moves, the status reads transfer_unsuccessful and the undo
		// button is gone.
		assertEquals(before, StandInPhone.query(StandInPhone.MSGSTORE, MESSAGES));
		assertTrue(screen() instanceof UndoFragment);
		assertEquals(activity.getString(R.string.transfer_unsuccessful),
				((TextView) activity.findViewById(R.id.txt_transfer_status)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.btn_undo).getVisibility());
	}

	@Test
	public void transferToAContactWithAConversationPointsItsChatAtTheNewestMessage() {
		// Bob's message moves to Alice, who already has a chat. Only her chat row remains,
		// pointing at 4, the highest id of her messages afterwards.
		assertTrue(Utils.updateConversation(BOB, ALICE, activity));

		assertEquals(Arrays.asList(ALICE + "|4"), StandInPhone.query(StandInPhone.MSGSTORE, CHATS));
	}

	@Test
	public void undoPutsTheConversationsBack() {
		List<String> messages = StandInPhone.query(StandInPhone.MSGSTORE, MESSAGES);
		List<String> chats = StandInPhone.query(StandInPhone.MSGSTORE, CHATS);
		// Before a transfer the options menu has nothing visible; after it, the undo item exists.
		assertFalse(menu().hasVisibleItems());
		transfer();
		assertNotNull(menu().findItem(R.id.action_undo));

		click(R.id.btn_undo);
		// Declining the undo dialog keeps the result screen and the backup.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(screen() instanceof UndoFragment);
		assertTrue(Utils.backupExists(activity));

		// Undo from the options menu, once confirmed, restores both tables exactly, deletes the
		// backup and returns to the main screen.
		shadowOf(activity).clickMenuItem(R.id.action_undo);
		idle();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(messages, StandInPhone.query(StandInPhone.MSGSTORE, MESSAGES));
		assertEquals(chats, StandInPhone.query(StandInPhone.MSGSTORE, CHATS));
		assertFalse(Utils.backupExists(activity));
		assertTrue(screen() instanceof MainTransferFragment);
	}

	@Test
	public void undoScreenRatesOpensWhatsappAndStartsANewTransfer() {
		transfer();

		click(R.id.btn_rate);
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.kwad.whatswapp", rate.getDataString());
		// From here an intent that no activity resolves makes startActivity fail. The second rate
		// click must still leave the result screen in place.
		shadowOf(activity.getApplication()).checkActivities(true);
		click(R.id.btn_rate);
		assertTrue(screen() instanceof UndoFragment);

		click(R.id.btn_open_whatsapp);
		// The open button starts an intent aimed at the package registered by installWhatsapp.
		assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

		click(R.id.btn_new_transfer);
		assertTrue(screen() instanceof MainTransferFragment);
	}

	/**
	 * A successful transfer: numbers entered, preview confirmed, dialog accepted.
	 */
	private void transfer() {
		enterNumbers("111", "333");
		click(R.id.btn_confirm);
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	private void enterNumbers(String from, String to) {
		((EditText) activity.findViewById(R.id.edt_from)).setText(from);
		((EditText) activity.findViewById(R.id.edt_to)).setText(to);
		click(R.id.btn_transfer);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/**
	 * The latest dialog is the one the previous click raised.
	 */
	private void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	private RoboMenu menu() {
		// The menu is built by the activity's own create and prepare steps, so it reflects the
		// current state.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	private Fragment screen() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.lyt_fragment_container);
	}

	private static List<String> texts(ListView list) {
		String[] texts = new String[list.getAdapter().getCount()];
		for (int i = 0; i < texts.length; i++) {
			// Each row is built fresh with a null convertView and read from its txt_message view.
			texts[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_message))
					.getText().toString();
		}
		return Arrays.asList(texts);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
