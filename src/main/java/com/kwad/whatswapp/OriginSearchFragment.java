/*
 * Search screen for picking the origin contact: it reuses the SearchFragment list with
 * conversationContactsOnly answering true, and hands a tapped entry's jid to the host activity,
 * which must implement OriginSearchListener or onAttach throws.
 */
package com.kwad.whatswapp;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

public class OriginSearchFragment extends SearchFragment {
	private OriginSearchListener notifier;

	@Override
	public void onListItemClick(ListView l, View v, int pos, long id) {
		// A tap on an entry that is still loading does nothing.
		String jid = adapter.getJid(pos);
		if (jid != null) {
			notifier.onOriginSelected(jid);
		}
	}

	@Override
	protected boolean conversationContactsOnly() { return true; }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			notifier = (OriginSearchListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OriginSearchListener");
		}
	}

	public interface OriginSearchListener {
		public void onOriginSelected(String remoteJid);
	}
}
