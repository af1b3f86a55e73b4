package com.kwad.whatswapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Holds the origin and destination numbers. They are kept in fields so they survive this view
 * being replaced by a search screen, and in the saved state so they survive the activity being
 * recreated; they are written back when the view is restored.
 */
public class MainTransferFragment extends Fragment {
	private static final String NUMBER_FROM = "number_from";
	private static final String NUMBER_TO = "number_to";

	private MainTransferListener notifier;
	private String numberFrom = "";
	private String numberTo = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			numberFrom = savedInstanceState.getString(NUMBER_FROM);
			numberTo = savedInstanceState.getString(NUMBER_TO);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The typed text is copied first while this view is shown; otherwise the button that
		// opened the other screen has already copied it.
		if (getView() != null) {
			saveNumbers();
		}
		outState.putString(NUMBER_FROM, numberFrom);
		outState.putString(NUMBER_TO, numberTo);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_fragment, container, false);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		getActivity().findViewById(R.id.btn_find_from).setOnClickListener(
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The typed text is copied into fields before switching screens; otherwise it
				// would be lost when the search fragment replaces this view.
				saveNumbers();
				notifier.openOriginSearch();
			}
		});

		getActivity().findViewById(R.id.btn_find_to).setOnClickListener(
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveNumbers();
				notifier.openDestinationSearch();
			}
		});

		getActivity().findViewById(R.id.btn_transfer).setOnClickListener(
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveNumbers();
				notifier.openConfirmTransferFragment();
			}
		});

		((EditText) (getActivity().findViewById(R.id.edt_from)))
				.setText(numberFrom);
		((EditText) (getActivity().findViewById(R.id.edt_to)))
				.setText(numberTo);
	}

	private void saveNumbers() {
		numberFrom = ((EditText) (getActivity().findViewById(R.id.edt_from)))
				.getText().toString();
		numberTo = ((EditText) (getActivity().findViewById(R.id.edt_to)))
				.getText().toString();
	}

	/**
	 * Picked numbers are trimmed here. The getters trim again because saveNumbers stores the raw
	 * EditText text.
	 */
	public void setFrom(String number) { numberFrom = number.trim(); }
	
	public void setTo(String number) { numberTo = number.trim(); }
	
	public String getFrom() { return numberFrom.trim(); }
	
	public String getTo() { return numberTo.trim(); }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement MainTransferListener.
			notifier = (MainTransferListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement MainTransferListener");
		}
	}

	public interface MainTransferListener {
		public void openOriginSearch();

		public void openDestinationSearch();

		public void openConfirmTransferFragment();
	}
}
