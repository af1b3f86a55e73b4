-- Stand-in for WhatsApp's two databases on the phone: only the tables and columns this app uses.
-- Run with sqlite3 in the phone's /data/data/com.whatsapp/databases folder.
ATTACH 'msgstore.db' AS msgstore;
CREATE TABLE msgstore.messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_remote_jid TEXT NOT NULL,
	key_from_me INTEGER, data TEXT, timestamp INTEGER, media_url TEXT);
CREATE TABLE msgstore.chat_list (key_remote_jid TEXT UNIQUE, message_table_id INTEGER);
ATTACH 'wa.db' AS wa;
CREATE TABLE wa.wa_contacts (jid TEXT NOT NULL, number TEXT, raw_contact_id INTEGER,
	display_name TEXT, sort_name TEXT, is_whatsapp_user BOOLEAN NOT NULL);
