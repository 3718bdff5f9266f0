/*
 * Holds a scheduled order that refers by code to an order, a frequency and its skip-on dates. The
 * related objects are loaded lazily from the database on the first getter call and then cached in
 * private fields. saveInDB writes this row, then the frequency and skip-on records if they are
 * present. Only the seven string fields travel in a Parcel or go into ContentValues, so after
 * unparceling, the caches start empty and reload on demand. The class also builds list items and a
 * notification Intent that points back to this order.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;

import java.util.ArrayList;
import java.util.List;

/** Represents a scheduled order. */
public class ScheduledOrderCO  implements Parcelable
{
	public String code;
	public String orderCode;
	public String userCode;
	public String freqCode;
	public String orgCode;
	public String status;
	public String createdOn;

	/**
	 * Lazily filled caches; these are neither parceled nor stored as columns of this row.
	 */
	private Order order;
	private FrequencyCO frequencyCO;
	private List<ScheduledOrderSkipOnCO> scheduledOrderSkipOnCOList;

	/* **************************************************************************************************
	 * ScheduledOrderCO SQLite related functions
	 */
	public static ScheduledOrderCO getScheduledOrderCO(String code) {
        // The lookup by code is left entirely to AppDbUtilities.
        ScheduledOrderCO scheduledOrderCO = AppDbUtilities.getScheduledOrderCO(code);

		return scheduledOrderCO;
	}

	/**
	 * The Intent opens the home activity class from Utilities.getHomeClass, using the application
	 * instance as context. Its extras mark a notification click and name the target screen, the
	 * organisation and this order's code.
	 */
	public Intent getResultIntent() {
		Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
		resultIntent.putExtra("IS_NOTIF_CLICK", true);
		// 7 forwards to the scheduled order details
		resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_SCHEDULED_ORDER);
		resultIntent.putExtra("ORG_ID", orgCode);
		resultIntent.putExtra("CODE", code);

		return resultIntent;
	}

	/**
	 * A null or empty input yields an empty list, never null, and each item comes from the
	 * instance getSimpleListItem.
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
	 * @return The SimpleListItem object that will be used in Schedule order list.
	 */
	public SimpleListItem getSimpleListItem() {
		// The title is empty; the other texts are the frequency description, its fType and the
		// creation date. createdOn must hold epoch milliseconds as digits, or Long.valueOf throws.
		// The second getFrequencyCO call is served from the cache.
		SimpleListItem simpleListItem = new SimpleListItem(code, "",
				getFrequencyCO().getFrequencyRepresentation(), getFrequencyCO().fType,
				Utilities.getDateString(Long.valueOf(createdOn)));

		return simpleListItem;
	}

	/**
	 *
	 * @return The SimpleListItem object that will be used in Schedule order list.
	 */
	public static SimpleListItem getSimpleListItem(Cursor c) {
		// Builds the list item straight from a Cursor row without a full ScheduledOrderCO, but
		// still needs one frequency lookup per row.
		String freqCode = c.getString(c.getColumnIndex("freq_code"));
		FrequencyCO frequencyCO = FrequencyCO.getFrequencyCO(freqCode);
		SimpleListItem simpleListItem = new SimpleListItem(
				c.getString(c.getColumnIndex("code")), "",
				frequencyCO.getFrequencyRepresentation(), frequencyCO.fType,
				Utilities.getDateString(Long.valueOf(c.getString(c.getColumnIndex("created_on")))));

		return simpleListItem;
	}

	public ScheduledOrderCO() {	}

	public void saveInDB() {
        // Save the Scheduled Order object.
        AppDbUtilities.saveScheduledOrderCO(getContentValue());
        // A frequency is saved only if it was set or already loaded; freqCode is not updated from
        // it here.
        if (frequencyCO != null) {
            frequencyCO.saveInDB();
        }
        // Save the associated skip on records.
        if (AppValidate.isNotEmpty(scheduledOrderSkipOnCOList)) {
            // Each skip-on record saves itself, so its scheduledOrderCode must already point at
            // this order.
            for (ScheduledOrderSkipOnCO scheduledOrderSkipOnCO : scheduledOrderSkipOnCOList) {
                scheduledOrderSkipOnCO.saveInDB();
            }
        }
	}

	public void removeFromDB() {
        // Deletes only this order's row; frequency and skip-on records are left in place.
        AppDbUtilities.deleteScheduledOrderCO(code);
	}

    public void setFrequencyCO(FrequencyCO frequencyCO) {
        this.frequencyCO = frequencyCO;
    }

    public FrequencyCO getFrequencyCO() {
        if (frequencyCO == null) {
            // Loaded from freqCode on the first call only; later calls return the same object.
            frequencyCO = FrequencyCO.getFrequencyCO(freqCode);
        }

        return frequencyCO;
    }

	public Order getOrder() {
		if (order == null) {
			// Loaded from orderCode on the first call and cached.
			order = Order.getOrderCO(orderCode);
		}

		return order;
	}

    public List<ScheduledOrderSkipOnCO> getScheduledOrderSkipOnCOList() {
        // An empty list counts as not loaded, so an order without skip-on dates queries the
        // database on every call.
        if(AppValidate.isEmpty(scheduledOrderSkipOnCOList)) {
            // Fetch the associated SkipOn elements from the local DB.
            scheduledOrderSkipOnCOList = AppDbUtilities.getScheduledOrderSkipOnCOListByScheduledOrderCode(code);
        }

        return scheduledOrderSkipOnCOList;
    }

	/**
	 * Method to return the ContentValues object that is to be saved in the local database, with the values initialized
	 */
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("code", code);
		cv.put("order_code", orderCode);
		cv.put("user_code", userCode);
		cv.put("freq_code", freqCode);
		cv.put("org_code", orgCode);
		cv.put("status", status);
		cv.put("created_on", createdOn);

		return cv;
	}

	/**
	 * Constructor that will be used to parse and extract the DB cursor to underlying objects.
	 *
	 * @param c DB cursor positioned at the result row.
	 */
	public ScheduledOrderCO(Cursor c) {
		code = c.getString(c.getColumnIndex("code"));
		orderCode = c.getString(c.getColumnIndex("order_code"));
		userCode = c.getString(c.getColumnIndex("user_code"));
		freqCode = c.getString(c.getColumnIndex("freq_code"));
		orgCode = c.getString(c.getColumnIndex("org_code"));
		status = c.getString(c.getColumnIndex("status"));
		createdOn = c.getString(c.getColumnIndex("created_on"));
	}

    /* **************************************************************************************************
	 * Parcelable methods, constants and variables.
	 */
    public ScheduledOrderCO(Parcel pc) {
        // Reads follow the write order of writeToParcel; the caches are not part of the Parcel.
        code = pc.readString();
        orderCode = pc.readString();
        userCode = pc.readString();
        freqCode = pc.readString();
        orgCode = pc.readString();
        status = pc.readString();
        createdOn= pc.readString();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel pc, int i) {
        pc.writeString(code);
        pc.writeString(orderCode);
        pc.writeString(userCode);
        pc.writeString(freqCode);
        pc.writeString(orgCode);
        pc.writeString(status);
        pc.writeString(createdOn);
    }

    /**
     * Android finds this static CREATOR field to rebuild orders from a Parcel.
     */
    public static final Creator CREATOR =  new Creator() {
        @Override
        public ScheduledOrderCO createFromParcel(Parcel pc) {
            return new ScheduledOrderCO(pc);
        }

        @Override
        public ScheduledOrderCO[] newArray(int size) {
            return new ScheduledOrderCO[size];
        }
    };
}
