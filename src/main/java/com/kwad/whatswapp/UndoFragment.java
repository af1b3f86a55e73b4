/*
 * Shows the result of a transfer and offers the next steps: undo, open WhatsApp, rate the app or
 * start another transfer. newInstance records whether a backup was made and whether the transfer
 * succeeded. onViewStateRestored reads these flags to hide or label views, and routes button taps
 * to the host through UndoFragmentListener, which onAttach demands. The views are looked up
 * through the activity, not through this fragment's own view.
 */
package com.kwad.whatswapp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class UndoFragment extends Fragment {

	private static final String BACKED_UP = "backed_up";
	private static final String SUCCESSFUL_TRANSFER = "transfer_successful";

	public static UndoFragment newInstance(boolean backedUp,
			boolean transferSuccessful) {
		UndoFragment fragment = new UndoFragment();
		Bundle args = new Bundle();
		args.putBoolean(BACKED_UP, backedUp);
		args.putBoolean(SUCCESSFUL_TRANSFER, transferSuccessful);
		fragment.setArguments(args);
		return fragment;
	}

	private UndoFragmentListener notifier;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.undo_fragment, container, false);
	}

	@TargetApi(8)
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		Button btnUndo = (Button) getActivity().findViewById(R.id.btn_undo);
		btnUndo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Undo is handled entirely by the host activity.
				notifier.onUndo();

			}
		});
		if (getArguments() != null) {
			// With no backup there is nothing to undo, so the undo button is hidden.
			if (!getArguments().getBoolean(BACKED_UP)) {
				btnUndo.setVisibility(View.GONE);
			}
			if (getArguments().getBoolean(SUCCESSFUL_TRANSFER)) {
				((TextView) getActivity().findViewById(R.id.txt_transfer_status))
						.setText(R.string.transfer_successful);
				// On success, WhatsApp's background process is also killed, as Utils does around
				// changes to the message store.
				Utils.closeWhatsappInBackground(getActivity());
			} else {
				((TextView) getActivity().findViewById(R.id.txt_transfer_status))
						.setText(R.string.transfer_unsuccessful);
				// A failed transfer hides the open-WhatsApp button; the installed check below can
				// hide it as well.
				getActivity().findViewById(R.id.btn_open_whatsapp).setVisibility(View.GONE);
			}
		}

		getActivity().findViewById(R.id.btn_rate).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A market: URI needs an installed app that handles it; otherwise
						// startActivity throws ActivityNotFoundException and the tap does nothing.
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id="
											+ getActivity().getPackageName())));
						} catch (ActivityNotFoundException e) {
							// no app-store app on this phone
						}
					}
				});

		View openWhatsapp = getActivity().findViewById(R.id.btn_open_whatsapp);
		// The listener reports whether WhatsApp is installed; if it is not, the button is hidden
		// whatever the transfer result.
		if (notifier.isWhatsappInstalled()) {
		openWhatsapp.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							// Launches WhatsApp's default entry activity, using the launch intent
							// from the package manager.
							Intent whatsappLaunchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(Utils.WHATSAPP_PACKAGE_NAME);
							startActivity(whatsappLaunchIntent);
						}
					});
		} else {
			openWhatsapp.setVisibility(View.GONE);
		}

		getActivity().findViewById(R.id.btn_new_transfer).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Starting another transfer is also left to the host activity.
						notifier.onNewTransferRequest();

					}
				});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			notifier = (UndoFragmentListener) activity;
		} catch (ClassCastException exception) {
			throw new ClassCastException(activity.toString()
					+ " must implement UndoFragmentListener");
		}
	}

	/**
	 * 
	 * The activity that hosts this fragment must implement this interface in
	 * order to receive event callbacks.
	 * 
	 */
	public interface UndoFragmentListener {
		public void onUndo();

		public void onNewTransferRequest();
		
		public boolean isWhatsappInstalled();
	}

}
