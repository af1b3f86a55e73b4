package com.kwad.whatswapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Asks the user to confirm putting the conversations back as they were before the last transfer.
 * The host activity gets the answer.
 */
public class UndoDialogFragment extends DialogFragment {
	private UndoDialogListener callbackListener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.confirm_undo_title)
               .setMessage(R.string.confirm_undo_message)
               .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   callbackListener.onConfirmUndo();
                   }
               })
               .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   callbackListener.onCancelUndo();
                   }
               });
        return builder.create();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement UndoDialogListener.
			callbackListener = (UndoDialogListener) activity;
		} catch (ClassCastException exception) {
			throw new ClassCastException(activity.toString()
					+ " must implement UndoDialogListener");
		}
	}

	/* The activity that creates an instance of this dialog fragment must
	 * implement this interface in order to receive event callbacks. */
	public interface UndoDialogListener {
		public void onConfirmUndo();
		public void onCancelUndo();
	}
}
