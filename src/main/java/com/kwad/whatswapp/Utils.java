/*
 * Holds WhatsApp's database paths and helpers that change its message store through a root shell,
 * plus jid and backup helpers. updateConversation moves every message of one jid to another and
 * rewrites chat_list so the target points at its newest message. makeBackup and restoreFromBackup
 * copy the message database to and from a private app folder. Each of these three returns false
 * without root access, and each kills WhatsApp's background process along the way.
 */
package com.kwad.whatswapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.bugsense.trace.BugSenseHandler;
import com.kwad.utils.KwadLogger;
import com.kwad.utils.root.ShellInterface;

import java.io.File;

public class Utils {
	
	public static final String WHATSAPP_PACKAGE_NAME = "com.whatsapp";
	/**
	 * Selected as an extra column so that query output can be split into rows at a marker unlikely
	 * to appear in the data.
	 */
	public static final String UNIQUE_DELIMITER = "<kwad_hopefully_not_used_delimiter976532140>";
	@SuppressLint("SdCardPath")
	public static final String WHATSAPP_CONTACTS_DB = "/data/data/" + Utils.WHATSAPP_PACKAGE_NAME + "/databases/wa.db";
	@SuppressLint("SdCardPath")
	public static final String WHATSAPP_MESSAGE_DB = "/data/data/" + Utils.WHATSAPP_PACKAGE_NAME + "/databases/msgstore.db";
	public static final String BACKUP_FILE_NAME = "messagesBackup.db";
	
	public static boolean updateConversation(String fromJid, String toJid,
			Context context) {
		if (ShellInterface.isAccessGiven()) {
			closeWhatsappInBackground(context);
			try {
				String anyLastMessagesString = ShellInterface
						.getDbQueryOutput(
								Utils.WHATSAPP_MESSAGE_DB,
								"SELECT EXISTS(SELECT * FROM chat_list WHERE key_remote_jid='"
										+ escapeSqlString(toJid) + "' LIMIT 1);");
				// Checked before any messages move: "0" means toJid has no chat_list row yet, so
				// one is inserted later instead of updated.
				boolean newContact = anyLastMessagesString.trim().equals("0");
	
				boolean returnFlag;
				// && short-circuits, so if moving the messages fails, the source's chat_list row
				// is left alone and the result is false.
				returnFlag = ShellInterface.runDbQueryCommand(Utils.WHATSAPP_MESSAGE_DB,
									"UPDATE messages SET key_remote_jid='" + escapeSqlString(toJid)
											+ "' WHERE key_remote_jid='" + escapeSqlString(fromJid)
											+ "';")
							&& ShellInterface.runDbQueryCommand(Utils.WHATSAPP_MESSAGE_DB,
									"DELETE FROM chat_list WHERE key_remote_jid='"
											+ escapeSqlString(fromJid) + "';");
				// the "do" and "while" together are just so that this actually tries to execute the statement 5 times or until
				// successful if it fails on its own.
				int i=0;
				do {
					// Finds the newest message now under toJid. For example, if toJid had ids up
					// to 100 and the moved messages reach 120, chat_list gets message_table_id
					// 120.
					String anyLastMessagesQuery = ShellInterface.getDbQueryOutput(Utils.WHATSAPP_MESSAGE_DB,
							"SELECT _id FROM messages WHERE _id = (SELECT MAX(_id) FROM messages WHERE key_remote_jid='"
									+ escapeSqlString(toJid) + "')");
					// "boolean 'anythingToRead'" is there simply because if there is nothing in the temp
					// variable, there is a parse error as well.
					boolean anythingToRead = anyLastMessagesQuery.length() > 0;
					int messageTableIdToBeAdded=-1;
					try {
						if (anythingToRead) {
							messageTableIdToBeAdded = Integer.parseInt(anyLastMessagesQuery);
							String chatListQuery;
							if (newContact) {
								// the conversation does not already exist, so add
								// it as new.
								chatListQuery = "INSERT INTO chat_list (key_remote_jid, message_table_id) VALUES('"
										+ escapeSqlString(toJid)
										+ "', '"
										+ messageTableIdToBeAdded
										+ "');";
							} else {
								// the conversation already exists, so update it.
								chatListQuery = "UPDATE chat_list SET message_table_id='"
										+ messageTableIdToBeAdded
										+ "' WHERE key_remote_jid='" + escapeSqlString(toJid)
										+ "';";
							}
							KwadLogger.i("chat_list command = "
									+ chatListQuery);
							returnFlag = returnFlag
									&& ShellInterface.runDbQueryCommand(Utils.WHATSAPP_MESSAGE_DB,
											chatListQuery);
							// Stops after the first usable id. If all five reads are empty or
							// fail, chat_list is not written for toJid and the earlier result is
							// returned.
							break;
						}
					} catch (Exception e) {
						BugSenseHandler.sendException(e);
					}
				} while (++i < 5);
				return returnFlag;
			} catch (Exception e) {
				// Any exception outside the retry loop, such as null query output, is reported and
				// the method returns false.
				BugSenseHandler.sendException(e);
			}
		}
		return false;
	}
	
	private static String escapeSqlString(String value) {
		// Doubles each single quote so the value stays inside its quoted SQL literal: O'Neil
		// becomes O''Neil.
		return value.replace("'", "''");
	}
	
	/**
	 * returns true if there is a backup file waiting to be restored
	 */
	public static boolean backupExists(Context context) {
		File backupFile = new File(getBackupFilePath(context));
		return backupFile.exists();
	}
	
	private static String getBackupFilePath(Context context) {
		// getDir creates the private folder if needed; the backup always has the same path, so a
		// new backup replaces the old one.
		File cacheDir = context.getDir("WhatSwappBackup", Context.MODE_PRIVATE);
		File backupFile = new File(cacheDir.getAbsolutePath(), BACKUP_FILE_NAME);
		return backupFile.getAbsolutePath();
	}
	
	public static boolean makeBackup(Context context) {
		if (ShellInterface.isAccessGiven()) {
			// WhatsApp's background process is killed before the database file is copied.
			closeWhatsappInBackground(context);
			return ShellInterface.runCommand("cp " + Utils.WHATSAPP_MESSAGE_DB + " "+ getBackupFilePath(context));
		}
		return false;
	}
	
	/**
	 * Copies the backup over WhatsApp's message database, then deletes the
	 * backup file and closes WhatsApp if it runs in the background.
	 */
	public static boolean restoreFromBackup(Context context) {
		if (ShellInterface.isAccessGiven()){
			boolean restored = ShellInterface.runCommand("cp " + getBackupFilePath(context) + " " + WHATSAPP_MESSAGE_DB);
			if (restored) {
				// The backup is deleted only after a successful copy, so a failed restore leaves
				// it in place and backupExists stays true.
				ShellInterface.runCommand("rm " + getBackupFilePath(context));
				closeWhatsappInBackground(context);
				return true;
			}
		}
		return false;
	}
	
	@TargetApi(8)
	public static void closeWhatsappInBackground(Context context)
	{
		// killBackgroundProcesses exists from API 8 on, so older devices skip the kill; it affects
		// only background processes and needs the KILL_BACKGROUND_PROCESSES permission.
		if (Build.VERSION.SDK_INT >= 8)
		{
			ActivityManager am = (ActivityManager)context.getSystemService( Context.ACTIVITY_SERVICE );
			am.killBackgroundProcesses(Utils.WHATSAPP_PACKAGE_NAME);
		}
	}
	
	public static String getNumberFromJid(String jid) {
		return jid.substring(0, jid.indexOf('@'));
	}
	
	public static String getJidFromNumber(String number) {
		StringBuilder jid = new StringBuilder();
		for (char c : number.toCharArray()) {
			if (Character.isDigit(c)) {
				jid.append(c);
			}
		}
		jid.append("@s.whatsapp.net");
		return jid.toString();
	}
	
}
