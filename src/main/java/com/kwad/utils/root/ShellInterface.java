package com.kwad.utils.root;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

import com.kwad.utils.KwadLogger;

/**
 * Runs commands in a root shell (su), and SQL on a database through the sqlite3 command-line tool
 * in that shell.
 */
public class ShellInterface {

	/**
	 * True when su gives a shell whose user id is 0.
	 */
	public static boolean isAccessGiven() {
		String id = runAsRoot("id");
		return id != null && id.contains("uid=0");
	}

	/**
	 * True when the command exits with status 0.
	 */
	public static boolean runCommand(String command) {
		return runAsRoot(command) != null;
	}

	/**
	 * What sqlite3 printed for the statement, its lines joined with nothing between, or an empty
	 * string when it failed.
	 */
	public static String getDbQueryOutput(String dbPath, String sql) {
		String output = runAsRoot(sqliteCommand(dbPath, sql));
		return output == null ? "" : output;
	}

	/**
	 * True when sqlite3 ran the statement without an error.
	 */
	public static boolean runDbQueryCommand(String dbPath, String sql) {
		return runAsRoot(sqliteCommand(dbPath, sql)) != null;
	}

	private static String sqliteCommand(String dbPath, String sql) {
		return "sqlite3 " + shellQuote(dbPath) + " " + shellQuote(sql);
	}

	private static String shellQuote(String value) {
		// Inside single quotes the shell reads everything literally except the quote itself.
		return "'" + value.replace("'", "'\\''") + "'";
	}

	/**
	 * Returns the command's output lines joined with nothing between, or null when su could not
	 * be started or the command exited with a non-zero status.
	 */
	private static String runAsRoot(String command) {
		try {
			Process su = Runtime.getRuntime().exec("su");
			DataOutputStream stdin = new DataOutputStream(su.getOutputStream());
			stdin.writeBytes(command + "\nexit\n");
			stdin.close();
			BufferedReader stdout = new BufferedReader(new InputStreamReader(su.getInputStream(), "UTF-8"));
			StringBuilder output = new StringBuilder();
			for (String line = stdout.readLine(); line != null; line = stdout.readLine()) {
				output.append(line);
			}
			if (su.waitFor() == 0) {
				return output.toString();
			}
			KwadLogger.e("root command failed: " + command);
		} catch (Exception e) {
			KwadLogger.e("root shell failed: " + e.getMessage());
		}
		return null;
	}
}
