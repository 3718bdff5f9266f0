package in.co.minedor.pa24.co;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Represent a single search object */
public class SearchRecordCO  implements Parcelable
{
	/**
	 * The column name in the source table to search record for. This column
	 * will be used to match against user entered text for search.
	 */
	public String columnName;
	/**
	 * The column index in the source table to search record for. This column
	 * will be used to match against user entered text for search. Matching
	 * will be done based on column type and value
	 */
	public int    columnIndex;
	/**
	 * Indicate whether the search should match all tokens entered by the user (AND)
	 * or if the search can return results with any match (OR).
	 */
	public Boolean searchAllToken;
	/**
	 * Holds the list of dissected search texts, to be used for searching. Search
	 * will be performed based on this list.
	 */
	public ArrayList<String> searchTextTokenList;

    /* **************************************************************************************************
	 * Parcelable methods, constants and variables.
	 */
	public SearchRecordCO() { }

    /**
     * Read order must match writeToParcel: int, name, boolean as text, token list.
     */
    public SearchRecordCO(Parcel pc) {
        columnIndex = pc.readInt();
        columnName = pc.readString();
        // Any text other than "true", including null, reads back as false.
        searchAllToken = Boolean.valueOf(pc.readString());

        // readStringList fills an existing list, so it is created first.
        searchTextTokenList = new ArrayList<String>();
        pc.readStringList(searchTextTokenList);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel pc, int i) {
        pc.writeInt(columnIndex);
        pc.writeString(columnName);
        // searchAllToken must be set before parceling. The no-arg constructor leaves it null, and
        // toString is called on it.
        pc.writeString(searchAllToken.toString());
        pc.writeStringList(searchTextTokenList);
    }

    public static final Creator CREATOR =  new Creator() {
        @Override
        public SearchRecordCO createFromParcel(Parcel pc) {
            return new SearchRecordCO(pc);
        }

        @Override
        public SearchRecordCO[] newArray(int size) {
            return new SearchRecordCO[size];
        }
    };
}
