/*
 * Previews up to two conversations, one list above the other, so the user can confirm or cancel a
 * transfer between them. The static factories store the jids in the arguments, onCreate reads them
 * back, and onViewStateRestored queries each conversation, fills its list and wires the buttons.
 * Messages come from a SQL query run through ShellInterface on the database named by
 * Utils.WHATSAPP_MESSAGE_DB, and its text output is parsed row by row. The buttons report to the
 * host through the listener set in onAttach.
 */
package com.kwad.whatswapp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.kwad.utils.KwadLogger;
import com.kwad.utils.root.ShellInterface;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class ConversationViewFragment extends Fragment {
	public static final String CONVERSATION_JID_1 = "convoJid1";
	public static final String CONVERSATION_JID_2 = "convoJid2";
	private ConversationViewListener notifier;

	private String remoteJid1;
	private String remoteJid2;

	/**
	 * Returns null for a null or blank jid, so callers must check the result; a valid jid is
	 * stored as given, without trimming.
	 */
	public static ConversationViewFragment newInstance(String remoteJid) {
		ConversationViewFragment f;
		if (remoteJid != null && remoteJid.trim().length() != 0) {
			f = new ConversationViewFragment();
			Bundle args = new Bundle();
			args.putString(CONVERSATION_JID_1, remoteJid);
			f.setArguments(args);
		} else {
			f = null;
		}
		return f;
	}

	/**
	 * Falls back to the single-jid factory when one side is blank, so the remaining jid always
	 * lands under CONVERSATION_JID_1: newInstance(null, "b") gives a fragment with only convoJid1
	 * = "b", and two blank jids give null. Only when both are present are they trimmed here.
	 */
	public static ConversationViewFragment newInstance(String remoteJid1,
			String remoteJid2) {
		ConversationViewFragment f;
		if (remoteJid1 == null || remoteJid1.trim().length() == 0) {
			f = newInstance(remoteJid2);
		} else if (remoteJid2 == null || remoteJid2.trim().length() == 0) {
			f = newInstance(remoteJid1);
		} else {
			f = new ConversationViewFragment();
			Bundle args = new Bundle();
			args.putString(CONVERSATION_JID_1, remoteJid1.trim());
			args.putString(CONVERSATION_JID_2, remoteJid2.trim());
			f.setArguments(args);
		}
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both factories set CONVERSATION_JID_1 whenever they return a fragment, so a missing key
		// means the fragment was built some other way.
		if (getArguments() == null
				|| !getArguments().containsKey(CONVERSATION_JID_1)) {
			throw new IllegalArgumentException();
		}
		remoteJid1 = getArguments().getString(CONVERSATION_JID_1);
		// Stays null for a one-conversation fragment, and that null is what hides the bottom list
		// below.
		remoteJid2 = getArguments().getString(CONVERSATION_JID_2);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.conversation_view_fragment, container,
				false);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		// Views are looked up through the activity rather than the fragment's own view, so these
		// ids must be unique in the activity's current layout.
		ListView lstTop = ((ListView) (getActivity()
				.findViewById(R.id.lst_top)));
		lstTop.setAdapter(new MessageArrayAdapter(getActivity(),
				getConversationWith(remoteJid1)));

		// An empty conversation hides its list and puts a text line in its place inside the
		// enclosing layout.
		if (lstTop.getAdapter().getCount() == 0) {
			lstTop.setVisibility(View.GONE);
			TextView emptyTop = new TextView(getActivity());
			emptyTop.setText(R.string.empty_conversation);
			((LinearLayout) (getActivity()
					.findViewById(R.id.lyt_convo_top))).addView(emptyTop);
		}

		if (remoteJid2 != null) {
			ListView lstBottom = ((ListView) (getActivity()
					.findViewById(R.id.lst_bottom)));
			lstBottom.setAdapter(new MessageArrayAdapter(getActivity(),
					getConversationWith(remoteJid2)));

			if (lstBottom.getAdapter().getCount() == 0) {
				lstBottom.setVisibility(View.GONE);
				TextView emptyBot = new TextView(getActivity());
				emptyBot.setText(R.string.empty_conversation);
				((LinearLayout) (getActivity()
						.findViewById(R.id.lyt_convo_bottom))).addView(emptyBot);
			}
		} else {
			// With one jid the bottom list and its title are hidden and the top list stands alone.
			getActivity().findViewById(R.id.lst_bottom).setVisibility(View.GONE);
			getActivity().findViewById(R.id.txt_convo_bottom).setVisibility(View.GONE);
		}

		getActivity().findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifier.closeConversationView();
			}
		});

		getActivity().findViewById(R.id.btn_confirm).setOnClickListener(
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remoteJid2 is passed as null for a single conversation; the host decides what
				// confirming means.
				notifier.onConversationViewConfirm(remoteJid1, remoteJid2);
			}
		});
	}

	/**
	 * Returns at most the 50 newest text-only messages with remoteJid, ordered oldest first. On
	 * any exception the failure is reported and the messages parsed before it are returned,
	 * possibly none.
	 */
	private ArrayList<Message> getConversationWith(String remoteJid) {
		ArrayList<Message> messages = new ArrayList<Message>();
		try {
			BugSenseHandler.leaveBreadcrumb("opening conversation with remoteJid: "
					+ remoteJid);

			// single quotes are doubled so the jid cannot break out of the SQL literal
			String escapedJid = String.valueOf(remoteJid).replace("'", "''");

			// The delimiter is selected as a constant fourth column, so each row of output ends
			// with it; splitting on it rather than on line breaks keeps a message whose text
			// contains line breaks in one piece. Rows with a media_url are left out.
			String sqlCommand = 
					  "SELECT key_from_me, data, timestamp, '"
					+ Utils.UNIQUE_DELIMITER
					+ "' FROM messages WHERE key_remote_jid='"
					+ escapedJid
					+ "' AND (media_url IS NULL OR media_url='') ORDER BY timestamp DESC LIMIT 50;";

			String[] rows = ShellInterface.getDbQueryOutput(
					Utils.WHATSAPP_MESSAGE_DB, sqlCommand).trim().split(
							Utils.UNIQUE_DELIMITER);
			KwadLogger.v("message rows: " + Arrays.toString(rows));

			// For a row "1|hi|there|1400|" the text runs from index 2 up to the '|' at index 10
			// that lastIndexOf finds searching back from index 14, giving "hi|there"; the split
			// yields "1", "hi", "there", "1400", so it is a sent message with timestamp 1400.
			// Inserting each message at index 0 reverses the newest-first query order.
			for (String row : rows) {
				String[] split = row.replaceAll("\\|", "  \\|").split("\\|");
				// Rows with fewer than three fields are logged, sent as a BugSense event outside
				// debug mode, and skipped.
				if (split.length < 3) {
					KwadLogger.i("got row '" + row + "' for jid '" + remoteJid + "'");
					if (!KwadLogger.DEBUG_MODE) {
						BugSenseHandler.sendEvent("got invalid conversation row again");
					}
				} else {
					// A key_from_me of "1" marks a sent message. The text runs from the first '|'
					// to the one before the timestamp, so it may hold '|' itself. A timestamp that
					// does not parse as a long throws, which ends the whole loop.
					messages.add(0, new Message(split[0].trim().equals("1"), row.substring(
							row.indexOf('|') + 1, row.lastIndexOf('|', row.length() - 2))
							.trim(), Long.parseLong(split[split.length - 1].trim())));
				}
			}
		} catch (Exception e) {
			BugSenseHandler.sendException(e);
		}

		return messages;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement ConversationViewListener; otherwise attaching fails
			// with a ClassCastException naming the activity.
			notifier = (ConversationViewListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ConversationViewListener");
		}
	}

	/**
	 * One parsed row; isFromMe is true when key_from_me was "1", and timestamp is later shown as
	 * milliseconds since the epoch.
	 */
	private class Message {
		public final boolean isFromMe;
		public final String text;
		public final long timestamp;

		public Message(boolean fromMe, String message, long timestamp) {
			text = message;
			isFromMe = fromMe;
			this.timestamp = timestamp;
		}
	}

	private class MessageArrayAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private final ArrayList<Message> messages;
	
		/**
		 * The given list is kept as is, not copied, so later changes to it appear in the adapter.
		 */
		public MessageArrayAdapter(Context context, ArrayList<Message> messageList) {
			mInflater = LayoutInflater.from(context);
			this.messages = messageList;
		}
	
		@Override
		public int getCount() { return messages.size(); }
		
		@Override
		public Object getItem(int position) { return messages.get(position); }
	
		/**
		 * Message defines no hashCode, so the id is the object's identity hash.
		 */
		@Override
		public long getItemId(int position) { return messages.get(position).hashCode(); }
	
		@Override
		@TargetApi(Build.VERSION_CODES.KITKAT)
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = mInflater.inflate(R.layout.conversation_list_item, parent, false);
			KwadLogger.v("message: " + messages.get(position).text);
			((TextView) (rowView.findViewById(R.id.txt_message))).setText(messages.get(position).text);
			((TextView) (rowView.findViewById(R.id.txt_time))).setText(
					DateFormat.getTimeInstance().format(new Date(messages.get(position).timestamp)));
	
			// Sent messages get a green background and, from KitKat on, a right-to-left layout;
			// received ones are light gray and left-to-right. The version check keeps
			// setLayoutDirection off older releases.
			if (messages.get(position).isFromMe) {
				rowView.setBackgroundColor(Color.GREEN);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					rowView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
				}
			} else {
				rowView.setBackgroundColor(Color.LTGRAY);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					rowView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
				}
			}
	
			return rowView;
		}
	}

	public interface ConversationViewListener {
		public void closeConversationView();
		public void onConversationViewConfirm(String remoteJid1, String remoteJid2);
		public void onConversationViewError();
	}
}
