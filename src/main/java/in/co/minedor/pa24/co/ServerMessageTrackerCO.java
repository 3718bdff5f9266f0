package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;

import in.co.minedor.pa24.common.AppDbUtilities;

/**
 * Records the MESSAGE_ID of every handled push message, so a redelivered copy is skipped.
 */
public class ServerMessageTrackerCO
{
	/**
	 * Primary key of the tracker row.
	 */
	public String messageId;
	/** Epoch milliseconds as text. */
	public String createdOn;

	/* **************************************************************************************************
	 * ServerMessageTrackerCO SQLite related functions
	 */
	public static ServerMessageTrackerCO getServerMessageTrackerCOByMessageId(String messageId) {
		return AppDbUtilities.getServerMessageTrackerCOByMessageId(messageId);
	}

	public void saveInDB() {
		AppDbUtilities.saveServerMessageTrackerCO(getContentValue());
	}

	public ServerMessageTrackerCO() {	}

	/**
	 * Method to return the ContentValues object that is to be saved in the local database, with the values initialized
	 */
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("message_id", messageId);
		cv.put("created_on", createdOn);

		return cv;
	}

	/**
	 * Constructor that will be used to parse and extract the DB cursor to underlying objects.
	 *
	 * @param c DB cursor positioned at the result row.
	 */
	public ServerMessageTrackerCO(Cursor c) {
		messageId = c.getString(c.getColumnIndex("message_id"));
		createdOn = c.getString(c.getColumnIndex("created_on"));
	}
}
