/*
 * Launches the app the way a launcher would and prints its first screen. It resets StandInPhone,
 * registers the package, asks the package manager for this app's launch intent and loads the named
 * activity class by reflection. It then builds that activity through setup, idles the main looper
 * and walks the decor view tree depth first.
 */
package com.kwad.whatswapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: launches the manifest's launcher activity on the stand-in phone, with
 * WhatsApp installed, and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		StandInPhone.reset();
		StandInPhone.installWhatsapp();
		// The launch intent comes from the manifest's launcher entry, so the run follows whichever
		// activity the manifest names.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A view that is invisible or gone is skipped together with everything inside it.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextViews too, so they print their text, plus their hint when
		// one is set.
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println(view.getClass().getSimpleName() + " \"" + text.getText()
					+ "\"" + (text.getHint() == null ? "" : " hint \"" + text.getHint() + "\""));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else {
			// Any other leaf view prints only its class name.
			System.out.println(view.getClass().getSimpleName());
		}
	}
}
