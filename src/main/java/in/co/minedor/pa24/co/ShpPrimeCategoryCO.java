package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;

import in.co.minedor.pa24.common.AppDbUtilities;

/**
 * Class to represent and hold information regarding Shop screen, Prime categories (e.g. type
 * "FOOD"). Prime products point at a category through its code.
 */
public class ShpPrimeCategoryCO
{
	/**
	 * Primary key of the prime category row.
	 */
	public String code;
	public String name;
	public String type;

	/* **************************************************************************************************
	 * ShpPrimeCategoryCO SQLite related functions
	 */
	public void saveInDB() {
		// Save the prime category record.
		AppDbUtilities.saveShpPrimeCategory(getContentValue());
	}

	public ShpPrimeCategoryCO() {	}

	/**
	 * Method to return the ContentValues object that is to be saved in the local database, with the values initialized
	 */
	public ContentValues getContentValue() {
		// Keys must match the columns read by the Cursor constructor.
		ContentValues cv = new ContentValues();
		cv.put("code", code);
		cv.put("name", name);
		cv.put("type", type);

		return cv;
	}

	/**
	 * Constructor that will be used to parse and extract the DB cursor to underlying objects.
	 *
	 * @param c DB cursor positioned at the result row.
	 */
	public ShpPrimeCategoryCO(Cursor c) {
		code = c.getString(c.getColumnIndex("code"));
		name = c.getString(c.getColumnIndex("name"));
		type = c.getString(c.getColumnIndex("type"));
	}
}
