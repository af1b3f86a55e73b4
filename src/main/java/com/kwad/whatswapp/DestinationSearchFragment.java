/*
 * Search screen for picking the destination contact: it reuses the SearchFragment list with
 * conversationContactsOnly answering false, and hands a tapped entry's jid to the host activity,
 * which must implement DestinationSearchListener or onAttach throws.
 */
package com.kwad.whatswapp;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

public class DestinationSearchFragment extends SearchFragment {
	private DestinationSearchListener notifier;

	@Override
	public void onListItemClick(ListView l, View v, int pos, long id) {
		// A tap on an entry that is still loading does nothing.
		String jid = adapter.getJid(pos);
		if (jid != null) {
			notifier.onDestinationSelected(jid);
		}
	}

	@Override
	protected boolean conversationContactsOnly() { return false; }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			notifier = (DestinationSearchListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement DestinationSearchListener");
		}
	}

	public interface DestinationSearchListener {
		public void onDestinationSelected(String remoteJid);
	}
}
