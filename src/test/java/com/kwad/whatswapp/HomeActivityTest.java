/*
 * Launches HomeActivity through Robolectric on a freshly reset StandInPhone. It checks the first
 * screen when the app it works on is installed, that typed numbers survive recreation, and the
 * warning dialog shown when that app is missing. After each launch or click the main looper is
 * idled, so posted fragment transactions and dialogs have run before the asserts.
 */
package com.kwad.whatswapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@Before
	public void setUp() throws Exception {
		// Reset wipes the phone's files and rebuilds empty databases. The package counts as not
		// installed until installWhatsapp is called, which the last test relies on.
		StandInPhone.reset();
	}

	@Test
	public void startsOnTheMainScreen() {
		StandInPhone.installWhatsapp();
		HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.lyt_fragment_container)
				instanceof MainTransferFragment);
		assertTrue(activity.findViewById(R.id.edt_from) instanceof EditText);
		assertNotNull(activity.findViewById(R.id.btn_transfer));
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		// The fragment container must have been laid out with room to show the screen.
		assertTrue(activity.findViewById(R.id.lyt_fragment_container).getHeight() > 0);
		// With the package installed, launch raises no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void keepsTheEnteredNumbersWhenRecreated() {
		StandInPhone.installWhatsapp();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) controller.get().findViewById(R.id.edt_from)).setText("111");
		((EditText) controller.get().findViewById(R.id.edt_to)).setText("333");

		// Recreation tears the activity down and builds a new one. The numbers must still be
		// there, and clicking transfer with them must reach the preview.
		HomeActivity activity = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("111", ((EditText) activity.findViewById(R.id.edt_from)).getText().toString());
		assertEquals("333", ((EditText) activity.findViewById(R.id.edt_to)).getText().toString());
		activity.findViewById(R.id.btn_transfer).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.lyt_fragment_container)
				instanceof ConversationViewFragment);
	}

	@Test
	public void saysWhatsappIsRequiredWhenItIsNotInstalled() {
		// No installWhatsapp here, so launch at once shows the dialog whose message is the
		// whatsapp_required string.
		HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		String required = activity.getString(R.string.whatsapp_required);
		assertEquals(required, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Clearing the recorded dialog ensures the next assert sees one raised by the click, not
		// the one left from launch.
		ShadowAlertDialog.reset();
		((EditText) activity.findViewById(R.id.edt_from)).setText("111");
		((EditText) activity.findViewById(R.id.edt_to)).setText("333");
		activity.findViewById(R.id.btn_transfer).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(required, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The refused transfer leaves the main screen in place.
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.lyt_fragment_container)
				instanceof MainTransferFragment);
	}
}
