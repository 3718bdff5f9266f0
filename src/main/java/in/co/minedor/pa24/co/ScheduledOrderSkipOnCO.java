package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Class to represent and hold information regarding a date on which a scheduled order is skipped.
 */
public class ScheduledOrderSkipOnCO  implements Parcelable
{
	public String code;
	public String scheduledOrderCode;
	/**
	 * Skip date as epoch milliseconds in a string.
	 */
	public String skipOn;
	public String orgCode;
	public String createdOn;

	/* **************************************************************************************************
	 * ScheduledOrderSkipOnCO SQLite related functions
	 */
	public static ScheduledOrderSkipOnCO getScheduledOrderSkipOnCO(String code) {
        ScheduledOrderSkipOnCO scheduledOrderSkipOnCO = AppDbUtilities.getScheduledOrderSkipOnCO(code);

		return scheduledOrderSkipOnCO;
	}

	public ScheduledOrderSkipOnCO() {	}

	public void saveInDB() {
        // Save the skip on record.
        AppDbUtilities.saveScheduledOrderSkipOnCO(getContentValue());
	}

	public void removeFromDB() {
        AppDbUtilities.deleteScheduledOrderSkipOnCO(code);
	}

	/**
	 * Turns each ScheduledOrderCO into its list item. A null or empty input gives an empty list.
	 */
	public static ArrayList<SimpleListItem> convertToSimpleItemList(List<ScheduledOrderCO> scheduledOrderCOList) {
		ArrayList<SimpleListItem> scheduledOrderList = new ArrayList<SimpleListItem>();

		if(!AppValidate.isEmpty(scheduledOrderCOList)){
			for(ScheduledOrderCO scheduledOrderCO : scheduledOrderCOList){
				scheduledOrderList.add(scheduledOrderCO.getSimpleListItem());
			}
		}

		return scheduledOrderList;
	}

    /**
	 *
	 * @return The SimpleListItem object that will be used in schedule skip order list.
	 */
	public SimpleListItem getSimpleListItem() {
		// The title is the skip date and the subtitle is left empty. The icon letter depends on
		// the current time, so the same record can change letter between calls.
		SimpleListItem simpleListItem = new SimpleListItem(code, Utilities.getDateString(Long.valueOf(skipOn)), "",
				getLetterForIcon(skipOn), "Created On : " + Utilities.getDateString(Long.valueOf(createdOn)));

		return simpleListItem;
	}

	/**
	 *
	 * @return The SimpleListItem object that will be used in schedule skip order list.
	 */
	public static SimpleListItem getSimpleListItem(Cursor c) {
		// Same layout as the instance method, built from the row. skip_on is read twice from the
		// same column.
		SimpleListItem simpleListItem = new SimpleListItem(
				c.getString(c.getColumnIndex("code")),
				Utilities.getDateString(Long.valueOf(c.getString(c.getColumnIndex("skip_on")))),
				"", getLetterForIcon(c.getString(c.getColumnIndex("skip_on"))),
				"Created On : " + Utilities.getDateString(Long.valueOf(c.getString(c.getColumnIndex("created_on")))));

		return simpleListItem;
	}

    /**
     * Method to return icon letter, whether the skip date is in the future ("n") or past ("o").
     */
    public static String getLetterForIcon(String skipOn) {
        // Only a date strictly before now gives "o", so a skip date equal to now still shows "n".
        // For example, skipOn "0" gives "o".
        String letter = "n";
        // Throws NumberFormatException when skipOn is null or not numeric.
        Date skipDate = new Date(Long.valueOf(skipOn));
        Date now = new Date();
        if (skipDate.before(now)) {
            letter = "o";
        }

        return letter;
    }

	/**
	 * Method to return the ContentValues object that is to be saved in the local database, with the values initialized
	 */
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("code", code);
		cv.put("scheduled_order_code", scheduledOrderCode);
		cv.put("skip_on", skipOn);
		cv.put("org_code", orgCode);
		cv.put("created_on", createdOn);

		return cv;
	}

	/**
	 * Constructor that will be used to parse and extract the DB cursor to underlying objects.
	 *
	 * @param c DB cursor positioned at the result row.
	 */
	public ScheduledOrderSkipOnCO(Cursor c) {
		code = c.getString(c.getColumnIndex("code"));
		scheduledOrderCode = c.getString(c.getColumnIndex("scheduled_order_code"));
		skipOn = c.getString(c.getColumnIndex("skip_on"));
		orgCode = c.getString(c.getColumnIndex("org_code"));
		createdOn = c.getString(c.getColumnIndex("created_on"));
	}

    /* **************************************************************************************************
	 * Parcelable methods, constants and variables.
	 */
    public ScheduledOrderSkipOnCO(Parcel pc) {
        // Read order must match writeToParcel: five strings in field order.
        code = pc.readString();
        scheduledOrderCode = pc.readString();
        skipOn = pc.readString();
        orgCode = pc.readString();
        createdOn = pc.readString();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel pc, int i) {
        pc.writeString(code);
        pc.writeString(scheduledOrderCode);
        pc.writeString(skipOn);
        pc.writeString(orgCode);
        pc.writeString(createdOn);
    }

    public static final Creator CREATOR =  new Creator() {
        @Override
        public ScheduledOrderSkipOnCO createFromParcel(Parcel pc) {
            return new ScheduledOrderSkipOnCO(pc);
        }

        @Override
        public ScheduledOrderSkipOnCO[] newArray(int size) {
            return new ScheduledOrderSkipOnCO[size];
        }
    };
}
