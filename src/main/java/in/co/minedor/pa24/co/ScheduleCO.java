package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.Utilities;

import java.util.Date;

/** Represents a schedule entry of a batch. */
public class ScheduleCO  implements Comparable<ScheduleCO>{
	/**
	 * Times are epoch milliseconds stored as strings, so "3600000" means one hour after the epoch.
	 */
	public String code;
	public String name;

	public String timeFrom;
	public String timeTo;

	public String teacherName;

	public String daysOn;

	public String roomNo;

	public String batchCode;

	/**
	 * Compares the start times of two schedules.
	 * needed for sorting the ScheduleCO list .
	 */
	@Override
	public int compareTo(ScheduleCO other) {
		// Long.valueOf throws NumberFormatException when either timeFrom is null or not numeric,
		// which aborts a list sort.
		return Utilities.compareTime(Long.valueOf(timeFrom), Long.valueOf(other.timeFrom));
	}

	/**
	 *
	 * @return The SimpleListItem object that will be used in schedule list.
	 */
	public SimpleListItem getSimpleListItem() {
		// The icon is passed as the drawable resource id written in decimal, not as a name.
		SimpleListItem simpleListItem = new SimpleListItem(code, name,
				"[" + Utilities.getTiming(new Date(Long.valueOf(timeFrom)), new Date(Long.valueOf(timeTo))) + "]",
				"By : " + teacherName + ", Days : " + Utilities.convertNumberToWeeks(daysOn),
				Integer.toString(R.drawable.ic_custom_alarm),
				"Room No : " + roomNo);

		return simpleListItem;
	}

	/**
	 *
	 * @return The SimpleListItem object that will be used in schedule list.
	 */
	public static SimpleListItem getSimpleListItem(Cursor c) {
		// Builds the same item as the instance method straight from the row without creating a
		// ScheduleCO. Both must change together.
		SimpleListItem simpleListItem = new SimpleListItem(
				c.getString(c.getColumnIndex("code")),
				c.getString(c.getColumnIndex("name")),
				"[" + Utilities.getTiming(new Date(Long.valueOf(c.getString(c.getColumnIndex("time_from")))), new Date(Long.valueOf(c.getString(c.getColumnIndex("time_to"))))) + "]",
				"By : " + c.getString(c.getColumnIndex("teacher_name")) + ", Days : " + Utilities.convertNumberToWeeks(c.getString(c.getColumnIndex("days_on"))),
				Integer.toString(R.drawable.ic_custom_alarm),
				"Room No : " + c.getString(c.getColumnIndex("room_no")));

		return simpleListItem;
	}

	/**
	 * Method to return the ContentValues object that is to be saved in the local database, with the values initialized
	 */
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("code", code);
		cv.put("name", name);
		cv.put("time_from", timeFrom);
		cv.put("time_to", timeTo);
		cv.put("teacher_name", teacherName);
		cv.put("days_on", daysOn);
		cv.put("room_no", roomNo);
		cv.put("batch_code", batchCode);

		return cv;
	}

	/**
	 * Constructor that will be used to parse and extract the DB cursor to underlying objects.
	 *
	 * @param c DB cursor positioned at the result row.
	 */
	public ScheduleCO(Cursor c) {
		// Column names must match those written by getContentValue.
		code = c.getString(c.getColumnIndex("code"));
		batchCode = c.getString(c.getColumnIndex("batch_code"));
		name = c.getString(c.getColumnIndex("name"));
		timeFrom = c.getString(c.getColumnIndex("time_from"));
		timeTo = c.getString(c.getColumnIndex("time_to"));
		teacherName = c.getString(c.getColumnIndex("teacher_name"));
		daysOn = c.getString(c.getColumnIndex("days_on"));
		roomNo = c.getString(c.getColumnIndex("room_no"));
	}

	public ScheduleCO() { }
}
