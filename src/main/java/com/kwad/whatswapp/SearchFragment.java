/*
 * Lists WhatsApp contacts read from WhatsApp's own SQLite databases through a root shell, and
 * fills the list in the background as rows are matched. The subclass picks where the wanted jids
 * come from: conversation partners in the message store, or contacts flagged as WhatsApp users.
 * The adapter's constructor counts the wanted jids and all contact rows, sizes its arrays and
 * starts a loader task. The loader repeatedly fetches jids and contact rows, copies each matching
 * row into the next free slot and asks the list to redraw. Without root access the adapter stays
 * empty and no loader runs.
 */
package com.kwad.whatswapp;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ListFragment;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.kwad.utils.KwadLogger;
import com.kwad.utils.root.ShellInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class SearchFragment extends ListFragment {
	protected ContactArrayAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each time the view is created, a new adapter is built, so the root queries run again and
		// a new loader task starts.
		adapter = new ContactArrayAdapter(getActivity(), conversationContactsOnly());
		setListAdapter(adapter);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar's home item navigates up to the parent activity; every other item falls
		// through to the superclass.
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(getActivity());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * True limits the list to jids found in the messages table; false lists every wa_contacts row
	 * whose is_whatsapp_user is '1'.
	 */
	protected abstract boolean conversationContactsOnly();

	/**
	 * The loader thread fills row slots in order; positions at or past curContactRow render as a
	 * loading row until they are filled.
	 */
	protected class ContactArrayAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * Raw contact rows from wa_contacts, one per split piece, ordered by sort_name; the array
		 * stays empty until the loader's first fetch.
		 */
		private String[] rows = new String[] {};
		/**
		 * The wanted jids from the last query; a row from wa_contacts is taken only if its jid
		 * appears here.
		 */
		private List<String> currentContacts;
		/**
		 * jid, number, contact_id and display_name share indexes, so slot n of each describes the
		 * same contact.
		 */
		private List<String> jid;
		private String[] number;
		private long[] contact_id;
		private String[] display_name;
		/**
		 * Count of filled slots in number, contact_id and display_name, and of entries in jid. The
		 * loader thread advances it after filling a slot, while getView and getJid read it.
		 */
		private volatile int curContactRow;
		private final boolean searchConversationContactsOnly;
		/**
		 * This is both the list length reported by getCount and the size of the per-contact
		 * arrays, until the loader ends and cuts it to the filled slots.
		 */
		private int numWhatsappContacts;
		/**
		 * The total number of wa_contacts rows, used to decide whether rows needs fetching again.
		 */
		private final int numPhoneContacts;

		public ContactArrayAdapter(Context context, boolean searchConversationContactsOnly) {
			this.searchConversationContactsOnly = searchConversationContactsOnly;
			mInflater = LayoutInflater.from(context);
			curContactRow = 0;
			if (ShellInterface.isAccessGiven()) {
				// If every retry fails, this count is zero, which gives zero-length arrays and a
				// list that ends up empty.
				int tempWhatsapp = getNumCurrentContacts();
				int tempPhone = 0;
				KwadLogger.d("numWhatsappContacts=" + tempWhatsapp);


				// the "do" and "while" together are just so that this actually tries to execute the statement 5 times or until
				// successful if it fails on its own.
				int i=0;
				do {
					String tempPhoneString = ShellInterface.getDbQueryOutput(Utils.WHATSAPP_CONTACTS_DB,
							"SELECT COUNT(jid) FROM wa_contacts;");
					// "boolean 'anythingToRead'" is there simply because if there is nothing in the temp
					// variable, there is a parse error as well.
					boolean anythingToRead = (tempPhoneString != null && tempPhoneString.length() > 0);
					try {
						if (anythingToRead) {
							// Output that does not parse is reported and the query is retried;
							// after five misses numPhoneContacts stays 0, so getContactRows never
							// fetches rows and the loader ends with nothing filled.
							tempPhone = Integer.parseInt(tempPhoneString);
							break;
						}
					} catch (NumberFormatException ex) {
						BugSenseHandler.sendExceptionMessage("tempPhone", "iteration: " + i, ex);
					}
				} while (++i < 5);


				numWhatsappContacts = tempWhatsapp;
				numPhoneContacts = tempPhone;
				currentContacts = new ArrayList<String>();
				jid = new ArrayList<String>();
				// The arrays are sized to the expected count, so the loader stops once
				// curContactRow reaches it, even if more rows match.
				number = new String[numWhatsappContacts];
				contact_id = new long[numWhatsappContacts];
				display_name = new String[numWhatsappContacts];

				// The loader starts only after every field it reads has been set.
				new ContactLoader().execute();
			} else {
				numWhatsappContacts = 0;
				numPhoneContacts = 0;
			}
		}
		
		/**
		 * Returns the parsed count of wanted jids. The query is retried up to five times while its
		 * output is null, empty or not a number, and 0 is returned if every try fails.
		 */
		private int getNumCurrentContacts() {

			int i=0;
			do {
				String tempWhatsappString;
				if (searchConversationContactsOnly){
					tempWhatsappString = queryNumCurrentConversationContacts();
				} else {
					tempWhatsappString = queryNumCurrentWhatsappContacts();
				}
				// "boolean 'anythingToRead'" is there simply because if there is nothing in the temp
				// variable, there is a parse error as well.
				boolean anythingToRead = (tempWhatsappString != null && tempWhatsappString.length() > 0);
				try {
					if (anythingToRead) {
						return Integer.parseInt(tempWhatsappString);
					}
				} catch (NumberFormatException ex) {
					BugSenseHandler.sendExceptionMessage("numCurrent", "iteration: " + i, ex);
				}
			} while (++i < 5);

			return 0;
		}
		
		private String queryNumCurrentConversationContacts(){
			// Counts distinct chat partners whose jid ends in whatsapp.net, the same filter
			// getCurrentConversationContactJids uses, so the count and the jid list agree.
			return ShellInterface.getDbQueryOutput(Utils.WHATSAPP_MESSAGE_DB,
					"SELECT COUNT(DISTINCT key_remote_jid) FROM messages WHERE key_remote_jid LIKE '%whatsapp.net';");
		}
		
		private String queryNumCurrentWhatsappContacts(){
			return ShellInterface.getDbQueryOutput(Utils.WHATSAPP_CONTACTS_DB,
					"SELECT COUNT(jid) FROM wa_contacts WHERE is_whatsapp_user='1';");
		}
		
		private List<String> getCurrentConversationContactJids() {
			//exclude group chat contacts by not selecting jids ending in "@g.us".
			List<String> curContacts = new ArrayList<String>();
			if (ShellInterface.isAccessGiven()) {
				String tempQuery = ShellInterface
						.getDbQueryOutput(Utils.WHATSAPP_MESSAGE_DB,
							"SELECT DISTINCT key_remote_jid, '" + Utils.UNIQUE_DELIMITER + "' FROM messages WHERE key_remote_jid LIKE '%whatsapp.net';");
				// The SELECT adds the delimiter as a final column, and the split cuts the output
				// at each pipe placed before it, leaving one jid per piece.
				tempQuery = tempQuery.trim();
				curContacts = Arrays.asList(tempQuery
						.split("\\|" + Utils.UNIQUE_DELIMITER));
				KwadLogger.d("curContacts: " + curContacts.toString());
			}
			return curContacts;
		}
		
		private List<String> getCurrentWhatsappContactJids() {
			List<String> curContacts = new ArrayList<String>();
			if (ShellInterface.isAccessGiven()) {
				String tempQuery = ShellInterface
						.getDbQueryOutput(Utils.WHATSAPP_CONTACTS_DB,
							"SELECT jid, '" + Utils.UNIQUE_DELIMITER + "' FROM wa_contacts WHERE is_whatsapp_user='1';");
				tempQuery = tempQuery.trim();
				curContacts = Arrays.asList(tempQuery
						.split("\\|" + Utils.UNIQUE_DELIMITER));
				KwadLogger.d("curContacts: " + curContacts.toString());
			}
			return curContacts;
		}

		/**
		 * Replaces currentContacts with the jid list from the source that
		 * searchConversationContactsOnly selects.
		 */
		private void getCurrentContactJids() {
			if (searchConversationContactsOnly){
				currentContacts = getCurrentConversationContactJids();
			} else {
				currentContacts = getCurrentWhatsappContactJids();
			}
		}

		/**
		 * Each query runs only while its result is still short: jids are fetched again while fewer
		 * than numWhatsappContacts are held, and rows while fewer than numPhoneContacts pieces
		 * exist. Splitting on the delimiter alone leaves each row ending in a pipe.
		 */
		private void getContactRows() {
			if (ShellInterface.isAccessGiven()) {
				if (currentContacts.size() < numWhatsappContacts) {
					getCurrentContactJids();
				}
				if (rows.length < numPhoneContacts) {
					rows = ShellInterface
							.getDbQueryOutput(Utils.WHATSAPP_CONTACTS_DB,
							"SELECT jid, number, raw_contact_id, display_name, '" + Utils.UNIQUE_DELIMITER
							+ "' FROM wa_contacts ORDER BY sort_name ASC;")
							.trim().split(Utils.UNIQUE_DELIMITER);
				}
			}
		}

		/**
		 * Runs the fetch-and-match passes off the main thread. Each filled slot triggers a redraw
		 * on the main thread, and at the end getCount is cut down to the filled slots.
		 */
		private class ContactLoader extends AsyncTask<Void, Void, Void> {
			@Override
			protected Void doInBackground(Void... paramsV) {
				if (ShellInterface.isAccessGiven()) {
					// Repeats the fetch and scan until numWhatsappContacts entries are filled, or
					// until a pass fills none, as when a jid has no wa_contacts row.
					while (curContactRow < numWhatsappContacts) {
						// The count before the pass is kept so that a pass adding nothing can be
						// detected.
						int filled = curContactRow;
						getContactRows();
						getListOfContacts();
						if (curContactRow == filled) {
							break;
						}
					}
				}
				return null;
			}

			/**
			 * Walks the rows in sort order and takes each row whose jid is wanted and not yet
			 * listed, so a jid repeated in rows, or met again in a later pass, is added once.
			 */
			private void getListOfContacts() {
				for (int i = 0; i < rows.length && curContactRow < numWhatsappContacts; i++) {
					// Padding each pipe keeps empty columns from vanishing. Split drops trailing
					// empty strings, so "j|n|5||" split plainly gives only three columns. Padded,
					// it gives "j  ", "n  ", "5  " and "  ", so cols[3] exists and trims to "".
					String[] cols = rows[i].replaceAll("\\|", "  \\|").split("\\|");
					String tempJid = cols[0].trim();
					if (currentContacts.contains(tempJid) && ! jid.contains(tempJid)) {
						jid.add(tempJid);
						number[curContactRow] = cols[1].trim();
						try {
							// An id that is empty or not a number becomes -1, which getView treats
							// as having no linked contact.
							contact_id[curContactRow] = Long.parseLong(cols[2]
									.trim());
						} catch (Exception e) {
							contact_id[curContactRow] = -1;
						}
						display_name[curContactRow] = cols[3].trim();
						// Each slot is written before the count moves past it, so getView and
						// getJid only read positions that are already filled.
						curContactRow++;
						publishProgress();
					}
				}
			}
			
			// updates the view with new entries as they are acquired by the AsyncTask.
			@Override
			protected void onProgressUpdate(Void... paramsV) {
				notifyDataSetChanged();
			}

			@Override
			protected void onPostExecute(Void result) {
				// Entries that could not be filled are dropped from the list.
				numWhatsappContacts = curContactRow;
				// From here on getCount equals curContactRow, so getView never meets an unfilled
				// position.
				notifyDataSetChanged();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call; convertView is not reused.
			View view = mInflater.inflate(R.layout.contact_list_item, parent,
					false);

			if (position >= curContactRow) {
				TextView txtTopItem = (TextView) view
						.findViewById(R.id.txt_info_top);
				txtTopItem.setText(getString(R.string.loading));
			} else {
				String numToBeDisplayed;
				// A contact with no stored number shows the number part of its jid instead.
				if (number[position].length() == 0) {
					numToBeDisplayed = Utils.getNumberFromJid(jid.get(position));
				}
				else {
					numToBeDisplayed = number[position];
				}
				// With a display name, the name goes on top and the number below; without one, the
				// number goes on top alone.
				if (display_name[position].length() > 0) {
					TextView txtTopItem = (TextView) view
							.findViewById(R.id.txt_info_top);
					txtTopItem.setText(display_name[position]);

					TextView txtBottomItem = (TextView) view
							.findViewById(R.id.txt_info_bottom);
					txtBottomItem.setText(numToBeDisplayed);
				} else {
					TextView txtTopItem = (TextView) view
							.findViewById(R.id.txt_info_top);
					txtTopItem.setText(numToBeDisplayed);
				}
				// A badge is linked to a Contacts provider entry only when the row has a real
				// contact id.
				if (contact_id[position] != -1) {
					QuickContactBadge badge = (QuickContactBadge) view
							.findViewById(R.id.contactBadge);
					Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
							contact_id[position]);
					badge.assignContactUri(uri);
				}
			}

			return view;
		}

		@Override
		public int getCount() {
			return numWhatsappContacts;
		}

		@Override
		public Object getItem(int position) {
			return position >= rows.length ? null : rows[position];
		}

		@Override
		public long getItemId(int position) {
			return position >= rows.length ? -1 : rows[position].hashCode();
		}

		/**
		 * Returns null while the loader has not filled this position.
		 */
		public String getJid(int position) {
			if (position >= curContactRow) {
				return null;
			}

			return jid.get(position);
		}
	}
}
