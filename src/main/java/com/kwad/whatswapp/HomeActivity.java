/*
 * Hosts the whole transfer flow in one activity and is the listener for all its fragments and
 * dialogs. A MainTransferFragment holds the two numbers; search, conversation preview and undo
 * screens are swapped in as one secondary fragment on the back stack, and the previous one is
 * closed before each opens. Search results are written back into the main fragment, a confirmed
 * transfer makes a backup and rewrites the conversation through Utils, and the undo menu or screen
 * restores the backup. onResume refreshes whether the messaging app is installed, a flag that
 * openConfirmTransferFragment and isWhatsappInstalled read.
 */
package com.kwad.whatswapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.kwad.utils.KwadLogger;
import com.kwad.utils.root.ShellInterface;

public class HomeActivity extends FragmentActivity implements
		MainTransferFragment.MainTransferListener,
		OriginSearchFragment.OriginSearchListener,
		DestinationSearchFragment.DestinationSearchListener,
		TransferConversationDialogFragment.TransferDialogListener,
		ConversationViewFragment.ConversationViewListener,
		UndoFragment.UndoFragmentListener,
		UndoDialogFragment.UndoDialogListener {

	static {
		// Runs once at class load, before any instance exists; DEBUG_MODE false enables the
		// BugSense reporting guarded by it below.
		KwadLogger.LOG_TAG = "kwad_whatswapp";
		KwadLogger.DEBUG_MODE = false;
		KwadLogger.TEST_MODE = false;
	}

	private AdView adView;
	private InterstitialAd instAdView;
	private MainTransferFragment mainFragment;
	private Fragment secondaryFragment;
	private boolean isLargeScreen = false;
	private boolean whatsappIsInstalled = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (!KwadLogger.DEBUG_MODE) {
			// initialize error collection
			BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		}
		
		// Below API level 9 a separate layout without ads is used and adView stays null, which is
		// why the lifecycle methods check it.
		if (Build.VERSION.SDK_INT < 9) {
			setContentView(R.layout.activity_home_froyo);
		} else {
			setContentView(R.layout.activity_home);

			// load the ads
			try {
				// Any ad failure is only reported; instAdView may then exist but never load, which
				// showInterstitialAd handles through isLoaded.
				instAdView = new InterstitialAd(this);
				instAdView.setAdUnitId(getString(R.string.admob_interstitial_id));

				adView = (AdView)findViewById(R.id.adView);
				// One request feeds both the banner and the interstitial; the listed ids mark
				// devices that receive test ads.
				AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("684BB4DD4F960BDD112FF3B67842EA19")
					.addTestDevice("A819EED42ECF796895019A1034A2A276")
					.addTestDevice("F5358DFCFC57BC32D44294378CA9BB83")
					.addTestDevice("42A7186B6993D6873DB58BC0F1D6E5DC")
					.build();
				adView.loadAd(adRequest);
				instAdView.loadAd(adRequest);

			} catch (Exception e) {
				BugSenseHandler.sendException(e);
				KwadLogger.e("ad loading failed again: " + e.getMessage());
			}
		}

		if (!isLargeScreen && savedInstanceState == null) {
			// replace the main fragment in smaller screen layouts; a recreated activity keeps the
			// restored one, which onAttachFragment picks up
			getMainTransferFragment();
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof MainTransferFragment) {
			// Keeps mainFragment pointing at the live instance, including one the framework
			// restored after recreation, since the callbacks below read and write its numbers.
			mainFragment = (MainTransferFragment) fragment;
		}
	}

	private void getMainTransferFragment() {
		if (!isLargeScreen) {
			mainFragment = new MainTransferFragment();
			// The launching intent's extras become the fragment's arguments.
			mainFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.lyt_fragment_container, mainFragment)
					.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean sup = super.onPrepareOptionsMenu(menu);

		// Checked each time the menu is prepared, so the undo item appears once a backup exists.
		if (!Utils.backupExists(this)) {
			menu.removeItem(R.id.action_undo);
		}

		return sup;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_undo:
			new UndoDialogFragment().show(getSupportFragmentManager(), null);
			return true;
		default:
			return false;
		}
	}

	@Override
	public void onPause() { if (adView != null) adView.pause(); super.onPause(); }

	@Override
    public void onResume() {
        super.onResume();
		if (adView != null) adView.resume();
		
		try {
			// determine whether whatsapp is installed on the device
			PackageManager pkgManager = getPackageManager();
			// The app counts as installed only if it has a launch intent and at least one activity
			// resolves it; any exception counts as not installed.
			Intent whatsappLaunchIntent = pkgManager.getLaunchIntentForPackage(Utils.WHATSAPP_PACKAGE_NAME);
	
			whatsappIsInstalled = (whatsappLaunchIntent != null
					&& pkgManager.queryIntentActivities(whatsappLaunchIntent, 0).size() > 0);
		} catch (Exception e) {
			BugSenseHandler.sendException(e);
			whatsappIsInstalled = false;
		}

		if (!whatsappIsInstalled) {
			if (!KwadLogger.DEBUG_MODE) {
				BugSenseHandler.sendEvent("whatsapp is not installed");
			}
			// The dialog appears on every resume while the app is missing.
			new AlertDialog.Builder(this).setMessage(R.string.whatsapp_required).show();
		}
	}

	@Override
	public void onDestroy() {
		if (adView != null) adView.destroy();
		super.onDestroy();
	}

	private void openSecondaryFragment() {
		// A null fragment, such as ConversationViewFragment.newInstance returns for blank jids, is
		// reported rather than thrown.
		if (secondaryFragment == null) {
			KwadLogger.e("trying to open a null secondary fragment");
			BugSenseHandler.sendException(new NullPointerException("trying to open a null secondary fragment"));
		} else {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (!isLargeScreen) {
				transaction.replace(R.id.lyt_fragment_container, secondaryFragment);
			}
			// The back stack entry lets the back key, or popBackStack in closeSecondaryFragment,
			// bring back the main fragment; with isLargeScreen set, only this entry is recorded.
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	private void closeSecondaryFragment() {
		if (isLargeScreen && secondaryFragment != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(secondaryFragment);
			transaction.commit();
		}
		// Popping undoes the replace made in openSecondaryFragment and restores the main fragment;
		// the support library runs the pop asynchronously.
		getSupportFragmentManager().popBackStack();
		secondaryFragment = null;
	}

	@Override
	public void openOriginSearch() {
		// Closing first keeps at most one secondary screen on the back stack.
		closeSecondaryFragment();
		secondaryFragment = new OriginSearchFragment();
		openSecondaryFragment();
	}

	@Override
	public void openDestinationSearch() {
		closeSecondaryFragment();
		secondaryFragment = new DestinationSearchFragment();
		openSecondaryFragment();
	}
	
	@Override
	public void openConfirmTransferFragment() {
		// getFrom and getTo return trimmed text, so blank entries fail the first check. The checks
		// run in order (numbers, root access, installed flag) and only the first failing one is
		// shown.
		String from = mainFragment.getFrom();
		String to = mainFragment.getTo();
		if (from == null || from.length() == 0 || to == null || to.length() == 0) {
			Toast.makeText(this, R.string.enter_valid_phone_numbers, Toast.LENGTH_SHORT).show();
		} else if (!ShellInterface.isAccessGiven()) {
			new AlertDialog.Builder(this).setMessage(R.string.verify_root).show();
		} else if (!whatsappIsInstalled) {
			new AlertDialog.Builder(this).setMessage(R.string.whatsapp_required).show();
		} else {
			closeSecondaryFragment();
			secondaryFragment = ConversationViewFragment.newInstance(
					Utils.getJidFromNumber(from), Utils.getJidFromNumber(to));
			openSecondaryFragment();
		}
	}

	@Override
	public void onOriginSelected(String remoteJid) {
		closeSecondaryFragment();
		// The jid is turned back into a number; the main fragment shows it when its view is
		// restored after the pop.
		mainFragment.setFrom(Utils.getNumberFromJid(remoteJid));
	}

	@Override
	public void onDestinationSelected(String remoteJid) {
		closeSecondaryFragment();
		mainFragment.setTo(Utils.getNumberFromJid(remoteJid));
	}

	@Override
	public void onConfirmTransfer(String remoteJidFrom, String remoteJidTo) {
		// The backup runs before the database update, which runs only when the backup succeeded.
		// The undo screen then shows the result, and offers undo only when a backup was made.
		boolean backedUp = Utils.makeBackup(this);
		boolean transferred = backedUp && Utils.updateConversation(remoteJidFrom, remoteJidTo, this);
		// The interstitial, when loaded, is shown before the undo screen opens.
		showInterstitialAd();
		closeSecondaryFragment();
		secondaryFragment = UndoFragment.newInstance(backedUp, transferred);
		openSecondaryFragment();
	}

	private void showInterstitialAd() {
		// show interstitial ad
		if (instAdView != null && instAdView.isLoaded()) {
			instAdView.show();
		}
	}

	@Override
	public void onCancelTransfer() {
		closeSecondaryFragment();
	}

	@Override
	public void closeConversationView() {
		closeSecondaryFragment();
	}

	@Override
	public void onConversationViewConfirm(String remoteJid1, String remoteJid2) {
		// Only opens the confirmation dialog; no data changes here.
		TransferConversationDialogFragment.newInstance(remoteJid1, remoteJid2).show(
				getSupportFragmentManager(), null);
	}

	@Override
	public void onConversationViewError() {
		closeSecondaryFragment();
		new AlertDialog.Builder(this).setMessage(R.string.conversation_view_error).show();
	}

	@Override
	public void onUndo() {
		new UndoDialogFragment().show(getSupportFragmentManager(), null);
	}

	@Override
	public void onNewTransferRequest() {
		closeSecondaryFragment();
	}

	@Override
	public void onConfirmUndo() {
		// Restores first, then closes the undo screen.
		Utils.restoreFromBackup(this);
		closeSecondaryFragment();
	}

	@Override
	public void onCancelUndo() {
		// do nothing
	}

	/**
	 * Returns the result of the last onResume check, and true before the first one.
	 */
	@Override
	public boolean isWhatsappInstalled() { return whatsappIsInstalled; }
}
