/*
 * Asks the user to confirm moving a conversation from one jid to another, and reports the answer
 * to the hosting activity. newInstance stores both jids in the fragment's arguments under
 * ConversationViewFragment's keys, and onCreateDialog reads them back into the button handlers.
 * onAttach requires the activity to implement TransferDialogListener, so a host without it fails
 * with ClassCastException.
 */
package com.kwad.whatswapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class TransferConversationDialogFragment extends DialogFragment{
	private TransferDialogListener callbackListener;
	
	public static TransferConversationDialogFragment newInstance(String remoteJidFrom, String remoteJidTo){
		Bundle args = new Bundle();
		args.putString(ConversationViewFragment.CONVERSATION_JID_1, remoteJidFrom);
		args.putString(ConversationViewFragment.CONVERSATION_JID_2, remoteJidTo);
		TransferConversationDialogFragment fragment = new TransferConversationDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		// Without arguments there are no jids to pass on, so no dialog is built.
		if (getArguments() == null){
			return null;
		}
		final String remoteJidFrom = getArguments().getString(ConversationViewFragment.CONVERSATION_JID_1);
		final String remoteJidTo = getArguments().getString(ConversationViewFragment.CONVERSATION_JID_2);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.confirm_transfer_title)
               .setMessage(R.string.confirm_transfer_message)
               .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                   // The jids are passed in the same order they were given to newInstance.
                   public void onClick(DialogInterface dialog, int id) {
                       // User clicked OK button
                	   callbackListener.onConfirmTransfer(remoteJidFrom, remoteJidTo);
                   }
               })
               .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       // User cancelled the dialog
                	   callbackListener.onCancelTransfer();
                   }
               });
        return builder.create();
	}
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		try{
			// Both buttons call back into the activity most recently attached, through this stored
			// listener.
			callbackListener = (TransferDialogListener) activity;
		}catch (ClassCastException exception){
			throw new ClassCastException(activity.toString() + " must implement TransferDialogListener");
		}
	}
	
	 /* The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks. */
    public interface TransferDialogListener {
        public void onConfirmTransfer(String remoteJidFrom, String remoteJidTo);
        public void onCancelTransfer();
    }
	
}
