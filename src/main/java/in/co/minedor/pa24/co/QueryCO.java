/*
 * Models a query row with its detail and image children, and moves it between cursor rows,
 * ContentValues and Parcels. The cursor constructor and getContentValue share the same snake_case
 * column names, and both pass an AppException to AppUtilities.processException when orgId is
 * anything other than "24". saveInDB writes the query row and then each child. removeFromDB
 * reloads the children from the database, deletes them, and deletes the query row last. The static
 * comparators sort queries by raised time, by priority or by type.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppException;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class QueryCO implements Parcelable {

	public String code;
	public String raisedBy;
	public String raisedByDesc;
	public String raisedTo;
	public String intendedFor;
	public String title;
	public String description;
	public String priority;
	public String answer;
	public String type;
	public String subType;
	public String subTypeId;
	public String currentStatus;
	public String raisedOn;
	public String orgId;
	public String modifiedOn;
	public String modifiedBy;

	public List<QueryDetailCO> queryDetailList;
	public List<QueryImageCO> queryImageList;

	/** It holds the comparator for raised time */
	public static Comparator<QueryCO> timeComparator = new Comparator<QueryCO>() {
		@Override
		public int compare(QueryCO q1, QueryCO q2) {
			// raisedOn holds a numeric string, and both values are parsed as long before they are
			// compared, so a null or non-numeric raisedOn throws NumberFormatException here.
			return Utilities.compareLongTime(Long.valueOf(q1.raisedOn), Long.valueOf(q2.raisedOn));
		}
	};

	public static Comparator<QueryCO> importanceComparator = new Comparator<QueryCO>() {
		@Override
		public int compare(QueryCO q1, QueryCO q2) {
			return Utilities.compareImportance((q1.priority), (q2.priority));
		}
	};

	/** It holds the comparator for query type */
	public static Comparator<QueryCO> typeComparator = new Comparator<QueryCO>() {
		@Override
		public int compare(QueryCO q1, QueryCO q2) {
			// Ranks the types as COMPLAIN, FEEDBACK, ENQUIRY, SUGGESTION, and equal types give 0.
			// For example, with q1 COMPLAIN and q2 FEEDBACK the first test fails and the second
			// matches q1 COMPLAIN, so it returns -1 and the complaint sorts first. q1.type must be
			// non-null.
			int comparison = 0;
			if (!q1.type.equals(q2.type)) {
				if ("COMPLAIN".equals(q2.type) || "SUGGESTION".equals(q1.type)) {
					comparison = 1;
				} else if ("SUGGESTION".equals(q2.type) || "COMPLAIN".equals(q1.type)) {
					comparison = -1;
				} else if ("FEEDBACK".equals(q2.type) || "ENQUIRY".equals(q1.type)) {
					comparison = 1;
				} else if ("ENQUIRY".equals(q2.type) || "FEEDBACK".equals(q1.type)) {
					comparison = -1;
				}
			}
			return comparison;
		}
	};

	public static QueryCO getQueryCO(String queryCode) {
		return (AppDbUtilities.getQueryByCode(queryCode));
	}

	public SimpleListItem getSimpleListItem() {
		// Builds the list row from the fields in memory. A status of "OPEN" becomes the label "[
		// OPEN]", the subtitle joins raisedByDesc, priority and type with ", ", and raisedOn is
		// parsed as a long for the time string.
		return (new SimpleListItem(code, title, "[ " + currentStatus + "]", raisedByDesc + ", " + priority + ", " + type,
				AppUtilities.getIconByImportance(priority), Utilities.getTimeString(Long.valueOf(raisedOn).longValue())));
	}

	public static SimpleListItem getSimpleListItem(Cursor cursor) {
		// Uses the same row layout as the instance method, but reads straight from the cursor's
		// current row, without building a QueryCO or running the org check.
		return (new SimpleListItem(cursor.getString(cursor.getColumnIndex("code")), cursor.getString(cursor.getColumnIndex("title")),
				"[ " + cursor.getString(cursor.getColumnIndex("current_status")) + "]",
				cursor.getString(cursor.getColumnIndex("raised_by_desc")) + ", " + cursor.getString(cursor.getColumnIndex("priority"))
						+ ", " + cursor.getString(cursor.getColumnIndex("type")),
				AppUtilities.getIconByImportance(cursor.getString(cursor.getColumnIndex("priority"))), Utilities.getTimeString(Long.valueOf(
						cursor.getString(cursor.getColumnIndex("raised_on"))).longValue())));
	}

	public ContentValues getContentValue() {

		ContentValues cv = new ContentValues();
		// orgId must be non-null before this is called, because the org check below calls equals
		// on it.
		cv.put("code", code);
		cv.put("raised_by", raisedBy);
		cv.put("raised_by_desc", raisedByDesc);
		cv.put("raised_to", raisedTo);
		cv.put("intended_for", intendedFor);
		cv.put("title", title);
		cv.put("description", description);
		cv.put("priority", priority);
		cv.put("answer", answer);
		cv.put("type", type);
		cv.put("sub_type", subType);
		cv.put("sub_type_id", subTypeId);
		cv.put("current_status", currentStatus);
		cv.put("raised_on", raisedOn);
		cv.put("org_id", orgId);
		cv.put("modified_on", modifiedOn);
		cv.put("modified_by", modifiedBy);

		// Report records that belong to another organisation
		if (!orgId.equals("24")) {
			AppUtilities.processException(new AppException("100013_Cross_Org"), "QueryCO getContentValue", null, this);
		}

		return cv;
	}

	public QueryCO() {

	}

	public QueryCO(Cursor cursor) {
		code = cursor.getString(cursor.getColumnIndex("code"));
		raisedBy = cursor.getString(cursor.getColumnIndex("raised_by"));
		raisedByDesc = cursor.getString(cursor.getColumnIndex("raised_by_desc"));
		raisedTo = cursor.getString(cursor.getColumnIndex("raised_to"));
		intendedFor = cursor.getString(cursor.getColumnIndex("intended_for"));
		title = cursor.getString(cursor.getColumnIndex("title"));
		description = cursor.getString(cursor.getColumnIndex("description"));
		priority = cursor.getString(cursor.getColumnIndex("priority"));
		answer = cursor.getString(cursor.getColumnIndex("answer"));
		type = cursor.getString(cursor.getColumnIndex("type"));
		subType = cursor.getString(cursor.getColumnIndex("sub_type"));
		subTypeId = cursor.getString(cursor.getColumnIndex("sub_type_id"));
		currentStatus = cursor.getString(cursor.getColumnIndex("current_status"));
		raisedOn = cursor.getString(cursor.getColumnIndex("raised_on"));
		orgId = cursor.getString(cursor.getColumnIndex("org_id"));
		modifiedOn = cursor.getString(cursor.getColumnIndex("modified_on"));
		modifiedBy = cursor.getString(cursor.getColumnIndex("modified_by"));

		// Runs the same org check as getContentValue, after every column is read, so the object
		// passed to processException holds the full row.
		if (!orgId.equals("24")) {
			AppUtilities.processException(new AppException("100013_Cross_Org"), "QueryCO (Cursor cursor)", null, this);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public QueryImageCO getQueryImageCOByForType(String queryImageForType) {
		QueryImageCO queryImageCO = null;
		// The image list is loaded from the database only when AppValidate.isEmpty reports it
		// empty; a list that is already filled is searched as it stands.
		if (AppValidate.isEmpty(queryImageList)) {
			AppDbUtilities.populateAllQueryImageList(this);
		}
		// A linear search that keeps the first image whose qiFor equals the requested type; null
		// is returned when none matches.
		for (QueryImageCO tempQueryImageCO : queryImageList) {
			if (tempQueryImageCO.qiFor.equals(queryImageForType)) {
				queryImageCO = tempQueryImageCO;
				break;
			}
		}
		return queryImageCO;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order, including modifiedBy before modifiedOn, must match the Parcel
		// constructor field for field, because Parcel values are read back by position.
		dest.writeString(code);
		dest.writeString(raisedBy);
		dest.writeString(raisedByDesc);
		dest.writeString(raisedTo);
		dest.writeString(intendedFor);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(priority);
		dest.writeString(answer);
		dest.writeString(type);
		dest.writeString(subType);
		dest.writeString(subTypeId);
		dest.writeString(currentStatus);
		dest.writeString(raisedOn);
		dest.writeString(orgId);
		dest.writeString(modifiedBy);
		dest.writeString(modifiedOn);
		// Each child list is written with writeTypedList and read back with that child's CREATOR,
		// so a new child field needs both sides updated.
		dest.writeTypedList(queryDetailList);
		dest.writeTypedList(queryImageList);

	}

	public QueryCO(Parcel in) {
		code = in.readString();
		raisedBy = in.readString();
		raisedByDesc = in.readString();
		raisedTo = in.readString();
		intendedFor = in.readString();
		title = in.readString();
		description = in.readString();
		priority = in.readString();
		answer = in.readString();
		type = in.readString();
		subType = in.readString();
		subTypeId = in.readString();
		currentStatus = in.readString();
		raisedOn = in.readString();
		orgId = in.readString();
		modifiedBy = in.readString();
		modifiedOn = in.readString();
		// The lists are created before readTypedList fills them, so a QueryCO built from a Parcel
		// has non-null child lists.
		queryDetailList = new ArrayList<QueryDetailCO>();

		in.readTypedList(queryDetailList, QueryDetailCO.CREATOR);

		queryImageList = new ArrayList<QueryImageCO>();
		in.readTypedList(queryImageList, QueryImageCO.CREATOR);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public QueryCO createFromParcel(final Parcel in) {
			return new QueryCO(in);
		}

		@Override
		public QueryCO[] newArray(final int size) {
			return new QueryCO[size];
		}
	};

	public void saveInDB() {
		// The parent row is saved before its children, and each child saves itself through its own
		// saveInDB.
		AppDbUtilities.saveQuery(getContentValue());
		if (AppValidate.isNotEmpty(queryDetailList)) {
			for (QueryDetailCO queryDetailCO : queryDetailList) {
				queryDetailCO.saveInDB();
			}
		}
		if (AppValidate.isNotEmpty(queryImageList)) {
			for (QueryImageCO queryImageCO : queryImageList) {
				queryImageCO.saveInDB();
			}
		}

	}

	public void removeFromDB() {

		// The children are reloaded from the database first, replacing the lists in memory, so
		// rows never loaded into this object are deleted too.
		AppDbUtilities.populateAllQueryDetailList(this);
		if (AppValidate.isNotEmpty(queryDetailList)) {
			for (QueryDetailCO queryDetailCO : queryDetailList) {
				queryDetailCO.removeFromDB();
			}
		}
		AppDbUtilities.populateAllQueryImageList(this);
		if (AppValidate.isNotEmpty(queryImageList)) {
			for (QueryImageCO queryImageCO : queryImageList) {
				queryImageCO.removeFromDB();
			}
		}
		AppDbUtilities.deleteQuery(code);
	}
}
